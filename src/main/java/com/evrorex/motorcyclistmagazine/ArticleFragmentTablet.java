/*
 * Fetches one article, parses its HTML body with Jsoup into an ordered map of header, paragraph,
 * image and trailer entries, and then simulates text layout word by word to split that content
 * into pages. Each page is recorded as a start point (element index, word index), and a parallel
 * list holds the image, if any, that opens that page. onCreate sizes the paints and screen,
 * inflates the layout and reads cached data from the parent pager's adapter through refreshUI. It
 * then either paginates at once or downloads the article on a background task first. setPage
 * copies the article fields, setTextList runs initJsoupProcess and then prepareText, and the
 * results go to an ArticleAdapter shown in an inner ViewPager.
 */
package com.evrorex.motorcyclistmagazine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.garvalix.db.DbHelper;
import com.garvalix.model.GetArticle;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.ImageModel;
import com.garvalix.model.Images;
import com.garvalix.model.PhotoGalleryValues;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.Utility;
import com.garvalix.view.ArticleParentViewPager;
import com.garvalix.view.MProgress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;

/**
 * A FrameLayout that holds the article's inner page pager. Its layout pass reads and writes many
 * instance fields (the current paint, column, word cursor and keyword state), so it depends on
 * init having run and is driven once through setTextList.
 */
public class ArticleFragmentTablet extends FrameLayout {
    /**
     * Set once the keyword block's height has been reserved during pagination. It stops
     * prepareText from reserving that block a second time and from rewriting the stored keyword
     * page.
     */
    private boolean isKeywordDrawn;
    /**
     * Key prefixes for the two trailer entries that initJsoupProcess appends after the body;
     * prepareText recognises them by substring match on the key.
     */
    public static final String PROPERTY_SHARE_ARTICLE = "share_article";
    public static final String PROPERTY_NEXT_ARTICLE = "next_article";
    // column related details
    public static boolean TWO_COLUMN = false;
    /**
     * Values CURRENT_COLUMN takes in two-column layout; the left column wraps at half the screen
     * width and the right one at the full width.
     */
    private final int LEFT_COLUMN = 1;
    private final int RIGHT_COLUMN = 2;
    // holder for the elements
    private final String PROPERTY_IMAGE = "image";
    private final String PROPERTY_PARAGRAPH = "paragraph";
    private final String PROPERTY_TITLE = "title";
    private final String PROPERTY_SUB_TITLE = "sub_title";
    private final String PROPERTY_AUTHOR = "author";
    public String mTitle = "";
    /**
     * Insertion order is reading order and is what prepareText indexes by position. Values are
     * Spanned titles, plain or lightly tagged String paragraphs, or ImageModel images.
     */
    public LinkedHashMap<String, Object> mTextList = new LinkedHashMap<String, Object>();
    /**
     * Gallery entries: the first carries the share title, description, URL and header image, and
     * each later one is a body image that passed the 20-pixel size test.
     */
    public ArrayList<PhotoGalleryValues> mImagesList = new ArrayList<PhotoGalleryValues>();
    /**
     * Queue of inline images met during layout; checkImage takes them from the front, one each
     * time a new page starts.
     */
    List<ImageModel> imageModelList = new ArrayList<ImageModel>();
    boolean isSwipe = false;
    private String from = "articles";
    private TextView mMagNameTxtView;
    private TextView mPageNumTxtView;
    private ViewPager mArticleViewPager;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mPaddingLeft;
    private int mPaddingRight;
    // screen type from resources
    private String mScreenType;
    private DisplayMetrics metrics;
    private int xOffset = 10;
    private int yOffset = 0;
    /**
     * Page start points: x is the index into mTextList's key order and y the word index inside
     * that element, so its size is the page count. A tall portrait image is given its own page,
     * marked (-1, -1).
     */
    private ArrayList<Point> mWordPosition = new ArrayList<Point>();
    /**
     * Paint used to measure the current word; it is swapped per element type in prepareText and
     * per markup token in calculatePaint.
     */
    private Paint mPaint = new Paint();
    /**
     * Index of the first element prepareText lays out.
     */
    private int elementPosition = 0;
    /**
     * Word to resume from inside the first element; prepareText resets it to 0 after every
     * element.
     */
    private int wordPosition = 0;
    private int columnSpacing = 40;
    /**
     * Column the layout pen is in; it only changes when TWO_COLUMN is set.
     */
    private int CURRENT_COLUMN = LEFT_COLUMN;
    private int columnWidth = 0;
    private int lineSpacing = 10;
    private LinearLayout mPaginationMenu;
    private Paint paragraphPaint;
    private Paint strongPaint;
    private Paint italicPaint;
    private Paint subTitlePaint;
    private Paint authorPaint;
    private Paint titlePaint;
    private Paint imageTextPaint;
    private Paint keywordTextPaint;
    private String artCat = "";
    private String artTitle = "";
    private String artShortDesc = "";
    private String artAuthor = "";
    private String artImg = "";
    private String artContent = "";
    /**
     * One Images entry per page, added each time a page start is added: either an empty
     * placeholder or the image placed at the top of that page.
     */
    private ArrayList<Images> imageList = new ArrayList<Images>();
    private int count_avail = 0;
    /**
     * Index handed to each placed image, post-incremented so the first image gets 0.
     */
    private int imageCount = 0;
    private Context context;
    /**
     * Style flags carried from word to word by calculatePaint, so a tag opened in one word keeps
     * styling later words until a closing tag clears it.
     */
    private boolean isEmStrong;
    private boolean isStrong;
    private boolean isEm;
    private boolean isAnchor;
    private LinearLayout articleCountLayout;
    /**
     * Counts page selections and is stored under the article id on every selection.
     */
    private int noOfFlips;
    private ArticleAdapter mArticleAdapter;
    public GetDetailedArticles.Articles mHtmlString;
    private int position;
    private int mChildPosition;
    private String currencySymbol;
    private ArticleParentViewPager articleHomeViewPager;
    private int toolbarHeight;
    private int bottomBarHeight;
    private GetArticle mList;
    private MProgress progress;
    private boolean isFullRead;
    private IArticleListner mListner;
    private AppCompatTextView nointernet;
    private LinearLayout goldBottomLayout;
    private AppCompatTextView txtGoldSubsc;
    private AppCompatTextView txtGoldLable;
    String page;
    private Dialog goldDialog;
    private Dialog dialogGoldLite;
    private boolean lastItem;
    /**
     * Page index on which the keyword block was reserved; it is passed to the adapter.
     */
    private int keywordPagenumber;
    private ImageLoader imageLoader;
    private DbHelper db;
    private UserDetails userDetails;
    private int userType;

    public ViewPager getmArticleViewPager() {
        return mArticleViewPager;
    }

    /**
     * Only stores the arguments and measures the bar heights; the real setup happens in onCreate,
     * which the owner has to call. toolbarHeight stays 0 if the theme has no action bar size, and
     * the bottom bar is fixed at 38dp; together they form getHeightOffset.
     */
    public ArticleFragmentTablet(Context context, GetDetailedArticles.Articles htmlString, int position, ArticleParentViewPager articleHomeViewPager, int childPosition, String title, String currencySymbol, boolean isFullRead) {
        super(context);
        this.context = context;
        this.mHtmlString = htmlString;
        this.position = position;
        this.mChildPosition = childPosition;
        this.mTitle = title;
        this.currencySymbol = currencySymbol;
        this.articleHomeViewPager = articleHomeViewPager;
        TypedValue tv = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        bottomBarHeight = (int) Utility.convertDpToPixel(38, context);
        this.isFullRead = isFullRead;
    }

