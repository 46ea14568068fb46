/*
 * Shows the current user's saved clippings in a searchable RecyclerView grid, or a login panel
 * when the stored user has no ID. onCreate prepares the local database, image loader, progress
 * dialog, remote DynamoDB client and row image size. onCreateView then binds the views, and
 * createUI loads user details off the main thread and fills the grid from the local database after
 * a short delay. Typing in the search box swaps the displayed list for search results, while a
 * second list holds every clipping and decides the empty state. Deleting a row removes it
 * remotely, refetches the remote list, stores it locally and reloads the views.
 */
package com.example.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.evrorex.amazon.DynamoDB;
import com.evrorex.motorcyclistmagazine.ClippingActivity;
import com.evrorex.motorcyclistmagazine.LoginActivity1;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Clippings;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.SharedPreferenceUtility;
import com.garvalix.utils.Utility;
import com.garvalix.view.EvrorexProgress;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ClippingFragment extends Fragment
{
	/**
	 * magazine_Id is only set by the constructor and written to saved state. onCreate replaces
	 * mScreenType with the screen_type string resource, whose values "2" and "3" choose layout
	 * sizes below.
	 */
	private String magazine_Id = "",mScreenType;
	private Context mContext,ct;
	private UserDetails userDetails;
	private DynamoDB mDynamoDb;
	private DbHelper db;
	private EvrorexProgress mDialog;
	private ImageLoader mImageLoader;
	
	// Containers.
	private LinearLayout mLinearClippingParent,mLinearEditTxt,mLinearClippingLogin,mNothingFoundClipppingFrag,mClipCloseButton;
	private RecyclerView mClippingGridFrag;
	
	/**
	 * mClippingArrayList is what the grid shows and may be a search result; mClippingMainArrayList
	 * holds every clipping and decides whether the nothing-found panel appears. Both are often
	 * reassigned to new lists from the database, so nothing should keep a reference to the old
	 * ones.
	 */
	private ArrayList<Clippings> mClippingArrayList = new ArrayList<Clippings>(),mClippingMainArrayList = new ArrayList<Clippings>();
	/**
	 * Filled from the remote store after a delete, then written into the local database.
	 */
	private ArrayList<Clippings> mClippingArrayListDynamodb = new ArrayList<Clippings>();
	private ClippingAdapter mClippingAdapter;
	/**
	 * Shared layout params for every row image. refreshMetrics builds them in onCreate and each
	 * ViewHolder constructor applies them, so they must exist before the first row is created.
	 */
	private LinearLayout.LayoutParams mLinearImgClipping;
	
	private Button mBtnLoginClippingFrag;
	private EditText mEditTxtSearchClip;
	/**
	 * Current query with apostrophes doubled; setLayout uses it to keep the filter applied after a
	 * reload.
	 */
	private String searchText="";
	private TextView mTxtNothingFoundClippingFrag;
	/**
	 * clippingGridColumnCount writes these two fields; refreshMetrics uses its own locals of the
	 * same names instead.
	 */
	private DisplayMetrics metrics;
	private int screenOrientation;
	private String screenType;
	private FrameLayout mProgressLayout;
	
	/**
	 * onCreate rebuilds the context, screen type and database helper, so a fragment made through
	 * this constructor works without the other one's values.
	 */
	public ClippingFragment(){}
	
	/**
	 * onCreate replaces the database passed here with a new helper and the context with
	 * getActivity().
	 */
	public ClippingFragment(Context c,String magazineId,DbHelper db,String screenType)
	{
		this.db = db;
		this.mContext = c;
	    this.magazine_Id = magazineId;
	    this.mScreenType = screenType;
	}
	
	/**
	 * Stores the magazine ID and screen type under the keys "magazine_id" and "screenType".
	 */
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("magazine_id", magazine_Id);
		outState.putString("screenType", mScreenType);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Every later step takes its context from here, so the fragment must be attached when
		// onCreate runs.
		mContext = getActivity();
		mScreenType = mContext.getResources().getString(R.string.screen_type);
		mImageLoader = new ImageLoader(mContext);
		mDialog = new EvrorexProgress(mContext, false);
		// The helper is opened only when its database is not already open.
		db = new DbHelper(mContext);  // Creating instance for android internal database.
		if (!db.getDB().isOpen())
			db.open();
		// The client is built on a background task, so mDynamoDb may still be null for a short
		// time; only deletes use it.
		createDynamoDbInstance(); // Creating instance for AWS dynamo db...
		// Row image sizes must be known before onCreateView can create any row.
		refreshMetrics();
		
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.clipping_layout, container, false); 
		mLinearClippingParent = (LinearLayout)view.findViewById(R.id.mLinearClippingParent);
		mLinearEditTxt = (LinearLayout)view.findViewById(R.id.mLinearEditTxt);
		mLinearClippingLogin = (LinearLayout)view.findViewById(R.id.mLinearClippingLogin);	
		mNothingFoundClipppingFrag = (LinearLayout)view.findViewById(R.id.mNothingFoundClipppingFrag);
		mClipCloseButton = (LinearLayout)view.findViewById(R.id.mClipCloseButton);
		mClippingGridFrag = (RecyclerView)view.findViewById(R.id.mClippingGridFrag);
		mProgressLayout  = (FrameLayout) view.findViewById(R.id.clipping_list_animate_layout);
		mBtnLoginClippingFrag = (Button)view.findViewById(R.id.mBtnLogClippingFrag);
		mEditTxtSearchClip = (EditText)view.findViewById(R.id.mEditTxtSearchClip);
		mTxtNothingFoundClippingFrag = (TextView)view.findViewById(R.id.mTxtNothingFoundClippingFrag);
		// createUI starts the load, searchFunctionality attaches the text watcher and onClick
		// attaches the button handlers; all three need the view fields found above.
		createUI();
		searchFunctionality();
		onClick();
		
		return view;
	}
	
	/**
	 * Fetches user details on a pool thread, then on the main thread chooses between the clippings
	 * grid and the login panel. A non-empty user ID counts as signed in.
	 */
	private void createUI()
	{
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() 
		{

			@Override
			protected Void doInBackground(Void... params) 
			{

				userDetails = db.getUserDetails(); // Fetching user data.

				return null;
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				// The fragment may have been detached while the lookup ran, and touching its views
				// or resources then would fail.
				if(isAdded()){
					if(userDetails.getUserID() != null && !userDetails.getUserID().equals(""))
					{
						displayFragmentProgress(mClippingGridFrag, mProgressLayout);
						mLinearClippingLogin.setVisibility(View.GONE);
						// Fills metrics, which the next block reads for the search bar width.
						clippingGridColumnCount();
						if(mScreenType.equals("2") || mScreenType.equals("3"))
						{
							// On screen types 2 and 3 the search bar gets half the screen width,
							// centred 15 px below the top. For example, a screen 1600 px wide
							// gives an 800 px bar.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(metrics.widthPixels/2, LayoutParams.WRAP_CONTENT);
							lp.gravity = Gravity.CENTER;
							lp.setMargins(0, 15, 0, 0);
							mLinearEditTxt.setLayoutParams(lp);
						}
						mClippingArrayList.clear();
						mClippingMainArrayList.clear();
						// The Handler is created on the main thread, so the delayed runnable also
						// runs there and may touch views. Its database read therefore happens on
						// the main thread as well.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								// Reads the clippings for the user's UuID with flag "1". Every
								// local lookup in this class uses the same pair.
								mClippingArrayList = db.getClippings(userDetails.getUuID(),"1");  // Fetching clippings list from internal db.
								mClippingMainArrayList.addAll(mClippingArrayList);
								// With results, adapterColumnCount builds the grid; with none,
								// only the nothing-found panel shows.
								if(mClippingArrayList.size() > 0)
								{
									mNothingFoundClipppingFrag.setVisibility(View.GONE);
									mLinearClippingParent.setVisibility(View.VISIBLE);
									mLinearEditTxt.setVisibility(View.VISIBLE);
									adapterColumnCount();
								}
								else
								{
									mLinearClippingParent.setVisibility(View.GONE);
									mLinearEditTxt.setVisibility(View.GONE);
									mNothingFoundClipppingFrag.setVisibility(View.VISIBLE);
								}
								
								// Runs on both branches, so the overlay started above always fades
								// out.
								closeFragmentProgress(mClippingGridFrag, mProgressLayout);
							}
						},500);
					}
					else
					{
						// Sets up the grid and adapter even when signed out, so later
						// notifyDataSetChanged calls have an adapter.
						adapterColumnCount();
						mLinearClippingParent.setVisibility(View.GONE);
						mLinearEditTxt.setVisibility(View.GONE);
						mNothingFoundClipppingFrag.setVisibility(View.GONE);
						mLinearClippingLogin.setVisibility(View.VISIBLE);
						
					}
				}
			}
		};
		// Runs on the thread pool instead of the serial default executor that the other tasks here
		// use, so it does not wait behind them.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * <h1>clippingGridColumnCount</h1>
	 * Reads the current screen orientation and display metrics.
	 * */
	public void clippingGridColumnCount()
	{
		screenOrientation = mContext.getResources().getConfiguration().orientation;
		metrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}
	
	/**
	 * Uses two chained tasks: the first deletes the clipping remotely, and the second refetches
	 * the user's remote list and writes it to the local database. The progress dialog stays up
	 * until the refetch ends or the second network check fails. Each stage checks connectivity
	 * first and shows a toast when offline.
	 */
	private void deleteClippings(final String cid,final String issueId,final String magId,final String notes,final String page, final String uid, final String addedDate)
	{		
		AsyncTask<Void, Void, Void> mDeleteTask = new AsyncTask<Void, Void, Void>() 
		{
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				
				showProgressDialog();
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				// Refreshes userDetails so the follow-up fetch uses the current UuID.
				userDetails = db.getUserDetails();  // Fetching user data.
				mDynamoDb.deleteClipping(cid, issueId, magId, notes, page, uid,addedDate); // DynamoDb operation.
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				
				AsyncTask<Void, Void, Void> mUpdateClipToDynamoDb = new AsyncTask<Void, Void, Void>() 
				{

					@Override
					protected Void doInBackground(Void... params)
					{
						mClippingArrayListDynamodb.clear();
						// The fetched list replaces the field, so the clear above only empties the
						// old list.
						mClippingArrayListDynamodb = mDynamoDb.getClippings(userDetails.getUuID());   // Fetching clippings saved in dynamo db.
						return null;
					}

					@Override
					protected void onPostExecute(Void result) 
					{
						super.onPostExecute(result);
						
						// An empty remote result leaves the local database and the views as they
						// were.
						if(mClippingArrayListDynamodb.size() > 0)
						{
							db.insert_Clippings(mClippingArrayListDynamodb);  // Saving the fetched clippings to the local database.
							// Reapplies any active search to the reloaded data.
							setLayout();
						}
						
						dismissProgressDialog();
						
					}
					
				};
				if(Utility.isOnline(mContext))
					mUpdateClipToDynamoDb.execute();
				else
				{
					Toast.makeText(mContext,mContext.getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_SHORT).show();
					dismissProgressDialog();
				}
			}
		};
		
		if(Utility.isOnline(mContext))
			mDeleteTask.execute();
		else
			Toast.makeText(mContext,mContext.getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * <h1>setLayout</h1>
	 * Reloads the clipping lists from the local database and updates the views.
	 * */
	private void setLayout()
	{
		// Empties the old lists before both fields are given new lists from the database.
		mClippingArrayList.clear();
		mClippingMainArrayList.clear();

		// With a query, the grid shows search results while the main list still holds everything.
		// A search with no matches therefore leaves the grid empty instead of showing the
		// nothing-found panel.
		if(searchText != null && !searchText.isEmpty()) // If search text is there.
		{
			mClippingArrayList = db.searchClippedMagazines(searchText, userDetails.getUuID(),"1");
			mClippingMainArrayList = db.getClippings(userDetails.getUuID(), "1");
		}
		else // Search text is empty.
		{
			mClippingArrayList = db.getClippings(userDetails.getUuID(), "1");
			mClippingMainArrayList = db.getClippings(userDetails.getUuID(), "1");
		}
		
		// The empty state depends on the full list, not on the filtered one.
		if(mClippingMainArrayList.size() > 0)
		{
			mNothingFoundClipppingFrag.setVisibility(View.GONE);
			mLinearEditTxt.setVisibility(View.VISIBLE);
			mLinearClippingParent.setVisibility(View.VISIBLE);
			// Uses the adapter that adapterColumnCount builds.
			mClippingAdapter.notifyDataSetChanged();
		}
		else
		{
			mLinearClippingParent.setVisibility(View.GONE);
			mLinearEditTxt.setVisibility(View.GONE);
			mNothingFoundClipppingFrag.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * <h1>showProgressDialog</h1>
	 * Shows progress dialog.
	 * */
	private void showProgressDialog()
	{
		// Checks first so that repeated calls do not show the dialog twice.
		if(!mDialog.isShowing())
			mDialog.show();
	}
	
	/**
	 * <h1>dismissProgressDialog</h1>
	 * Dismiss progress dialog if it is showing.
	 * */
	private void dismissProgressDialog()
	{
		if(mDialog.isShowing())
			mDialog.dismiss();
	}
	
	/** 
	 * <h1>createDynamoDbInstance</h1>
	 * Initializes DynamoDb object. Which communicate with the AWS dynamoDb servers.
	 * */
	private void createDynamoDbInstance()
	{
		// Builds the client on the default serial executor, and only if none exists yet.
		AsyncTask<Void, Void, Void> mCreateDynamoDbInstance = new AsyncTask<Void, Void, Void>() 
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				if(mDynamoDb == null)
					mDynamoDb = new DynamoDB(mContext);
				return null;
			}
		};
		mCreateDynamoDbInstance.execute();
	}
	
	private void searchFunctionality()
	{
		// Read on the main thread, so the watcher below has a UuID before createUI's background
		// lookup returns.
		userDetails = db.getUserDetails();
		mEditTxtSearchClip.addTextChangedListener(new TextWatcher()
		{

			public void afterTextChanged(Editable s){}

			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The close button shows only while the box holds text.
				if (s.toString().length()== 0)
					mClipCloseButton.setVisibility(View.INVISIBLE);
				else
					mClipCloseButton.setVisibility(View.VISIBLE);
				// The adapter reads whatever list the field holds when it binds, so reassigning
				// the field below and notifying is enough to change the grid.
				mClippingArrayList.clear();

				if (s.toString().length() == 0)
				{
					searchText = "";
					mClippingArrayList = db.getClippings(userDetails.getUuID(), "1");
				}
				else
				{ 
					String query = s.toString();
					// Each apostrophe is doubled, so rider's becomes rider''s. This escaped form
					// is both searched and stored in searchText.
					if (query.contains("'")) 
						query = query.replace("'", "''");

					searchText = query;

					mClippingArrayList = db.searchClippedMagazines(query,userDetails.getUuID(), "1");
				}

				// With no clippings at all, the search box stays visible beside the nothing-found
				// panel. A search with no matches still shows the grid, only empty.
				if (mClippingMainArrayList.size() == 0)
				{
					mLinearEditTxt.setVisibility(View.VISIBLE);
					mLinearClippingParent.setVisibility(View.GONE);
					mNothingFoundClipppingFrag.setVisibility(View.VISIBLE);
				}
				else
				{
					// Before the first load the adapter does not exist, and the views are left
					// unchanged.
					if(mClippingAdapter != null)
					{
						mLinearEditTxt.setVisibility(View.VISIBLE);
						mLinearClippingParent.setVisibility(View.VISIBLE);
						mClippingGridFrag.setVisibility(View.VISIBLE);
						mNothingFoundClipppingFrag.setVisibility(View.GONE);

						mClippingAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	};
	
	private void onClick()
	{
		// Clears the "collection_store_instance" flag, as gotoReader also does, and opens login
		// with request code 111. onActivityResult reloads when the result code is 111.
		mBtnLoginClippingFrag.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				SharedPreferenceUtility.getInstance(getActivity()).setBoolean("collection_store_instance", false);
				Intent intent = new Intent(mContext, LoginActivity1.class);
				startActivityForResult(intent,111);
			}
		});
		
		mClipCloseButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Setting the text triggers onTextChanged, which already reloads the list; the
				// reload below then replaces that result with all clippings again.
				searchText = "";
				mEditTxtSearchClip.setText("");
				mClippingArrayList.clear();
				mClippingArrayList = db.getClippings(userDetails.getUuID(), "1");

				// The empty state here checks the reloaded list, and the search box stays visible
				// either way.
				if (mClippingArrayList.size() == 0)
				{
					mLinearEditTxt.setVisibility(View.VISIBLE);
					mLinearClippingParent.setVisibility(View.GONE);
					mNothingFoundClipppingFrag.setVisibility(View.VISIBLE);
				}
				else
				{
					mLinearEditTxt.setVisibility(View.VISIBLE);
					mNothingFoundClipppingFrag.setVisibility(View.GONE);
					mLinearClippingParent.setVisibility(View.VISIBLE);
				}

				mClippingAdapter.notifyDataSetChanged();
			}
		});
		
		mEditTxtSearchClip.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			public void onFocusChange(View v, boolean hasFocus) 
			{
				// Only gaining focus changes the colour; losing focus leaves the text black.
				if (hasFocus) 
					mEditTxtSearchClip.setTextColor(Color.BLACK);
			}
		});
	}

	/**
	 * <h1>gotoReader</h1>
	 * Opens ClippingActivity with the current clipping list.
	 * @param mPosition:int = position of the selected clipping.
	 * */
	private void gotoReader(int mPosition) 
	{
		SharedPreferenceUtility.getInstance(getActivity()).setBoolean("collection_store_instance", false);
		// The reader receives the list as currently shown, so a filtered grid passes only matching
		// clippings, and position indexes into that list.
		Intent intent = new Intent(mContext,ClippingActivity.class);
		intent.putExtra("position",mPosition);
		intent.putParcelableArrayListExtra("clipList", mClippingArrayList);
		startActivityForResult(intent,503);
	}
	
	/**
	 * <h1>adapterColumnCount</h1>
	 * Sets the grid column count for the current orientation and attaches the adapter.
	 * */
	private void adapterColumnCount()
	{
		// Skipped when the fragment is detached, since it reads the activity's configuration and
		// resources.
		if(isAdded())
		{
			// Column counts come from grid_count_clipping in portrait and from
			// grid_count_clipping_land otherwise.
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, getResources().getInteger(R.integer.grid_count_clipping));
				mClippingGridFrag.setHasFixedSize(true);
				mClippingGridFrag.setLayoutManager(mGridLayoutManager);
			}
			else
			{
				GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, getResources().getInteger(R.integer.grid_count_clipping_land));
				mClippingGridFrag.setHasFixedSize(true);
				mClippingGridFrag.setLayoutManager(mGridLayoutManager);
			}
			// The adapter is created only once; later calls notify it and reattach it to the grid
			// with the new layout manager.
			if(mClippingAdapter == null)
			{
				mClippingAdapter = new ClippingAdapter(mContext);
				mClippingGridFrag.setAdapter(mClippingAdapter);
				mClippingGridFrag.setVisibility(View.VISIBLE);
			}
			else
			{
				mLinearClippingParent.setVisibility(View.VISIBLE);
				mClippingGridFrag.setVisibility(View.VISIBLE);
				mClippingAdapter.notifyDataSetChanged();
				mClippingGridFrag.setAdapter(mClippingAdapter);
			}
		}
	}
	
	//================================= Start of Clipping Adapter.===========================
	private class ClippingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
    	LayoutInflater mInflater;
    	
    	public ClippingAdapter(Context c)
		{
			// Rows are inflated with the inflater of the context passed in.
			mInflater = LayoutInflater.from(c); 
		}
    	
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated without a parent, so the layout params on the row's XML root are not
			// applied.
			View v = mInflater.inflate(R.layout.clipping_row, null);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
		{
			// There is only one view type, so every holder is the inner ViewHolder.
			final ViewHolder viewHolder = (ViewHolder)holder;
			try
			{
				// Formats as full month name, two-digit day and four-digit year in the default
				// locale. getAd holds seconds, which are multiplied by 1000 to get milliseconds. A
				// value that fails to parse is caught and leaves the date text as it was, for
				// example from a recycled row.
				DateFormat inputFormatter = new SimpleDateFormat("MMMM dd, yyyy");
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis((Long.parseLong(mClippingArrayList.get(position).getAd())*1000));
				viewHolder.mTxtClippingDate.setText("Saved on " +inputFormatter.format(calendar.getTime()));
			}catch (Exception e){e.printStackTrace();}
			
			viewHolder.mTxtClippingDesc.setText(mClippingArrayList.get(position).getNotes());
			viewHolder.mTxtClippingDesc.setTextSize(15);
			viewHolder.mTxtClippingDate.setTextSize(13);
			
			String s = "http://cdn.example/app/clip/" + mClippingArrayList.get(position).getMid() + "/" + mClippingArrayList.get(position).getIid()+ "/" + mClippingArrayList.get(position).getCid() + ".jpg";
			// The image path is built from getMid, getIid and getCid, in that order, as segments
			// ending in .jpg.
			mImageLoader.displayImage("http://cdn.example/app/clip/" + mClippingArrayList.get(position).getMid() + "/" + mClippingArrayList.get(position).getIid()+ "/" + mClippingArrayList.get(position).getCid() + ".jpg", viewHolder.mImgClipping);
			
			
			// Both listeners capture position at bind time. The delete reads the clipping at that
			// index in whatever list the field holds when it is clicked.
			viewHolder.mLinearParentClipRow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					gotoReader(position);
				}
			});

			viewHolder.mBtnClipDelete.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					deleteClippings(mClippingArrayList.get(position).getCid(), mClippingArrayList.get(position).getIid(), mClippingArrayList.get(position).getMid(), mClippingArrayList.get(position).getNotes(), mClippingArrayList.get(position).getPage(), mClippingArrayList.get(position).getUid(),mClippingArrayList.get(position).getAd());
				}
			});
		}

		@Override
		public long getItemId(int position) {
			// Every row reports ID 0.
			return 0;
		}

		@Override
		public int getItemCount()
		{
			// Reads the outer field each time, so a reassignment elsewhere takes effect at the
			// next notify.
			return mClippingArrayList.size();
		}
		
		private class ViewHolder extends RecyclerView.ViewHolder {

			private ImageView mImgClipping;
			private TextView mTxtClippingDate,mTxtClippingDesc,mBtnClipDelete;
			private LinearLayout mLinearParentClipRow;

			public ViewHolder(View itemView)
			{
				super(itemView);
				mImgClipping = (ImageView)itemView.findViewById(R.id.mImgClipping);
				mTxtClippingDesc = (TextView)itemView.findViewById(R.id.mTxtClippingDesc);
				mTxtClippingDate = (TextView)itemView.findViewById(R.id.mTxtClippingDate);
				mBtnClipDelete = (TextView)itemView.findViewById(R.id.mBtnClipDelete);
				mLinearParentClipRow = (LinearLayout)itemView.findViewById(R.id.mLinearParentClipRow);

				// Every row image shares this one params object from refreshMetrics.
				mImgClipping.setLayoutParams(mLinearImgClipping);
			}
		}
    }
	//================================= End of Clipping Adapter.===========================
	
	/**
	 * <h1>refreshMetrics</h1>
	 * Set the clippings single row image height width as per device.
	 * */
	private void refreshMetrics()
	{
		// Row image height is a fraction of screen width, with width matching the parent. In
		// portrait it is half, or a third on screen type 3; in landscape it is a third, or a
		// quarter on type 3. For example, 1080 px wide in portrait on type 3 gives 360 px.
		int screenOrientation = mContext.getResources().getConfiguration().orientation;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
			if(mScreenType.equals("2")){
				mLinearImgClipping = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, metrics.widthPixels/2);
				mLinearImgClipping.gravity = Gravity.CENTER;
			}else if(mScreenType.equals("3")){
				mLinearImgClipping = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, metrics.widthPixels/3);
				mLinearImgClipping.gravity = Gravity.CENTER;
			}else{
				mLinearImgClipping = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, metrics.widthPixels/2);
				mLinearImgClipping.gravity = Gravity.CENTER;
			}
		}  
		else
		{
			if(mScreenType.equals("2")){
				mLinearImgClipping = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, metrics.widthPixels/3);
				mLinearImgClipping.gravity = Gravity.CENTER;
			}else if(mScreenType.equals("3")){
				mLinearImgClipping = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, metrics.widthPixels/4);
				mLinearImgClipping.gravity = Gravity.CENTER;
			}else{
				mLinearImgClipping = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, metrics.widthPixels/3);
				mLinearImgClipping.gravity = Gravity.CENTER;
			}
		}
	}
	
	private void displayFragmentProgress(final View subList, final View mProgressLayout)
    {
        // Dims the list to 30 percent opacity over the short system duration while the overlay
        // fades in. The overlay becomes visible only when its animation ends, and passing null
        // clears any listener left on the list's animator.
        subList.animate().alpha(0.3f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null);
        mProgressLayout.animate().alpha(1.0f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)  {
                mProgressLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    private void closeFragmentProgress(final View subList, final View mProgressLayout)
    {
        // Called from a delayed runnable, so the fragment may have been detached; resources are
        // read only while it is added.
        if(isAdded()){
            subList.animate().alpha(1.0f).setDuration(getResources().getInteger(android.R.integer.config_longAnimTime)).setListener(null);
            // Uses the longer system duration, and the overlay is set GONE when its fade ends.
            mProgressLayout.animate().alpha(0.0f).setDuration(getResources().getInteger(android.R.integer.config_longAnimTime)).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)  {
                    mProgressLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    public void refreshClippings()
    {
        // Reruns the full load, starting from the user lookup.
        createUI();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 104 with data reloads from the local database and keeps the search. Result
        // code 111 from any request reruns the whole load, as after login.
        if(data != null && resultCode == 104){

            setLayout();
            mClippingAdapter.notifyDataSetChanged();
        }
        else if(resultCode == 111)
        {
            createUI();

        }
    }
}
