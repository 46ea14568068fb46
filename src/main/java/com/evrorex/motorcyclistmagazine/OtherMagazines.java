/*
 * Shows a list of the other magazines a publisher offers, keyed by a magazine id that is passed in
 * or restored from saved state. On creation it opens a local database helper and, when online,
 * starts a background fetch from the web API. The fetched rows are stored in the database and then
 * read back for this id. The view first shows whatever the database already holds; the adapter
 * reads the mPublisherMagazines field on every call, so replacing that field and notifying the
 * adapter refreshes the list. Each row offers a download button that opens the magazine URL and a
 * description that opens a popup dialog.
 */
package com.evrorex.motorcyclistmagazine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.garvalix.db.DbHelper;
import com.garvalix.model.PublisherOtherMagazine;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.Utility;
import com.garvalix.view.EvrorexTextView;
import com.garvalix.view.EvrorexTextViewWithFlamaMedium;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * It displays other magazines published by the publisher
 */
@SuppressLint("NewApi")
public class OtherMagazines extends Fragment {

	/**
	 * Set by the constructor, then replaced with the host activity in onCreate, so the database,
	 * adapter and dialogs all use the activity.
	 */
	private Context context;
	private ListAdapter mCustomListViewAdapter;
	private ListView mOtherMagazineList;
	/**
	 * Used both as the database key and as the first API argument; it is saved and restored across
	 * recreation.
	 */
	private String magazine_Id = ""; // publisher magazineId
	private ImageLoader mImageLoader = null;
	/**
	 * Staging list that the background task fills with copies of the API results before inserting
	 * them into the database.
	 */
	private ArrayList<PublisherOtherMagazine> mPublisherMag = new ArrayList<PublisherOtherMagazine>();
	/**
	 * Rows the adapter shows; getCount and getView read this field directly, so assigning a new
	 * list here changes what is displayed after notifyDataSetChanged.
	 */
	private ArrayList<PublisherOtherMagazine> mPublisherMagazines = new ArrayList<PublisherOtherMagazine>();
	private DbHelper db;
	private EvrorexTextView mNoOtherMagazines;
	/**
	 * The value "1" selects the other_magazines_mobile row layout and its dialog sizing; any other
	 * value uses othermagazinelistrow with a fixed image size.
	 */
	private String screenType;
	private String magazineName;

	/**
	 * Constructor
	 */
	public OtherMagazines(Context context, String publishedId, DbHelper dbAdapter,String screenType, String magazineName) {

		// Only stores values; the database and image loader are created later in onCreate, once
		// the fragment is attached.
		this.context = context;
		magazine_Id = publishedId;
		this.screenType = screenType;
		this.magazineName = magazineName;

	}

	/**
	 * Constructor
	 */
	public OtherMagazines() {
	}
	/**
	 * Opens the helper against the current context; onCreate calls this after context is set, and
	 * onDestroy closes it.
	 */
	public void initDB() {
		db = new DbHelper(context);
		db.open();
	}

	/**
	 * Saves the id, screen type and name so that a fragment rebuilt through the no-argument
	 * constructor recovers them in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle onSaveBundle) {
		super.onSaveInstanceState(onSaveBundle);
		onSaveBundle.putString("magazine_id", magazine_Id);
		onSaveBundle.putString("screen_type",screenType);
		onSaveBundle.putString("magazine_name",magazineName);
	}

	/*
	 * onCreate(Bundle savedInstanceState): For getting publisher other
	 * magazines
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity is used from here on, since a fragment recreated by the system never went
		// through the argument constructor.
		context=getActivity();
		initDB();

		// Saved values take precedence over the constructor's when the fragment is recreated.
		if (savedInstanceState != null) {
			magazine_Id = savedInstanceState.getString("magazine_id");
			screenType = savedInstanceState.getString("screen_type");
			magazineName = savedInstanceState.getString("magazine_name");
		} else {

			new Bundle();
		}
		mImageLoader = new ImageLoader(getContext());

		// The fetch starts only when online; offline, the list shows only what onCreateView reads
		// from the database.
		if (Utility.isOnline(context))
			getOtherMagazines();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the connection that initDB opened in onCreate.
		db.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.other_magazines, container, false);

		// The adapter is set before the data is read; it picks up the list through the field when
		// notified.
		mCustomListViewAdapter = new ListAdapter(context);
		mOtherMagazineList = (ListView) view.findViewById(R.id.otherMagazineList);
		mOtherMagazineList.setAdapter(mCustomListViewAdapter);
		mNoOtherMagazines = (EvrorexTextView)view.findViewById(R.id.no_other_magazine);
		// Loads previously stored magazines for this id so the list has content before the network
		// fetch finishes.
		mPublisherMagazines = db.getPublisherOtherMagazines(magazine_Id);

		// An empty result hides the list and shows the no-magazines text instead.
		if(mPublisherMagazines.size() > 0)
		{
			mNoOtherMagazines.setVisibility(View.GONE);
			mOtherMagazineList.setVisibility(View.VISIBLE);
			mCustomListViewAdapter.notifyDataSetChanged();
		}
		else
		{
			mOtherMagazineList.setVisibility(View.GONE);
			mNoOtherMagazines.setVisibility(View.VISIBLE);
		}

		return view;

	}

	/**
	 * Adapts mPublisherMagazines to list rows, reusing inflated rows through a ViewHolder kept in
	 * each row's tag.
	 */
	private class ListAdapter extends BaseAdapter {