    /**
     * The order here matters: init builds the paints and reads the screen size, refreshUI loads
     * the cached article and sets the flag, and only then does pagination run through setPage or
     * getArticles.
     */
    public void onCreate() {
        init();
        // The host activity receives menu, payment and page-position callbacks only if it
        // implements IArticleListner; otherwise mListner stays null and those callbacks are
        // skipped.
        if ((context instanceof IArticleListner)) {
            this.mListner = (IArticleListner) context;
        }
        dialogGoldLite = new Dialog(context);
        // set the paddings
        metrics = context.getResources().getDisplayMetrics();
        // The 25dp value also acts as the top padding and the 15dp value as the bottom padding
        // through the getPadding*1 helpers.
        mPaddingLeft = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics));
        mPaddingRight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics));

        mScreenType = getResources().getString(R.string.screen_type);

        // inflating the view
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so nothing is shown until addView is called after the setup
        // below.
        View v = inflater.inflate(R.layout.article_fragment_tablet, null);

        // get the view pager
        mArticleViewPager = (ViewPager) v.findViewById(R.id.articleFragment);
        // ViewPager does not accept a limit below 1 and keeps its default of 1 instead.
        mArticleViewPager.setOffscreenPageLimit(0);
        nointernet = (AppCompatTextView) v.findViewById(R.id.nointernet);
        progress = (MProgress) v.findViewById(R.id.progress);
        txtGoldSubsc = (AppCompatTextView) v.findViewById(R.id.txtGoldSubsc);

        txtGoldLable = (AppCompatTextView) v.findViewById(R.id.txtGoldLable);
        articleCountLayout = (LinearLayout) v.findViewById(R.id.articleCountLayout);
        goldBottomLayout = (LinearLayout) v.findViewById(R.id.goldBottomLayout);
        if (mScreenType.equals("1")) {
            txtGoldSubsc.setPadding(25, 0, 25, 0);
        }
        // setGoldBottom needs mScreenType and mScreenWidth, which init and the screen type lookup
        // above have already set.
        setGoldBottom();
        // TWO_COLUMN is static, so the screen type check made by the most recently created
        // instance applies to every instance. Screen types "2" and "3" select two-column layout.
        if (context != null && (context.getResources().getString(R.string.screen_type).equalsIgnoreCase("3") || context.getResources().getString(R.string.screen_type).equalsIgnoreCase("2"))) {
            // check the screen size, is it two column or not
            TWO_COLUMN = true;
        } else {
            TWO_COLUMN = false;
        }
        // Software rendering for the count bar on API 11 and later.
        if (Build.VERSION.SDK_INT >= 11) {
            articleCountLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mMagNameTxtView = (TextView) v.findViewById(R.id.magName);
        mPageNumTxtView = (TextView) v.findViewById(R.id.pageNum);
        mPaginationMenu = (LinearLayout) v.findViewById(R.id.paginationMenu);
        mMagNameTxtView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The subscribe button forwards to the host's payment callback.
        txtGoldSubsc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListner != null) {
                    mListner.onPaymentClicked();
                }
            }
        });
        // refreshUI must come before articleCountLayoutVisibility, because it sets the flag that
        // this check reads.
        refreshUI();
        articleCountLayoutVisibility();

        // The adapter is built with the user details that refreshUI just read from the parent
        // adapter.
        mArticleAdapter = new ArticleAdapter((Activity) context, articleHomeViewPager, mHtmlString, userDetails, currencySymbol);
        mArticleAdapter.setDB(db);
        // A cached article is paginated at once. With mList null here, both user id branches end
        // in getArticles.
        if (mList != null) {
            setPage();
        } else {
            if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
                if (mList != null) {
                    setPage();
                } else {
                    getArticles();
                }
            } else {
                getArticles();
            }
        }

        addView(v);

        mPaginationMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListner != null) {
                    mListner.onMenuClicked();
                }
            }
        });
    }

    /**
     * Flag 1 hides the article-count bar and any other value shows it.
     */
    private void articleCountLayoutVisibility() {
        if (mHtmlString.getFlag() == 1) {
            articleCountLayout.setVisibility(View.GONE);
        } else {
            articleCountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            if (mListner != null) {
                if (!Utility.SharedPreferenceUtility.getInstance(context).getBoolean("photoGalleryActivity",
                        false)) {
                    mListner.childPoition(mArticleViewPager.getCurrentItem(), getId());
                }
            }
        }

    }

    /**
     * When offline, only the message is shown. When the article has no URL, nothing is fetched and
     * no message appears. Otherwise the download runs on the thread pool executor, so several
     * article views can load at the same time.
     */
    private void getArticles() {
        if (Utility.isOnline(context)) {
            nointernet.setVisibility(View.GONE);
            if (mHtmlString.getUrl() != null && !mHtmlString.getUrl().equals("")) {
                String params = "" + mHtmlString.getUrl();
                new AsyncTask<String, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProgress();
                    }

                    @Override
                    protected Void doInBackground(String... params) {
                        ApiServices ap = EvrorexService.getDetailedArticleBaseService();
                        try {
                            Call<GetArticle> getArticleCall = null;
                            // The first character of the URL is dropped before the call, so "/a/7"
                            // is requested as "a/7"; the URL is known to be non-empty at this
                            // point. Any failure is caught here and leaves mList null.
                            getArticleCall = ap.getDetailedArticle(params[0].substring(1, params[0].length()));
                            // mList is written on the worker thread and read in onPostExecute;
                            // AsyncTask makes results of doInBackground visible to onPostExecute.
                            mList = getArticleCall.execute().body();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // A null mList after the call shows "No Article Found" if the device is
                        // still online, and the connectivity message otherwise.
                        if (context != null) {
                            if (mList != null) {
                                setPage();
                            } else {
                                nointernet.setVisibility(View.VISIBLE);
                                if (Utility.isOnline(context)) {
                                    nointernet.setText("No Article Found");
                                } else {
                                    nointernet.setText("Please check your internet connection.");
                                }
                            }
                            dismissProgress();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        } else {
            nointernet.setVisibility(View.VISIBLE);
            nointernet.setText("Please check your internet connection.");
        }
    }

    /**
     * initJsoupProcess must fill mTextList before prepareText turns it into page starts. The label
     * then uses the page resource with its last character dropped; a value of "Pages", for
     * example, gives "Page 1/N", where N is the number of page starts.
     */
    public void setTextList(String bodyHtml) {
        // parse the text and set it to the view
        initJsoupProcess();
        prepareText();
        setArticleCountView();
        mMagNameTxtView.setText(artCat);
        page = getResources().getString(R.string.page);
        page = page.substring(0, page.length() - 1);
        mPageNumTxtView.setText(page + " " + 1 + "/" + mWordPosition.size());
        mArticleAdapter.addElements(mWordPosition, mTextList, imageList);
        mArticleAdapter.setContext(context);
        mArticleAdapter.setOffsetHeight(getHeightOffset());
        mArticleAdapter.setHtmlString(mHtmlString);
        // Passes the keyword string and the page prepareText reserved for it.
        mArticleAdapter.setKeyWords(mList.getKeywords(), keywordPagenumber);
        mArticleViewPager.setAdapter(mArticleAdapter);
        // The saved child page is restored only when this article is the one the parent pager is
        // showing.
        if (articleHomeViewPager.getCurrentItem() == position) {
            mArticleViewPager.setCurrentItem(mChildPosition);
        }
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                int pagesRemaining = mArticleAdapter.getCount() - 1;
            }

            @Override
            public void onPageSelected(int arg0) {

                // isSwipe is set on any selection past the first page.
                if (arg0 > 0) {
                    isSwipe = true;
                }
                // When a saved child page is restored, the first selection shows that page's label
                // and then records the newly selected page. For example, with mChildPosition 3,
                // the manual call below shows "4/N" and sets mChildPosition to 0, after which
                // later selections use the plain branch.
                if (mChildPosition > 0 && articleHomeViewPager.getCurrentItem() == position) {
                    mPageNumTxtView.setText(page + " " + (mChildPosition + 1) + "/"
                            + mWordPosition.size());
                    mChildPosition = arg0;
                } else {
                    mPageNumTxtView.setText(page + " " + (arg0 + 1) + "/" + mWordPosition.size());
                }

                // Every selection counts as a flip, including the manual call after the listener
                // is attached, and the running total is stored under the article id.
                noOfFlips++;

                Utility.SharedPreferenceUtility.getInstance(context).putInt(mHtmlString.getArtid(),
                        noOfFlips);
            }
        };
        mArticleViewPager.setOnPageChangeListener(pageChangeListener);
        // setCurrentItem ran before the listener existed and so fired no callback; this call sets
        // the initial page label and the flip count.
        pageChangeListener.onPageSelected(0);
    }

    /**
     * Both values come from preferences; for example, 10 total and 3 read give 7, and the result
     * is also kept in count_avail.
     */
    public int getCountAvail() {
        int num_articles = Utility.SharedPreferenceUtility.getInstance(context).getInt("num_articles");
        int total_articles = Utility.SharedPreferenceUtility.getInstance(context).getInt(
                "total_articles");
        count_avail = total_articles - num_articles;
        return count_avail;
    }

    /**
     * Builds the header first. When the preferred image is landscape, it goes before the title;
     * otherwise it follows the author and is added only if both sizes parsed as nonzero. A parse
     * failure forces oWidth to 0, so no header image is added.
     */
    private void initJsoupProcess() {
        mImagesList.clear();
        Document document = Jsoup.parse(artContent);
        Elements bodyElement = document.body().getAllElements();
        int elementCount = 0;
        float oWidth = 0, oHeight = 0;
        try {
            oWidth = Float.parseFloat(mList.getPrefimgwidth());
            oHeight = Float.parseFloat(mList.getPrefimgheight());
        } catch (Exception e) {
            oWidth = 0;
        }

        // Example: a preferred image of 800x600 puts image_0 first, and prepareText then places it
        // at the top of page one; a 600x800 image sits fourth and is queued like an inline image.
        if (oWidth > oHeight) {
            mTextList.put(PROPERTY_IMAGE + "_" + elementCount, new ImageModel(artImg, "", oWidth, oHeight, false));
            mTextList.put(PROPERTY_TITLE + "_" + elementCount, Html.fromHtml(artTitle));
            // Entities are cleaned and paragraph tags stripped before Html.fromHtml, and the
            // result is stored as plain text.
            mTextList.put(PROPERTY_SUB_TITLE + "_" + elementCount, Html.fromHtml(removeSubTitleHtml(artShortDesc).replace("<p>", "").replace("</p>", "")).toString());
            mTextList.put(PROPERTY_AUTHOR + "_" + elementCount, artAuthor);
            // The page list restarts with page one at element 0, word 0. The portrait branch also
            // adds a placeholder so that page one has an entry in imageList.
            mWordPosition.clear();
            mWordPosition.add(new Point(0, 0));
        } else {
            mTextList.put(PROPERTY_TITLE + "_" + elementCount, Html.fromHtml(artTitle));
            mTextList.put(PROPERTY_SUB_TITLE + "_" + elementCount, Html.fromHtml(removeSubTitleHtml(artShortDesc).replace("<p>", "").replace("</p>", "")).toString());
            mTextList.put(PROPERTY_AUTHOR + "_" + elementCount, artAuthor);
            if (oWidth != 0 && oHeight != 0) {
                mTextList.put(PROPERTY_IMAGE + "_" + elementCount, new ImageModel(artImg, "", oWidth, oHeight, false));
            }
            mWordPosition.clear();
            mWordPosition.add(new Point(0, 0));
            setImages();
        }

        // The first gallery entry carries the sharing data for the whole article.
        PhotoGalleryValues values = new PhotoGalleryValues();
        values.setShareTitle(mHtmlString.getTitle().replace("&amp;", "&").replace("'", "'"));
        values.setShareShortDesc(mHtmlString.getShort_desc().replace
                ("&nbsp;", " "));
        String urlToShare = "http://www.magazine-reader.example/articles/" + mHtmlString.getMagid()
                + "/" + mHtmlString.getIssueid()
                + "/" + mHtmlString.getArtid();
        // Spaces are encoded as %20 and apostrophes are backslash-escaped.
        urlToShare = urlToShare.replace(" ", "%20").replace("'", "\\'").trim();
        values.setShareUrl(urlToShare);
        values.setmUrl(artImg);
        values.setmTitle("Blah Blah");
        mImagesList.add(values);

        // getAllElements lists nested elements too, so a paragraph and each tag inside it are
        // visited separately. The body element and any element whose HTML holds escaped angle
        // brackets are skipped.
        for (Element element : bodyElement) {
            if (!element.nodeName().contains("body") && !element.html().contains("&lt;") && !element.html().contains("&gt;")) {
                if (element.nodeName().equals("p")
                        && element.getElementsByTag("p").text().length() > 0) {
                    elementCount++;
                    String htmlProcess;
                    // Paragraphs with spans keep only their plain text, so inline styling inside
                    // them is lost.
                    if (element.getElementsByTag("p").select("span").size() > 0) {
                        htmlProcess = element.getElementsByTag("p").text();
                    } else if (element.getElementsByTag("p").select("a").size() > 0) {
                        String originalText = element.getElementsByTag("p").text();
                        String replaceText = "<a>" + " " + element.getElementsByTag("a").text() + " " + "</a>";
                        htmlProcess = originalText.replace(element.getElementsByTag("a").text(), replaceText);
                    } else if (element.getElementsByTag("p").select("img").size() > 0) {
                        // skip paragraphs that hold only an image
                        if (element.getElementsByTag("p").text().trim().length() > 0) {
                            htmlProcess = element.getElementsByTag("p").text();
                        } else {
                            continue;
                        }
                    } else if (element.getElementsByTag("p").select("strong").size() > 0) {
                        if (element.getElementsByTag("strong").size() > 0) {
                            element.getElementsByTag("strong").removeAttr("style");
                        }
                        htmlProcess = element.getElementsByTag("p").html().replace("&nbsp;", " ").replace("</em>",
                                " </em>").replace("</strong>", " </strong>").replace("&amp;", "&").replace("<br>", "").replace("</br>", "");
                    } else {
                        if (element.getElementsByTag("strong").size() > 0) {
                            element.removeAttr("style");
                        }
                        htmlProcess = element.getElementsByTag("p").html().replace("&nbsp;", " ").replace("</em>",
                                " </em>").replace("</strong>", " </strong>").replace("&amp;", "&").replace("<br>", "").replace("</br>", "");
                    }

                    mTextList.put(PROPERTY_PARAGRAPH + "_" + elementCount, htmlProcess);
                } else if (element.getElementsByTag("p") != null && element.getElementsByTag("p").size() > 0
                        && element.getElementsByTag("p").text().length() == 0) {
                    // empty paragraphs are skipped
                } else if (element.nodeName().equalsIgnoreCase("a")) {

                } else if (element.getElementsByTag("img").size() > 0) {
                    elementCount++;
                    ImageModel imageModel = new ImageModel();
                    imageModel.setText(element.attr("alt"));
                    try {
                        if (element.attr("owidth") != null && element.attr("owidth").equalsIgnoreCase("") || element.attr("owidth") == null) {
                            imageModel.setOwidth(0);
                        } else {
                            imageModel.setOwidth(Float.parseFloat(removeHtml(element.attr("owidth"))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        imageModel.setOwidth(0);
                    }

                    try {
                        if (element.attr("oheight") != null && element.attr("oheight").equalsIgnoreCase("") || element.attr("oheight") == null) {
                            imageModel.setOheight(0);
                        } else {
                            imageModel.setOheight(Float.parseFloat(removeHtml(element.attr("oheight"))));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        imageModel.setOheight(0);
                    }
                    imageModel.setSrc(element.attr("src"));
                    // Images under 20 pixels on either side are left out of both the map and the
                    // gallery, but their counter is still used up. A 15x300 image, for example, is
                    // dropped.
                    if (imageModel.getOwidth() < 20 || imageModel.getOheight() < 20) {

                    } else {
                        PhotoGalleryValues fisrtValue = new PhotoGalleryValues();
                        fisrtValue.setmUrl(imageModel.getSrc());
                        fisrtValue.setmTitle("Blah Blah");
                        mImagesList.add(fisrtValue);
                        mTextList.put(PROPERTY_IMAGE + "_" + elementCount, imageModel);

                    }
                } else if (element.getElementsByTag("ol") != null && element.getElementsByTag("ol").size() > 0
                        && element.getElementsByTag("ol").text().length() > 0) {
                    elementCount++;
                    String htmlProcess = element.getElementsByTag("ol").text();
                    mTextList.put(PROPERTY_PARAGRAPH + "_" + elementCount, htmlProcess);
                }


            }

        }
        // Both trailers use the last counter. The next-article entry, whose value is mTitle, is
        // left out when setLastItem marked this as the last article.
        mTextList.put(PROPERTY_SHARE_ARTICLE + "_" + elementCount, "");
        if (!lastItem) {
            mTextList.put(PROPERTY_NEXT_ARTICLE + "_" + elementCount, mTitle);
        }

    }

    /**
     * Opens the gallery only for flag 1 articles. It sets the preference that makes
     * onConfigurationChanged skip its callback.
     */
    public void showGallery(int imagePosition) {
        if (mHtmlString.getFlag() == 1) {
            Intent photoGallerActivity = new Intent(context, PhotoGalleryActivityArticle.class);
            photoGallerActivity.putExtra("images", mImagesList);
            photoGallerActivity.putExtra("tappedPosition", imagePosition);
            Utility.SharedPreferenceUtility.getInstance(context).setBoolean("photoGalleryActivity", true);
            getContext().startActivity(photoGallerActivity);
        }
    }

    /**
     * Records an image for the page being started, with the next image index.
     */
    private void setImages(String src, String text, Rect rect) {
        ArrayList<String> urlList = new ArrayList<String>();
        urlList.add(src);

        ArrayList<Rect> dimenList = new ArrayList<Rect>();
        dimenList.add(rect);

        Images images = new Images(urlList, dimenList, imageCount++, text);
        imageList.add(images);

    }

    /**
     * Empty placeholder with index -1, for a page that opens on text.
     */
    private void setImages() {
        ArrayList<String> urlList = new ArrayList<String>();

        ArrayList<Rect> dimenList = new ArrayList<Rect>();

        Images images = new Images(urlList, dimenList, -1, "");
        imageList.add(images);

    }

    /**
     * to prepare the text with coordinates
     */
    private void prepareText() {
        // x and y are the pen position in pixels. Words are measured with the current paint and
        // wrapped at the column's right edge. A page starts when y reaches height minus top and
        // bottom padding, bar heights and two line gaps. For example, at density 2 on a 1280-pixel
        // screen with a 112-pixel toolbar, the limit is 1280-50-30-188-20 = 992. Each page start
        // is added together with one imageList entry.
        float x = getPaddingLeft1(), y = getPaddingTop1();
        float imgHeight = 0;
        int pagePosition = 0;
        for (int j = elementPosition; j < mTextList.size(); j++) {
            // The key array is rebuilt for each element, and its position j matches insertion
            // order.
            Object obj = mTextList.keySet().toArray()[j];

            if (mTextList.get(obj) instanceof ImageModel) {
                // need to load image
                pagePosition = (int) y;

                ImageModel imageModel = (ImageModel) mTextList.get(obj);
                // Only an image at index 0 (a landscape header image) is placed straight away. It
                // is scaled by the point-returning processImage and centred at the top of page
                // one. On a 1600x2560 portrait screen, an 800x600 image becomes 1600x1200 with
                // rect (0,0,1600,1200); because that is wider than half the screen, imgHeight is
                // set to 1200 and a right column starts below it.
                if (j == 0) {
                    Point point = processImage(imageModel, x, y);
                    if (point.x <= getWidth1() / 2) {
                        imgHeight = 0;
                        setImages(imageModel.getSrc(), imageModel.getText(), new Rect(mScreenWidth / 2 - point.x / 2, 0, mScreenWidth / 2 + point.x / 2, point.y));
                    } else {
                        setImages(imageModel.getSrc(), imageModel.getText(), new Rect(mScreenWidth / 2 - point.x / 2, 0, mScreenWidth / 2 + point.x / 2, point.y));
                        imgHeight = point.y;
                    }
                    y += point.y;
                } else {
                    // Other images wait in the queue until the next page break. The first one also
                    // stores the last page's number plus 1 as the keyword page preference,
                    // provided the stored value is still below 2 and no keyword block has been
                    // reserved yet.
                    imageModelList.add(imageModel);
                    pagePosition = mWordPosition.size() - 1;
                    if (Utility.SharedPreferenceUtility.getInstance(getContext()).getInt("articleKeywordPage_" + mList.getArticleID(), 1) < 2 && !isKeywordDrawn) {
                        Utility.SharedPreferenceUtility.getInstance(getContext()).putInt("articleKeywordPage_" + mList.getArticleID(), pagePosition + 1);

                    }
                }
            } else if (obj.toString().contains(PROPERTY_SHARE_ARTICLE)) {
                mPaint.measureText("Share Article ");
                y += -mPaint.getFontMetrics().ascent + mPaint.descent();

                // need to draw the text
                if (!(y >= getHeight1() - getPaddingTop1()
                        - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2)
                        || !checkColumn(CURRENT_COLUMN)) {
                    // draw

                    y += getPaddingTop1();
                    if (!(y >= getHeight1() - getPaddingTop1()
                            - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2)
                            || !checkColumn(CURRENT_COLUMN)) {
                        // draw
                        y += Utility.convertDpToPixel(40, context);

                        y += -mPaint.getFontMetrics().ascent + mPaint.descent();

                        // need to draw the text
                        if (!(y >= getHeight1() - getPaddingTop1()
                                - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2)
                                || !checkColumn(CURRENT_COLUMN)) {
                            // draw

                            y += getPaddingTop1();
                            if (!(y >= getHeight1()
                                    - getPaddingTop1()
                                    - getPaddingBottom1()
                                    - getHeightOffset()
                                    - lineSpacing * 2)
                                    || !checkColumn(CURRENT_COLUMN)) {
                                // draw

                            } else {
                                setImages();
                                mWordPosition.add(new Point(j, 0));
                                return;
                            }
                        } else {
                            setImages();
                            mWordPosition.add(new Point(j, 0));
                            return;
                        }
                    } else {
                        setImages();
                        mWordPosition.add(new Point(j, 0));
                        return;
                    }
                } else {
                    setImages();
                    mWordPosition.add(new Point(j, 0));
                    return;
                }
            } else if (obj.toString().contains(PROPERTY_NEXT_ARTICLE)) {
                mPaint.measureText("Next Article ");
                y += -mPaint.getFontMetrics().ascent + mPaint.descent();

                // need to draw the text
                if (!(y >= getHeight1() - getPaddingTop1()
                        - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2)
                        || !checkColumn(CURRENT_COLUMN)) {
                    // draw
                    y += getPaddingTop1();
                    if (!(y >= getHeight1() - getPaddingTop1()
                            - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2)
                            || !checkColumn(CURRENT_COLUMN)) {
                        // draw
                        float length = mPaint.measureText(mTitle.toString().split("!@#")[0]
                                + " ");
                        int noOfLines = 1;
                        noOfLines += (int) (length / (mScreenWidth - (getPaddingLeft1() * 2)));
                        y += noOfLines * (-mPaint.getFontMetrics().ascent + mPaint.descent());
                        // need to draw the text
                        if (!(y >= getHeight1() - getPaddingTop1()
                                - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2)
                                || !checkColumn(CURRENT_COLUMN)) {
                            // draw

                            y += getPaddingTop1();
                            if (!(y >= getHeight1()
                                    - getPaddingTop1()
                                    - getPaddingBottom1()
                                    - getHeightOffset()
                                    - lineSpacing * 2)
                                    || !checkColumn(CURRENT_COLUMN)) {
                                // draw

                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            } else {
                // The sub_title test must come before the title test, because "sub_title" also
                // contains "title". A title also gets one subtitle-sized line of space above it.
                if (obj.toString().contains(PROPERTY_SUB_TITLE)) {
                    mPaint = subTitlePaint;
                } else if (obj.toString().contains(PROPERTY_TITLE)) {
                    mPaint = titlePaint;
                    y += -subTitlePaint.getFontMetrics().ascent + subTitlePaint.descent();
                } else if (obj.toString().contains(PROPERTY_AUTHOR)) {
                    mPaint = authorPaint;
                } else {
                    mPaint = paragraphPaint;
                }
                // The keyword block is reserved once, on the second or third page. Its height
                // counts the non-empty keywords among the first four, with 3 changed to 3.3. Each
                // one takes a line plus 50dp, or 37dp on screen type "1". For example, 2 keywords
                // with a 40-pixel line and 100 pixels of gap take 280 pixels, and screen type "1"
                // adds twice the top padding to give 380.
                boolean isKeyWordDraw = false;
                if (mWordPosition.size() == 2 && !isKeywordDrawn) {
                    isKeyWordDraw = true;
                } else if (mWordPosition.size() == 3 && !isKeywordDrawn) {
                    isKeyWordDraw = true;

                }
                if (isKeyWordDraw) {
                    String[] stringArray = mList.getKeywords().split(",");
                    float singlekeywordHeight = 0f;
                    if (stringArray.length > 4) {
                        for (int i2 = 0; i2 < 4; i2++) {
                            if (!stringArray[i2].trim().equalsIgnoreCase("")) {
                                singlekeywordHeight = singlekeywordHeight + 1.0f;
                            }
                        }
                    } else {
                        for (int i2 = 0; i2 < stringArray.length; i2++) {
                            if (!stringArray[i2].trim().equalsIgnoreCase("")) {
                                singlekeywordHeight = singlekeywordHeight + 1.0f;
                            }
                        }
                    }
                    if (singlekeywordHeight == 3) {
                        singlekeywordHeight = 3.3f;
                    }

                    float linesHieght = singlekeywordHeight * (-keywordTextPaint.getFontMetrics().ascent + keywordTextPaint.descent() + Utility.convertDpToPixel(50, getContext()));
                    RectF rectSize = new RectF();

                    float totalHeight = 0;
                    // Screen type "2" also adds the header height held in imgHeight. Screen type
                    // "3" in the right column adds only the top padding. Any other screen type
                    // adds nothing.
                    if (mScreenType.equalsIgnoreCase("1")) {
                        linesHieght = singlekeywordHeight * (-keywordTextPaint.getFontMetrics().ascent + keywordTextPaint.descent() + Utility.convertDpToPixel(37, getContext()));
                    }
                    if (mScreenType.equalsIgnoreCase("1")) {
                        rectSize.set(getPaddingLeft(), y, getPaddingLeft() + getWidth() - getPaddingLeft() * 2, y + linesHieght);
                        totalHeight = rectSize.height() + (getPaddingTop1() * 2);
                    } else if (mScreenType.equalsIgnoreCase("2")) {
                        rectSize.set(getPaddingLeft1(), y, getPaddingLeft1() + getWidth() - getPaddingLeft1() * 2, y + linesHieght + getPaddingTop1());
                        totalHeight = rectSize.height() + linesHieght + (getPaddingTop1() * 2) + imgHeight;
                    } else if (mScreenType.equalsIgnoreCase("3")) {
                        rectSize.set(getPaddingLeft(), y, (getWidth() / 2) - columnSpacing, y + linesHieght + getPaddingTop());
                        totalHeight = rectSize.height() + (getPaddingTop1() * 2);
                        if (CURRENT_COLUMN == RIGHT_COLUMN) {
                            totalHeight = getPaddingTop1();
                        }
                    }
                    y += totalHeight;
                    isKeywordDrawn = true;
                    keywordPagenumber = mWordPosition.size() - 1;
                }

                // Splitting on single spaces leaves empty tokens for repeated spaces, and each one
                // still takes a space's width.
                String[] textArray = mTextList.get(obj).toString().split(" ");

                for (int i1 = wordPosition; i1 < textArray.length; i1++) {
                    // calculatePaint may switch mPaint according to the markup in the token, so
                    // the word is measured afterwards.
                    final String word = calculatePaint(textArray[i1]);
                    float lastMeasureText = mPaint.measureText(word + " ");
                    if (TWO_COLUMN) {

                        // Title, subtitle and author span the full width even in two-column
                        // layout. imgHeight follows the bottom of the header text, so the right
                        // column on page one starts below it.
                        if (mPaint == titlePaint || mPaint == authorPaint || mPaint == subTitlePaint) {
                            if ((x + lastMeasureText) > (getWidth1() - getPaddingLeft1())) {
                                x = getPaddingLeft1();
                                if (mPaint != subTitlePaint)
                                    y += -mPaint.getFontMetrics().ascent + mPaint.descent() + lineSpacing;
                                else
                                    y += -mPaint.getFontMetrics().ascent + mPaint.descent();

                            }
                            imgHeight = y + (-mPaint.getFontMetrics().ascent + mPaint.descent() / 2);
                            if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                                x = getPaddingLeft1();
                                y = getPaddingTop1();
                                lastMeasureText = 0;
                                imgHeight = 0;
                                if (imageModelList.size() > 0) {
                                    // When images are queued, the new page opens with the first
                                    // one, and the pen moves below the image and its caption, plus
                                    // a line and the top padding. When checkImage returns -1 for a
                                    // tall portrait image, that image already has its own page,
                                    // and the text continues on a further page with a placeholder.
                                    Point p = checkImage((int) x, (int) y);
                                    x = p.x;
                                    y = p.y;
                                    y += (-mPaint.getFontMetrics().ascent + mPaint.descent()) + getPaddingTop1();
                                    if (x == -1) {
                                        x = getPaddingLeft1();
                                        y = getPaddingTop1();
                                        mWordPosition.add(new Point(j, i1));
                                        setImages();
                                    } else {
                                        mWordPosition.add(new Point(j, i1));
                                    }

                                } else {
                                    setImages();
                                    mWordPosition.add(new Point(j, i1));
                                }
                            }
                        } else {
                            switch (CURRENT_COLUMN) {
                                case LEFT_COLUMN:

                                    // The left column wraps at half the width less the column gap.
                                    // When it is full, layout moves to the right column at half
                                    // the width, starting below any header held in imgHeight.
                                    if ((x + lastMeasureText) > (getWidth1() / 2) - columnSpacing) {
                                        x = getPaddingLeft1();
                                        if (mPaint != subTitlePaint)
                                            y += -mPaint.getFontMetrics().ascent + mPaint.descent() + lineSpacing;
                                        else
                                            y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                                    }

                                    if (y >= getHeight1() - getPaddingTop1()
                                            - getPaddingBottom1() - getHeightOffset()
                                            - lineSpacing * 2) {
                                        // new column has to be added
                                        CURRENT_COLUMN = RIGHT_COLUMN;
                                        x = getWidth1() / 2;
                                        y = getPaddingTop1() + imgHeight;
                                    }

                                    break;
                                case RIGHT_COLUMN:

                                    // When the right column is full, a new page starts in the left
                                    // column. If that page opens with an image, its height becomes
                                    // imgHeight so that the right column also starts below it.
                                    if ((x + lastMeasureText) > (getWidth1()) - columnSpacing) {
                                        x = getWidth1() / 2;
                                        if (mPaint != subTitlePaint)
                                            y += -mPaint.getFontMetrics().ascent + mPaint.descent() + lineSpacing;
                                        else
                                            y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                                    }

                                    if (y >= getHeight1() - getPaddingTop1()
                                            - getPaddingBottom1() - getHeightOffset()
                                            - lineSpacing * 2) {
                                        // new page has to be added
                                        CURRENT_COLUMN = LEFT_COLUMN;
                                        x = getPaddingLeft1();
                                        y = getPaddingTop1();
                                        imgHeight = 0f;
                                        if (imageModelList.size() > 0) {
                                            Point p = checkImage((int) x, (int) y);
                                            x = p.x;
                                            y = p.y;
                                            y += (-mPaint.getFontMetrics().ascent + mPaint.descent()) + getPaddingTop1();
                                            if (x == -1) {
                                                x = getPaddingLeft1();
                                                y = getPaddingTop1();
                                                mWordPosition.add(new Point(j, i1));
                                                setImages();
                                            } else {
                                                mWordPosition.add(new Point(j, i1));
                                                imgHeight = p.y;
                                            }

                                        } else {
                                            setImages();
                                            mWordPosition.add(new Point(j, i1));
                                        }
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                    } else {
                        pagePosition = (int) y;
                        int xPos = (int) x;
                        // Single-column layout wraps at the screen width less the left padding,
                        // and the page break follows the same image-or-placeholder rule.
                        if ((x + lastMeasureText) > getWidth1() - getPaddingLeft1()) {
                            x = getPaddingLeft1();
                            if (mPaint != subTitlePaint)
                                y += -mPaint.getFontMetrics().ascent + mPaint.descent() + lineSpacing;
                            else
                                y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                        }
                        if (y >= getHeight1() - getPaddingTop1()
                                - getPaddingBottom1() - getHeightOffset()
                                - lineSpacing * 2) {

                            x = getPaddingLeft1();
                            y = getPaddingTop1();
                            if (imageModelList.size() > 0) {
                                Point p = checkImage((int) x, (int) y);
                                x = p.x;
                                y = p.y;
                                y += getPaddingTop1();
                                if (x == -1) {
                                    x = getPaddingLeft1();
                                    y = getPaddingTop1();
                                    mWordPosition.add(new Point(j, i1));
                                    setImages();
                                } else {
                                    mWordPosition.add(new Point(j, i1));
                                }
                            } else {
                                setImages();
                                mWordPosition.add(new Point(j, i1));
                            }
                            imgHeight = 0f;
                        }

                    }
                    // The advance includes a trailing space. A word that caused a wrap was placed
                    // at the new line's start, because x was reset before this.
                    x += lastMeasureText;
                }

                // Gap after an element: a title adds a line less the line gap, a subtitle adds a
                // line plus the gap plus 2, and everything else adds two full lines.
                if (mPaint == titlePaint) {
                    y += (-mPaint.getFontMetrics().ascent + mPaint.descent()) - lineSpacing;
                } else if (mPaint == subTitlePaint) {
                    y += (-mPaint.getFontMetrics().ascent + mPaint.descent()) + lineSpacing + 2;
                } else {
                    y += (-mPaint.getFontMetrics().ascent + mPaint.descent());
                    y += (-mPaint.getFontMetrics().ascent + mPaint.descent());
                }
            }
            // The next element starts at the current column's left edge and at its first word.
            if (CURRENT_COLUMN == LEFT_COLUMN) {
                x = getPaddingLeft1();
            } else {
                x = getWidth1() / 2;
            }

            wordPosition = 0;
        }
    }

    /**
     * True where a page break is allowed: always in single-column layout, and only in the right
     * column in two-column layout.
     */
    private boolean checkColumn(int currentColumn) {
        return !TWO_COLUMN || currentColumn == RIGHT_COLUMN;
    }

    /**
     * Needs at least one queued image, which its callers check first. It takes the front image,
     * records its rect as the new page's image and returns the pen position below it. Each caption
     * line is measured by a StaticLayout at the screen width less both left paddings, and adds one
     * line of the image text paint. A tall portrait image returns (-1, -1) and no caption height
     * is added for it.
     */
    private Point checkImage(int startX, int startY) {
        int x = getPaddingLeft1(), y = startY;
        Rect rectBounds = processImage(imageModelList.get(0));
        y = rectBounds.bottom;
        setImages(imageModelList.get(0).getSrc(), imageModelList.get(0).getText(),
                rectBounds);
        Point p = null;
        // tall portrait images get a page of their own
        if (!(imageModelList.get(0).getOwidth() > imageModelList.get(0).getOheight()) && imageModelList.get(0).getOheight() > mScreenHeight) {
            imageModelList.remove(0);
            p = new Point(-1, -1);
        } else {
            if (!imageModelList.get(0).getText().equals("")) {
                TextPaint mtextPaint = new TextPaint(imageTextPaint);
                StaticLayout mTextLayout = new StaticLayout(imageModelList.get(0).getText(), mtextPaint, getWidth1() - getPaddingLeft1() * 2, Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, true);
                int count = mTextLayout.getLineCount();
                for (int c = 0; c < count; c++) {
                    y += (-mtextPaint.getFontMetrics().ascent + mtextPaint.descent());
                    int lineStart = mTextLayout.getLineStart(c);
                    int lineEnd = mTextLayout.getLineEnd(c);
                }
            }
            imageModelList.remove(0);
            p = new Point(x, y);
        }

        return p;
    }

    /**
     * Strips the markup it recognises from one token and updates the style flags; only the first
     * matching pattern is handled. Emphasis wins over strong. For example, the tokens
     * "<strong>Bold", "text" and "</strong>" use the strong paint, the strong paint and then the
     * paragraph paint. The flags are not reset between elements.
     */
    private String calculatePaint(String string) {

        if (string.contains("<strong><em>")) {
            isStrong = true;
            string = string.replace("<strong><em>", "");
            if (string.contains("</em>")) {
                isEm = false;
                string = string.replace("</em>", "");
            }
            if (string.contains("<em>")) {
                isEm = true;
                string = string.replace("<em>", "");
            }
            if (string.contains("</strong>")) {
                isStrong = false;
                string = string.replace("</strong>", "");
            }
        } else if (string.contains("</em></strong>")) {
            isStrong = false;
            isEm = false;
            string = string.replace("</em></strong>", "");
            mPaint = paragraphPaint;
        } else if (string.contains("<em><strong>")) {
            isEm = true;
            string = string.replace("<em><strong>", "");
            if (string.contains("<strong>")) {
                isStrong = true;
                string = string.replace("<strong>", "");
            } else if (string.contains("<em>")) {
                isEm = true;
                string = string.replace("<em>", "");
            }
        } else if (string.contains("<a>")) {
            isAnchor = true;
            string = string.replace("<a>", "");
        } else if (string.contains("</a>")) {
            isAnchor = false;
            string = string.replace("</a>", "");
            mPaint = paragraphPaint;
        } else if (string.contains("</em>")) {
            isEm = false;
            string = string.replace("</em>", "").replace("<em>", "");
            mPaint = paragraphPaint;
            if (string.contains("</strong>")) {
                isStrong = false;
                string = string.replace("</strong>", "");
            }
            if (string.contains("<strong>")) {
                isStrong = true;
                string = string.replace("<strong>", "");
            }
        } else if (string.contains("</strong>")) {
            isStrong = false;
            string = string.replace("</strong>", "").replace("<em>", "");
            mPaint = paragraphPaint;
            if (string.contains("</em>")) {
                isEm = false;
                string = string.replace("</em>", "");
            }
            if (string.contains("<strong>")) {
                isStrong = true;
                string = string.replace("<strong>", "");
            }
        } else if (string.contains("<strong>")) {
            isStrong = true;
            string = string.replace("<strong>", "");
            if (string.contains("<em>")) {
                isStrong = true;
                string = string.replace("<em>", "");
            }
        } else if (string.contains("<em>")) {
            isEm = true;
            string = string.replace("<em>", "");
            if (string.contains("<strong>")) {
                isEm = true;
                string = string.replace("<strong>", "");
            }
        } else if (string.contains("</strong></em>")) {
            isEm = false;
            string = string.replace("</strong></em>", "");
            mPaint = paragraphPaint;
        }

        if (isEm) {
            mPaint = italicPaint;
        } else if (isStrong) {
            mPaint = strongPaint;
        } else if (isEmStrong) {
            mPaint = strongPaint;
        }
        return string;
    }

    /**
     * scales the image to the screen size
     */
    private Point processImage(Object obj,float x,float y){
        ImageModel iModel = (ImageModel) obj;
        float width = iModel.getOwidth();
        float height = iModel.getOheight();
        if (mScreenWidth > mScreenHeight) {
            if (width > height) {
                width =  (mScreenWidth/2);
                height = (height * width) / iModel.getOwidth();
            } else {
				height = mScreenHeight/2;
                width = (width * height) / iModel.getOheight();
            }
        } else {
            if (height > width) {
                height = mScreenHeight/2 ;
                width = (width * height) / iModel.getOheight();
            } else {
                width = mScreenWidth ;
                height = (height * width) / iModel.getOwidth();
            }
        }
        return new Point((int) width, (int) height);
    }

    /**
     * Computes the centred rect for an image that opens a page. A landscape image wider than the
     * screen fills the width from the top. One wider than half the screen gets the width less both
     * paddings: on a 1080-pixel screen with 50-pixel padding, 700x350 becomes (50,30,1030,520).
     * Smaller ones, including a width exactly equal to the screen, get two thirds of the width.
     */
    private Rect processImage(Object obj) {

        ImageModel iModel = (ImageModel) obj;
        int left = getPaddingLeft1(), top = getPaddingTop1(), right = 0, bottom = 0;
        float width = iModel.getOwidth();
        float height = iModel.getOheight();
        if (width > height) {
            if (width > mScreenWidth) {
                width = mScreenWidth;
                height = (height * width) / iModel.getOwidth();
                top = 0;
                left = 0;
                right = (int) (width);
                bottom = top + (int) (height);
            } else if (width < mScreenWidth && width > mScreenWidth / 2) {

                width = mScreenWidth - getPaddingLeft1() * 2;
                height = (height * width / iModel.getOwidth());
                left = (int) ((mScreenWidth - width)) / 2;
                top = getPaddingBottom1();
                right = (int) ((mScreenWidth + width)) / 2;
                bottom = top + (int) (height);
            } else {
                width = mScreenWidth * 2 / 3;
                height = (height * width / iModel.getOwidth());
                left = (int) ((mScreenWidth - width)) / 2;
                top = getPaddingBottom1();
                right = (int) ((mScreenWidth + width)) / 2;
                bottom = top + (int) (height);
            }

        } else {

            // Besides sizing the image, this branch adds the (-1, -1) page start for an image
            // taller than the screen. It matches the test in checkImage, so the two stay in step.
            // Smaller portrait images are sized to the full usable height or to half the screen
            // less the bars.
            if (height > mScreenHeight) {
                height = mScreenHeight - getHeightOffset() - (getPaddingTop1() * 2);
                width = width * height / iModel.getOheight();
                left = (int) ((mScreenWidth - width) / 2f);
                top = getPaddingBottom1();
                right = (int) ((mScreenWidth + width) / 2f);
                bottom = top + (int) (height);
                mWordPosition.add(new Point(-1, -1));

            } else if (width < mScreenWidth && width > mScreenWidth / 2) {
                height = mScreenHeight - getHeightOffset() - (getPaddingTop1() * 2);
                width = width * height / iModel.getOheight();
                left = (int) ((mScreenWidth - width) / 2f);
                top = getPaddingBottom1();
                right = (int) ((mScreenWidth + width) / 2f);
                bottom = top + (int) (height);
            } else {
                height = (mScreenHeight / 2) - getHeightOffset();
                width = (width * height / iModel.getOheight());
                left = (int) ((mScreenWidth - width)) / 2;
                top = getPaddingBottom1();
                right = (int) ((mScreenWidth + width)) / 2;
                bottom = top + (int) (height);
            }
        }
        return new Rect(left, top, right, bottom);

    }

    /**
     * Reads the cached article, the user type and the user details for this position from the
     * parent pager's adapter, which has to be an ArticleHomeAdapterNew. setFlag then derives the
     * article flag from them.
     */
    public void refreshUI() {
        mList = ((ArticleHomeAdapterNew) articleHomeViewPager
                .getAdapter()).getArticles(position);
        userType = ((ArticleHomeAdapterNew) articleHomeViewPager.getAdapter()).getUserType();
        userDetails = ((ArticleHomeAdapterNew) articleHomeViewPager.getAdapter()).getUserDetails();
        setFlag();
    }

    /**
     * Uses the whole display size, not this view's measured size, so pagination does not wait for
     * layout; it returns 0 if context is null.
     */
    private int getWidth1() {
        return context != null ? getResources().getDisplayMetrics().widthPixels : 0;

    }

    private int getHeight1() {
        return context != null ? getResources().getDisplayMetrics().heightPixels : 0;
    }

    /**
     * Bottom and right share the 15dp value, while top and left share the 25dp one.
     */
    private int getPaddingBottom1() {
        return mPaddingRight;
    }

    private int getPaddingTop1() {
        return mPaddingLeft;
    }

    private int getPaddingRight1() {
        return mPaddingRight;
    }

    private int getPaddingLeft1() {
        return mPaddingLeft;
    }

    /**
     * Vertical space taken by the toolbar and the bottom bar, which pagination subtracts from the
     * page height.
     */
    private int getHeightOffset() {
        return bottomBarHeight + toolbarHeight;
    }

    /**
     * &quot; is removed rather than turned into a quote mark, and zero-width spaces are dropped.
     */
    private String removeSubTitleHtml(String message) {
        return message.replaceAll("&nbsp;", " ").replaceAll("&quot;", "").replaceAll("&amp;", "&").replaceAll("&rsquo;", "'").replaceAll("&#39;", "'").replaceAll("&#8203;", "");
    }

    /**
     * Cleans size attributes before they are parsed. It drops short tags, any text up to the first
     * ">", entities and double quotes, so a quoted "640" parses as 640. Float.parseFloat ignores
     * the spaces the replacements leave behind.
     */
    private String removeHtml(String message) {
        return message.replaceAll("<(.?)\\>", " ").replaceAll("<(.*?)\\\n", " ")
                .replaceFirst("(.*?)\\>", " ").replaceAll("&nbsp;", " ").replaceAll("&amp;", " ").replaceAll("\"", "").replaceAll("&#8203;", "");
    }

    /**
     * initialize the variables
     */
    private void init() {
        // The database is opened here and handed to the adapter in onCreate. The user's stored
        // textSize offset is added to the paragraph and strong sizes only: a 32-pixel dimension
        // plus an offset of 4 gives 36, while italic, title and subtitle sizes keep the resource
        // values.
        db = new DbHelper(context);
        db.open();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        columnSpacing = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 19, metrics));
        lineSpacing = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, metrics));
        // setting global text size, based on the values set in resources
        int mTextSize = (int) getResources().getDimension(
                R.dimen.article_text_size)
                + Utility.SharedPreferenceUtility.getInstance(getContext()).getInt(
                "textSize", 0);
        int mTextOtherSize = (int) getResources().getDimension(
                R.dimen.article_text_size);
        int mTextTitle = (int) getResources().getDimension(
                R.dimen.article_title_size);
        int mTextStrong = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, metrics);
        int mTextStrongBold = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, metrics)
                + Utility.SharedPreferenceUtility.getInstance(getContext()).getInt(
                "textSize", 0);

        // The screen size is taken once here and used by every later scaling and wrapping step.
        mScreenWidth = getWidth1();
        mScreenHeight = getHeight1();

        // set the paragraph paint
        paragraphPaint = new Paint();
        paragraphPaint.setTextSize(mTextSize);
        paragraphPaint.setAntiAlias(true);
        paragraphPaint.setColor(Color.BLACK);

        // set the strong paint
        strongPaint = new Paint();
        strongPaint.setTextSize(mTextStrongBold);
        strongPaint.setAntiAlias(true);
        strongPaint.setFakeBoldText(true);
        strongPaint.setColor(Color.BLACK);

        // set the italic paint
        italicPaint = new Paint();
        italicPaint.setTextSize(mTextOtherSize);
        italicPaint.setAntiAlias(true);
        italicPaint.setColor(Color.BLACK);
        italicPaint.setTextSkewX(-0.25f);

        // set the title paint
        titlePaint = new Paint();
        titlePaint.setTextSize(mTextTitle);
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.parseColor("#101010"));
        imageTextPaint = new Paint();
        // Captions use three quarters of 16sp and are centred on their x position.
        imageTextPaint.setTextSize(mTextStrong * 3 / 4);
        imageTextPaint.setAntiAlias(true);
        imageTextPaint.setColor(Color.GRAY);
        imageTextPaint.setTextAlign(Paint.Align.CENTER);

        subTitlePaint = new Paint();
        subTitlePaint.setTextSize(mTextStrong);
        subTitlePaint.setAntiAlias(true);
        subTitlePaint.setColor(Color.GRAY);
        authorPaint = new Paint();
        authorPaint.setTextSize(mTextStrong);
        authorPaint.setAntiAlias(true);
        authorPaint.setColor(Color.parseColor("#FF5722"));

        keywordTextPaint = new Paint();
        keywordTextPaint.setTextSize(mTextOtherSize);
        keywordTextPaint.setAntiAlias(true);
        keywordTextPaint.setColor(Color.parseColor("#fe5722"));
    }

    private boolean isFreeArticle() {
        String id = Utility.SharedPreferenceUtility.getInstance(context).getString("articles_id", "");
        String[] ids = id.split(",");
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].contains(mHtmlString.getArtid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The view is made visible before the fade starts, so the rising alpha can be seen.
     */
    private void showProgress() {
        if (progress != null) {
            progress.setVisibility(VISIBLE);
            progress.animate()
                    .alpha(1f)
                    .setDuration(
                            getResources().getInteger(
                                    android.R.integer.config_longAnimTime))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progress.setVisibility(VISIBLE);
                        }
                    });
        }

    }

    /**
     * The view stays visible while it fades and is only set to GONE when the animation ends.
     */
    private void dismissProgress() {
        if (progress != null) {
            progress.animate()
                    .alpha(0f)
                    .setDuration(
                            getResources().getInteger(
                                    android.R.integer.config_longAnimTime))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progress.setVisibility(GONE);
                        }
                    });
        }

    }

    /**
     * A full read always gives flag 1. Otherwise user type 0 gives 0 and 1 gives 1, and any other
     * type leaves the flag as it was. Flag 1 hides the count bar and enables the gallery.
     */
    private void setFlag() {
        if (isFullRead) {
            mHtmlString.setFlag(1);
        } else {
            switch (userType) {
                case 0:

                    mHtmlString.setFlag(0);
                    break;
                case 1:

                    mHtmlString.setFlag(1);
                    break;
            }
        }
    }

    /**
     * Takes effect only if called before initJsoupProcess runs, because that is where the
     * next-article trailer is added.
     */
    public void setLastItem(boolean isLastItem) {
        this.lastItem = isLastItem;
    }

    public void setArticleCountView() {
        if (mHtmlString.getFlag() == 1) {
            articleCountLayout.setVisibility(View.GONE);
        } else {
            articleCountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appending "" turns a null field into the text "null", so none of these strings is null. The
     * article is stored back in the parent adapter before pagination starts.
     */
    private void setPage() {
        artCat = mList.getMagazineName() + "";
        artTitle = mList.getTitle() + "";
        artShortDesc = mList.getShortDesc() + "";
        artAuthor = mList.getMagzByline() + "";
        artImg = mList.getPrefImg() + "";
        artContent = mList.getArticleContent() + "";
        ((ArticleHomeAdapterNew) articleHomeViewPager.getAdapter()).addArticles(mList, position);
        setTextList(artContent);
    }

    /**
     * Screen type "1" stacks the label and button vertically at full width with 27dp side margins.
     * Other types lay them out side by side, sized as a share of screen width: in portrait, a
     * third for type "2" and 1/4.5 otherwise; in landscape, 1/3.5 for type "2" and a fifth
     * otherwise. For example, a 1200-pixel portrait screen of type "3" gives 266.
     */
    public void setGoldBottom() {

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        goldBottomLayout.setLayoutParams(p);
        int mPadding = (int) Utility.convertDpToPixel(7, context);

        LinearLayout.LayoutParams goldLableP = null;
        LinearLayout.LayoutParams buyNowTxtViewP = null;

        if (mScreenType.equals("1")) {
            goldBottomLayout.setOrientation(LinearLayout.VERTICAL);
            int widthTxtBtnGoldLable = LayoutParams.MATCH_PARENT, heightTxtBtnGoldLable = LayoutParams.WRAP_CONTENT;
            int sideMarginTxtBtnGoldLable = (int) Utility.convertDpToPixel(27, context), bottomMarginTxtBtnGoldLable = (int) Utility
                    .convertDpToPixel(5, context), TopMarginTxtBtnGoldLable = (int) Utility.convertDpToPixel(5, context);

            goldLableP = new LinearLayout.LayoutParams(widthTxtBtnGoldLable,
                    heightTxtBtnGoldLable);
            buyNowTxtViewP = new LinearLayout.LayoutParams(widthTxtBtnGoldLable,
                    heightTxtBtnGoldLable);
            goldLableP.setMargins(sideMarginTxtBtnGoldLable,
                    TopMarginTxtBtnGoldLable,
                    sideMarginTxtBtnGoldLable, bottomMarginTxtBtnGoldLable);

            buyNowTxtViewP.setMargins(sideMarginTxtBtnGoldLable,
                    TopMarginTxtBtnGoldLable,
                    sideMarginTxtBtnGoldLable, (int) Utility
                            .convertDpToPixel(10, context));
        } else {
            goldBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
            goldBottomLayout.setPadding(mPadding,
                    (int) Utility.convertDpToPixel(20, context), mPadding,
                    (int) Utility.convertDpToPixel(20, context));

            int widthTxtBtnGoldLable = LayoutParams.WRAP_CONTENT, heightTxtBtnGoldLable = LayoutParams.WRAP_CONTENT;
            if (Utility.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                if (mScreenType.equals("2")) {
                    widthTxtBtnGoldLable = mScreenWidth / 3;
                } else {
                    widthTxtBtnGoldLable = (int) (mScreenWidth / 4.5f);

                }
            } else {
                if (mScreenType.equals("2")) {
                    widthTxtBtnGoldLable = (int) (mScreenWidth / 3.5f);
                } else {
                    widthTxtBtnGoldLable = mScreenWidth / 5;
                }
            }
            int sideMarginTxtBtnGoldLable = (int) Utility.convertDpToPixel(5,
                    context), bottomMarginTxtBtnGoldLable = (int) Utility
                    .convertDpToPixel(10, context), TopMarginTxtBtnGoldLable = (int) Utility
                    .convertDpToPixel(10, context);
            // The button's inner padding is 7dp in the vertical layout and 10dp in the horizontal
            // one.
            mPadding = TopMarginTxtBtnGoldLable;

            goldLableP = new LinearLayout.LayoutParams(widthTxtBtnGoldLable,
                    heightTxtBtnGoldLable);
            buyNowTxtViewP = new LinearLayout.LayoutParams(widthTxtBtnGoldLable,
                    heightTxtBtnGoldLable);
            goldLableP.setMargins(sideMarginTxtBtnGoldLable,
                    TopMarginTxtBtnGoldLable,
                    sideMarginTxtBtnGoldLable, bottomMarginTxtBtnGoldLable);
            buyNowTxtViewP.setMargins(sideMarginTxtBtnGoldLable,
                    TopMarginTxtBtnGoldLable,
                    sideMarginTxtBtnGoldLable, (int) Utility
                            .convertDpToPixel(10, context));
        }

        txtGoldLable.setLines(2);
        txtGoldSubsc.setSingleLine(true);
        txtGoldSubsc.setPadding(mPadding, mPadding, mPadding, mPadding);
        txtGoldLable.setLayoutParams(goldLableP);
        txtGoldSubsc.setLayoutParams(buyNowTxtViewP);
        txtGoldLable.setGravity(Gravity.CENTER);
        txtGoldSubsc.setGravity(Gravity.CENTER);

    }
}
