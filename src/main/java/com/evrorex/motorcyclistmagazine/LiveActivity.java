/*
 * Shows one feed's articles in a pull-to-refresh grid, grouped under two-level category tabs.
 * onCreate builds the feed URLs from the "FeedId" intent extra, sizes the grid from the screen,
 * then fetches categories. When the categories arrive, the tabs are built and the first category's
 * articles load. Both fetches run on AsyncTasks that parse JSON from the network, store the result
 * through DbHelper, and read the stored copy when nothing is parsed. Tab taps and pull-to-refresh
 * reload articles for the shared categoryID, and tapping a thumbnail opens a reader or gallery
 * chosen by the article format.
 */
package com.evrorex.motorcyclistmagazine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.news.live.GetJSONString;
import com.news.live.PhotoGalleryActivity;
import com.news.live.ReaderActivity;
import com.news.live.parser.ArticlesParser;
import com.news.live.parser.CategoriesParser;
import com.news.live.widgets.OnTabClickListener;
import com.news.live.widgets.PullRefreshContainerView;
import com.news.live.widgets.TwoLayeredTabView;
import com.garvalix.db.DbHelper;
import com.garvalix.model.GetArticles;
import com.garvalix.model.GetCategoriesFeed;
import com.garvalix.model.GetSubCategories;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.ImageLoader;
import com.garvalix.view.CustomFillToast;

import java.util.ArrayList;

public class LiveActivity extends Activity {

	private TextView btnMagazine, mRefreshHeader;
	private LinearLayout mBtnLiveBack;

	private PullRefreshContainerView mContainerView;
	private ImageLoader mImageLoader;
	private DisplayMetrics displayMetrics;
	/**
	 * Resource value read in onCreate; "1" switches to the phone column counts, and "1" or "2"
	 * gives descriptions two lines instead of three.
	 */
	private String screenType;
	private int screenWidth, screenHeight, screenOrientation, noOfColumns,
	rowWidth, rowHeight;
	private TwoLayeredTabView categoriesTab;
	private GridView articlesGrid;
	private AbsListView.LayoutParams mGridRowParams;

	private String baseURL = "http://newsfeeds.example/magazine/";
	private String categoryURL = "http://newsfeeds.example/magazine/";
	private ArticleGridAdapter mArticleAdapter;
	private ArrayList<GetArticles> articlesArrayList = new ArrayList<GetArticles>();
	private ArrayList<GetCategoriesFeed> categoryArrayList = new ArrayList<GetCategoriesFeed>();

