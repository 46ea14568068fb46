/*
 * Shows one feed's articles as a grid of thumbnails beneath a two-level category tab bar.
 * onCreateView reads the feed id, sizes the grid from screen width and orientation, and loads
 * categories in the background. When they arrive, the tabs are built, the tab listener is attached
 * and the first category's articles are loaded. Articles come from the network and are stored in
 * the local database, and later taps reuse the stored copy unless a pull-to-refresh forces a new
 * fetch. The async tasks and listeners share categoryID, the two lists, fecthedArray and db.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.evrorex.motorcyclistmagazine.R;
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
import com.garvalix.view.EvrorexProgress;

import java.util.ArrayList;

/**
 * Tapping a thumbnail opens a reader or gallery activity chosen by the article's format.
 */
public class LiveFragment extends Fragment {
	
	private ArticleGridAdapter mArticleAdapter;	
	private GridView articlesGrid;	
	private Context mContext;	
	private ImageLoader mImageLoader;
	private AbsListView.LayoutParams mGridRowParams;
	private TwoLayeredTabView categoriesTab;
	
	/**
	 * Articles currently in the grid, read directly by ArticleGridAdapter and replaced wholesale
	 * when a load finishes.
	 */
	private ArrayList<GetArticles> articlesArrayList = new ArrayList<GetArticles>();
	/**
	 * Categories parsed in the background, or the database copy when the network gives none; tab
	 * indexes map straight into this list.
	 */
	private ArrayList<GetCategoriesFeed> categoryArrayList = new ArrayList<GetCategoriesFeed>();
	/**
	 * Category ids whose articles were fetched successfully over the network while this fragment
	 * lives; only these are served from the database.
	 */
	private ArrayList<String> fecthedArray = new ArrayList<String>();
	private String feedId = "";
	/**
	 * True when the screen_type resource is "1"; picks the phone column counts (2/3) instead of
	 * the larger ones (3/4).
	 */
	private boolean isMobile = false;
	private String baseFilePath = "";		
	private DisplayMetrics displayMetrics;
	private int screenWidth, screenHeight, noOfColumns, screenOrientation;
	private int rowWidth , rowHeight ;
	/**
	 * Id of the selected category or subcategory, used both in the article address (baseURL + id +
	 * ".json") and as the database key.
	 */
	private String categoryID = "1";
	private CustomFillToast internetToast;	
	private String screenType;
	private PullRefreshContainerView mContainerView;
	private TextView mRefreshHeader;	
	/**
	 * Set when a pull-to-refresh starts, and read and cleared once by the next getArticles dialog
	 * setup.
	 */
	private boolean mLoadingProgressBar = false;
	private String mScreenType;
	
	private EvrorexProgress mDialog;
	private DbHelper db;
	private LinearLayout mBtnLiveBack;
	private TextView btnMagazine;

	
	private String magazine_Id="";
	
