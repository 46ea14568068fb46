/*
 * Shows the articles passed in the launching Intent as swipeable pages in a ViewPager, with a
 * thumbnail Gallery that slides up from the bottom so the reader can jump between them. onCreate
 * reads the Intent extras, sizes the thumbnails from the screen metrics and builds the pager
 * through ReaderViewAdapter. Reading time is tracked in three parallel lists: each page change or
 * pause closes the open entry with getDuration, onPause hands every entry to the Kinesis object
 * and empties the lists, and onResume reopens an entry for the page on screen. The thumbnail bar
 * is toggled by showOrHideButtons, which several views share as their click handler.
 */
package com.news.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.talvarex.evrorex.amazon.Kinesis;
import com.flurry.android.FlurryAgent;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.GetArticles;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.Utility;
import com.garvalix.view.CustomFillToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class ReaderActivity extends Activity {

	private ReaderViewAdapter adapter;
	public ViewPager myPager;

	private DbHelper db;
	private CustomFillToast internetToast;

	private ArrayList<GetArticles> articleArrayList;
	/**
	 * tappedPosition is the page the reader opens on; noOfArticles sets the item count of both the
	 * pager and the thumbnail gallery.
	 */
	private int noOfArticles = 0, tappedPosition = 0, currentPosition;
	private Gallery thumbnailGallery;
	private ImageAdapter thumbNailGalleryAdapter;
	private LinearLayout arctileViewSwitcher;
	private ImageView backButton;
	private Button articleDisplayButton;
	private String baseFilePath = "", viewFormat = "";
	private String feedId = "";
	/**
	 * Flipped at the start of showOrHideButtons, not when the animation ends, so it holds the
	 * requested state of the thumbnail bar.
	 */
	private boolean thumbVisible = false;
	private ImageLoader mImageLoader;
	/**
	 * currentDisplayPosition follows the page on screen; onPageSelected updates it, and the
	 * gallery selection, onResume and onDestroy read it.
	 */
	private int screenOrientation, thumbHeight, thumbWidth, currentDisplayPosition;
	private float screenInches;
	private int screenHeight, screenWidth;
	private Utility.SharedPreferenceUtility sharePref;
	private View tapView;
	// Amazon records
	private Kinesis kinesis;
	/**
	 * The three lists are parallel: index i in each describes the same page view, and the duration
	 * list stays one entry short until the open entry is closed.
	 */
	private ArrayList<String> articleIdForKinesis = new ArrayList<String>();
	private ArrayList<String> durationArrayForKinesis = new ArrayList<String>();
	private ArrayList<String> dateTimeArrayForKinesis = new ArrayList<String>();
	/**
	 * startTime is the formatted start of the open entry, which getDuration parses back.
	 */
	private String articleId = "", startTime;
	/**
	 * Sent unchanged with every record.
	 */
	private String isNewsstand = "1";
	private String userId;
	private String gender;
	private String age;
	private String country;
	private String device;
	private String os;

	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	private LinearLayout button_colour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reader_activity_xml);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Each side in inches is pixels over dots per inch; for 1080x1920 at 420 dpi that is about
		// 2.57 and 4.57, so the diagonal is sqrt(6.61 + 20.90), about 5.24.
		double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
		double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		// screen diagonal in inches
		double screen_Inches = Math.sqrt(x + y);
		// Rounded to whole inches, so 5.24 becomes 5 and a 6.4-inch screen becomes 6, which still
		// counts as Mobile below.
		screen_Inches = Math.round(screen_Inches);
		screenInches = (float) screen_Inches;

		internetToast = new CustomFillToast(this, this.getResources().getColor(R.color.toast_internet),
				R.drawable.caution, 4000);
		screenOrientation = getResources().getConfiguration().orientation;
		// In landscape the width and height are swapped, so the thumbnails get the same size in
		// either orientation: a 1080x1920 screen gives 360 wide by 480 high both ways.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			thumbHeight = screenHeight / 4;
			thumbWidth = screenWidth / 3;
		} else {
			thumbHeight = screenWidth / 4;
			thumbWidth = screenHeight / 3;
		}

		// The extra keys must match the sender's spelling exactly, or these reads return null.
		articleArrayList = (ArrayList<GetArticles>) getIntent().getSerializableExtra("Artilces");
		tappedPosition = getIntent().getIntExtra("tapPosition", 0);
		viewFormat = getIntent().getStringExtra("Format");
		feedId = getIntent().getStringExtra("feedId");
		baseFilePath = getIntent().getStringExtra("basePath");

		noOfArticles = articleArrayList.size();

		arctileViewSwitcher = (LinearLayout) findViewById(R.id.bottomLayout);
		thumbnailGallery = (Gallery) findViewById(R.id.gallery_thumbnails);
		// The gallery height is also the distance the bottom layout slides in showOrHideButtons.
		thumbnailGallery.getLayoutParams().height = thumbHeight;
		thumbNailGalleryAdapter = new ImageAdapter(this);
		thumbnailGallery.setAdapter(thumbNailGalleryAdapter);
		button_colour = (LinearLayout) findViewById(R.id.button_colour);
		articleDisplayButton = (Button) findViewById(R.id.displayArticleButton);
		mImageLoader = new ImageLoader(getApplication());
		// FETCH DATA FROM DB
		db = new DbHelper(this);
		db.open();
		sharePref = Utility.SharedPreferenceUtility.getInstance(ReaderActivity.this);
		kinesis = new Kinesis(this);
		userId = db.getUserDetails().getUserID();
		// A missing user id is reported as "0"; gender and age are always "0".
		if (userId == null || userId.isEmpty()) {
			userId = "0";
		}
		gender = "0";
		age = "0";
		country = sharePref.getString("country_code");
		if (screenInches <= 6.0F) {
			device = "Mobile";
		} else {
			device = "Tablet";
		}
		os = "Android";
		tapView = findViewById(R.id.semiTransparentView);
		backButton = (ImageView) findViewById(R.id.backbtn_reader);

		adapter = new ReaderViewAdapter(this, noOfArticles, articleArrayList, viewFormat, feedId);
		myPager = (ViewPager) findViewById(R.id.viewpager);
		myPager.setAdapter(adapter);

		// The listener is attached only after this call, so the opening page never reaches
		// onPageSelected; its entry is opened by hand below.
		myPager.setCurrentItem(tappedPosition);
		// getDuration and onResume use this same pattern, and they must stay identical because
		// getDuration parses startTime with its own formatter.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d  HH:mm:ss.SSS");
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// Close the previous page's entry before opening the new one, which keeps the
				// three lists aligned.
				durationArrayForKinesis.add(getDuration());

				articleId = articleArrayList.get(arg0).getURL();
				articleIdForKinesis.add(articleId);
				// Start stamp in whole epoch seconds, so 12345678 ms becomes "12345".
				dateTimeArrayForKinesis.add(System.currentTimeMillis() / 1000 + "");
				currentDisplayPosition = arg0;
				if (thumbVisible)
					thumbnailGallery.setSelection(currentDisplayPosition);
				startTime = sdf.format(new Date());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		currentDisplayPosition = tappedPosition;
		onClicks();
		// Open the first entry for the page the reader tapped, mirroring what onPageSelected does
		// for later pages.
		articleIdForKinesis.add(articleArrayList.get(tappedPosition).getURL());
		startTime = sdf.format(new Date());
		dateTimeArrayForKinesis.add(System.currentTimeMillis() / 1000 + "");
		// call flury start session
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		// call flury Event
		new FlurryLogEvent(this).flurryMagazineLive(feedId, articleId);
		// close flury session
		FlurryAgent.onEndSession(this);

	}

	/**
	 * The toast is configured in onCreate with a four-second duration.
	 */
	public void displayToast() {
		internetToast.show(getResources().getString(R.string.please_check_your_internet));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// For video feeds the page on screen loads about:blank before the view cache is cleared.
		if (viewFormat.equalsIgnoreCase("video")) {
			if (adapter.detailArticleWebArray.get(currentDisplayPosition) != null) {
				adapter.detailArticleWebArray.get(currentDisplayPosition).loadUrl("about:blank");
			}
		}
		adapter.detailArticleWebArray.clear();
		db.close();
	}

	/**
	 * Three views share the toggle and the back button ends the activity. A gallery tap moves the
	 * pager, which fires onPageSelected, so jumps are logged just like swipes.
	 */
	private void onClicks() {
		articleDisplayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideButtons();

			}
		});

		button_colour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideButtons();

			}
		});

		tapView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideButtons();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		thumbnailGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				myPager.setCurrentItem(arg2);
			}
		});
	}

	/**
	 * Hiding slides the bottom layout down by the gallery height over 500 ms and hides the views
	 * only when the slide ends. Showing makes them visible as the slide starts, so the upward
	 * motion can be seen. A tap during a slide starts the opposite one, because the flag has
	 * already flipped.
	 */
	private void showOrHideButtons() {
		if (thumbVisible) {
			thumbVisible = false;
			Animation anim = new TranslateAnimation(0, 0, 0, thumbnailGallery.getHeight());
			anim.setDuration(500);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					thumbnailGallery.setVisibility(View.GONE);
					articleDisplayButton.setVisibility(View.VISIBLE);
					tapView.setVisibility(View.GONE);
					articleDisplayButton.setBackgroundResource(R.drawable.up);
				}
			});
			arctileViewSwitcher.startAnimation(anim);
		} else {
			thumbVisible = true;
			Animation anim = new TranslateAnimation(0, 0, thumbnailGallery.getHeight(), 0);
			anim.setDuration(500);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// Highlight the current page's thumbnail before the bar becomes visible.
					thumbnailGallery.setSelection(currentDisplayPosition);
					articleDisplayButton.setBackgroundResource(R.drawable.down);
					thumbnailGallery.setVisibility(View.VISIBLE);
					tapView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			arctileViewSwitcher.startAnimation(anim);
		}
	}

	/**
	 * Formats the current time with the same pattern, parses it and startTime back into Dates, and
	 * takes their difference in milliseconds. That difference is divided by 1000 and passed with 2
	 * to DecimalUtils.round, so 12345 ms gives about 12.35 seconds. The pattern keeps
	 * milliseconds, so sub-second precision survives the round trip.
	 */
	public String getDuration() {
		Date d1 = null;
		Date d2 = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d  HH:mm:ss.SSS");
		String currentDateandTime = sdf.format(new Date());
		try {
			d1 = sdf.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			d2 = sdf.parse(currentDateandTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// in milliseconds
		long diff = d2.getTime() - d1.getTime();
		return String.valueOf(MuPDFActivity.DecimalUtils.round((float) diff / 1000, 2));

	}

	@Override
	protected void onPause() {
		super.onPause();

		// kinesis start
		durationArrayForKinesis.add(getDuration());

		// One putArticle call per page view, in the order the pages were viewed.
		for (int i = 0; i < articleIdForKinesis.size(); i++) {
			kinesis.putArticle(articleIdForKinesis.get(i), userId, feedId, durationArrayForKinesis.get(i), device, os,
					dateTimeArrayForKinesis.get(i), country, gender, age, isNewsstand);
		}
		// Emptying the lists lets onResume tell that it must open a fresh entry.
		articleIdForKinesis.clear();
		durationArrayForKinesis.clear();
		dateTimeArrayForKinesis.clear();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// after a pause the page on screen is counted again from now
		if (articleIdForKinesis.isEmpty()) {
			articleIdForKinesis.add(articleArrayList.get(currentDisplayPosition).getURL());
			dateTimeArrayForKinesis.add(System.currentTimeMillis() / 1000 + "");
			// Same pattern that getDuration parses.
			startTime = new SimpleDateFormat("yyyy-MM-d  HH:mm:ss.SSS").format(new Date());
		}
	}

	/**
	 * Supplies one thumbnail per article to the gallery; an item and its id are both just the
	 * position.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context mContext;
		public LayoutInflater mInflater;

		public ImageAdapter(Context c) {
			this.mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * A single holder is shared by the whole adapter, so it always refers to the row inflated
		 * most recently.
		 */
		ViewHolder holder;

		public class ViewHolder {
			private ImageView thumb_image;
			private TextView thumb_Description;
			private LinearLayout thumb_layout;
		}

		@Override
		public int getCount() {
			return noOfArticles;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Text and sizes are set only when a row is inflated. The image takes 60% of the
			// thumbnail height and the title 40%: with thumbHeight 480 that is 288 and 192 pixels.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.readeractivity_thumbnail, null);
				holder.thumb_layout = (LinearLayout) convertView.findViewById(R.id.layout_thumnail_gallery);
				holder.thumb_layout.setLayoutParams(new Gallery.LayoutParams(thumbWidth, thumbHeight));
				holder.thumb_image = (ImageView) convertView.findViewById(R.id.thumb_image);
				holder.thumb_image.getLayoutParams().width = thumbWidth;
				holder.thumb_image.getLayoutParams().height = (int) (thumbHeight * 0.6);
				holder.thumb_Description = (TextView) convertView.findViewById(R.id.thumb_description);
				holder.thumb_Description.setText(Html.fromHtml(articleArrayList.get(position).getTitle()));
				holder.thumb_Description.setGravity(Gravity.CENTER);
				holder.thumb_Description.getLayoutParams().width = thumbWidth;
				holder.thumb_Description.getLayoutParams().height = (int) (thumbHeight * 0.4);
				holder.thumb_Description.setEllipsize(TextUtils.TruncateAt.END);

				// Uses the same more-than-6-inch threshold as the Mobile or Tablet choice in
				// onCreate.
				if (screenInches > 6.0F) {
					holder.thumb_Description.setTextSize(15);

				} else {
					holder.thumb_Description.setTextSize(13);
				}

			}
			// Requested on every call, whether the row is new or reused.
			mImageLoader.displayImage(articleArrayList.get(position).getURL(), holder.thumb_image, 1);

			return convertView;
		}
	}

}
