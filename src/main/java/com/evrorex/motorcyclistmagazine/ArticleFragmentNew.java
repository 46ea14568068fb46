/*
 * Lays out one article as a vertically paged reader. It gets the article record from the parent
 * pager's adapter or downloads it, then turns its HTML body into an ordered map of title,
 * subtitle, author, paragraph, image, share and next-article entries. It walks those entries word
 * by word with measured paints to decide where each page starts, and queues inline images to open
 * later pages. The page starts and a matching per-page image list go to an adapter behind a
 * vertical pager nested inside a parent article pager. Nothing is built until onCreate runs, and
 * setLastItem only takes effect if it is called before the body is parsed.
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
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.garvalix.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;

/**
 * Holds the article stub, its index in the parent pager and the inner page to restore; the
 * constructor only stores these and measures the bars, and onCreate does all inflation,
 * downloading and pagination.
 */
public class ArticleFragmentNew extends FrameLayout {

    private VerticalViewPager mArticleViewPager;
    /**
     * Column ids stored in CURRENT_COLUMN and tested by checkColumn; they only come into play when
     * TWO_COLUMN is true.
     */
    private final int LEFT_COLUMN = 1;
    private final int RIGHT_COLUMN = 2;
    private DisplayMetrics metrics;
    private final String PROPERTY_IMAGE = "image";
    private final String PROPERTY_PARAGRAPH = "paragraph";
    private final String PROPERTY_TITLE = "title";
    private final String PROPERTY_SUB_TITLE = "sub_title";
    private final String PROPERTY_AUTHOR = "author";
    public final static String PROPERTY_NEXT_ARTICLE = "next_article";
    public final static String PROPERTY_SHARE_ARTICLE = "share_article";
    /**
     * Static, so each instance's onCreate sets it for all instances; it is true on screen types 2
     * and 3, where body text is laid out in two columns.
     */
    public static boolean TWO_COLUMN = false;
    public String mTitle = "";
    /**
     * Ordered layout input. Keys are a property name, "_" and a running element number; values are
     * Spanned, String or ImageModel. prepareText reads the entries by position, so insertion order
     * is reading order, and putting an existing key again overwrites that entry in its old slot.
     */
    public LinkedHashMap<String, Object> mTextList = new LinkedHashMap<String, Object>();
    /**
     * Gallery items: the first carries the article's share title, description and link, and the
     * rest are the body images that survived the 20 px size filter, in body order.
     */
    public ArrayList<PhotoGalleryValues> mImagesList = new ArrayList<PhotoGalleryValues>();
    /**
     * Inline images met during layout but not yet placed; checkImage takes them from the front,
     * one at each page break.
     */
    List<ImageModel> imageModelList = new ArrayList<ImageModel>();
    boolean isSwipe = false;
    private String from = "articles";
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int toolbarHeight;
    private int bottomBarHeight;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int xOffset = 10;
    private int yOffset = 0;
    /**
     * Page starts, where point x is the mTextList entry index and y the word index in that entry
     * where the page begins. Its size is the page total in the "n/size" label, and a (-1, -1)
     * entry marks a page given to one tall image alone.
     */
    private ArrayList<Point> mWordPosition = new ArrayList<Point>();
    /**
     * Paint of the text being measured; prepareText picks it per entry from the key and
     * calculatePaint may replace it per word.
     */
    private Paint mPaint = new Paint();
    /**
     * Entry and word index where prepareText starts; wordPosition is set back to 0 after each
     * entry, so later entries start at their first word.
     */
    private int elementPosition = 0;
    private int wordPosition = 0;
    private int columnSpacing = 40;
    private boolean isStrong;
    private boolean isAnchor;
    private boolean isEm;
    private boolean isEmStrong;
    /**
     * Column the layout cursor is in; it only moves off LEFT_COLUMN when TWO_COLUMN is true.
     */
    private int CURRENT_COLUMN = LEFT_COLUMN;
    private int columnWidth = 0;
    private int lineSpacing = 10;
    private Paint paragraphPaint;
    private Paint italicPaint;
    private Paint titlePaint;
    private Paint subTitlePaint;
    private Paint imageTextPaint;
    private Paint strongPaint;
    private Paint authorPaint;
    private Paint keywordTextPaint;
    private GetArticle mList;
    private String artCat = "", artTitle = "", artShortDesc = "", artAuthor = "", artImg = "", artContent = "";
    /**
     * One Images record per page; prepareText and checkImage add one each time they open a page,
     * keeping this list in step with mWordPosition.
     */
    private ArrayList<Images> imageList = new ArrayList<Images>();
    private int count_avail = 0;
    /**
     * Running id for real page images; placeholder pages get -1 instead.
     */
    private int imageCount = 0;
    private Dialog goldDialog, dialogGoldLite;
    private AppCompatTextView txtGoldSubsc, txtGoldLable, nointernet;
    private ImageLoader imageLoader;
    private MProgress progress;
    /**
     * Page that holds the reserved keyword block, handed to the adapter together with the
     * keywords.
     */
    private int keywordPagenumber;
    private Context context;
    private LinearLayout articleCountLayout, goldBottomLayout;
    public GetDetailedArticles.Articles mHtmlString;
    private DbHelper db;
    private int position;
    /**
     * Inner page to restore; it is applied only while this article is the parent pager's current
     * item.
     */
    private int mChildPosition;
    private IArticleListner mListner;
    private LinearLayout mPaginationMenu;
    private TextView mMagNameTxtView;
    private TextView mPageNumTxtView;
    private ArticleAdapter mArticleAdapter;
    /**
     * Count of page selections, stored under the article id; the manual selection made when the
     * pager is set up counts as the first.
     */
    private int noOfFlips;
    private String currencySymbol;
    /**
     * Set once space for the keyword block has been reserved, so the block gets room on one page
     * at most.
     */
    private boolean isKeywordDrawn;
    private ArticleParentViewPager articleHomeViewPager;
    private int userType;
    private boolean lastItem;
    private UserDetails userDetails;
    private boolean isFullRead;

    /**
     * The two bar heights measured here feed getHeightOffset, which is taken off the usable page
     * height and off image heights during layout.
     */
    public ArticleFragmentNew(Context context, GetDetailedArticles.Articles htmlString, int position, ArticleParentViewPager articleHomeViewPager, int mChildPosition, String title, String currencySymbol, boolean isFullRead) {
        super(context);
        this.context = context;
        mHtmlString = htmlString;
        this.position = position;
        this.mChildPosition = mChildPosition;
        this.mTitle = title;
        this.currencySymbol = currencySymbol;
        this.articleHomeViewPager = articleHomeViewPager;

        // Calculate ActionBar height
        TypedValue tv = new TypedValue();
        // toolbarHeight stays 0 when the theme has no action bar size, which gives each page that
        // much more text room.
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // A 38 dp bottom bar, e.g. 76 px at a density of 2.
        bottomBarHeight = (int) Utility.convertDpToPixel(38, context);
        this.isFullRead = isFullRead;

    }

    public VerticalViewPager getmArticleViewPager() {
        return mArticleViewPager;
    }

    /**
     * Builds the UI and starts layout. The order matters: init sets the screen size and paints
     * before setGoldBottom reads mScreenWidth, mScreenType is read before setGoldBottom, and
     * refreshUI sets the flag before articleCountLayoutVisibility reads it. Pagination runs at
     * once when the parent adapter already holds the article, otherwise after a background
     * download.
     */
    public void onCreate() {
        init();

        imageLoader = new ImageLoader(context);

        // Payment, menu and page-report callbacks reach the host only if the context implements
        // the listener; otherwise they are skipped.
        if (context instanceof IArticleListner) {
            mListner = (IArticleListner) context;
        }
        dialogGoldLite = new Dialog(context);
        metrics = context.getResources().getDisplayMetrics();
        // 25 dp serves as both left and top padding and 15 dp as both right and bottom padding,
        // through the getPadding*1 getters, e.g. 50 px and 30 px at a density of 2.
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
        mPaddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
        mScreenType = getResources().getString(R.string.screen_type);

        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.article_fragment, null);

        mArticleViewPager = (VerticalViewPager) v.findViewById(R.id.articleFragment);
        mArticleViewPager.setOffscreenPageLimit(0);

