package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import com.talvarex.evrorex.amazon.Kinesis;
import com.flurry.android.FlurryAgent;
import com.googleinappbilling.util.IabHelper;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.GetKinesis;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.Utility;
import java.util.ArrayList;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick,
		IPurchaseInserted {
	/* The core rendering instance */
	public MuPDFCore core;

	private String mFileName;
	private String gender, age;
	private ReaderView mDocView;
	private RelativeLayout mBottomLayout;
	private ImageAdapter mImageAdapter;
	private RelativeLayout mShareLayout;
	private RelativeLayout buttonextra;
	private ToggleButton bModeSwitcher;
	private ViewSwitcher mTopBarSwitcher;
	private TextView mPageNumberView;
	private Gallery mthumbnailGallery;
	private LinearLayout mNameLayout;

	BitmapHolder mEntire;
	public boolean mButtonsVisible;

	/* ASYNC TASKS */
	private AsyncTask<Void, Void, Void> mDestroyTask;
	private LoadPDFAsyncTask mPDFTask;
	private String[] pageNumbersL;
	public String magazineId, editionId, uid, mFormatType;
	private String isRightLeft, readType, isNewsstand;
	public int noOfPages, screenOrientation, pageno, addPagesCount;
	public boolean isEasyMode, isCoreNull;
	public ArrayList<Page> pagesList;
	private IabHelper mHelper;
	MuPDFPageView pageView;

	/* bookmark variables */
	Button mbookmarkButton;
	private LinearLayout bookmarklay;

	/* screen changed counting */
	private int count, displayedNo;
	public Button mInteractiveButton;
	private String isLatest;
	private LinearLayout innerShareLAyout;
	private ImageView mClippingIcon;
	private DbHelper db;
	private ArrayList<GetDetailedArticles.Articles> mDetaileArticleList;
	private ArrayList<String> bookmarkPgnoArray;
	private int buttonextraPosition;

	/* Data to publish to server using kinesis */
	private String device, os, dateTime, country;
	private Kinesis kinesis;
	private ArrayList<GetKinesis> kinesisArray;
	private long magazineStartTime;
	ArrayList<String> timeIntervel, eventTimeIntervel;
	private String lastDateTime, androidID, weekDay, time;

	private boolean isSetInterval, isEventType, isPublisher;
	private ArrayList<GetKinesis> magazineEvent;
	private dynamicDownload dDownload;

	public void onThumbClicked(int page, int position, boolean pageRefresh) {
		if (!pageRefresh && (mPDFTask != null)
				&& (!(mDocView.getDisplayedView() instanceof WebPageView))) {
			if (dDownload != null) {
				dDownload.running = false;
				dDownload.cancel(true);
				dDownload = null;
			}
			dDownload = new dynamicDownload();
			dDownload.running = true;
			dDownload.executeOnExecutor(
					new com.garvalix.utils.ThreadPerTaskExecutor(), page + "",
					position + "");
		} else if (pageRefresh) {
			if (mPDFTask == null)
				mPDFTask = new LoadPDFAsyncTask();
			dDownload = new dynamicDownload();
			dDownload.running = true;
			dDownload.executeOnExecutor(
					new com.garvalix.utils.ThreadPerTaskExecutor(), page + "",
					position + "");
		}
	}

	private String getMagazineSession() {
		long magazineSessionTime = (System.currentTimeMillis() - magazineStartTime) / 1000;
		String magazineSession = magazineSessionTime + "";
		if (magazineSession.contains(".")) {
			magazineSession = magazineSession.substring(0,
					magazineSession.indexOf(".") + 2);
		}
		return magazineSession;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mDocView != null) {
			count = 0;
			displayedNo = 0;
			if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT)
					|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode)) {
				displayedNo = mDocView.getDisplayedViewIndex();
				screenOrientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				displayedNo = mDocView.getDisplayedViewIndex() * 2 - 1;
			}

			if (addPagesCount == 0) {
				count = 0;
			} else {
				for (int k = 0; k < displayedNo; k++) {
					if (k < pagesList.size()) {
						if (pagesList.get(k).getDevicePath().equals(""))
							count++;
					}
				}
			}

			try {
				if (!isPublisher) {
					if (isSetInterval) {
						setInterval(lastDateTime);
						for (int i = 0; i < kinesisArray.size(); i++) {
							if (!timeIntervel.get(i).contains(",")) {
								if (gender.equals("")) {
									gender = "0";
								}
								if (age.equals("")) {
									age = "0";
								}
								kinesis.putMagazinePages(magazineId, editionId,
										uid, readType, kinesisArray.get(i)
												.getOrientation(), kinesisArray
												.get(i).getIsInteractive(),
										timeIntervel.get(i), kinesisArray.get(i)
												.getPageNo(), device, os,
										kinesisArray.get(i).getDateTime(),
										country, gender, age, mFormatType,
										isNewsstand);
							}
						}
						if (getSessionTime().contains(",")) {
							return;
						}
						kinesis.putMagazineSession(magazineId, editionId,
								uid, androidID, readType,
								getMagazineSession(), kinesisArray.size()
										+ "", device, os, dateTime,
								weekDay, time, country, gender, age,
								mFormatType, isLatest, isNewsstand);
						kinesisArray.clear();
					}
					if (isEventType) {
						for (int i = 0; i < magazineEvent.size(); i++) {
							if (!eventTimeIntervel.get(i).contains(",")) {
								kinesis.putMagazineEvent(magazineId, uid,
										editionId, magazineEvent.get(i)
												.getIsInteractive(),
										eventTimeIntervel.get(i),
										magazineEvent.get(i).getPageNo(),
										device, os,
										magazineEvent.get(i).getDateTime(),
										mFormatType,
										magazineEvent.get(i).getEventName(),
										magazineEvent.get(i).getValue());
							}
						}
					}
					magazineEvent.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mFileName != null && mDocView != null) {
				SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT)
						|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode)) {
					edit.putInt("page" + magazineId + editionId, displayedNo
							- count);
				} else {
					edit.putInt("page" + magazineId + editionId,
							mDocView.getDisplayedViewIndex() - count);
				}
				edit.putInt("currentAddPageCount", count);
				edit.putInt("currentOrientation" + magazineId + editionId,
						screenOrientation);
				edit.commit();
			}
		}
		FlurryAgent.endTimedEvent("PageRead");
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		if (FlurryKey.getStore().equals("Google"))
			if (Utility.checkPlayServices(this))
				disposeBillingHelper();
		isCoreNull=true;
		if (mDocView != null) {
			SparseArray<View> viewSparseArray = mDocView.getDisplayedViews();
			int tempDisplayIndex = mDocView.getDisplayedViewIndex();
			int i = -1;
			do {
				View v = viewSparseArray.get(tempDisplayIndex + i);
				if (v instanceof PageView) {
					MuPDFPageView pageView = (MuPDFPageView) v;
					pageView.releaseResources();
				} else if (v instanceof WebPageView) {
					WebPageView webPageView = (WebPageView) v;
					adCampaignTrack(webPageView.updateToServer());
					webPageView.setPage("0", null);
				}
			} while (++i < 2);
		}

		if (mPDFTask != null && mPDFTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPDFTask.running = false;
			mPDFTask.cancel(true);
			mPDFTask = null;
		}

		if (mEntire != null) {

			mEntire = null;
		}
		db = null;
		if (core != null) {
			mDestroyTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... unused) {
					return null;
				}

				@Override
				protected Bitmap onPostExecute(Void unused) {
					core = null;
					mDestroyTask = null;
					return null;
				}
			};
			mDestroyTask.execute();
		}
		super.onDestroy();
	}

	public IabHelper getMHelper() {
		if (!isFinishing()) {
			return mHelper;
		}
		return null;
	}

	private void disposeBillingHelper() {
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	void showButtons() {
		if (core == null || mButtonsVisible) {
			return;
		}
		mButtonsVisible = true;
		// Update page number text
		int index = mDocView.getDisplayedViewIndex();
		updatePageNumView(index);

		{
			mShareLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.pump_top));
			mShareLayout.setVisibility(View.VISIBLE);

			if (mDocView.getDisplayedView() instanceof WebPageView) {
				innerShareLAyout.setVisibility(View.GONE);
				mClippingIcon.setVisibility(View.GONE);
				bookmarklay.setVisibility(View.GONE);
				bModeSwitcher.setVisibility(View.GONE);
			} else {
				innerShareLAyout.setVisibility(View.VISIBLE);
				mClippingIcon.setVisibility(View.VISIBLE);
				bookmarklay.setVisibility(View.VISIBLE);
				if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
					bModeSwitcher.setVisibility(View.VISIBLE);
				else
					bModeSwitcher.setVisibility(View.GONE);

			}

			// / Animation
			Animation anim = new TranslateAnimation(0, 0, -mTopBarSwitcher
					.getHeight(), 0);
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					mTopBarSwitcher.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
				}
			});
			mTopBarSwitcher.startAnimation(anim);

			Animation anim1 = new TranslateAnimation(0, 0,
					mthumbnailGallery.getHeight() + mNameLayout.getHeight(), 0);
			anim1.setDuration(200);
			anim1.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					mImageAdapter.notifyDataSetChanged();
					setSelectedPositionThumb();
					mInteractiveButton
							.setBackgroundResource(R.drawable.hide);
					mthumbnailGallery.setVisibility(View.VISIBLE);
					mNameLayout.setVisibility(View.VISIBLE);
					buttonextra.setVisibility(View.GONE);
					int idx;
					if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT)
							|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode))
						idx = mDocView.getDisplayedViewIndex();
					else
						idx = mDocView.getDisplayedViewIndex() * 2 - 1
								- adPageCount();

					if (idx < 0) {
						idx = 0;
					} else if (idx >= pagesList.size()) {
						idx = pagesList.size() - 1;
					}

					if (pagesList.get(idx).isEasyRead()) {
						buttonextra.setVisibility(View.VISIBLE);
					}
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mDocView.setButtonVisible(true);
				}
			});
			mBottomLayout.startAnimation(anim1);
		}

	}

	void hideButtons() {
		if (mButtonsVisible) {

			mShareLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.pump_disapear));

			mShareLayout.setVisibility(View.GONE);

			mButtonsVisible = false;
			Animation anim = new TranslateAnimation(0, 0, 0,
					-mTopBarSwitcher.getHeight());
			anim.setDuration(200);

			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mTopBarSwitcher.setVisibility(View.INVISIBLE);
				}
			});
			mTopBarSwitcher.startAnimation(anim);

			Animation anim1 = new TranslateAnimation(0, 0, 0,
					mthumbnailGallery.getHeight() + mNameLayout.getHeight());
			anim1.setDuration(200);
			anim1.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mInteractiveButton
							.setBackgroundResource(R.drawable.show);
					mthumbnailGallery.setVisibility(View.GONE);
					mNameLayout.setVisibility(View.GONE);
					mDocView.setButtonVisible(false);
				}

			});
			mBottomLayout.startAnimation(anim1);
		}
	}

	private void updatePageNumView(int index) {
		if (core == null)
			return;
		try {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
					|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode)) {
				if (index < pagesList.size()) {
					mPageNumberView
							.setText(pagesList.get(index).getTitle() + "/"
									+ noOfPages);
				}
			} else {
				if (isRightLeft.equals("0")) {
					if (index == 0) {
						mPageNumberView.setText("1" + "/" + noOfPages);
					} else if (index == (noOfPages / 2) + addPagesCount) {
						mPageNumberView.setText(noOfPages + "/" + noOfPages);
					} else {
						mPageNumberView.setText(pageNumbersL[index] + "/"
								+ noOfPages);
					}
				} else {
					if (index == 0) {
						mPageNumberView.setText(noOfPages + "/" + noOfPages);
					} else if (index == (noOfPages / 2) + addPagesCount) {
						mPageNumberView.setText("1" + "/" + noOfPages);
					} else {
						mPageNumberView.setText(pageNumbersL[index] + "/"
								+ noOfPages);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void checkbookmark() {
		// bookmarkPgnoArray holds the page numbers for which the bookmarked
		// icon is shown.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
				|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode)) {
			pageno = mDocView.getDisplayedViewIndex();
		} else if (mDocView.getDisplayedViewIndex() == 0) {
			pageno = mDocView.getDisplayedViewIndex() * 2;
		} else {
			pageno = (mDocView.getDisplayedViewIndex() * 2) - 1 - adPageCount();
		}
		if (pagesList.size() > pageno) {
			if (pagesList.get(pageno).getType().equals("pdf")) {
				pageno = Integer.parseInt(pagesList.get(pageno).getTitle());
			} else {
				pageno = Integer.parseInt(pagesList.get(pageno)
						.getAdPageNo());
			}

			for (int i = 0; i < mDetaileArticleList.size(); i++) {
				String articlePgno = mDetaileArticleList.get(i).getPgno();
				if (articlePgno.equals(String.valueOf(pageno))) {
					buttonextraPosition = i;
					buttonextra.setVisibility(View.VISIBLE);
					break;
				} else {
					if (buttonextra != null) {
						buttonextra.setVisibility(View.GONE);
					}
				}
			}

			String currentPg;
			int pg_no;
			if (pageno % 2 == 0) {
				pg_no = pageno + 1;
				currentPg = Integer.toString(pg_no);

			} else {
				pg_no = pageno - 1;
				currentPg = Integer.toString(pg_no);
			}

			if (bookmarkPgnoArray.contains(pageno + "")
					|| bookmarkPgnoArray.contains(currentPg)) {
				if (pageno <= pagesList.size() && pg_no <= pagesList.size()) {
					if (pageno <= pagesList.size()
							&& pagesList.get(pageno).getType().equals("pdf"))
						mbookmarkButton.setBackgroundResource(R.drawable.bookmark_red);
					if (pg_no <= pagesList.size()
							&& pagesList.get(pg_no).getType().equals("pdf"))
						mbookmarkButton.setBackgroundResource(R.drawable.bookmark_red);
				} else {
					mbookmarkButton.setBackgroundResource(R.drawable.bookmark_red);
				}
			} else {
				mbookmarkButton.setBackgroundResource(R.drawable.bookmark_gray);
			}
		}
	}

}