	/**
	 * Category IDs fetched from the network during this activity's life; a non-refresh request for
	 * one of these reads the database instead.
	 */
	private ArrayList<String> fecthedArray = new ArrayList<String>();
	private String feedId = "";
	private boolean isMobile = false;
	private String baseFilePath = "";
	/**
	 * Current category, read by the background article task, by pull-to-refresh and by the tap
	 * analytics event.
	 */
	private String categoryID = "1";
	private DbHelper db;
	private CustomFillToast internetToast;
	/**
	 * Set by pull-to-refresh and cleared by the next article load's onPreExecute.
	 */
	private boolean mLoadingProgressBar = false;
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.india_today_live);

		screenType = getResources().getString(R.string.screen_type);
		db=new DbHelper(this);
		db.open();
		feedId = this.getIntent().getStringExtra("FeedId");
		// Article URLs are later formed as baseURL + categoryID + ".json".
		baseURL = baseURL + feedId + "/";
		categoryURL = categoryURL + feedId + "/category.json";

		if (screenType.equals("1")) {
			isMobile = true;
		}
		mImageLoader = new ImageLoader(this.getApplication());

		displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		// Trims 1% of the width twice, e.g. 1080 becomes 1080 - 10 - 10 = 1060.
		screenWidth -= (int) ((double) (screenWidth) * .01)
				+ (int) ((double) (screenWidth) * .01);
		screenHeight = displayMetrics.heightPixels;
		screenOrientation = getResources().getConfiguration().orientation;

		if (!isMobile) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				noOfColumns = 3;
			} else {
				noOfColumns = 4;
			}
		} else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				noOfColumns = 2;
			} else {
				noOfColumns = 3;
			}
		}

		mArticleAdapter = new ArticleGridAdapter();

		// With 1060 px and 2 columns, rowWidth is 530 and rowHeight is 530 + 88 = 618.
		rowWidth = screenWidth / noOfColumns;
		rowHeight = rowWidth + rowWidth / 6;

		mRefreshHeader = new TextView(this);
		mRefreshHeader.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mRefreshHeader.setGravity(Gravity.CENTER);
		mRefreshHeader.setText("Pull to refresh...");

		mContainerView = (PullRefreshContainerView) findViewById(R.id.pullView);
		mContainerView.setRefreshHeader(mRefreshHeader);
		pullRefreshFunctionality();

		categoriesTab = (TwoLayeredTabView) findViewById(R.id.categories_tabView);
		articlesGrid = mContainerView.getList();
		articlesGrid.setAdapter(mArticleAdapter);
		articlesGrid.setHorizontalSpacing((int) (screenWidth * 0.01));
		articlesGrid.setVerticalSpacing((int) (screenWidth * 0.015));

		articlesGrid.setNumColumns(noOfColumns);

		// Shared by every inflated cell; 20 px narrower than the column.
		mGridRowParams = new AbsListView.LayoutParams(rowWidth - 20, rowHeight);

		internetToast = new CustomFillToast(
				LiveActivity.this,
				getResources().getColor(R.color.toast_internet),
				R.drawable.caution, 4000);

		// The list is empty on a freshly created instance, so categories are requested here each
		// time onCreate runs.
		if(categoryArrayList.size() ==0)
			getCatagories();

		onClick();


	}

	/**
	 * Recomputes the column count and cell size after a rotation; unlike onCreate, the width is
	 * not trimmed by 2%, so rowWidth is the full width divided by the columns.
	 */
	@SuppressLint("NewApi")
	public void configChange(Configuration newConfig) {
		screenOrientation = getResources().getConfiguration().orientation;
		displayMetrics = getResources().getDisplayMetrics();

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		if (!isMobile) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
			{
				noOfColumns = 3;
			} else {
				noOfColumns = 4;
			}
		} else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				noOfColumns = 2;
			} else {

				noOfColumns = 3;
			}
		}

		rowWidth = screenWidth / noOfColumns;
		rowHeight = rowWidth + (rowWidth / 6);

		mGridRowParams = new AbsListView.LayoutParams((rowWidth - 20),
				rowHeight);

		articlesGrid.setNumColumns(noOfColumns);

		// Setting the adapter again makes the grid discard its views and call getView anew, so
		// cells are re-inflated with the new mGridRowParams, which getView applies only on
		// inflation.
		articlesGrid.setAdapter(mArticleAdapter);
	}

	/**
	 * Binds articlesArrayList directly by position; getItem and getItemId return placeholders, so
	 * nothing may rely on them.
	 */
	class ArticleGridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ArticleGridAdapter() {
			mInflater = LayoutInflater.from(LiveActivity.this);
		}

		private class ViewHolder {
			LinearLayout thumbLayout, thumbInnerLayout;
			ImageView thumbImageView;
			TextView thumbArticleDate, thumbArticleTitle,
			thumbArticleDescription;
		}

		@Override
		public int getCount() {
			return articlesArrayList.size() > 0 ? articlesArrayList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Sizes are applied only when a cell is first inflated; recycled cells keep the sizes
			// they were built with.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.article_thumb, null);
				holder.thumbLayout = (LinearLayout) convertView
						.findViewById(R.id.article_thumb_layout);
				holder.thumbLayout.setLayoutParams(mGridRowParams);
				holder.thumbInnerLayout = (LinearLayout) convertView
						.findViewById(R.id.article_thumb_innerLayout);
				// Pads 10% of the row width on each side and 5% of the row height above and below,
				// e.g. 53 px and 30 px for a 530 x 618 row.
				holder.thumbInnerLayout.setPadding(
						(int) ((double) (rowWidth) * 0.1),
						(int) ((double) (rowHeight) * 0.05),
						(int) ((double) (rowWidth) * 0.1),
						(int) ((double) (rowHeight) * 0.05));

				holder.thumbImageView = (ImageView) convertView
						.findViewById(R.id.article_thumb_imageview);
				holder.thumbImageView
				.getLayoutParams().width = (int) (rowWidth - ((double) (rowWidth) * 0.2));
				// Image takes 60% of the row height left after removing 20%, e.g. (618 - 123.6) *
				// 0.6 = 296 px.
				holder.thumbImageView
				.getLayoutParams().height = (int) (((double) (rowHeight) - ((double) (rowHeight) * 0.2)) * 0.6);

				holder.thumbArticleDescription = (TextView) convertView
						.findViewById(R.id.article_description);
				holder.thumbArticleTitle = (TextView) convertView
						.findViewById(R.id.article_title);
				holder.thumbArticleTitle.setWidth((int) (rowWidth - ((double) (rowWidth) * 0.2)));
				holder.thumbArticleTitle.setGravity(Gravity.TOP);  
				holder.thumbArticleTitle.setPadding(3, 5, 3, 5);
				holder.thumbArticleDescription.setWidth((int) (rowWidth - (((double) (rowWidth) * 0.2))));
				// Description takes 30% of that same reduced height, e.g. 494.4 * 0.3 = 148 px.
				holder.thumbArticleDescription.setHeight((int) (((double) (rowHeight) - ((double) (rowHeight) * 0.2)) * 0.3));
				holder.thumbArticleDescription.setGravity(Gravity.TOP);
				if (screenType.equals("1") || screenType.equals("2"))
					holder.thumbArticleDescription.setLines(2);
				else
					holder.thumbArticleDescription.setLines(3);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A failure while loading or parsing the HTML is only printed, so a recycled cell may
			// keep what it showed before.
			try {
				mImageLoader.displayImage(articlesArrayList.get(position)
						.getThumb(), holder.thumbImageView, 1);
				holder.thumbArticleTitle.setText(Html.fromHtml(articlesArrayList
						.get(position).getTitle()));
				holder.thumbArticleDescription.setText(Html.fromHtml(articlesArrayList
						.get(position).getDesc()));

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listener is replaced on every bind so that a recycled cell opens the article at
			// its current position.
			holder.thumbLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoDetailedArticlePage(position);
				}
			});

			return convertView;
		}
	}

	/**
	 * Loads one category's articles; pullRefresh "0" allows the database copy for categories
	 * already fetched, while "1" always goes to the network.
	 */
	private void getArticles(String articleURL, String pullRefresh) {
		new AsyncTask<String, Void, Void>() {

			ProgressDialog progressDialog;
			ArrayList<GetArticles> fetched = new ArrayList<GetArticles>();

			@Override
			protected void onPreExecute() {
				try {
					progressDialog = new ProgressDialog(LiveActivity.this);
					// show() already displays the dialog, so it appears on every load; the block
					// below only clears the pull-to-refresh flag.
					progressDialog = ProgressDialog.show(LiveActivity.this, "",
							getString(R.string.please_wait), false);
					progressDialog.setIndeterminate(true);

					if(mLoadingProgressBar)
					{
						mLoadingProgressBar = false;
						progressDialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			protected Void doInBackground(String... params) {
				// The database path is taken only for a category fetched from the network earlier
				// in this instance and only when this is not a refresh.
				if (fecthedArray.contains(categoryID)
						&& params[1].equalsIgnoreCase("0")) {
					fetched = db.getArticles(categoryID);
				} else {
					GetJSONString jString = new GetJSONString();
					String jResponse = jString.makeServiceCall(params[0]);
					ArticlesParser aParser = new ArticlesParser();
					aParser.parser(jResponse, fetched);
					// An empty parse result, e.g. when the request fails, falls back to the stored
					// articles; a non-empty one replaces the stored rows for this category.
					if (fetched.size() > 0) {
						fecthedArray.add(categoryID);
						insertArticlesDB(categoryID, fetched);
					} else {
						fetched = db
								.getArticles(categoryID);
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread, so the adapter's list reference is swapped only here,
				// followed by a redraw and a scroll back to the top.
				articlesArrayList = fetched;
				mArticleAdapter.notifyDataSetChanged();

				articlesGrid.smoothScrollToPosition(0);
				try {
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}.execute(articleURL, pullRefresh);
	}

	/**
	 * Fetches the category tree once, builds the tabs from it and then starts loading the first
	 * category's articles.
	 */
	private void getCatagories() {
		new AsyncTask<String, Void, Void>() {

			ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				try {
					progressDialog = ProgressDialog.show(LiveActivity.this, "",
							"Please wait ...", false);
					progressDialog.setIndeterminate(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);

				internetToast
				.show(getResources()
						.getString(R.string.please_check_your_internet));
			}

			@Override
			protected Void doInBackground(String... params) {

				GetJSONString jString = new GetJSONString();
				String jResponse = jString.makeServiceCall(params[0]);
				CategoriesParser mCategoryParser = new CategoriesParser();
				// The parser fills the shared categoryArrayList directly from the background
				// thread.
				mCategoryParser.parser(jResponse, categoryArrayList);

				if (categoryArrayList.size() > 0) {
					insertCategoryDB();
				} else {
					// Nothing fetched: warn about the connection and fall back to the cached categories
					publishProgress();
					categoryArrayList = db.getCategories();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				try{
					progressDialog.dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
				// Tab index i matches list index i; childTabs holds one array per main tab, empty
				// when it has no subcategories, e.g. two categories with the second having three
				// subcategories give {0: [], 1: [a, b, c]}.
				if (categoryArrayList.size() > 0) {
					String[] mainTabs = new String[categoryArrayList.size()];
					SparseArray<String[]> childTabs = new SparseArray<String[]>();
					for (int i = 0; i < categoryArrayList.size(); i++) {
						mainTabs[i] = categoryArrayList.get(i)
								.getCategoryName();
						String[] childTabsName;
						if (categoryArrayList.get(i).getSubCategoryArray()
								.size() > 0) {
							childTabsName = new String[categoryArrayList.get(i)
							                          .getSubCategoryArray().size()];
							for (int z = 0; z < categoryArrayList.get(i)
									.getSubCategoryArray().size(); z++) {
								childTabsName[z] = categoryArrayList.get(i)
										.getSubCategoryArray().get(z).getName();

							}
						} else {
							childTabsName = new String[0];
						}

						childTabs.put(i, childTabsName);
					}
					categoriesTab.setTabs(mainTabs, childTabs);

					// The tab listener indexes categoryArrayList, so it is attached only once the
					// tabs have been built from that list.
					onClicks();

					// With no categories at all, neither tabs nor articles are loaded.
					categoryID = categoryArrayList.get(0).getCategoryId();
					getArticles(baseURL +categoryID+ ".json", "0");
				}
			}
		}.execute(new String[] { categoryURL });
	}

	/**
	 * Replaces all stored categories: everything is deleted first, then each fetched entry is
	 * inserted in list order.
	 */
	private void insertCategoryDB(){
		db.deleteCategory();
		for(int z=0;z<categoryArrayList.size();z++){
			db.insertCategory(categoryArrayList.get(z));
		}
	}

	/**
	 * The parameter shadows the field; the freshly fetched list is stored, replacing that
	 * category's previous rows.
	 */
	private void insertArticlesDB(String category_ID, ArrayList<GetArticles> articlesArrayList){
		db.deleteArticles(category_ID);
		for(int i=0;i<articlesArrayList.size();i++){
			db.insertArticles(category_ID, articlesArrayList.get(i));
		}

	}

	private void onClick() {

	}

	private void onClicks() {
		categoriesTab.setOnTabClickListener(new OnTabClickListener() {

			@Override
			public void onTabClicked(int mainTab, int ChildTab) {

				// ChildTab -1 with no subcategories loads the main category's own ID; any other
				// tap loads the subcategory at index ChildTab.
				if (ChildTab == -1
						&& categoryArrayList.get(mainTab).getSubCategoryArray()
						.size() == 0) {
					// Clears the list the adapter is bound to before the new load replaces it.
					articlesArrayList.clear();
					categoryID = categoryArrayList.get(mainTab).getCategoryId();
					getArticles(baseURL + categoryID + ".json", "0");
				} else {
					articlesArrayList.clear();
					categoryID = categoryArrayList.get(mainTab)
							.getSubCategoryArray().get(ChildTab).getId();
					getArticles(baseURL + categoryID + ".json", "0");
				}

				// Opens and closes an analytics session around the single category-tap event.
				FlurryAgent.onStartSession(LiveActivity.this, FLURRY_API_KEY);
				new FlurryLogEvent(LiveActivity.this).flurryCategoryTapped(
						categoryID,
						categoryArrayList.get(mainTab).getCategoryName());
				FlurryAgent.onEndSession(LiveActivity.this);

			}
		});
	}

	/**
	 * Opens the tapped article by its format, passing the whole list and the tapped position; any
	 * other format does nothing.
	 */
	private void gotoDetailedArticlePage(int position) {
		if (articlesArrayList.get(position).getFormat().equalsIgnoreCase("news")) {
			Intent readerIntent = new Intent(LiveActivity.this,
					ReaderActivity.class);
			readerIntent.putExtra("Artilces", articlesArrayList);
			readerIntent.putExtra("tapPosition", position);
			readerIntent.putExtra("Format", "news");
			readerIntent.putExtra("feedId", feedId);
			readerIntent.putExtra("basePath", baseFilePath);

			readerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(readerIntent);
		} else if (articlesArrayList.get(position).getFormat().equalsIgnoreCase("photo")) {
			Intent readerIntent = new Intent(LiveActivity.this,
					PhotoGalleryActivity.class);
			readerIntent.putExtra("Artilces", articlesArrayList);
			readerIntent.putExtra("tapPosition", position);
			readerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			readerIntent.putExtra("basePath", baseFilePath);
			startActivity(readerIntent);
		} else if (articlesArrayList.get(position).getFormat().equalsIgnoreCase("video")) {
			Intent readerIntent = new Intent(LiveActivity.this,
					ReaderActivity.class);
			readerIntent.putExtra("Artilces", articlesArrayList);
			readerIntent.putExtra("tapPosition", position);
			readerIntent.putExtra("feedId", feedId);
			readerIntent.putExtra("basePath", baseFilePath);
			readerIntent.putExtra("Format", "video");
			readerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(readerIntent);
		}
	}

	/**
	 * Tracks the pull gesture through the header text and reloads the current category once the
	 * loading state is reached.
	 */
	private void pullRefreshFunctionality() {
		mContainerView
		.setOnChangeStateListener(new PullRefreshContainerView.OnChangeStateListener() {
			@Override
			public void onChangeState(PullRefreshContainerView container,
					int state) {
				// 1: pulling, 2: ready to release, 3: refreshing
				switch (state) {
				case PullRefreshContainerView.STATE_PULL:
					mRefreshHeader.setText("Pull to refresh...");
					break;
				case PullRefreshContainerView.STATE_RELEASE:
					mRefreshHeader.setText("Release to refresh...");
					break;
				case PullRefreshContainerView.STATE_LOADING:
					mRefreshHeader.setText("Loading...");
					// Ends the pull animation at once and forces a network fetch with "1"; the
					// flag is cleared again in the load's onPreExecute.
					mLoadingProgressBar =true;
					mContainerView.completeRefresh();
					getArticles(baseURL + categoryID+ ".json", "1");
					break;
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Grid layout is recomputed before the superclass handles the change.
		configChange(newConfig);
		super.onConfigurationChanged(newConfig);
	}

}