	//flurry
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

/**
 * Keeps magazine_Id and mScreenType under the keys "magazine_id" and "screenType".
 */
@Override
public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putString("magazine_id", magazine_Id);
	outState.putString("screenType", mScreenType);	
}


	/**
	 * The database is opened before getCatagories runs, because its background task writes
	 * categories into it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
	
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.india_today_live, container, false);
        
		
		screenType = getResources().getString(R.string.screen_type);
		
		db = new DbHelper(mContext);
		db.open();

		
		// Needs an arguments Bundle holding "FeedId"; the category list lives at baseURL +
		// "category.json" and each category's articles at baseURL + id + ".json".
		feedId = getArguments().getString("FeedId");
		baseURL = "http://newsfeeds.example/magazine/" + feedId + "/";
		
		categoryURL = baseURL + "category.json";
		
		if(screenType.equals("1")) isMobile = true;
			
		
		
		mImageLoader = new ImageLoader(mContext);
		
		//Get the width of the device
		displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		// Takes 1% off each side, e.g. 1080 px becomes 1080 - 10 - 10 = 1060.
		screenWidth = screenWidth - (int) (screenWidth * 0.01) - (int) (screenWidth * 0.01);
		screenHeight = displayMetrics.heightPixels;
		
		screenOrientation = getResources().getConfiguration().orientation;
		
		//Identifies the device and set the number of columns in the grid
		if(!isMobile){
			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
				noOfColumns = 3;
			} else {
				noOfColumns = 4;
			}
		} else {
			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
				noOfColumns = 2;
			} else {
				noOfColumns = 3;
			}
		}
		
		//Create an adapter for Articles Grid
		mArticleAdapter = new ArticleGridAdapter();
		
		//Get the width and height for the grid row(Width is divided for the number of columns)
		rowWidth = screenWidth / noOfColumns;
		rowHeight = rowWidth + (rowWidth/6);
		
		// Configure the view that renders while a pull-to-refresh action is executing
		mRefreshHeader = new TextView(getActivity());
		mRefreshHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mRefreshHeader.setGravity(Gravity.CENTER);
		mRefreshHeader.setText("Pull to refresh...");
		
		//Attach the view for Pull_Refresh_Containerview
		mContainerView = (PullRefreshContainerView) view.findViewById(R.id.pullView);
		mContainerView.setRefreshHeader(mRefreshHeader);
		
		pullRefreshFunctionality();
		
		categoriesTab = (TwoLayeredTabView) view.findViewById(R.id.categories_tabView);
		
		//The grid is the list held by the pull-to-refresh container
		articlesGrid = mContainerView.getList();
		articlesGrid.setAdapter(mArticleAdapter);
		
		// Spacing also scales with width: 1060 gives 10 px horizontal and (int) 15.9 = 15 px
		// vertical.
		articlesGrid.setHorizontalSpacing((int) (screenWidth * 0.01));
		articlesGrid.setVerticalSpacing((int) (screenWidth * 0.015));
		articlesGrid.setNumColumns(noOfColumns);
		
		// Each row is 20 px narrower than its column, e.g. 510 x 618. Rows are only drawn after
		// articles load, by which point this is set.
		mGridRowParams = new AbsListView.LayoutParams(rowWidth - 20, rowHeight);
		
		internetToast = new CustomFillToast(getActivity(), getResources().getColor(R.color.toast_internet), R.drawable.caution, 4000);
		
		// The category list starts empty before the background fetch fills it.
		categoryArrayList.clear();
		getCatagories();
		
		onClick();
		return view;
	}
	
	/**
	 * Recomputes the grid for the new orientation using the full display width, without the
	 * margins onCreateView removes. For example, a 1920 px landscape phone has 3 columns, giving
	 * rowWidth 640 and rowHeight 746.
	 */
	@SuppressLint("NewApi")
	public void configChange(Configuration newConfig) {
		
		screenOrientation = getResources().getConfiguration().orientation;
		
		displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		//Identifies the device and set the number of columns in the grid
		if(!isMobile){
			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
				noOfColumns = 3;
			} else {
				noOfColumns = 4;
			}
		} else {
			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
				noOfColumns = 2;
			} else {
				noOfColumns = 3;
			}
		}
		
		rowWidth = (screenWidth/noOfColumns);
		rowHeight = rowWidth + (rowWidth/6);
		
		mGridRowParams = new AbsListView.LayoutParams(rowWidth - 20, rowHeight);
		
		articlesGrid.setNumColumns(noOfColumns);
		// Setting the adapter again makes the grid build fresh rows, because getView applies sizes
		// only when it inflates a row.
		articlesGrid.setAdapter(mArticleAdapter);
		
		
	}
	
	private String baseURL = "http://newsfeeds.example/magazine/";
	private String categoryURL = "http://newsfeeds.example/magazine/";
	
	
	/**
	 * params[0] is the article address; params[1] is "0" for a normal load and "1" for a
	 * pull-to-refresh, which skips the stored copy.
	 */
	private void getArticles(String articleURL, String pullRefresh){
		
		new AsyncTask<String, Void, Void>() {
			
			 ProgressDialog progressDialog;
			 ArrayList<GetArticles> fetchedArticles = new ArrayList<GetArticles>();
			
			@Override
			protected void onPreExecute() {
				
				// Failures here, such as having no attached activity, are only printed, so the
				// load still runs without a dialog.
				try {
					progressDialog = new ProgressDialog(getActivity());
					progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), false);
					progressDialog.setIndeterminate(true);
					if(mLoadingProgressBar) {
						mLoadingProgressBar = false;
						progressDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}

			@Override
			protected Void doInBackground(String... params) {
				
				// Categories already fetched are read from the database unless this is a pull-to-refresh
				if(fecthedArray.contains(categoryID) && params[1].equalsIgnoreCase("0")) {
					fetchedArticles = db.getArticles(categoryID);
				} else {
					GetJSONString jString = new GetJSONString();
					String jResponse = jString.makeServiceCall(params[0]);
					
					ArticlesParser aParser = new ArticlesParser();
					aParser.parser(jResponse, fetchedArticles);
					
					// When the network gives nothing, the stored articles are shown instead and
					// the id is not marked fetched, so the next tap tries the network again.
					if(fetchedArticles.size() > 0) {
						fecthedArray.add(categoryID);
						// Replaces this category's stored rows with the new fetch.
						insertArticlesDB(categoryID, fetchedArticles);
					} else 
						fetchedArticles = db.getArticles(categoryID);
						
				}
				return null;
			}
			
			// Runs on the UI thread: it swaps the list contents, tells the grid to redraw and
			// scrolls back to the top.
			protected void onPostExecute(Void result) {
				
				articlesArrayList.clear();
				articlesArrayList.addAll(fetchedArticles);
				mArticleAdapter.notifyDataSetChanged();
				articlesGrid.smoothScrollToPosition(0);
				
				try { 
					if(progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						
					} 
					
				} catch(Exception e) {
					e.printStackTrace();
				}
		
				
			};
			
		}.execute(articleURL, pullRefresh);
	}
	
	/**
	 * Fetches category.json in the background, falling back to the database; on success it builds
	 * the tabs and loads the first category.
	 */
	private void getCatagories(){
		
		new AsyncTask<String, Void, Void>() {
			
			 ProgressDialog progressDialog;
			
			@Override
			protected void onPreExecute() {
				try {
					progressDialog = ProgressDialog.show(LiveFragment.this.getActivity(), "", "Please wait ...", false);
					progressDialog.setIndeterminate(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			// publishProgress in doInBackground lands here on the UI thread, so the connection
			// toast can be shown from the background path.
			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
				
				internetToast.show(getResources().getString(R.string.please_check_your_internet));
			}

			@Override
			protected Void doInBackground(String... params) {
			
				
			
				GetJSONString jString = new GetJSONString();
				String jResponse = jString.makeServiceCall(params[0]);
				
				CategoriesParser mCategoryParser = new CategoriesParser();
				mCategoryParser.parser(jResponse, categoryArrayList);
				// A non-empty parse replaces the stored categories; an empty one shows the toast
				// and loads the stored list.
				if(categoryArrayList.size() > 0) 
					insertCategoryDB();
				else {
					publishProgress();
					categoryArrayList = db.getCategories();
				}
				return null;
			}
			
			protected void onPostExecute(Void result) {
				
				
				
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// If both network and database are empty, no tabs are built and no articles load.
				if(categoryArrayList.size() > 0) {
					String[] mainTabs = new String[categoryArrayList.size()];

					SparseArray<String[]> childTabs = new SparseArray<String[]>();
			
					// Tab labels come from category names; childTabs holds subcategory names keyed
					// by main-tab index, with an empty array when there are none. For example,
					// A(x, y) and B() give mainTabs {A, B} and childTabs {0: {x, y}, 1: {}}.
					for(int i = 0;i<categoryArrayList.size();i++){
						mainTabs[i] = categoryArrayList.get(i).getCategoryName();
						
						String[] childTabsName;
						if(categoryArrayList.get(i).getSubCategoryArray().size() > 0) {
							childTabsName = new String[categoryArrayList.get(i).getSubCategoryArray().size()];
							for(int z = 0;z<categoryArrayList.get(i).getSubCategoryArray().size();z++){
								childTabsName[z] = categoryArrayList.get(i).getSubCategoryArray().get(z).getName();
							}
						} else{
							childTabsName = new String[0];
						}	
						
						childTabs.put(i, childTabsName);
					}
					categoriesTab.setTabs(mainTabs,childTabs);
					
					// The listener is attached only now, because it indexes into the filled
					// categoryArrayList.
					onClicks();
					
					// The first category is selected by default and loaded with "0", so a stored
					// copy is reused if it was fetched earlier.
					categoryID = categoryArrayList.get(0).getCategoryId();
					getArticles(baseURL + categoryID + ".json", "0");
				}
				
				
			};
			
		}.execute(categoryURL);
	}
	/**
	 * Deletes all stored categories first, so the database mirrors the latest successful fetch.
	 */
	private void insertCategoryDB() {
		db.deleteCategory();
		for(int z=0;z<categoryArrayList.size();z++) {
			db.insertCategory(categoryArrayList.get(z));
		}
		
	}
	
	/**
	 * Same replace-all approach, scoped to one category id.
	 */
	private void insertArticlesDB(String category_ID, ArrayList<GetArticles> articles) {
		db.deleteArticles(category_ID);
		for(int i=0;i<articles.size();i++) {
			db.insertArticles(category_ID, articles.get(i));
		}
		
		
	}
	private void onClick () {
		 
	}
	private void onClicks(){
		
		categoriesTab.setOnTabClickListener(new OnTabClickListener() {
		    
		    @Override
		    public void onTabClicked(int mainTab, int ChildTab){
		         // ChildTab -1 on a category without subcategories selects the main category's id.
		         // Otherwise the id of the subcategory at index ChildTab is used.
		         if(ChildTab == -1 && categoryArrayList.get(mainTab).getSubCategoryArray().size() == 0) {
		        	 articlesArrayList.clear();
		        	 categoryID = categoryArrayList.get(mainTab).getCategoryId();
		        	 getArticles(baseURL + categoryID + ".json", "0");
		         } else {
		        	 articlesArrayList.clear();
		        	 categoryID = categoryArrayList.get(mainTab).getSubCategoryArray().get(ChildTab).getId();
		        	 getArticles(baseURL + categoryID + ".json", "0");
		         }
		         //flurry
		 		FlurryAgent.onStartSession(getActivity(), FLURRY_API_KEY);
		 		new FlurryLogEvent(getActivity()).flurryCategoryTapped(categoryID, categoryArrayList.get(mainTab).getCategoryName());
				FlurryAgent.onEndSession(getActivity());
		    }
		});
	}
	
	/**
	 * Dispatches on the tapped article's format, ignoring case. "news" and "video" go to
	 * ReaderActivity with Format and feedId; "photo" goes to PhotoGalleryActivity without them;
	 * any other format does nothing. The whole list and the tap position are passed.
	 */
	private void gotoDetailedArticlePage(int position) {
		
		if(articlesArrayList.get(position).getFormat().equalsIgnoreCase("news")) {
			Intent readerIntent = new Intent(LiveFragment.this.getActivity(), ReaderActivity.class);
			readerIntent.putExtra("Artilces", articlesArrayList);
			readerIntent.putExtra("tapPosition", position);
			readerIntent.putExtra("Format", "news");
			readerIntent.putExtra("feedId", feedId);
			readerIntent.putExtra("basePath", baseFilePath);
			readerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(readerIntent);
		
		} else if(articlesArrayList.get(position).getFormat().equalsIgnoreCase("photo")) {
			Intent readerIntent = new Intent(LiveFragment.this.getActivity(), PhotoGalleryActivity.class);
			readerIntent.putExtra("Artilces", articlesArrayList);
			readerIntent.putExtra("tapPosition", position);
			readerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			readerIntent.putExtra("basePath", baseFilePath);
			startActivity(readerIntent);
			
		} else if(articlesArrayList.get(position).getFormat().equalsIgnoreCase("video")) {
			Intent readerIntent = new Intent(LiveFragment.this.getActivity(), ReaderActivity.class);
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
	 * Reads articlesArrayList from the fragment directly; getItem and getItemId are not used by
	 * this code's click path.
	 */
	class ArticleGridAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater ;
		
		public ArticleGridAdapter() {
			mInflater = LayoutInflater.from(LiveFragment.this.getActivity());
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			
			// Sizes are set only on a freshly inflated row, from rowWidth and rowHeight at that
			// moment. With 530 x 618, the image is 424 x 296 ((618 - 123.6) * 0.6), the
			// description is 148 px high, and the inner padding is 53 px horizontal and 30 px
			// vertical.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.article_thumb, null);
				holder.thumbLayout = (LinearLayout) convertView.findViewById(R.id.article_thumb_layout);
				holder.thumbLayout.setPadding(10, 5, 3, 5);
				holder.thumbLayout.setLayoutParams(mGridRowParams);
				holder.thumbInnerLayout = (LinearLayout) convertView.findViewById(R.id.article_thumb_innerLayout);
				holder.thumbInnerLayout.setPadding((int)(rowWidth * 0.1), (int)(rowHeight * 0.05), (int)(rowWidth * 0.1), (int)(rowHeight * 0.05));
				
				holder.thumbImageView = (ImageView) convertView.findViewById(R.id.article_thumb_imageview);
				holder.thumbImageView.getLayoutParams().width = (int) (rowWidth - (rowWidth * 0.2));
				holder.thumbImageView.getLayoutParams().height = (int) ((rowHeight - (rowHeight * 0.2)) * 0.6);
				
				holder.thumbArticleDescription = (TextView) convertView.findViewById(R.id.article_description);
				holder.thumbArticleTitle = (TextView) convertView.findViewById(R.id.article_title);
				holder.thumbArticleTitle.setWidth((int) (rowWidth - (rowWidth * 0.2)));
				holder.thumbArticleTitle.setGravity(Gravity.TOP);
				holder.thumbArticleTitle.setPadding(3, 5, 3, 5);
				holder.thumbArticleDescription.setWidth((int)(rowWidth - (rowWidth * 0.2)));
				holder.thumbArticleDescription.setHeight((int) ((rowHeight - (rowHeight * 0.2)) * 0.30));
				holder.thumbArticleDescription.setGravity(Gravity.TOP);
				// Screen types "1" and "2" show two description lines; others show three.
				if(screenType.equals("1") || screenType.equals("2")) {
					holder.thumbArticleDescription.setLines(2);
				} else {
					holder.thumbArticleDescription.setLines(3);
				}
	
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A binding error is only printed, so fields not yet set keep what the recycled row
			// showed before.
			try{
				mImageLoader.displayImage(articlesArrayList.get(position).getThumb(), holder.thumbImageView, 1);
				holder.thumbArticleTitle.setText(Html.fromHtml(articlesArrayList.get(position).getTitle()));
				holder.thumbArticleDescription.setText(Html.fromHtml(articlesArrayList.get(position).getDesc()));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The listener is replaced on every bind so its captured position matches the article
			// now in this row.
			holder.thumbLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoDetailedArticlePage(position);
				}
			});
			
			return convertView;
		}
		
		
		/**
		 * Caches the views found at inflate time so that recycled rows skip the lookups.
		 */
		private class ViewHolder {
			
			TextView thumbArticleTitle, thumbArticleDescription, thumbArticleDate;
			ImageView thumbImageView;
			LinearLayout thumbLayout, thumbInnerLayout; 
			
		}
		
	}
	/**
	 * Updates the header text for each pull state. In the loading state, it marks the next load to
	 * show its dialog, closes the header at once, and refetches the current category with "1" so
	 * the stored copy is skipped.
	 */
	private void pullRefreshFunctionality() {
		
		mContainerView.setOnChangeStateListener(new PullRefreshContainerView.OnChangeStateListener() {
			

			@Override
			public void onChangeState(PullRefreshContainerView container, int state) {
				switch (state) {
					case PullRefreshContainerView.STATE_PULL:
						mRefreshHeader.setText("Pull to refresh...");
						break;
	
					case PullRefreshContainerView.STATE_RELEASE:
						mRefreshHeader.setText("Release to refresh...");
						break;
	
					case PullRefreshContainerView.STATE_LOADING:
						mRefreshHeader.setText("Loading...");
						mLoadingProgressBar = true;
						mContainerView.completeRefresh();
						getArticles(baseURL + categoryID + ".json", "1");
						break;
	
					default:
						break;
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// The grid is resized for the new orientation before the superclass handles the change.
		configChange(newConfig);
		super.onConfigurationChanged(newConfig);
	}
}
