/*
 * Shows the photos of one article from a list in a swipeable pager with a circle page indicator,
 * and a sliding strip of thumbnails for every article in that list. onCreate reads the article
 * list and the starting index from the intent, sizes the views from the screen metrics, and loads
 * the first article. getPhotoGalleryDetails fetches an article's photos in the background and
 * caches them by article URL. It then refills photoGalleryArrayList and puts a new
 * PhotoViewAdapter on the pager. Swiping past the last photo loads the next article, and swiping
 * back from the first photo loads the previous one and opens it at its last photo.
 */
package com.news.live;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.R;
import com.news.live.parser.PhotoGalleryParser;
import com.news.live.parser.PhotoGalleryValues;
import com.news.live.widgets.CirclePageIndicator;
import com.garvalix.model.GetArticles;
import com.garvalix.utils.ImageLoader;
import com.garvalix.view.EvrorexTextViewFlamaSemicondensedLight;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class represents the photo gallery activity
 *
 */
public class PhotoGalleryActivity extends Activity {

	/**
	 * Read in onCreate and in onConfigurationChanged; together with screenInches it picks which
	 * fraction of the height the pager gets.
	 */
	private int screenOrientation;
	private Gallery thumbnailGallery;
	private CirclePageIndicator titleIndicator;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Portrait uses a quarter of the height and a third of the width. Landscape swaps the
	 * dimensions, so 1080x1920 gives 480x360 thumbnails in both orientations.
	 */
	private int thumbHeight = 0;
	/**
	 * Flipped by showOrHideButtons before its animation starts, so a second tap during the
	 * animation reverses the direction.
	 */
	private boolean thumbVisible = false;
	private Button articleDisplayButton;
	private View tapView;
	private LinearLayout arctileViewSwitcher;
	private int thumbWidth = 0;
	private ImageLoader mImageLoader;
	private DisplayMetrics displayMetrics;
	/**
	 * The rounded screen diagonal in inches. It is set only in onCreate and reused by
	 * onConfigurationChanged and the thumbnail text size; values above 6 count as a large screen.
	 */
	float screenInches;
	private ViewPager galleryViewPager;
	private ArrayList<GetArticles> mGetArticle;
	/**
	 * Format pattern whose %s takes an article's getURL() value; the same value is the cache key
	 * in jSonValuesArray.
	 */
	private String mURL = "http://feeds.example/magazine/5/%s.json";
	/**
	 * Set to 1 after a forward load and to the screen width after a backward load, then
	 * overwritten by any non-zero scroll offset. The forward-chaining check in onPageScrolled
	 * needs it to differ from 1.
	 */
	private int initialTapPosition;
	/**
	 * The same list object is handed to every PhotoViewAdapter, so clearing and refilling it
	 * changes what the current adapter shows.
	 */
	private ArrayList<PhotoGalleryValues> photoGalleryArrayList = new ArrayList<PhotoGalleryValues>();
	/**
	 * Index in mGetArticle of the article whose photos are showing; it moves by one when swiping
	 * crosses into a neighbouring article.
	 */
	private int tappedPostion = 0;
	private String baseFilePath;
	private TextView feedMagazineName;
	private LinearLayout button_colour;
	private int mCurrentItem = 0;
	private ImageLoader photoGalleryLoader;
	private SharedPreferences pref;
	/**
	 * Cache of parsed photo lists keyed by article URL. Each article is fetched at most once, and
	 * revisiting it reuses the stored list.
	 */
	private HashMap<String, ArrayList<PhotoGalleryValues>> jSonValuesArray = new HashMap<String, ArrayList<PhotoGalleryValues>>();

	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery_layout);
		galleryViewPager = (ViewPager) findViewById(R.id.galleryViewPager);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The extra key must match the sender's spelling exactly. The list must be non-null and
		// contain the tapPosition index, or the get below throws.
		mGetArticle = (ArrayList<GetArticles>) getIntent().getSerializableExtra("Artilces");
		tappedPostion = getIntent().getIntExtra("tapPosition", 0);

		baseFilePath = getIntent().getStringExtra("basePath");

		GetArticles getArticle = mGetArticle.get(tappedPostion);

		screenOrientation = getResources().getConfiguration().orientation;

		displayMetrics = getResources().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Diagonal in inches from pixels over dpi. For example, 1080x1920 at 480 dpi gives
		// sqrt(2.25² + 4²) ≈ 4.59, which rounds to 5, so the small-screen fractions apply.
		double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
		double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi,
				2);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		double _screenInches = Math.sqrt(x + y);// screen size in inches
		double screen_Inches = Math.round(_screenInches);
		screenInches = (float) screen_Inches;

		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			thumbHeight = screenHeight / 4;
			thumbWidth = screenWidth / 3;
		} else {
			thumbHeight = screenWidth / 4;
			thumbWidth = screenHeight / 3;
		}

		RelativeLayout topBarLayout = (RelativeLayout) findViewById(R.id.readerTopBar);
		// From here on screenHeight excludes the top bar. With 1920 px and a 150 px bar it is
		// 1770, so a small portrait screen gets a 1416 px pager and a 177 px indicator.
		screenHeight = screenHeight - topBarLayout.getLayoutParams().height;
		RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) galleryViewPager
				.getLayoutParams();
		imageViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

		if (screenInches > 6) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				imageViewParams.height = (int) (screenHeight * (.9));
			else
				imageViewParams.height = (int) (screenHeight * (.8));

		} else {

			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				imageViewParams.height = (int) (screenHeight * (.8));
			else
				imageViewParams.height = (int) (screenHeight * (.7));

		}

		imageViewParams.addRule(RelativeLayout.BELOW,R.id.blackDummyViewPhoto);

		galleryViewPager.setLayoutParams(imageViewParams);

		titleIndicator = (CirclePageIndicator) findViewById(R.id.circularIndicator);

		RelativeLayout.LayoutParams imageViewParams1 = (RelativeLayout.LayoutParams) titleIndicator
				.getLayoutParams();
		imageViewParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The indicator takes 10% of the height below the top bar and sits under the pager.
		imageViewParams1.height = (int) (screenHeight * (.1));
		imageViewParams1.addRule(RelativeLayout.BELOW,R.id.galleryViewPager);
		titleIndicator.setLayoutParams(imageViewParams1);
		titleIndicator.setPadding(0, 10, 0, 0);

		arctileViewSwitcher = (LinearLayout) findViewById(R.id.bottomLayout);
		button_colour = (LinearLayout) findViewById(R.id.button_colour);

		articleDisplayButton = (Button) findViewById(R.id.displayArticleButton);

		feedMagazineName = (TextView) findViewById(R.id.feedMagazineName);
		tapView = findViewById(R.id.semiTransparentView);

		thumbnailGallery = (Gallery) findViewById(R.id.gallery_thumbnails);
		thumbnailGallery.getLayoutParams().height = thumbHeight;

		// The thumbnail adapter reads mGetArticle, so the list must already be set at this point.
		thumbnailGallery.setAdapter(new ImageAdapter(this));
		mImageLoader = new ImageLoader(getApplication());
		photoGalleryLoader = new ImageLoader(getApplication());

		// Loads the tapped article as a forward load, so it opens at its first photo.
		getPhotoGalleryDetails(String.format(mURL, getArticle.getURL()), getArticle.getURL(), false);

		onClicks();
	}

	private void onClicks() {

		// The button, the colour strip and the semi-transparent overlay all toggle the thumbnail
		// strip.
		articleDisplayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showOrHideButtons();
			}
		});

		button_colour.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showOrHideButtons();
			}
		});

		tapView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showOrHideButtons();
			}
		});

		feedMagazineName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		thumbnailGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Jumps straight to the tapped article and opens it at its first photo.
				mCurrentItem = 0;
				tappedPostion = arg2;
				getPhotoGalleryDetails(String.format(mURL, mGetArticle.get(arg2).getURL()), mGetArticle.get(arg2).getURL(), false);
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Recomputes only the pager height. Thumbnail sizes, indicator height and screenInches
		// keep their onCreate values.
		screenOrientation = getResources().getConfiguration().orientation;

		displayMetrics = getResources().getDisplayMetrics();

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		RelativeLayout topBarLayout = (RelativeLayout) findViewById(R.id.readerTopBar);
		screenHeight = screenHeight - topBarLayout.getLayoutParams().height;
		RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) galleryViewPager
				.getLayoutParams();
		imageViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

		if (screenInches > 6) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				imageViewParams.height = (int) (screenHeight * (.9));
			else
				imageViewParams.height = (int) (screenHeight * (.8));

		} else {

			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				imageViewParams.height = (int) (screenHeight * (.8));
			else
				imageViewParams.height = (int) (screenHeight * (.7));

		}

		imageViewParams.addRule(RelativeLayout.BELOW,R.id.blackDummyViewPhoto);

		galleryViewPager.setLayoutParams(imageViewParams);
	}

	/**
	 * This method gets the details of the photo gallery
	 */

	private void getPhotoGalleryDetails(String url, final String key, final boolean isBackIssue) {

		// The background step fills the cache if needed. onPostExecute then swaps the pager data,
		// and a posted runnable positions the pager and installs the page listener that chains to
		// neighbouring articles.
		new AsyncTask<String, Void, Void>() {
			ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				// Wrapped so that a failure to show the dialog does not stop the load; the dialog
				// is dismissed in the posted runnable.
				try {
					progressDialog = ProgressDialog.show(PhotoGalleryActivity.this, "", "Please wait ...",
							true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Void doInBackground(String... params) {
				// Network and parsing happen only on the first request for a key, and whatever the
				// parser produces, even an empty list, is cached.
				if (jSonValuesArray.get(key) == null) {
					GetJSONString getJSONString = new GetJSONString();
					String jResponse = getJSONString.makeServiceCall(params[0]);
					PhotoGalleryParser gelleryparser = new PhotoGalleryParser();
					ArrayList<PhotoGalleryValues> photoParsedArrayList = new ArrayList<PhotoGalleryValues>();
					gelleryparser.parser(jResponse, photoParsedArrayList);
					jSonValuesArray.put(key, photoParsedArrayList);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// Clears the list in place, because the adapter currently on the pager holds this
				// same reference.
				photoGalleryArrayList.clear();

				ArrayList<PhotoGalleryValues> photoParsedArrayList = jSonValuesArray.get(key);
				for (int i = 0; i < photoParsedArrayList.size(); i++)
					photoGalleryArrayList.add(photoParsedArrayList.get(i));

				// Notifies the old adapter of the changed list and resets it to page 0 before it
				// is replaced.
				if (galleryViewPager.getAdapter() != null) {
					galleryViewPager.getAdapter().notifyDataSetChanged();
					if (!isBackIssue) {
						galleryViewPager.setCurrentItem(0, false);
						titleIndicator.setViewPager(galleryViewPager);
						titleIndicator.setCurrentItem(1);
						titleIndicator.setCurrentItem(0);
					}
				}

				galleryViewPager.setAdapter(new PhotoViewAdapter(photoGalleryArrayList, key));
				galleryViewPager.getAdapter().notifyDataSetChanged();

				// Posted from the UI thread, so the positioning runs after the new adapter has
				// been attached.
				new Handler().post(new Runnable() {
					public void run() {

						// A forward load opens at page 0 and marks initialTapPosition as 1. A
						// backward load opens at the last photo.
						if (!isBackIssue) {
							mCurrentItem = 0;
							galleryViewPager.setCurrentItem(0, false);
							titleIndicator.setViewPager(galleryViewPager, 0);
							titleIndicator.setCurrentItem(0);
							initialTapPosition = 1;
						} else {
							mCurrentItem = photoGalleryArrayList.size() - 1;
							galleryViewPager.setCurrentItem(mCurrentItem,
									false);
							titleIndicator.setViewPager(galleryViewPager,
									mCurrentItem);
							initialTapPosition = getResources()
									.getDisplayMetrics().widthPixels;
						}

						// A fresh listener is installed on every load and replaces the previous
						// one.
						titleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageSelected(int currentPage) {

								mCurrentItem = currentPage;

							}

							@Override
							public void onPageScrolled(int currentPage, float arg1, int arg2) {

								// arg2 is the pixel offset of the scroll; any non-zero value is
								// remembered.
								if (arg2 != 0) {
									initialTapPosition = arg2;
								} else if (arg2 == 0 && mCurrentItem <= currentPage && mCurrentItem >= currentPage && mCurrentItem == currentPage && isPageChanged) {
									// On the last photo, for example page 4 of 5, this loads the
									// next article if one exists. It is skipped right after a
									// forward load until a non-zero offset has been seen.
									if ((photoGalleryArrayList.size() == currentPage + 1) && (initialTapPosition != 1)) {
										if (tappedPostion + 1 < mGetArticle.size()) {

											getPhotoGalleryDetails(String.format(mURL, mGetArticle.get(tappedPostion + 1).getURL()), mGetArticle.get(tappedPostion + 1).getURL(), false);
											tappedPostion = tappedPostion + 1;
											// Cleared so that further scroll callbacks in the same
											// drag do not start another load.
											isPageChanged = false;
										}
									} else if (galleryViewPager.getCurrentItem() == 0 && (initialTapPosition > 0) && (arg2 == 0) && (tappedPostion > 0)) {
										getPhotoGalleryDetails(String.format(mURL, mGetArticle.get(tappedPostion - 1).getURL()), mGetArticle.get(tappedPostion - 1).getURL(), true);
										tappedPostion = tappedPostion - 1;
										isPageChanged = false;
									}
								}
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {
								// true only while the user is dragging
								if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
									isPageChanged = true;
								} else {
									isPageChanged = false;
								}
							}
						});

						try {
							progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}.execute(url);
	}

	/**
	 * True only while a drag is in progress; it gates the article chaining in onPageScrolled.
	 */
	private boolean isPageChanged;

	/**
	 * Shows or hides the thumbnail gallery with a slide animation
	 */
	private void showOrHideButtons() {
		if (thumbVisible) {
			thumbVisible = false;
			// Hiding slides the bottom layout down by the strip's height over 500 ms and only
			// removes the strip when the slide ends.
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, thumbnailGallery.getHeight());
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
			// Showing makes the strip visible at the start so it slides up into view. The tap
			// overlay appears only when the slide ends.
			TranslateAnimation anim = new TranslateAnimation(0, 0, thumbnailGallery.getHeight(), 0);
			anim.setDuration(500);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					articleDisplayButton.setBackgroundResource(R.drawable.down);
					thumbnailGallery.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					tapView.setVisibility(View.VISIBLE);
				}

			});

			arctileViewSwitcher.startAnimation(anim);

		}
	}

	/**
	 * This is the Adapter Class for Thumbnail Gallery
	 */

	class ImageAdapter extends BaseAdapter {

		private Context mContext;
		public LayoutInflater mInflater;
		ViewHolder holder;

		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);

		}

		/**
		 * One thumbnail for each article in mGetArticle.
		 */
		public int getCount() {
			return mGetArticle.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// The title, size and text size are set only when a view is inflated.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.readeractivity_thumbnail, null);
				holder.thumb_layout = (LinearLayout) convertView
						.findViewById(R.id.layout_thumnail_gallery);
				holder.thumb_layout.setLayoutParams(new Gallery.LayoutParams(
						thumbWidth, thumbHeight));
				holder.thumb_image = (AspectRatioImageView) convertView
						.findViewById(R.id.thumb_image);
				holder.thumb_Description = (TextView) convertView
						.findViewById(R.id.thumb_description);
				holder.thumb_Description.setText(mGetArticle.get(position)
						.getTitle());
				holder.thumb_Description.setGravity(Gravity.CENTER);
				holder.thumb_Description.setEllipsize(TextUtils.TruncateAt.END);
				if (screenInches > 6) {
					holder.thumb_Description
							.setTextSize(15);
				} else {
					holder.thumb_Description
							.setTextSize(13);

				}

			}

			// Requests the thumbnail from the article's URL on every getView call.
			mImageLoader.displayImage(mGetArticle.get(position).getURL(),
					holder.thumb_image, 1);
			return convertView;
		}

		public class ViewHolder {
			private LinearLayout thumb_layout;
			private AspectRatioImageView thumb_image;
			private TextView thumb_Description;
		}

	}

	/**
	 * Adapter class for image gallery
	 */

	public class PhotoViewAdapter extends PagerAdapter {
		private ArrayList<PhotoGalleryValues> mPhotoGalleryArrayList = new ArrayList<PhotoGalleryValues>();
		private String key = "";
		public PhotoViewAdapter(ArrayList<PhotoGalleryValues> photoGalleryArrayList, String key) {
			// Keeps the caller's list rather than a copy, so the count follows changes to
			// photoGalleryArrayList.
			this.mPhotoGalleryArrayList = photoGalleryArrayList;
			this.key = key;
		}
		@Override
		public int getCount() {
			return mPhotoGalleryArrayList.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			// Inflates one page, starts loading its large image, sets its caption, adds it to the
			// pager, and returns the view itself as the page key.
			PhotoGalleryValues photo = mPhotoGalleryArrayList.get(position);

			View layout = inflater.inflate(R.layout.photogallery, null);

			AspectRatioImageView photoView = (AspectRatioImageView) layout.findViewById(R.id.imageView);
			EvrorexTextViewFlamaSemicondensedLight imageSummary = (EvrorexTextViewFlamaSemicondensedLight) layout.findViewById(R.id.imageDescription);

			photoGalleryLoader.displayImage(photo.getLargeimage(), photoView, 1);
			imageSummary.setText(photo.getCaption());

			((ViewPager) collection).addView(layout);

			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, so identity comparison is enough.
			return view == object;
		}
	}
}
