/*
 * Shows a vertically scrolling, paged list of articles for one magazine id. The articles come from
 * a Retrofit service and are copied into a serialized cache file, so the list can be rebuilt
 * offline. onActivityCreated starts the first page or falls back to the cache. After that, the
 * scroll listener asks for later pages. getArticles runs each request on the thread pool, updates
 * loadedCount, rewrites the cache and passes the new page to the adapter. The shared fields
 * isLoading and loadedCount decide whether another page may be requested. Tapping a row opens an
 * article screen with the full list and the tapped index.
 */
package com.example.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.evrorex.motorcyclistmagazine.MainActivity;
import com.evrorex.motorcyclistmagazine.MainActivity1;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.Utility;
import com.garvalix.view.MProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;

public class ArticleListFragment extends Fragment {
    private String storeId;
    private String catId;
    private RecyclerView subList;
    private SubListAdapter subListAdapter;
    private String magazineId = "";
    /**
     * True from onPreExecute until onPostExecute of a page request. While it is set the scroll
     * listener starts no new request, so the same page is not fetched twice.
     */
    private boolean isLoading;
    /**
     * Page number to request next. It is 0 before the first response and goes up by one after each
     * response whose next flag is "1". Any other flag sets it to -1, which stops paging because
     * the scroll listener needs a positive value.
     */
    private int loadedCount;
    private LinearLayoutManager listLayoutManager;
    /**
     * Adapter position handed to smoothScrollToPosition when the view is built; it is 0 unless
     * assigned elsewhere.
     */
    private int position;
    /**
     * Pixel height given to each row's frame and image, computed once in getHeight from the screen
     * type.
     */
    private int itemHeight;
    private MProgress mProgress;
    private FrameLayout mProgressLayout;
    private LinearLayout noInternet;
    private Typeface oswaldRegularTypeface;
    /**
     * Screen type string read from resources; "1" selects smaller text, the portrait lock and the
     * shortest rows.
     */
    private String mScreenType;
    private ImageLoader imageLoader;

    public interface MyListener {
        void callback(View v, String s);
    }

    /**
     * Stores the id under "magazineId" in the arguments bundle, so onCreate can read it back, also
     * after the framework recreates the fragment.
     */
    public static ArticleListFragment initArticleListFragment(String id) {
        ArticleListFragment articleListFragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("magazineId", id);
        articleListFragment.setArguments(bundle);
        return articleListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mScreenType must be set before getHeight runs, because getHeight branches on it.
        mScreenType = getActivity().getResources().getString(R.string.screen_type);
        imageLoader = new ImageLoader(getContext());
        oswaldRegularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Oswald-Regular.ttf");
        magazineId = getArguments().getString("magazineId");
        getHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_listview, container, false);
        subList = (RecyclerView) view.findViewById(R.id.mArticleListView);
        listLayoutManager = new LinearLayoutManager(getActivity());
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subList.setLayoutManager(listLayoutManager);
        subList.smoothScrollToPosition(position);

