package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.regions.Regions;
import com.talvarex.evrorex.amazon.DynamoDB;
import com.flurry.android.FlurryAgent;
import com.evrorex.motorcyclistmagazine.LoginActivity1;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Article_keywords;
import com.garvalix.model.Clippings;
import com.garvalix.model.TableOfContents;
import com.garvalix.model.UserDetails;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.tasks.JsonServiceHandler;
import com.garvalix.tasks.TableOfContentsParser;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.ThreadPerTaskExecutor;
import com.garvalix.utils.Utility;
import com.garvalix.utils.Values;
import com.garvalix.view.EvrorexProgress;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick, IPurchaseInserted {

	private String screenType;
	public int screenWidth;
	private Dialog clippingDialog;

	private UserDetails userDetails;

	private File mClippingImagePath;
	private ImageLoader imageLoader;

	private DbHelper db;
	private ScrollView mClipScroller;
	private EvrorexProgress mProgress;

	private String notes;
	private Values valuesObj;

	private DynamoDB mDynamoDb;

	private String FLURRY_API_KEY;

	private DisplayMetrics metrics;
	
	private String pdfTitle;
	private String magazineName;
	private LinearLayout tocLayout;

	Bitmap mEntireBm;
	private String isTocAvailable;

	MuPDFPageView pageView;
	
	public boolean isEasyMode;
	private boolean showClipUI;
	public int addPagesCount;
	public int pageno;
	public int screenOrientation;
	final Context context;
	private ReaderView mDocView;
	private ShareAsyncTack mShareAsyncTask;
	public String magazineId;
	public String editionId;
			
	/**
	 * Get back table of contents depending on magazine id,edition id
	 */
	private void getToc() {

		if (isTocAvailable != null && !isTocAvailable.isEmpty() && !isTocAvailable.equalsIgnoreCase("0")) {

			new AsyncTask<String, Void, TableOfContents>() {

				@Override
				protected TableOfContents doInBackground(String... params) {

					ArrayList<Article_keywords> articleKeywordsArrayList = db.getTableOfContents(params[1], params[2]);

					TableOfContents tableOfContents;
					if (articleKeywordsArrayList != null && articleKeywordsArrayList.size() > 0) {
						tableOfContents = new TableOfContents();
						tableOfContents.setArticle_keywords(articleKeywordsArrayList);
					} else {
						JsonServiceHandler jsonServiceHandler = new JsonServiceHandler();
						String json = jsonServiceHandler.makeServiceCall(params[0], 1);

						TableOfContentsParser tableOfContentsParser = new TableOfContentsParser();
						tableOfContents = tableOfContentsParser.tableOfContents(json);

						if (tableOfContents != null && tableOfContents.getArticle_keywords() != null && tableOfContents.getArticle_keywords().size() > 0) {
							try {
								db.insertTableOfContents(magazineId, editionId, tableOfContents.getArticle_keywords());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					return tableOfContents;

				};

				@Override
				protected Bitmap onPostExecute(com.garvalix.model.TableOfContents result) {
					if (!isFinishing()) {
						if (result != null && result.getArticle_keywords() != null && result.getArticle_keywords().size() > 0) {
							tocLayout.setVisibility(View.VISIBLE);
						}
					}
					return super.onPostExecute(result);
				};

			}.executeOnExecutor(new ThreadPerTaskExecutor(), isTocAvailable, magazineId, editionId);

		}
	}

	/**
	 * Shows the clipping dialog with Facebook, Twitter, mail and other sharing of the clipped image, and saving of the clip
	 */
	@SuppressWarnings("deprecation")
	private void clippingDialog() {
		String pageN0;
		String shareURL;
		final String urlToShare;
		
		if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT) || ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) && isEasyMode))
		{
			if (addPagesCount != 0) {
				int tempPageNo = mDocView.getDisplayedViewIndex() + 1;
				pageN0 = "" + (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo));
			} else {
				pageN0 = "" + (mDocView.getDisplayedViewIndex() + 1);
			}
		}
		else
		{
			if (addPagesCount != 0)
				pageN0 = "" + ((mDocView.getDisplayedViewIndex() * 2 - 1) - getHtmlCountBetweenPageNo((mDocView.getDisplayedViewIndex() * 2 - 1)));
			else
				pageN0 = "" + (mDocView.getDisplayedViewIndex() * 2 - 1);
		}
		shareURL="http://www.pressfold.example/share/mag/" + magazineId + "/" + editionId + "/" + pageN0;
		urlToShare = "Read " + magazineName + " on Pressfold " + shareURL;

		
		clippingDialog = new Dialog(this);
		clippingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
			screenWidth = (int) metrics.widthPixels;
		}else{
			screenWidth = (int) metrics.heightPixels;
		}

		if (screenType.equals("1")) {
			clippingDialog.setContentView(R.layout.pdf_clipping_mobile);
			mClipScroller = (ScrollView) clippingDialog.findViewById(R.id.clipScroller);
			clippingDialog.getWindow().setLayout(screenWidth - 10, LayoutParams.WRAP_CONTENT);
		}
		else {
			clippingDialog.setContentView(R.layout.pdf_clipping);
			mClipScroller = (ScrollView)clippingDialog.findViewById(R.id.clipScroller);
			if (screenType.equals("2"))
				clippingDialog.getWindow().setLayout(screenWidth - 20, LayoutParams.WRAP_CONTENT);
			else
				clippingDialog.getWindow().setLayout(screenWidth - (screenWidth / 4), LayoutParams.WRAP_CONTENT);
		}

		ImageView closeClipping = (ImageView) clippingDialog.findViewById(R.id.closeClipping);
		TextView saveclips = (TextView) clippingDialog.findViewById(R.id.saveClips);
		ImageView mImgCropped = (ImageView) clippingDialog.findViewById(R.id.mImgCropped);
		final EditText mTxtPdfClipDesc = (EditText) clippingDialog.findViewById(R.id.mTxtPdfClipDesc);

		ImageView mImgClipFaceBook = (ImageView) clippingDialog.findViewById(R.id.mImgClipFaceBook);
		ImageView mImgClipTwitter = (ImageView) clippingDialog.findViewById(R.id.mImgClipTwitter);
		ImageView mImgClipMail = (ImageView) clippingDialog.findViewById(R.id.mImgClipMail);
		ImageView mImgClipAddMore = (ImageView) clippingDialog.findViewById(R.id.mImgClipAddMore);

		int index = mClippingImagePath.toString().replace(" ", "%20").lastIndexOf('/');
		final String filenameWithoutExtension=mClippingImagePath.toString().replace(" ", "%20").substring(index+1);
		
		imageLoader.displayImage(Uri.fromFile(mClippingImagePath).toString(), mImgCropped, 0);

		closeClipping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clippingDialog != null) {
					clippingDialog.dismiss();
				}
			}
		});

		mImgClipFaceBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPackageExisted("com.facebook.katana")) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					shareIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mClippingImagePath));

					List<ResolveInfo> activityList = getApplicationContext().getPackageManager().queryIntentActivities(shareIntent, 0);
					for (final ResolveInfo app : activityList) {
						if ((app.activityInfo.packageName).contains("com.facebook.katana")) {
							final ActivityInfo activity = app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
							shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							shareIntent.setComponent(name);
							getApplicationContext().startActivity(Intent.createChooser(shareIntent, "Share with").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
							break;
						}
					}
				} else {
					updateToast(getResources().getString(R.string.fb_not_found), mButtonsView);
				}
			}
		});

		mImgClipTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPackageExisted("com.twitter.android")) {
					Intent shareIntentTwitter = new Intent(Intent.ACTION_SEND);
					shareIntentTwitter.setType("text/plain");
					shareIntentTwitter.putExtra(Intent.EXTRA_TEXT, urlToShare);
					shareIntentTwitter.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					shareIntentTwitter.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mClippingImagePath));

					List<ResolveInfo> activityListTwitter = getApplicationContext().getPackageManager().queryIntentActivities(shareIntentTwitter, 0);
					for (final ResolveInfo app : activityListTwitter) {
						if ((app.activityInfo.name).contains("twitter")) {
							final ActivityInfo activity = app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
							shareIntentTwitter.addCategory(Intent.CATEGORY_LAUNCHER);
							shareIntentTwitter.setComponent(name);
							getApplicationContext().startActivity(Intent.createChooser(shareIntentTwitter, "Share with").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
							break;
						}
					}
				} else {
					updateToast(getResources().getString(R.string.twiiter_not_found), mButtonsView);
				}
			}
		});

		mImgClipMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				emailIntent.setType("vnd.android.cursor.item/email");
				emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mClippingImagePath));
				emailIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, magazineName + " - " + pdfTitle);
				startActivity(Intent.createChooser(emailIntent, "Send mail using..."));
			}
		});

		mImgClipAddMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mClippingImagePath));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, magazineName + " - " + pdfTitle);
				startActivity(Intent.createChooser(sharingIntent, "Share with..."));
			}
		});

		saveclips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				userDetails = db.getUserDetails();
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
					if (Utility.isOnline(MuPDFActivity.this)) {
						if (mDynamoDb != null) {
							if (mTxtPdfClipDesc != null && mTxtPdfClipDesc.getText().toString().length() >= 2) {
								notes = magazineName + " " + pdfTitle + " : " + mTxtPdfClipDesc.getText().toString();
							} else {
								notes = magazineName + " " + pdfTitle;
							}
							new AsyncTask<Void, Void, Void>() {
								String addedDate;

								@Override
								protected void onPreExecute() {
									super.onPreExecute();

									if (mProgress != null && !mProgress.isShowing()) {
										mProgress.show();
									}
									addedDate ="" +(System.currentTimeMillis()/1000);
								};

								@Override
								protected Void doInBackground(Void... params) {
									mDynamoDb.insertClippings("" + filenameWithoutExtension.substring(0, filenameWithoutExtension.length() - 4), "" + editionId, ""
											+ magazineId, notes, "" + pageno, userDetails.getUuID(), addedDate);
									try {
										String keyName="app/clip/"+magazineId+"/"+editionId+"/" + filenameWithoutExtension ;
										File filePath  = new File(Uri.fromFile(mClippingImagePath).getPath());
										CognitoCachingCredentialsProvider cmCredentialsProvider = new CognitoCachingCredentialsProvider(MuPDFActivity.this,valuesObj.jGetKey_K_A(), valuesObj.jGetKey_K_B(), valuesObj.jGetKey_K_C(),null, Regions.EU_WEST_1);
										TransferManager transferManager = new TransferManager(cmCredentialsProvider);
										final Upload upload = transferManager.upload("pressfold-clips-eu", keyName,filePath);
										if (!upload.isDone())
										{
										System.out.println("Transfer: " + upload.getDescription());
										System.out.println("  - State: " + upload.getState());
										System.out.println("  - Progress: " + upload.getProgress().getBytesTransferred());
										}
										
										upload.addProgressListener(new ProgressListener() {
											
											@Override
											public void progressChanged(ProgressEvent progressEvent) {
												System.out.println(upload.getProgress().getPercentTransferred() + "%");
												if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
													System.out.println("Upload complete!!!");
												}
											}

											
										});
										upload.waitForCompletion();
										transferManager.shutdownNow();
										
									}catch(Exception e) {
										e.printStackTrace();
									}
									return null;
								}

								@Override
								protected Bitmap onPostExecute(Void result) {
									super.onPostExecute(result);
									if (!isFinishing()) {
										ArrayList<Clippings> mClippingArrayList = new ArrayList<Clippings>();
										Clippings mClippingModel = new Clippings();
										mClippingModel.setAd(addedDate);
										mClippingModel.setMid(magazineId);
										mClippingModel.setNotes(notes);
										mClippingModel.setPage("" + pageno);
										mClippingModel.setStatus("1");
										mClippingModel.setUid(userDetails.getUuID());
										mClippingModel.setCid(filenameWithoutExtension.substring(0, filenameWithoutExtension.length() - 4));
										mClippingModel.setIid(editionId);
										mClippingArrayList.add(mClippingModel);

										if (db != null) {
											db.insert_Clippings(mClippingArrayList);
										}
										if (mProgress != null && mProgress.isShowing()) {
											mProgress.dismiss();
										}
										if (clippingDialog != null && clippingDialog.isShowing()) {
											clippingDialog.dismiss();
										}
										// Enabling the Session
										FlurryAgent.onStartSession(context, FLURRY_API_KEY);

										FlurryLogEvent flurryLogEvent = new FlurryLogEvent(context);
										flurryLogEvent.flurryClipping(magazineName, pdfTitle);

										FlurryAgent.onEndSession(context);

										showClipUI = true;
										clippingSuccessDialog();
									}
									return null;
								};
							}.executeOnExecutor(new ThreadPerTaskExecutor());
						}
					} else {
						updateToast(getResources().getString(R.string.network_toast), mButtonsView);
					}
				} else {
					gotoLoginScreen();
				}
			}
		});

		if (clippingDialog != null && !clippingDialog.isShowing()) {
			clippingDialog.show();
		}
	}

	/**
	 * Component sharing to all possible application
	 */
	private void shareCurrentPage(String title) {
		if (Utility.isOnline(MuPDFActivity.this)) {
			
			if(mDocView.getDisplayedView() instanceof PageView) {
				pageView = (MuPDFPageView) mDocView.getDisplayedView();
				mEntireBm = pageView.mEntireBm.getBm();

				if (mEntireBm != null) {
					eventArrayList("PageShared", "" + pageno, true);
					if (mShareAsyncTask != null) {
						mShareAsyncTask.cancel(true);
						mShareAsyncTask = null;
					}
					mShareAsyncTask = new ShareAsyncTack();
					mShareAsyncTask.executeOnExecutor(new ThreadPerTaskExecutor(),title);
				} else {
					updateToast(getResources().getString(R.string.page_not_yet_downloaded), mButtonsView);
				}
			} else {
				
				updateToast(getResources().getString(R.string.this_page_cannot_be_shared), mButtonsView);
			}
		} else {
			updateToast(getResources().getString(R.string.network_toast), mButtonsView);
		}
	}

	/**
	 * Checks whether the given package is installed
	 */
	public boolean isPackageExisted(String targetPackage) {
		PackageManager pm = getPackageManager();
		boolean result = false;
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	private void gotoLoginScreen() {
		Intent loginIntentScreen = new Intent(MuPDFActivity.this, LoginActivity1.class).putExtra("fromActivity", "IssueScreen");
		startActivityForResult(loginIntentScreen, 500);
	}

	private View mButtonsView;


}