        nointernet = (AppCompatTextView) v.findViewById(R.id.nointernet);
        progress = (MProgress) v.findViewById(R.id.progress);
        txtGoldSubsc = (AppCompatTextView) v.findViewById(R.id.txtGoldSubsc);
        txtGoldLable = (AppCompatTextView) v.findViewById(R.id.txtGoldLable);
        articleCountLayout = (LinearLayout) v.findViewById(R.id.articleCountLayout);

        goldBottomLayout = (LinearLayout) v.findViewById(R.id.goldBottomLayout);
        if (mScreenType.equals("1"))
            txtGoldSubsc.setPadding(25, 0, 25, 0);
        setGoldBottom();

        // Screen types 2 and 3 switch the shared layout flag to two columns; any other value,
        // including "1", gives one column.
        if (context != null && (context.getResources().getString(R.string.screen_type).equalsIgnoreCase("3") || context.getResources().getString(R.string.screen_type).equalsIgnoreCase("2"))) {
            TWO_COLUMN = true;
        } else {
            TWO_COLUMN = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            articleCountLayout.setLayerType(LinearLayout.LAYER_TYPE_SOFTWARE, null);
        }
        mMagNameTxtView = (TextView) v.findViewById(R.id.magName);

        mPageNumTxtView = (TextView) v.findViewById(R.id.pageNum);

        mPaginationMenu = (LinearLayout) v.findViewById(R.id.paginationMenu);