		LayoutInflater mInflater;

		public ListAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		class ViewHolder {

			private ImageView image;
			private EvrorexTextViewWithFlamaMedium title;
			private EvrorexTextView description;
			private LinearLayout otherMagazineLinear;
			private TextView btnDownload;

		}

		/*
		 * getCount(): Returns list count
		 */
		@Override
		public int getCount() {

			// Reads the field at call time, so it follows a list swapped in by the background
			// task.
			return mPublisherMagazines.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}
		/*
		 * getView(): It gets the view with data
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			// Only a fresh row is inflated and has its child views looked up and stored; a
			// recycled row takes its holder from the tag.
			if (convertView == null) {

				if(screenType.equalsIgnoreCase("1"))
				{
					convertView = mInflater.inflate(
							R.layout.other_magazines_mobile, null);
				}
				else
				{
					convertView = mInflater.inflate(
							R.layout.othermagazinelistrow, null);
				}


				holder = new ViewHolder();

				holder.otherMagazineLinear = (LinearLayout) convertView
						.findViewById(R.id.other_magazine_linear);

				holder.title = (EvrorexTextViewWithFlamaMedium) convertView
						.findViewById(R.id.othermagazinelist_magazinename);
				holder.title.setSingleLine(true);
				holder.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				holder.image = (ImageView) convertView
						.findViewById(R.id.othermagazinelist_magazineimage);
				holder.description = (EvrorexTextView) convertView
						.findViewById(R.id.othermagazinelist_magazinedescription);
				holder.btnDownload = (TextView) convertView.findViewById(R.id.btnDownload);

				// For the non-"1" layout the cover image gets a fixed 150 by 200 dp size, centred
				// with 10 px margins.
				if(!screenType.equalsIgnoreCase("1"))
				{
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							(int)Utility.convertDpToPixel(150, context), (int)Utility.convertDpToPixel(200.0f, context));
					mParams.gravity = Gravity.CENTER;
					mParams.setMargins(10, 10, 10, 10);
					holder.image.setLayoutParams(mParams);
				}
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Even positions get light grey and odd ones white, giving alternating stripes;
			// recycled rows are repainted here each time.
			if (position % 2 == 0) {
				holder.otherMagazineLinear.setBackgroundColor(getResources()
						.getColor(R.color.light_grey));
			} else if (position % 2 == 1) {
				holder.otherMagazineLinear.setBackgroundColor(Color.WHITE);
			}

			holder.title.setText(mPublisherMagazines.get(position)
					.getMagname());
			holder.description.setText(mPublisherMagazines
					.get(position).getMagdesc());
			holder.btnDownload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The referrer parameter is appended with "&", so it extends a query string
					// the stored URL already carries; the final position makes the click use this
					// row's item.
					Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse(mPublisherMagazines.get(position)
									.getNews_url()+"&referrer="+ magazineName));
					startActivity(i);
				}
			});

			// A separate description dialog is built on each getView call and bound to this row's
			// click listeners.
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.other_magazine_desc);
			final TextView descText = (TextView) dialog
					.findViewById(R.id.mTxtMagDesc);
			LinearLayout mLinearOtherMagDesc = (LinearLayout) dialog
					.findViewById(R.id.mLinearOtherMagDesc);
			LinearLayout mImageClose = (LinearLayout) dialog
					.findViewById(R.id.imageClose);

			int screenOrientation = getResources().getConfiguration().orientation;
			Point size = Utility.getScreenSize(context);

			// Description dialog size as a share of the screen
			int width = 0, height = 0;
			// Dialog width as a share of screen width: portrait non-"1" uses 75 percent (1200 px
			// wide gives 900), portrait "1" uses 90 percent, and landscape uses 60 percent.
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {

				if(!screenType.equals("1"))
				{
					width = (size.x * 75) / 100;
					height = (size.y * 30) / 100;
				}
				else
				{
					width = (size.x * 90) / 100;
					height = (size.y * 80) / 100;
				}
			} else {

				width = (size.x * 60) / 100;
				height = (size.y * 70) / 100;
			}

			// Both branches give the panel the computed width and wrap its height; "1" adds side
			// margins, while the other case uses padding.
			if(screenType.equals("1"))
			{
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						width, FrameLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(10,0,10,0);
				mLinearOtherMagDesc.setLayoutParams(lp);
			}
			else
			{
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						width, FrameLayout.LayoutParams.WRAP_CONTENT);
				mLinearOtherMagDesc.setPadding(10,0,10,10);
				mLinearOtherMagDesc.setLayoutParams(lp);
			}



			// The description text is set at tap time from this row's item.
			holder.description.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {

					descText.setText(mPublisherMagazines.get(position)
							.getMagdesc());
					dialog.show();
				}
			});

			mImageClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {

					dialog.dismiss();
				}
			});


			// Hands the image URL and the row's ImageView to the loader, so a recycled row has its
			// image replaced here.
			mImageLoader.displayImage(mPublisherMagazines.get(position).getImg(),holder.image,1);

			return convertView;
		}
	}


	/**
	 * Fetches the publisher's other magazines and stores them locally
	 */
	private void getOtherMagazines()
	{
		// Runs on the thread pool executor; the arguments are the magazine id and the fixed string
		// "and", which reach doInBackground as args[0] and args[1].
		new AsyncTask<String, Void, Void>() {
			private ArrayList<PublisherOtherMagazine> fetched; // handed to the list's data on the UI thread

			@Override
			protected Void doInBackground(String... args) {

				ApiServices apiservice = EvrorexService.getNormalServicess();
				Call<List<PublisherOtherMagazine>> call = apiservice.getPublisherOtherMagazine(args[0], args[1]);

				try {

					// A blocking call on this worker thread; any exception from the request or
					// from reading the body is caught below and leaves fetched null.
					List<PublisherOtherMagazine> getOtherMagazines = call.execute().body();
					// Each result is copied field by field into a new object before it is staged.
					for(int i=0;i<getOtherMagazines.size();i++) {
						PublisherOtherMagazine mObject = new PublisherOtherMagazine();
						mObject.setMid(getOtherMagazines.get(i).getMid());
						mObject.setMagname(getOtherMagazines.get(i).getMagname());
						mObject.setMagdesc(getOtherMagazines.get(i).getMagdesc());
						mObject.setImg(getOtherMagazines.get(i).getImg());
						mObject.setNews_url(getOtherMagazines.get(i).getNews_url());
						mPublisherMag.add(mObject);
					}
					db.insertPublisherMagazines(mPublisherMag);
					// Results are read back from the database by id rather than shown directly, so
					// the list reflects what the database holds for this magazine.
					fetched = db.getPublisherOtherMagazines(magazine_Id);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// On failure fetched stays null and the list keeps what onCreateView loaded from
				// the database.
				if (fetched != null)
					mPublisherMagazines = fetched;

				// Same visibility switch as in onCreateView, applied to the views that
				// onCreateView set.
				if(mPublisherMagazines.size() > 0)
				{
					mNoOtherMagazines.setVisibility(View.GONE);
					mOtherMagazineList.setVisibility(View.VISIBLE);
					mCustomListViewAdapter.notifyDataSetChanged();
				}
				else
				{
					mOtherMagazineList.setVisibility(View.GONE);
					mNoOtherMagazines.setVisibility(View.VISIBLE);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, magazine_Id, "and");

	}

} // End of OtherMagazines class