        noInternet = (LinearLayout) view.findViewById(R.id.noInternet);
        mProgressLayout = (FrameLayout) view.findViewById(R.id.article_list_animate_layout);
        mProgress = (MProgress) view.findViewById(R.id.progress_wheel);
        // Retry handler. It resets paging to the first page and removes the adapter, so the next
        // result builds a new adapter instead of adding to old rows. When offline it shows
        // whatever the cache file holds, or keeps the no-internet view if the cache is empty or
        // unreadable.
        noInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadedCount = 0;
                subList.setAdapter(null);
                if (Utility.isOnline(getActivity())) {
                    getArticles("0");
                } else {
                    ArrayList<GetDetailedArticles.Articles> articlesArrayList = readObjectFile();
                    if (articlesArrayList != null && articlesArrayList.size() > 0) {
                        noInternet.setVisibility(View.GONE);
                        if (subList.getAdapter() == null) {
                            subList.setAdapter(subListAdapter = new SubListAdapter(getActivity(), articlesArrayList));
                        } else {
                            subListAdapter.notifySubList(articlesArrayList);
                        }
                    } else {
                        noInternet.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        subList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page once the last adapter item is on screen. Example: with 10
                // items, first visible item 7 and 3 child views, 7 + 3 equals 10, so with
                // loadedCount 1 the call is getArticles("1").
                int visibleItemCount = subList.getChildCount();
                int totalItemCount = listLayoutManager.getItemCount();
                int firstVisibleItem = listLayoutManager.findFirstVisibleItemPosition();
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (loadedCount > 0) && (!isLoading) && (Utility.isOnline(getActivity()))) {
                    getArticles(loadedCount + "");
                }
            }
        });
        return view;
    }

    /**
     * Fetches one page on the thread pool. The varargs are storeId, loadPosition and catId in that
     * order, and only index 1, the page number, is sent along with magazineId.
     */
    private void getArticles(String loadPosition) {
        new AsyncTask<String, ArrayList<GetDetailedArticles.Articles>, ArrayList<GetDetailedArticles.Articles>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Dims the list and shows the progress overlay before the loading flag is set;
                // both steps run on the main thread.
                displayFragmentProgress(subList, mProgressLayout);
                isLoading = true;
            }

            @Override
            protected ArrayList<GetDetailedArticles.Articles> doInBackground(String... params) {
                ArrayList<GetDetailedArticles.Articles> list = null;
                // isAdded is checked because getActivity is needed for the connectivity check.
                // When detached or offline the task returns null and onPostExecute leaves the list
                // as it is.
                if (isAdded() && Utility.isOnline(getActivity())) {
                    try {
                        ApiServices ap = EvrorexService.getNormalServicess();
                        Call<GetDetailedArticles> articlesCall = ap.getIssueArticles(magazineId, params[1]);
                        GetDetailedArticles newsLiveModel = articlesCall.execute().body();
                        // Any value other than "1" for next ends paging by setting loadedCount to
                        // -1.
                        if (newsLiveModel.getNext().equalsIgnoreCase("1")) {
                            loadedCount = (loadedCount + 1);
                        } else {
                            loadedCount = -1;
                        }
                        // Page 0 replaces the cache with just this page, and later pages are added
                        // to the cached list. Example: the cache holds 10 articles and page 1
                        // returns 10 more, so the file is rewritten with 20. If the cache cannot
                        // be read, kept is null and only the new page is written.
                        ArrayList<GetDetailedArticles.Articles> kept = params[1].equals("0") ? null : readObjectFile();
                        if (kept != null) kept.addAll(newsLiveModel.getmArticlesList());
                        writeObjectToFile(kept != null ? kept : newsLiveModel.getmArticlesList());
                        // Only the new page is returned, because the adapter adds it to its rows
                        // rather than replacing them.
                        list = newsLiveModel.getmArticlesList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (magazineId != null && !magazineId.isEmpty()) {
                            if (list != null && list.size() > 0) {
                                loadedCount = -1;
                                return list;
                            }
                        }
                    }
                }
                return list;
            }

            @Override
            protected void onProgressUpdate(ArrayList<GetDetailedArticles.Articles>... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(ArrayList<GetDetailedArticles.Articles> list) {
                super.onPostExecute(list);
                // The first non-null page creates the adapter; later pages are added through
                // notifySubList.
                if (isAdded() && list != null) {
                    if (subList.getAdapter() == null) {
                        subList.setAdapter(subListAdapter = new SubListAdapter(getActivity(), list));
                    } else {
                        subListAdapter.notifySubList(list);
                    }
                }
                // Cleared even when list is null, so a failed request does not block later
                // scroll-triggered loads.
                isLoading = false;
                closeFragmentProgress(subList, mProgressLayout);
                // The no-internet view follows connectivity at the moment the task finishes,
                // whether or not rows were loaded.
                if (!Utility.isOnline(getActivity())) {
                    noInternet.setVisibility(View.VISIBLE);
                } else {
                    noInternet.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, storeId,
                loadPosition, catId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Keeps its own list, filled by copying the entries passed in. notifySubList adds to that list
     * and redraws every row.
     */
    private class SubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private ArrayList<GetDetailedArticles.Articles> mDetaileArticleList = new ArrayList<>();

        public SubListAdapter(Context context, ArrayList<GetDetailedArticles.Articles> detailedArticlesList) {
            mContext = context;
            mDetaileArticleList.addAll(detailedArticlesList);
        }

        public void notifySubList(ArrayList<GetDetailedArticles.Articles> detailedArticlesList) {
            mDetaileArticleList.addAll(detailedArticlesList);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_row, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            // Screen type "1" uses 15sp and 23sp text, and every other type uses 16sp and 33sp.
            // The title also gets the Oswald typeface either way.
            if (!mScreenType.equals("1")) {
                viewHolder.mTxtArticleMagName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                viewHolder.mTxtArticleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33f);
            } else {
                viewHolder.mTxtArticleMagName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                viewHolder.mTxtArticleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f);
            }
            viewHolder.mTxtArticleTitle.setTypeface(oswaldRegularTypeface);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final int position = pos;
            // The view with id mViewArticle is hidden only on the first row and shown on all
            // others. Setting it both ways resets recycled holders.
            if (position == 0) {
                viewHolder.mViewArticle.setVisibility(View.GONE);
            } else {
                viewHolder.mViewArticle.setVisibility(View.VISIBLE);
            }
            // The label is the magazine name upper-cased with the English locale, then " | ", then
            // the issue name. Example: "Moto" and "Issue 4" give "MOTO | Issue 4".
            viewHolder.mTxtArticleMagName.setText(mDetaileArticleList.get(position).getMagname().toUpperCase(Locale.ENGLISH) + " | " + mDetaileArticleList.get(position).getIssuename());
            viewHolder.mTxtArticleTitle.setText(mDetaileArticleList.get(position).getTitle());
            // A thumbnail is requested only when the thumb string is non-null and non-empty.
            if (mDetaileArticleList.get(position).getThumb() != null && !mDetaileArticleList.get(position).getThumb().equalsIgnoreCase("")) {
                imageLoader.displayImage(mDetaileArticleList.get(position).getThumb(), viewHolder.mImageArticle, 1);
            }
            viewHolder.mFrameParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the stored preference isNewUser equals "1", the host activity, cast to
                    // MainActivity, shows its dialog instead of opening the article. Otherwise the
                    // full list, the tapped index and the source tag "articles" go to
                    // MainActivity1 as extras.
                    if (Utility.SharedPreferenceUtility.getInstance(mContext).getString("isNewUser", "0").equals("1")) {
                        ((MainActivity) getActivity()).showSuccessDialog();
                    } else {
                        Intent i = new Intent(mContext, MainActivity1.class);
                        i.putExtra("articlemodel", mDetaileArticleList);
                        i.putExtra("position", position);
                        i.putExtra("from", "articles");
                        startActivity(i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDetaileArticleList.size();
        }
    }

    /**
     * Sizes the row in its constructor. The parent frame and the image both get full width and
     * itemHeight, so the row height comes from getHeight and not from the layout file.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageArticle;
        public TextView mTxtArticleMagName, mTxtArticleTitle, mTxtArticleTime;
        public FrameLayout mFrameParent;
        public View mViewArticle;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageArticle = ((ImageView) itemView.findViewById(R.id.mArticleImage));
            mFrameParent = ((FrameLayout) itemView.findViewById(R.id.mFrameParent));
            mViewArticle = itemView.findViewById(R.id.mViewArticle);
            mTxtArticleMagName = ((TextView) itemView.findViewById(R.id.mTxtArticleMagName));
            mTxtArticleTitle = ((TextView) itemView.findViewById(R.id.mTxtArticleTitle));
            mTxtArticleTime = ((TextView) itemView.findViewById(R.id.mTxtArticleTime));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
            mFrameParent.setLayoutParams(lp);
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
            mImageArticle.setLayoutParams(fp);
        }
    }

    /**
     * Maps screen type to row height: "1" gives 300dp and also locks the activity to portrait, "2"
     * gives 400dp, and anything else gives 500dp. Each value is converted to pixels for the
     * current display.
     */
    private void getHeight() {
        if (mScreenType.equals("1")) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            itemHeight = (int) Utility.convertDpToPixel(300, getActivity());
        } else if (mScreenType.equals("2")) {
            itemHeight = (int) Utility.convertDpToPixel(400, getActivity());
        } else {
            itemHeight = (int) Utility.convertDpToPixel(500, getActivity());
        }
    }

    /**
     * Fades the list to 30% opacity and the overlay to full opacity over the short animation time.
     * The overlay and wheel become visible only when the fade ends.
     */
    private void displayFragmentProgress(final View mView, final View mProgressLayout) {
        mView.animate().alpha(0.3f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null);
        mProgressLayout.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgress.setVisibility(View.VISIBLE);
                mProgressLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void closeFragmentProgress(final View mView, final View mProgressLayout) {
        // Skipped when detached, since getResources on a detached fragment throws. Otherwise it
        // reverses the fade over the long animation time and hides the overlay when the fade ends.
        if (isAdded()) {
            mView.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_longAnimTime)).setListener(null);
            mProgressLayout.animate().alpha(0f).setDuration(getResources().getInteger(android.R.integer.config_longAnimTime)).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgress.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a magazine id, a background step builds an empty ValuePasser, and only then is the
        // first page requested. The fetch therefore starts on a later main-thread pass and only if
        // the fragment is still attached. Without an id, the online or cache path runs directly,
        // as in the retry handler.
        if (magazineId != null && !magazineId.isEmpty()) {
            new AsyncTask<String, Void, ValuePasser>() {
                @Override
                protected ValuePasser doInBackground(String... params) {
                    return new ValuePasser();
                }

                @Override
                protected void onPostExecute(ValuePasser list) {
                    super.onPostExecute(list);
                    if (isAdded() && list != null) {
                        getArticles("0");
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, magazineId);
        } else {
            if (Utility.isOnline(getActivity())) {
                noInternet.setVisibility(View.GONE);
                getArticles("0");
            } else {
                ArrayList<GetDetailedArticles.Articles> articlesArrayList = readObjectFile();
                if (articlesArrayList != null && articlesArrayList.size() > 0) {
                    noInternet.setVisibility(View.GONE);
                    if (subList.getAdapter() == null) {
                        subList.setAdapter(subListAdapter = new SubListAdapter(getActivity(), articlesArrayList));
                    } else {
                        subListAdapter.notifySubList(articlesArrayList);
                    }
                } else {
                    noInternet.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Makes sure the path is a directory. It creates the path if missing, and if something that is
     * not a directory sits there, deletes it and creates the directory.
     */
    private void createFolder(String fileName) {
        File f = new File(fileName);
        if (!f.exists())
            f.mkdirs();
        if (!f.isDirectory()) {
            f.delete();
            f.mkdirs();
        }
    }

    /**
     * Reads the cache file for the current magazineId, the same path writeObjectToFile writes to.
     * Returns null when the file is missing or unreadable, or when it holds a class that
     * resolveClass rejects.
     */
    private ArrayList<GetDetailedArticles.Articles> readObjectFile() {
        ArrayList<GetDetailedArticles.Articles> articlesArrayList = null;
        String filePath = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/articles/" + magazineId;
        try (FileInputStream fileInputStream = new FileInputStream(filePath);
             ObjectInputStream ois = new ObjectInputStream(fileInputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Each class in the stream is checked by name before it is loaded. A rejected
                    // name ends the read with InvalidClassException, which the catch below turns
                    // into a null result.
                    if (!isArticleCacheClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in article cache");
                    }
                    return super.resolveClass(desc);
                }
            }) {
            articlesArrayList = (ArrayList<GetDetailedArticles.Articles>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articlesArrayList;
    }

    /**
     * Accepts a class name after stripping leading '[' array markers. It passes if it is a
     * primitive array, or if its type lies in java.lang, java.util or the package of
     * GetDetailedArticles. Example: "[Ljava.lang.String;" has one marker and element
     * "Ljava.lang.String;", giving inner type "java.lang.String", which is accepted. "[I" has
     * element "I" of length 1, which is also accepted.
     */
    private static boolean isArticleCacheClass(String name) {
        int dims = 0;
        while (dims < name.length() && name.charAt(dims) == '[') {
            dims++;
        }
        String type = name;
        if (dims > 0) {
            String element = name.substring(dims);
            // A one-character element is a primitive type code.
            if (element.length() == 1) {
                return true;
            }
            // Any other array element must be in the L...; object form, or the name is rejected.
            if (!element.startsWith("L") || !element.endsWith(";")) {
                return false;
            }
            type = element.substring(1, element.length() - 1);
        }
        String modelClass = GetDetailedArticles.class.getName();
        // Keeps the trailing dot, so a package whose name only begins with the model package name
        // does not match.
        String modelPackage = modelClass.substring(0, modelClass.lastIndexOf('.') + 1);
        return type.startsWith("java.lang.") || type.startsWith("java.util.") || type.startsWith(modelPackage);
    }

    /**
     * Serializes the list to the per-magazine cache file, creating the folder first. I/O failures
     * are printed and ignored, so the cache may fall behind what is on screen.
     */
    private void writeObjectToFile(ArrayList<GetDetailedArticles.Articles> artList) {
        try {
            String savePath = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/articles";
            createFolder(savePath);
            String filePath = savePath + "/" + magazineId;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                ObjectOutputStream oout = new ObjectOutputStream(fileOutputStream);
                oout.writeObject(artList);
                oout.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a list and an update flag that defaults to "0". onActivityCreated only checks that an
     * instance is non-null before it starts the first fetch.
     */
    private class ValuePasser {
        private ArrayList<GetDetailedArticles.Articles> articlesArrayList = null;
        private String hasToUpdate = "0";

        public ArrayList<GetDetailedArticles.Articles> getArticlesArrayList() {
            return articlesArrayList;
        }

        public void setArticlesArrayList(ArrayList<GetDetailedArticles.Articles> articlesArrayList) {
            this.articlesArrayList = articlesArrayList;
        }

        public String getHasToUpdate() {
            return hasToUpdate;
        }

        public void setHasToUpdate(String hasToUpdate) {
            this.hasToUpdate = hasToUpdate;
        }
    }
}