        // Shows a popup with the magazine cover and issue line. It needs a connection and a loaded
        // article, and a new dialog is built on each tap only while the previous one is not
        // showing.
        mMagNameTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isOnline(getContext()) && !dialogGoldLite.isShowing() && mList != null) {
                    dialogGoldLite = new Dialog(context);
                    dialogGoldLite.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogGoldLite.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialogGoldLite.setContentView(R.layout.article_magazine_popup);

                    ImageView magzinePic = (ImageView) dialogGoldLite.findViewById(R.id.mag_img);

                    final LinearLayout cloesLienar = (LinearLayout) dialogGoldLite.findViewById(R.id.magazine_closebtn);
                    cloesLienar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialogGoldLite.isShowing())
                                dialogGoldLite.dismiss();
                        }
                    });

                    imageLoader.displayImage(mList.getCoverImage(), magzinePic, 1);
                    LinearLayout.LayoutParams layParam =
                            new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(120, context), (int) Utility.convertDpToPixel(170, context));

                    int margin = (int) Utility.convertDpToPixel(10, context);
                    layParam.leftMargin = margin;
                    layParam.topMargin = margin;
                    layParam.bottomMargin = margin;
                    magzinePic.setLayoutParams(layParam);

                    TextView magazineTitleText = (TextView) dialogGoldLite.findViewById(R.id.magazineTitle);
                    magazineTitleText.setText(mHtmlString.getMagname());

                    TextView magazineText = (TextView) dialogGoldLite.findViewById(R.id.magazineTitleTxt);

                    String htmlString = "This article was featured in " +
                            mHtmlString.getIssuename() + " of <b> " + mHtmlString.getMagname() + "</b>";
                    magazineText.setText(Html.fromHtml(htmlString));

                    TextView readBtn = (TextView) dialogGoldLite.findViewById(R.id.readBtn);

                    ScrollView layoutContainer = (ScrollView) dialogGoldLite.findViewById(R.id.layout_magazine);

                    LinearLayout.LayoutParams lp;
                    if (mScreenType.equalsIgnoreCase("1")) {
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        // On screen types other than "1" the popup content is 60 percent of the x
                        // size from Utility.getScreenSize, e.g. 648 px for 1080 px.
                        lp = new LinearLayout.LayoutParams((int) (Utility.getScreenSize(context).x * 0.60), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    lp.gravity = Gravity.CENTER;
                    layoutContainer.setLayoutParams(lp);

                    dialogGoldLite.show();
                }
            }

        });

        txtGoldSubsc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListner != null) {
                    mListner.onPaymentClicked();
                }
            }
        });

        refreshUI();
        articleCountLayoutVisibility();

        // The context is cast to Activity here, so the host must be one.
        mArticleAdapter = new ArticleAdapter((Activity) context, articleHomeViewPager, mHtmlString, userDetails, currencySymbol);
        mArticleAdapter.setDB(db);

        // Uses the article the parent adapter already holds when there is one; every other path
        // downloads it, since both branches of the user check call getArticles while mList is
        // null.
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


        // Menu taps go to the host listener when there is one.
        mPaginationMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListner != null) {

                    mListner.onMenuClicked();
                }
            }
        });


    }

    /**
     * Full-access articles (flag 1) hide the article counter and all others show it;
     * setArticleCountView repeats the same rule after layout.
     */
    private void articleCountLayoutVisibility() {
        if (mHtmlString.getFlag() == 1) {
            articleCountLayout.setVisibility(View.GONE);
        } else {
            articleCountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On screen types other than "1", reports the current inner page and this view's id to the
     * host on each configuration change, unless the shared preference set by showGallery is true.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!getResources().getString(R.string.screen_type).equalsIgnoreCase("1") && mListner != null && !Utility.SharedPreferenceUtility.getInstance(context).getBoolean("photoGalleryActivity", false)) {
            mListner.childPoition(mArticleViewPager.getCurrentItem(), getId());
        }
    }

    /**
     * Downloads the full article on a background thread and then lays it out. Offline it only
     * shows a message; with an empty article URL it does nothing, with no progress and no message.
     */
    private void getArticles() {

        if (Utility.isOnline(context)) {
            nointernet.setVisibility(GONE);
            if (mHtmlString.getUrl() != null && !mHtmlString.getUrl().equals("")) {
                // The URL travels as the task parameter, and the request drops its first
                // character, e.g. "/a/b" becomes "a/b".
                String param[] = {"" + mHtmlString.getUrl()};
                new AsyncTask<String, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProgress();
                    }

                    @Override
                    protected Void doInBackground(String... params) {

                        try {
                            ApiServices ap = EvrorexService.getDetailedArticleBaseService();
                            Call<GetArticle> getArticleCall = ap.getDetailedArticle(params[0].substring(1, params[0].length()));
                            // The call runs synchronously on the pool thread; any failure is
                            // printed and leaves mList null, which onPostExecute then reports.
                            mList = getArticleCall.execute().body();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Runs on the UI thread; a null result shows "No articles found." when a
                        // connection is present and the connection message when it is not.
                        if (context != null) {
                            if (mList != null) {
                                setPage();
                            } else {
                                nointernet.setVisibility(View.VISIBLE);
                                if (Utility.isOnline(context))
                                    nointernet.setText("No articles found.");
                                else
                                    nointernet.setText("Please check your internet connection");
                            }
                            dismissProgress();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
            }
        }
        else{
            nointernet.setVisibility(View.VISIBLE);
            nointernet.setText("Please check your internet connection");
        }

    }

    /**
     * Runs the layout pipeline in order: parse the body into mTextList, paginate it into
     * mWordPosition and imageList, then hand both to the adapter and attach the page listener.
     * prepareText needs the entries initJsoupProcess builds, and the label needs the page count
     * prepareText produces.
     */
    public void setTextList(String mContent) {
        initJsoupProcess();

        prepareText();

        setArticleCountView();

        mMagNameTxtView.setText(artCat);

        // The label resource loses its last character, e.g. a label "Page:" would become "Page",
        // and it is kept in page for the listener.
        page = getResources().getString(R.string.page);
        page = page.substring(0, page.length() - 1);
        // The page total is the number of page starts, e.g. 7 starts read "1/7".
        mPageNumTxtView.setText(page + " 1/" + mWordPosition.size());

        mArticleAdapter.addElements(mWordPosition, mTextList, imageList);

        mArticleAdapter.setContext(context);
        mArticleAdapter.setOffsetHeight(this.getHeightOffset());
        mArticleAdapter.setHtmlString(mHtmlString);
        mArticleAdapter.setKeyWords(mList.getKeywords(), keywordPagenumber);

        mArticleViewPager.setAdapter(mArticleAdapter);

        // The saved inner page is restored only when this article is the one showing in the parent
        // pager.
        if (articleHomeViewPager.getCurrentItem() == position) {
            mArticleViewPager.setCurrentItem(mChildPosition);
        }

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg) {
                // A drag that starts on the last page shows a hint that the next article is a
                // sideways swipe away.
                int lastIdx = mArticleAdapter.getCount() - 1;
                int curItem = mArticleViewPager.getCurrentItem();
                if (curItem == lastIdx && arg == ViewPager.SCROLL_STATE_DRAGGING) {
                    Toast.makeText(getContext(), "Swipe left or right for next article", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                int lastIdx = mArticleAdapter.getCount() - 1;
            }

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 > 0) {
                    isSwipe = true;
                }
                // While a restored page is pending, the label shows that saved page and
                // mChildPosition then follows the selection; otherwise it shows the selected index
                // plus one, e.g. index 2 of 7 reads "3/7".
                if (mChildPosition > 0 && articleHomeViewPager.getCurrentItem() == position) {
                    mPageNumTxtView.setText(page + " " + (mChildPosition + 1) + "/" + mWordPosition.size());
                    mChildPosition = arg0;

                } else {
                    mPageNumTxtView.setText(page + " " + (arg0 + 1) + "/" + mWordPosition.size());
                }

                ++noOfFlips;
                // The running flip count is saved under the article id after each selection.
                Utility.SharedPreferenceUtility.getInstance(context).putInt(mHtmlString.getArtid(), noOfFlips);
            }
        };
        mArticleViewPager.setOnPageChangeListener(listener);
        // Called by hand so the label is set before any swipe; this also stores a flip count of 1.
        listener.onPageSelected(0);
    }

    /**
     * Parses the article HTML into mTextList entries and builds the gallery list. Header entries
     * share number 0; each body paragraph, image or ordered list that passes the checks takes the
     * next number, and the share and next-article entries reuse the last number under their own
     * property names.
     */
    private void initJsoupProcess() {
        mImagesList.clear();
        Document document = Jsoup.parse(artContent);
        // getAllElements returns the body itself followed by all descendants in document order, so
        // nested elements are visited on their own as well as inside their parents.
        Elements bodyElement = document.body().getAllElements();
        int i = 0;
        float oWidth = 0, oHeight = 0;
        // If either preferred size fails to parse, oWidth ends at 0 and the header takes the
        // second branch without an image.
        try {
            oWidth = Float.parseFloat(mList.getPrefimgwidth());
            oHeight = Float.parseFloat(mList.getPrefimgheight());
        } catch (Exception e) {
            oWidth = 0;
        }
        // A landscape preferred image goes first, at index 0, so prepareText sizes it as a banner
        // at the top of page 1; otherwise the text leads and the image, if both sizes are
        // non-zero, is queued during layout.
        if (oWidth > oHeight) {
            mTextList.put(PROPERTY_IMAGE + "_" + i, new ImageModel(artImg, "", oWidth, oHeight, false));
            mTextList.put(PROPERTY_TITLE + "_" + i, Html.fromHtml(artTitle));
            mTextList.put(PROPERTY_SUB_TITLE + "_" + i, Html.fromHtml(removeSubTitleHtml(artShortDesc).replace("<p>", "").replace("</p>", "")).toString());
            mTextList.put(PROPERTY_AUTHOR + "_" + i, artAuthor);
            mWordPosition.clear();
            mWordPosition.add(new Point(0, 0));

        } else {
            mTextList.put(PROPERTY_TITLE + "_" + i, Html.fromHtml(artTitle));
            mTextList.put(PROPERTY_SUB_TITLE + "_" + i, Html.fromHtml(removeSubTitleHtml(artShortDesc).replace("<p>", "").replace("</p>", "")).toString());
            mTextList.put(PROPERTY_AUTHOR + "_" + i, artAuthor);
            if (oWidth != 0 && oHeight != 0)
                mTextList.put(PROPERTY_IMAGE + "_" + i, new ImageModel(artImg, "", oWidth, oHeight, false));

            mWordPosition.clear();
            mWordPosition.add(new Point(0, 0));
            // The text-first header opens page 1 with an empty image placeholder, keeping
            // imageList in step with mWordPosition.
            setImages();

        }
        PhotoGalleryValues values = new PhotoGalleryValues();
        values.setShareTitle(mHtmlString.getTitle().replace("&amp;", "&").replace("'", "'"));
        values.setShareShortDesc(mHtmlString.getShort_desc().replace("&nbsp;", " "));
        // The share link joins the magazine, issue and article ids, encodes spaces as %20 and
        // escapes apostrophes.
        String urlToShare = ("http://www.evrorex.com/articles/" + mHtmlString.getMagid() + "/" + mHtmlString.getIssueid() + "/" + mHtmlString.getArtid()).replace(" ", "%20").replace("'", "\\'").trim();
        values.setShareUrl(urlToShare);
        values.setmUrl(artImg);
        values.setmTitle("Blah Blah");
        mImagesList.add(values);

        for (Element element : bodyElement) {

            if (element.nodeName().contains("body")) {

            } else if (element.html().contains("&lt;") || element.html().contains("&gt;")) {
            } else if (element.nodeName().equals("p") && element.getElementsByTag("p").text().length() > 0) {
                // The number advances before the content checks, so an image-only paragraph that
                // is skipped still uses one.
                i++;
                String htmlProcess;
                if (element.getElementsByTag("p").select("span").size() > 0) {
                    htmlProcess = element.getElementsByTag("p").text();
                } else if (element.getElementsByTag("p").select("a").size() > 0) {
                    String originalText = element.getElementsByTag("p").text();
                    // Anchor text is wrapped in spaced markers so that splitting on spaces
                    // isolates them, e.g. "Visit our site today" with anchor "our site" becomes
                    // "Visit <a> our site </a> today".
                    String replaceText = "<a> " + element.getElementsByTag("a").text() + " </a>";
                    htmlProcess = originalText.replace(element.getElementsByTag("a").text(), replaceText);
                } else if (element.getElementsByTag("p").select("img").size() > 0) {
                    if (element.getElementsByTag("p").text().trim().length() > 0) {
                        htmlProcess = element.getElementsByTag("p").text();
                    } else {
                        continue;
                    }

                } else if (element.getElementsByTag("p").select("strong").size() > 0) {
                    if (element.getElementsByTag("strong").size() > 0) {
                        element.getElementsByTag("strong").removeAttr("style");
                    }
                    // Entities are decoded and a space is put before closing markers, so splitting
                    // leaves them as separate tokens for calculatePaint, e.g.
                    // "<strong>Bold</strong> text" becomes "<strong>Bold </strong> text".
                    htmlProcess = element.getElementsByTag("p").html()
                            .replace("&nbsp;", " ")
                            .replace("</em>", " </em>")
                            .replace("</strong>", " </strong>")
                            .replace("&amp;", "&")
                            .replace("<br>", "")
                            .replace("</br>", "");
                } else {
                    if (element.getElementsByTag("strong").size() > 0) {
                        element.removeAttr("style");
                    }
                    htmlProcess = element.getElementsByTag("p").html()
                            .replace("&nbsp;", " ")
                            .replace("</em>", " </em>")
                            .replace("</strong>", " </strong>")
                            .replace("&amp;", "&")
                            .replace("<br>", "")
                            .replace("</br>", "");
                }

                mTextList.put(PROPERTY_PARAGRAPH + "_" + i, htmlProcess);

            } else if (element.getElementsByTag("p").size() > 0 && element.getElementsByTag("p").text().length() == 0 || element.nodeName().equalsIgnoreCase("a")) {
            } else if (element.getElementsByTag("img").size() > 0) {
                i++;
                ImageModel imageModel = new ImageModel();
                // Attributes are read from this element itself, so a wrapper that only contains an
                // img has no owidth or oheight and ends with size 0.
                imageModel.setText(element.attr("alt"));
                try {
                    if (element.attr("owidth").equalsIgnoreCase("")) {
                        imageModel.setOwidth(0);
                    } else {
                        imageModel.setOwidth(Float.parseFloat(removeHtml(element.attr("owidth"))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageModel.setOwidth(0);
                }

                try {
                    if (element.attr("oheight").equalsIgnoreCase("")) {
                        imageModel.setOheight(0);
                    } else {
                        imageModel.setOheight(Float.parseFloat(removeHtml(element.attr("oheight"))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageModel.setOheight(0);
                }
                imageModel.setSrc(element.attr("src"));
                // Images under 20 px on either side are dropped from both lists, though their
                // number is already used.
                if (imageModel.getOwidth() < 20 || imageModel.getOheight() < 20) {

                } else {
                    PhotoGalleryValues fisrtValue = new PhotoGalleryValues();
                    fisrtValue.setmUrl(imageModel.getSrc());
                    fisrtValue.setmTitle("Blah Blah");
                    mImagesList.add(fisrtValue);
                    mTextList.put(PROPERTY_IMAGE + "_" + i, imageModel);
                }


            } else if (element.getElementsByTag("ol").size() > 0 && element.getElementsByTag("ol").text().length() > 0) {
                i++;
                // An ordered list becomes one paragraph of its plain text, so its items run
                // together as words.
                String htmlProcess = element.getElementsByTag("ol").text();
                mTextList.put(PROPERTY_PARAGRAPH + "_" + i, htmlProcess);
            }
        }
        // The share entry always closes the list; the next-article entry, which shows mTitle, is
        // left out for the last article.
        mTextList.put(PROPERTY_SHARE_ARTICLE + "_" + i, "");
        if (!lastItem) {
            mTextList.put(PROPERTY_NEXT_ARTICLE + "_" + i, mTitle);
        }

    }

    /**
     * Opens the gallery at the tapped image only for full-access articles (flag 1), and sets the
     * preference that makes onConfigurationChanged skip its report.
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
     * Decodes a few entities; &quot; is dropped instead of turned into a quote, and &#8203; is
     * removed.
     */
    private String removeSubTitleHtml(String htmlTagsString) {
        return htmlTagsString
                .replaceAll("&nbsp;", " ")
                .replaceAll("&quot;", "")
                .replaceAll("&amp;", "&")
                .replaceAll("&rsquo;", "'")
                .replaceAll("&#39;", "'")
                .replaceAll("&#8203;", "");
    }

    /**
     * Cleans a size attribute before parsing: short tags and text up to the first '>' are removed,
     * and so are double quotes, so "\"640\"" parses as 640, since Float.parseFloat trims the
     * surrounding spaces.
     */
    private String removeHtml(String htmlTagsString) {
        return htmlTagsString
                .replaceAll("<(.?)\\>", " ")
                .replaceAll("<(.*?)\\\n", " ")
                .replaceFirst("(.*?)\\>", " ")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&amp;", " ")
                .replaceAll("\"", "")
                .replaceAll("&#8203;", "");
    }

    /**
     * Opens the database and builds every paint used by layout. The user's stored textSize offset
     * is added to the body, italic and bold sizes only; titles, captions, subtitle, author and
     * keywords ignore it.
     */
    private void init() {
        db = new DbHelper(context);
        db.open();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 19 dp between columns and 5 dp of line spacing, e.g. 38 px and 10 px at a density of 2.
        columnSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, metrics);
        lineSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        int mTextSize = (int) getResources().getDimension(R.dimen.article_text_size) + Utility.SharedPreferenceUtility.getInstance(getContext()).getInt("textSize", 0);
        int mTextOtherSize = (int) getResources().getDimension(R.dimen.article_text_size);
        int mTextTitle = (int) getResources().getDimension(R.dimen.article_title_size);
        int mTextStrong = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics);
        int mTextStrongBold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics) + Utility.SharedPreferenceUtility.getInstance(getContext()).getInt("textSize", 0);

        // Layout uses the whole display's pixel size, not this view's measured size.
        mScreenWidth = getWidth1();
        mScreenHeight = getHeight1();

        paragraphPaint = new Paint();
        paragraphPaint.setTextSize(mTextSize);
        paragraphPaint.setAntiAlias(true);
        paragraphPaint.setColor(Color.BLACK);

        strongPaint = new Paint();
        strongPaint.setTextSize(mTextStrongBold);
        strongPaint.setAntiAlias(true);
        strongPaint.setFakeBoldText(true);
        strongPaint.setColor(Color.BLACK);

        italicPaint = new Paint();
        italicPaint.setTextSize(mTextSize);
        italicPaint.setAntiAlias(true);
        italicPaint.setColor(Color.BLACK);
        italicPaint.setTextSkewX(-0.25f);

        titlePaint = new Paint();
        titlePaint.setTextSize(mTextTitle);
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.parseColor("#101010"));

        imageTextPaint = new Paint();
        // Captions use three quarters of 16 sp and are centered.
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

    String page;

    /**
     * Paginates mTextList. A cursor (x, y) moves word by word; when a line would pass the right
     * edge it wraps, and when y reaches the page limit it starts a new page, recording the entry
     * and word index in mWordPosition and adding that page's image. In two-column mode the left
     * column spills into the right one before a page break. Queued images are placed at the top of
     * the next page they reach. The share entry can end layout early with return.
     */
    private void prepareText() {

        float x = getPaddingLeft1();
        float y = getPaddingTop1();
        float imageOffset = 0;
        int pagePosition = 0;


        for (int j = elementPosition; j < mTextList.size(); j++) {

            // Entries are read by position through the key set, relying on LinkedHashMap insertion
            // order.
            Object obj = mTextList.keySet().toArray()[j];

            if (mTextList.get(obj) instanceof ImageModel) {
                int i = (int) y;
                ImageModel imageModel = (ImageModel) mTextList.get(obj);
                // Only the landscape header image sits at index 0; it is sized by the first
                // processImage overload and centered at the top of page 1.
                if (j == 0) {
                    Point point = processImage(imageModel, x, y);
                    // An image wider than half the screen gets its height as imageOffset, so a
                    // right column on this page starts below it; a narrower one leaves the offset
                    // at 0.
                    if (point.x <= getWidth1() / 2) {
                        setImages(imageModel.getSrc(), imageModel.getText(), new Rect((mScreenWidth / 2) - point.x / 2, 0, (mScreenWidth / 2) + point.x / 2, point.y));
                        imageOffset = 0;
                    } else {
                        int h = point.y;
                        setImages(imageModel.getSrc(), imageModel.getText(), new Rect((mScreenWidth / 2) - point.x / 2, 0, (mScreenWidth / 2) + point.x / 2, point.y));
                        imageOffset = h;
                    }
                    y += point.y;
                } else {
                    // Later images wait for the next page break; the page count at that moment is
                    // kept in pagePosition.
                    imageModelList.add(imageModel);
                    pagePosition = mWordPosition.size();
                    // Stores the keyword page as the image's page count plus one, but only while
                    // the stored value, default 1, is below 2 and no keyword block has been
                    // reserved yet.
                    if (Utility.SharedPreferenceUtility.getInstance(getContext()).getInt("articleKeywordPage_" + mList.getArticleID(), 1) < 2 && !isKeywordDrawn) {
                        Utility.SharedPreferenceUtility.getInstance(getContext()).putInt("articleKeywordPage_" + mList.getArticleID(), pagePosition + 1);
                    }
                }

            } else if (obj.toString().contains(PROPERTY_SHARE_ARTICLE)) {
                String sms = "Share Article ";
                mPaint.measureText(sms);
                // Each check below compares y with the page limit: display height minus top and
                // bottom padding, bar heights and two line spacings, e.g. 1920 - 50 - 30 - 188 -
                // 20 = 1632 px at a density of 2 with a 112 px toolbar.
                y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                    // checkColumn allows a break in single-column mode or from the right column;
                    // from the left column the overflow is ignored.
                    if (checkColumn(CURRENT_COLUMN)) {
                        setImages();
                        mWordPosition.add(new Point(j, 0));
                        // The share entry opens a last page and stops layout, so any entries after
                        // it belong to that page.
                        return;
                    }
                }
                y += getPaddingTop1();
                if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                    if (checkColumn(CURRENT_COLUMN)) {
                        setImages();
                        mWordPosition.add(new Point(j, 0));
                        return;
                    }
                }

                // 40 dp is reserved between the two lines the share block takes up.
                y += Utility.convertDpToPixel(40, context);

                y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                    if (checkColumn(CURRENT_COLUMN)) {
                        setImages();
                        mWordPosition.add(new Point(j, 0));
                        return;
                    }
                }
                y += getPaddingTop1();
                if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                    if (checkColumn(CURRENT_COLUMN)) {
                        setImages();
                        mWordPosition.add(new Point(j, 0));
                        return;
                    }
                }
            } else if (obj.toString().contains(PROPERTY_NEXT_ARTICLE)) {
                String sms = "Next Article ";
                mPaint.measureText(sms);
                y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                    if (checkColumn(CURRENT_COLUMN)) {
                        // Overflow here ends layout without opening a page.
                        return;
                    }
                }
                y += getPaddingTop1();
                if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                    if (checkColumn(CURRENT_COLUMN)) {
                        return;
                    }
                }
                float titleWidth = mPaint.measureText(mTitle.toString().split("!@#")[0] + " ");
                // Title lines are its width over the content width, rounded down, plus one, e.g.
                // 1500 px over 1080 - 100 = 980 px gives 2 lines; only the part before "!@#" is
                // measured.
                int noOfLines = (int) (titleWidth / (mScreenWidth - getPaddingLeft1() * 2)) + 1;
                y += (-mPaint.getFontMetrics().ascent + mPaint.descent()) * noOfLines;
                if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                    if (checkColumn(CURRENT_COLUMN)) {
                        return;
                    }
                }
                y += getPaddingTop1();
                if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                    if (checkColumn(CURRENT_COLUMN)) {
                        return;
                    }
                }
            } else {
                // Subtitle is tested before title because "sub_title" also contains "title".
                if (obj.toString().contains(PROPERTY_SUB_TITLE)) {
                    mPaint = subTitlePaint;
                } else if (obj.toString().contains(PROPERTY_TITLE)) {
                    mPaint = titlePaint;
                    // A subtitle-sized gap is added above the title.
                    y += -subTitlePaint.getFontMetrics().ascent + subTitlePaint.descent();
                } else if (obj.toString().contains(PROPERTY_AUTHOR)) {
                    mPaint = authorPaint;
                } else {
                    mPaint = paragraphPaint;
                }

                boolean isKeyWordDraw = false;
                // The keyword block gets room once, on the second, third or fourth page
                // (mWordPosition size 2 to 4), or when an image was queued while two pages
                // existed.
                if (mWordPosition.size() == 2 && !isKeywordDrawn) {
                    isKeyWordDraw = true;
                } else if (mWordPosition.size() == 3 && !isKeywordDrawn) {
                    isKeyWordDraw = true;
                } else if (mWordPosition.size() == 4 && !isKeywordDrawn) {
                    isKeyWordDraw = true;
                }

                if (isKeyWordDraw) {
                    String[] stringArray = mList.getKeywords().split(",");
                    float keywordSize = 0;
                    // Counts non-blank keywords among the first four comma-separated items.
                    if (stringArray.length > 4) {
                        for (int i1 = 0; i1 < 4; i1++) {
                            if (!(stringArray[i1].trim()).equalsIgnoreCase("")) {
                                keywordSize++;
                            }
                        }
                    } else {
                        for (int i1 = 0; i1 < stringArray.length; i1++) {
                            if (!(stringArray[i1].trim()).equalsIgnoreCase("")) {
                                keywordSize++;
                            }
                        }
                    }
                    // Three keywords count as 3.3 lines.
                    if (keywordSize == 3) {
                        keywordSize = 3.3f;
                    }
                    // Each keyword takes one keyword text line plus 50 dp, or 37 dp on screen type
                    // 1; e.g. with 40 px lines at a density of 2 on type 1, three keywords need
                    // 3.3 × 114 = 376.2 px.
                    float linesHieght = keywordSize * (-keywordTextPaint.getFontMetrics().ascent + keywordTextPaint.descent() + Utility.convertDpToPixel(50, getContext()));
                    RectF rectSize = new RectF();
                    float totalHeight = 0;
                    if (mScreenType.equalsIgnoreCase("1")) {
                        linesHieght = keywordSize * (-keywordTextPaint.getFontMetrics().ascent + keywordTextPaint.descent() + Utility.convertDpToPixel(37, getContext()));
                    }

                    // Only the rectangle's height is used. Type 1 adds two top paddings (376.2 +
                    // 100 in the example); type 2 counts the block twice plus padding; type 3 adds
                    // this view's own top padding, but only one top padding when in the right
                    // column. Other types reserve nothing.
                    if (mScreenType.equalsIgnoreCase("1")) {
                        rectSize.set(getPaddingLeft(), y, getPaddingLeft() + getWidth() - getPaddingLeft() * 2, y + linesHieght);
                        totalHeight = rectSize.height() + getPaddingTop1() * 2;
                    } else if (mScreenType.equalsIgnoreCase("2")) {
                        rectSize.set(getPaddingLeft1(), y, getPaddingLeft1() + getWidth() - getPaddingLeft1() * 2, y + linesHieght + getPaddingTop1());
                        totalHeight = rectSize.height() + linesHieght + getPaddingTop1() * 2;
                    } else if (mScreenType.equalsIgnoreCase("3")) {
                        rectSize.set(getPaddingLeft(), y, getWidth() / 2 - columnSpacing, y + linesHieght + getPaddingTop());
                        totalHeight = rectSize.height() + getPaddingTop1() * 2;
                        if (CURRENT_COLUMN == RIGHT_COLUMN) {
                            totalHeight = getPaddingTop1();
                        }
                    }

                    y += totalHeight;
                    isKeywordDrawn = true;
                    // The keyword page is the index of the page being filled.
                    keywordPagenumber = mWordPosition.size() - 1;
                } else if (pagePosition == 2 && !isKeywordDrawn) {
                    String[] stringArray = mList.getKeywords().split(",");
                    float keywordSize = 0;
                    if (stringArray.length > 4) {
                        for (int i1 = 0; i1 < 4; i1++) {
                            if (!(stringArray[i1].trim()).equalsIgnoreCase("")) {
                                keywordSize++;
                            }
                        }
                    } else {
                        for (int i1 = 0; i1 < stringArray.length; i1++) {
                            if (!(stringArray[i1].trim()).equalsIgnoreCase("")) {
                                keywordSize++;
                            }
                        }
                    }
                    if (keywordSize == 3) {
                        keywordSize = 3.3f;
                    }
                    float linesHieght = keywordSize * (-keywordTextPaint.getFontMetrics().ascent + keywordTextPaint.descent() + Utility.convertDpToPixel(50, getContext()));
                    RectF rectSize = new RectF();
                    float totalHeight = 0;
                    if (mScreenType.equalsIgnoreCase("1")) {
                        linesHieght = keywordSize * (-keywordTextPaint.getFontMetrics().ascent + keywordTextPaint.descent() + Utility.convertDpToPixel(37, getContext()));
                    }


                    if (mScreenType.equalsIgnoreCase("1")) {
                        rectSize.set(getPaddingLeft(), y, getPaddingLeft() + getWidth() - getPaddingLeft() * 2, y + linesHieght);
                        totalHeight = rectSize.height() + getPaddingTop1() * 2;
                    } else if (mScreenType.equalsIgnoreCase("2")) {
                        rectSize.set(getPaddingLeft1(), y, getPaddingLeft1() + getWidth() - getPaddingLeft1() * 2, y + linesHieght + getPaddingTop1());
                        totalHeight = rectSize.height() + linesHieght + getPaddingTop1() * 2;
                    } else if (mScreenType.equalsIgnoreCase("3")) {
                        rectSize.set(getPaddingLeft(), y, getWidth() / 2 - columnSpacing, y + linesHieght + getPaddingTop());
                        totalHeight = rectSize.height() + getPaddingTop1() * 2;
                        if (CURRENT_COLUMN == RIGHT_COLUMN) {
                            totalHeight = getPaddingTop1();
                        }
                    }

                    y += totalHeight;
                    isKeywordDrawn = true;
                    keywordPagenumber = pagePosition;
                }

                // Words are space-separated tokens, so the markers added during parsing arrive as
                // tokens of their own.
                String[] textArray = mTextList.get(obj).toString().split(" ");
                for (int i = wordPosition; i < textArray.length; i++) {
                    String word = textArray[i];
                    // calculatePaint strips formatting markers from the word and may switch mPaint
                    // before it is measured.
                    word = calculatePaint(word);
                    // Each word is measured with a trailing space, and that width advances x.
                    float lastMeasureText = mPaint.measureText(word + " ");
                    if (TWO_COLUMN) {
                        // Title, subtitle and author span the full width even in two-column mode,
                        // wrapping at the display width minus the left padding.
                        if (mPaint == titlePaint || mPaint == authorPaint || mPaint == subTitlePaint) {
                            if (x + lastMeasureText > getWidth1() - getPaddingLeft1()) {
                                x = getPaddingLeft1();
                                if (mPaint != subTitlePaint) {
                                    y += -mPaint.getFontMetrics().ascent + mPaint.descent() + lineSpacing;
                                } else {
                                    y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                                }
                            }
                            // imageOffset follows the bottom of the current header line, so the
                            // right column on this page starts below the full-width header.
                            imageOffset = y + (-mPaint.getFontMetrics().ascent + (mPaint.descent() / 2));
                            if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                                x = getPaddingLeft1();
                                y = getPaddingTop1();
                                lastMeasureText = 0;
                                imageOffset = 0;
                                // At a page break, a queued image is placed first and text resumes
                                // below its caption plus a line and a top padding; if checkImage
                                // returns x = -1 the image had a page of its own and text starts
                                // at the top of the next one.
                                if (imageModelList.size() > 0) {
                                    Point p = checkImage((int) x, (int) y);
                                    x = p.x;
                                    y = p.y;
                                    y += -mPaint.getFontMetrics().ascent + mPaint.descent() + getPaddingTop1();
                                    if (x == -1) {
                                        x = getPaddingLeft1();
                                        y = getPaddingTop1();
                                        mWordPosition.add(new Point(j, i));
                                        setImages();
                                    } else {
                                        mWordPosition.add(new Point(j, i));
                                    }

                                } else {
                                    setImages();
                                    mWordPosition.add(new Point(j, i));
                                }
                            }
                        } else {
                            switch (CURRENT_COLUMN) {
                                case LEFT_COLUMN:
                                    // The left column wraps when a word would pass the middle
                                    // minus the column gap, e.g. 1080 / 2 - 38 = 502 px.
                                    if (x + lastMeasureText > getWidth1() / 2 - columnSpacing) {
                                        x = getPaddingLeft1();
                                        if (mPaint != subTitlePaint) {
                                            y += -mPaint.getFontMetrics().ascent + mPaint.descent() + lineSpacing;
                                        } else {
                                            y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                                        }
                                    }
                                    if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                                        CURRENT_COLUMN = RIGHT_COLUMN;
                                        x = getWidth1() / 2;
                                        // The right column starts at the middle and below any
                                        // full-width image or header already on this page.
                                        y = getPaddingTop1() + imageOffset;
                                    }
                                    break;
                                case RIGHT_COLUMN:
                                    // The right column wraps at the display width minus the column
                                    // gap, e.g. 1042 px, going back to x = 540.
                                    if (x + lastMeasureText > getWidth1() - columnSpacing) {
                                        x = getWidth1() / 2;
                                        if (mPaint != subTitlePaint) {
                                            y += -mPaint.getFontMetrics().ascent + mPaint.descent() + lineSpacing;
                                        } else {
                                            y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                                        }
                                    }
                                    if (y >= getHeight1() - getPaddingTop1() - getPaddingBottom1() - getHeightOffset() - lineSpacing * 2) {
                                        CURRENT_COLUMN = LEFT_COLUMN;
                                        x = getPaddingLeft1();
                                        y = getPaddingTop1();
                                        imageOffset = 0;
                                        if (imageModelList.size() > 0) {
                                            Point p = checkImage((int) x, (int) y);
                                            x = p.x;
                                            y = p.y;
                                            y += -mPaint.getFontMetrics().ascent + mPaint.descent() + getPaddingTop1();
                                            if (x == -1) {
                                                x = getPaddingLeft1();
                                                y = getPaddingTop1();
                                                mWordPosition.add(new Point(j, i));
                                                setImages();
                                            } else {
                                                mWordPosition.add(new Point(j, i));
                                                // After a page break with an image placed, the right
                                                // column of the new page starts below that image.
                                                imageOffset = p.y;
                                            }

                                        } else {
                                            setImages();
                                            mWordPosition.add(new Point(j, i));
                                        }
                                    }
                                    break;
                            }
                        }
                    } else {
                        int tempY = (int) y;
                        int tempX = (int) x;

                        // Single-column lines wrap when a word would pass the display width minus
                        // the left padding, e.g. 1030 px on 1080.
                        if (x + lastMeasureText > getWidth1() - getPaddingLeft1()) {
                            x = getPaddingLeft1();
                            if (mPaint != subTitlePaint) {
                                y += -mPaint.getFontMetrics().ascent + mPaint.descent() + lineSpacing;
                            } else {
                                y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                            }
                        }


                        // The overflowing word is recorded as the first word of the new page.
                        if (y >= getHeight1() - getPaddingTop1()
                                - getPaddingBottom1() - getHeightOffset()
                                - lineSpacing * 2) {
                            x = getPaddingLeft1();
                            y = getPaddingTop1();

                            if (imageModelList.size() > 0) {

                                Point p = checkImage((int) x, (int) y);
                                x = p.x;
                                y = p.y;
                                // Text resumes one top padding below the placed image and its
                                // caption.
                                y += getPaddingTop1();
                                if (x == -1) {
                                    x = getPaddingLeft1();
                                    y = getPaddingTop1();
                                    mWordPosition.add(new Point(j, i));
                                    setImages();
                                } else {
                                    mWordPosition.add(new Point(j, i));
                                }

                            } else {
                                setImages();
                                mWordPosition.add(new Point(j, i));
                            }
                            imageOffset = 0;
                        }
                    }

                    x += lastMeasureText;

                }
                // Titles close with one line less line spacing, subtitles with one line plus line
                // spacing plus 2 px, and other entries with two full lines, which leaves a blank
                // line between paragraphs.
                if (mPaint == titlePaint) {
                    y += -mPaint.getFontMetrics().ascent + mPaint.descent() - lineSpacing;
                } else if (mPaint == subTitlePaint) {
                    y += -mPaint.getFontMetrics().ascent + mPaint.descent() + lineSpacing + 2;
                } else {
                    y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                    y += -mPaint.getFontMetrics().ascent + mPaint.descent();
                }
            }
            // Each new entry starts at the left edge of the current column.
            if (CURRENT_COLUMN == LEFT_COLUMN) {
                x = getPaddingLeft1();
            } else {
                x = getWidth1() / 2;
            }
            wordPosition = 0;


        }

    }

    /**
     * Tells whether an overflow at the share or next-article entries ends the page: always in
     * single-column mode, and in two-column mode only from the right column.
     */
    private boolean checkColumn(int current_column) {
        if (!TWO_COLUMN) {
            return true;
        } else if (current_column == RIGHT_COLUMN) {
            return true;
        }
        return false;
    }

    // Places the next queued image on a new page; returns (-1, -1) when it fills the page by itself
    private Point checkImage(int x, int y) {
        // The queued image is placed by the second processImage overload, which may also record a
        // (-1, -1) page, and its rectangle is added as the current page's image.
        x = getPaddingLeft1();
        Rect rect = processImage(imageModelList.get(0));
        y = rect.bottom;
        setImages(imageModelList.get(0).getSrc(), imageModelList.get(0).getText(), rect);
        Point point;

        // Landscape images keep text below them: y becomes the image bottom plus one caption line
        // per wrapped line, e.g. a 3-line caption of 30 px lines puts y 90 px below the image.
        if (imageModelList.get(0).getOwidth() > imageModelList.get(0).getOheight()) {
            if (!imageModelList.get(0).getText().equals("")) {
                TextPaint paint = new TextPaint(imageTextPaint);
                // Captions are wrapped to the content width, display width minus twice the left
                // padding, to count their lines.
                StaticLayout layout = new StaticLayout(imageModelList.get(0).getText(), paint, getWidth1() - getPaddingLeft1() * 2, Layout.Alignment.ALIGN_NORMAL, 0, 0, true);
                int lineCount = layout.getLineCount();
                for (int i = 0; i < lineCount; i++) {
                    y += (-paint.getFontMetrics().ascent + paint.descent());
                    int lineStart = layout.getLineStart(i);
                    int lineEnd = layout.getLineEnd(i);
                }
            }
            imageModelList.remove(0);
            point = new Point(x, y);
        } else {
            // A portrait image whose original height exceeds the display height gets the whole
            // page; (-1, -1) tells the caller to start text on a fresh page.
            if (imageModelList.get(0).getOheight() > mScreenHeight) {
                imageModelList.remove(0);
                point = new Point(-1, -1);
            } else {
                if (!imageModelList.get(0).getText().equals("")) {
                    TextPaint paint = new TextPaint(imageTextPaint);
                    StaticLayout layout = new StaticLayout(imageModelList.get(0).getText(), paint, getWidth1() - getPaddingLeft1() * 2, Layout.Alignment.ALIGN_NORMAL, 0, 0, true);
                    int lineCount = layout.getLineCount();
                    for (int i = 0; i < lineCount; i++) {
                        y += (-paint.getFontMetrics().ascent + paint.descent());
                        int lineStart = layout.getLineStart(i);
                        int lineEnd = layout.getLineEnd(i);
                    }
                }
                imageModelList.remove(0);
                point = new Point(x, y);
            }
        }
        return point;
    }

    /**
     * Records a single image with its rectangle and caption as the current page's image and takes
     * the next image id.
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
     * Placeholder for a page without an image: no URLs, no rectangles and id -1.
     */
    private void setImages() {
        ArrayList<String> urlList = new ArrayList<String>();
        ArrayList<Rect> dimenList = new ArrayList<Rect>();
        Images images = new Images(urlList, dimenList, -1, "");
        imageList.add(images);
    }


    /**
     * Strips formatting markers from one word and tracks bold and italic state across words, so a
     * style opened in one token applies until a closing token. Combined markers are tested before
     * single ones because contains("<strong>") would also match "<strong><em>". Italic wins over
     * bold; with neither flag set mPaint is left as chosen before. E.g. "<strong>Bold",
     * "</strong>" gives "Bold" in strongPaint, then an empty word in paragraphPaint.
     */
    private String calculatePaint(String word) {

        if (word.contains("<strong><em>")) {
            isStrong = true;
            word = word.replace("<strong><em>", "");

            if (word.contains("</em>")) {
                isEm = false;
                word = word.replace("</em>", "");
            }

            if (word.contains("<em>")) {
                isEm = true;
                word = word.replace("<em>", "");
            }

            if (word.contains("</strong>")) {
                isStrong = false;
                word = word.replace("</strong>", "");
            }

        } else if (word.contains("</em></strong>")) {
            isStrong = false;
            isEm = false;
            word = word.replace("</em></strong>", "");
            mPaint = paragraphPaint;

        } else if (word.contains("<em><strong>")) {
            isEm = true;
            word = word.replace("<em><strong>", "");

            if (word.contains("<strong>")) {
                isStrong = true;
                word = word.replace("<strong>", "");
            } else if (word.contains("<em>")) {
                isEm = true;
                word = word.replace("<em>", "");
            }


        } else if (word.contains("<a>")) {
            isAnchor = true;
            word = word.replace("<a>", "");

        } else if (word.contains("</a>")) {
            isAnchor = false;
            word = word.replace("</a>", "");
            mPaint = paragraphPaint;

        } else if (word.contains("</em>")) {
            isEm = false;
            word = word.replace("</em>", "").replace("<em>", "");
            mPaint = paragraphPaint;
            if (word.contains("</strong>")) {
                isStrong = false;
                word = word.replace("</strong>", "");
            }

            if (word.contains("<strong>")) {
                isStrong = true;
                word = word.replace("<strong>", "");
            }


        } else if (word.contains("</strong>")) {
            isStrong = false;
            word = word.replace("</strong>", "").replace("<em>", "");
            mPaint = paragraphPaint;

            if (word.contains("</em>")) {
                isEm = false;
                word = word.replace("</em>", "");
            }

            if (word.contains("<strong>")) {
                isStrong = true;
                word = word.replace("<strong>", "");
            }

        } else if (word.contains("<strong>")) {
            isStrong = true;
            word = word.replace("<strong>", "");

            if (word.contains("<em>")) {
                isStrong = true;
                word = word.replace("<em>", "");
            }


        } else if (word.contains("<em>")) {
            isEm = true;
            word = word.replace("<em>", "");

            if (word.contains("<strong>")) {
                isEm = true;
                word = word.replace("<strong>", "");
            }


        } else if (word.contains("</strong></em>")) {
            isEm = false;
            word = word.replace("</strong></em>", "");
            mPaint = paragraphPaint;

        }

        // Flags are applied after stripping, so a token that opens italic is itself drawn italic.
        if (isEm) {
            mPaint = italicPaint;
        } else if (isStrong) {
            mPaint = strongPaint;
        } else if (isEmStrong) {
            mPaint = strongPaint;
        }

        return word;
    }

    /**
     * Scales the header image to a fixed share of the display while keeping its aspect ratio. On a
     * landscape display, wide images take half the width and others half the height; on a portrait
     * display, tall images take half the height and others the full width. E.g. 800×400 on a
     * 1080×1920 display becomes 1080×540.
     */
    private Point processImage(Object imageModel, float x, float y) {

        ImageModel imageMod = (ImageModel) imageModel;
        float mWidth = imageMod.getOwidth();
        float mHeight = imageMod.getOheight();

        // On a 1920×1080 display the same 800×400 image becomes 960×480, and a 600×900 image
        // becomes 360×540.
        if (mScreenWidth > mScreenHeight) {
            if (mWidth > mHeight) {
                //Landscape
                mWidth = mScreenWidth / 2;
                mHeight = mHeight * mWidth / imageMod.getOwidth();
            } else {
                //Portrait
                mHeight = mScreenHeight / 2;
                mWidth = mWidth * mHeight / imageMod.getOheight();
            }


        } else {
            if (mHeight > mWidth) {
                //Portrait
                mHeight = mScreenHeight / 2;
                mWidth = mWidth * mHeight / imageMod.getOheight();
            } else {
                //Landscape
                mWidth = mScreenWidth;
                mHeight = mHeight * mWidth / imageMod.getOwidth();
            }


        }

        return new Point((int) mWidth, (int) mHeight);
    }


    /**
     * Gives the page rectangle for a queued image, centered horizontally and placed below a
     * bottom-padding margin, except wide images over the display width, which sit at the top-left
     * corner. Equal sides count as portrait.
     */
    private Rect processImage(Object imageModel) {
        ImageModel imageMod = (ImageModel) imageModel;

        float x = getPaddingLeft1();
        float y = getPaddingTop1();
        float mWidth = imageMod.getOwidth();
        float mHeight = imageMod.getOheight();

        // left, top, right, bottom
        int left, top, right, bottom;

        if (mWidth > mHeight) {
            // Landscape
            if (mWidth > mScreenWidth) {
                // If width greater than screen width
                mWidth = mScreenWidth;
                // A 1600×800 image on a 1080 px display becomes 1080×540 at (0, 0).
                mHeight = mHeight * mWidth / imageMod.getOwidth();
                left = 0;
                top = 0;
                right = (int) mWidth;
                bottom = (int) mHeight;
            } else if (mWidth < mScreenWidth && mWidth > mScreenWidth / 2) {
                // If width between half the screen width and the screen width
                mWidth = mScreenWidth - getPaddingLeft1() * 2;
                // An 800×400 image with 50 px padding fills the content width: 980×490, placed at
                // (50, 30, 1030, 520).
                mHeight = mHeight * mWidth / imageMod.getOwidth();
                left = ((int) (mScreenWidth - mWidth)) / 2;
                top = getPaddingBottom1();
                right = ((int) (mScreenWidth + mWidth)) / 2;
                bottom = getPaddingBottom1() + (int) mHeight;
            } else {
                // A 400×200 image is shown at two thirds of the display width: 720×360 at (180,
                // 30, 900, 390).
                mWidth = mScreenWidth * 2 / 3;
                mHeight = mHeight * mWidth / imageMod.getOwidth();
                left = ((int) (mScreenWidth - mWidth)) / 2;
                top = getPaddingBottom1();
                right = ((int) (mScreenWidth + mWidth)) / 2;
                bottom = getPaddingBottom1() + (int) mHeight;
            }
        } else {
            // portrait
            if (mHeight > mScreenHeight) {
                // A 1000×2400 image on a 1920 px display is fitted to 1920 - 188 - 100 = 1632 px
                // high and 680 px wide.
                mHeight = mScreenHeight - getHeightOffset() - getPaddingTop1() * 2;
                mWidth = mWidth * mHeight / imageMod.getOheight();

                left = (int) ((mScreenWidth - mWidth) / 2f);
                top = getPaddingBottom1();
                right = (int) ((mScreenWidth + mWidth) / 2f);
                bottom = getPaddingBottom1() + (int) mHeight;

                // This tall image takes a page of its own, marked (-1, -1) in the page starts.
                mWordPosition.add(new Point(-1, -1));
            } else if (mWidth < mScreenWidth && mWidth > mScreenWidth / 2) {
                mHeight = mScreenHeight - getHeightOffset() - getPaddingTop1() * 2;
                mWidth = mWidth * mHeight / imageMod.getOheight();
                left = (int) ((mScreenWidth - mWidth) / 2f);
                top = getPaddingBottom1();
                right = (int) ((mScreenWidth + mWidth) / 2f);
                bottom = getPaddingBottom1() + (int) mHeight;
            } else {
                // A 300×600 image is fitted to half the display height less the bars: 960 - 188 =
                // 772 px high, 386 px wide, at (347, 30, 733, 802).
                mHeight = mScreenHeight / 2 - getHeightOffset();
                mWidth = mWidth * mHeight / imageMod.getOheight();
                left = ((int) (mScreenWidth - mWidth)) / 2;
                top = getPaddingBottom1();
                right = ((int) (mScreenWidth + mWidth)) / 2;
                bottom = getPaddingBottom1() + (int) mHeight;
            }
        }

        return new Rect(left, top, right, bottom);
    }

    /**
     * Both size getters read the display metrics and return 0 when there is no context.
     */
    private int getWidth1() {
        if (context != null) {
            return getResources().getDisplayMetrics().widthPixels;
        } else {
            return 0;
        }
    }

    private int getHeight1() {
        if (context != null) {
            return getResources().getDisplayMetrics().heightPixels;
        } else {
            return 0;
        }
    }

    /**
     * The padding getters pair up: bottom reads the right padding and top reads the left padding.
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
     * Articles still available: the stored total minus the stored count read, e.g. 10 - 3 = 7.
     */
    public int getCountAvail() {
        int num_articles = Utility.SharedPreferenceUtility.getInstance(context).getInt("num_articles");
        int total_articles = Utility.SharedPreferenceUtility.getInstance(context).getInt("total_articles");

        count_avail = total_articles - num_articles;

        return count_avail;
    }


    private String mScreenType;

    /**
     * Reads the cached article, user type and user details for this position from the parent
     * pager's adapter, which must be an ArticleHomeAdapterNew, then recomputes the access flag.
     */
    public void refreshUI() {
        mList = ((ArticleHomeAdapterNew) articleHomeViewPager.getAdapter()).getArticles(position);
        userType = ((ArticleHomeAdapterNew) articleHomeViewPager.getAdapter()).getUserType();
        userDetails = ((ArticleHomeAdapterNew) articleHomeViewPager.getAdapter()).getUserDetails();
        setFlag();
    }

    /**
     * Vertical space taken by the toolbar and bottom bar, taken off page height during layout.
     */
    private int getHeightOffset() {
        return bottomBarHeight + toolbarHeight;
    }

    public void setArticleCountView() {
        if (mHtmlString.getFlag() == 1) {
            articleCountLayout.setVisibility(View.GONE);
        } else {
            articleCountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the article fields as strings, so a null field becomes the text "null", hands the
     * article back to the parent adapter at this position, and starts layout.
     */
    private void setPage() {
        artCat = "" + mList.getMagazineName();
        artTitle = "" + mList.getTitle();
        artShortDesc = "" + mList.getShortDesc();
        artAuthor = "" + mList.getMagzByline();
        artImg = "" + mList.getPrefImg();
        artContent = "" + mList.getArticleContent();

        ((ArticleHomeAdapterNew) articleHomeViewPager.getAdapter()).addArticles(mList, position);
        setTextList(artContent);
    }

    /**
     * Full reads always get flag 1; otherwise user type 0 gives 0 and 1 gives 1, and any other
     * type leaves the flag unchanged.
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
     * Fades the progress view in over the platform's long animation time.
     */
    private void showProgress() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
            progress.animate().alpha(1.0f).setDuration(getResources().getInteger(android.R.integer.config_longAnimTime)).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progress.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Fades the progress view out and only hides it once the animation ends.
     */
    private void dismissProgress() {
        if (progress != null) {
            progress.animate().alpha(0.0f).setDuration(getResources().getInteger(android.R.integer.config_longAnimTime)).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Decides whether initJsoupProcess adds the next-article entry, so it must be called before
     * the article is parsed.
     */
    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    /**
     * Sizes the subscription label and button. Screen type 1 stacks them full width with 27 dp
     * side margins; other types place them side by side, each a fraction of mScreenWidth, so init
     * must have run.
     */
    public void setGoldBottom() {
        LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goldBottomLayout.setLayoutParams(layoutLP);

        int w;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        int marginLR;
        int marginTB;
        int padding = (int) Utility.convertDpToPixel(7, context);

        if (mScreenType.equals("1")) {
            goldBottomLayout.setOrientation(LinearLayout.VERTICAL);
            w = ViewGroup.LayoutParams.MATCH_PARENT;
            h = ViewGroup.LayoutParams.WRAP_CONTENT;
            marginLR = (int) Utility.convertDpToPixel(27, context);
            marginTB = (int) Utility.convertDpToPixel(5, context);
            padding = (int) Utility.convertDpToPixel(7, context);
        } else {
            goldBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
            goldBottomLayout.setPadding(padding, (int) Utility.convertDpToPixel(20, context), padding, (int) Utility.convertDpToPixel(20, context));
            // Widths: portrait gives a third on type 2 and 1/4.5 otherwise (1080 px gives 360 or
            // 240); landscape gives 1/3.5 on type 2 and a fifth otherwise (1920 px gives 548 or
            // 384).
            if (Utility.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                if (mScreenType.equals("2")) {
                    w = mScreenWidth / 3;
                } else {
                    w = (int) (mScreenWidth / (4.5f));
                }
            } else {
                if (mScreenType.equals("2")) {
                    w = (int) (mScreenWidth / (3.5f));
                } else {
                    w = mScreenWidth / (5);
                }
            }

            marginLR = (int) Utility.convertDpToPixel(5, context);
            padding = marginTB = (int) Utility.convertDpToPixel(10, context);

        }

        LinearLayout.LayoutParams goldLP = new LinearLayout.LayoutParams(w, h);
        LinearLayout.LayoutParams goldSubLP = new LinearLayout.LayoutParams(w, h);
        goldLP.setMargins(marginLR, marginTB, marginLR, marginTB);
        // The button keeps a fixed 10 dp bottom margin in every layout.
        goldSubLP.setMargins(marginLR, marginTB, marginLR, (int) Utility.convertDpToPixel(10, context));

        txtGoldLable.setLines(2);
        txtGoldSubsc.setSingleLine(true);

        txtGoldSubsc.setPadding(padding, padding, padding, padding);
        txtGoldLable.setLayoutParams(goldLP);
        txtGoldSubsc.setLayoutParams(goldSubLP);

        txtGoldLable.setGravity(Gravity.CENTER);
        txtGoldSubsc.setGravity(Gravity.CENTER);
    }
}
