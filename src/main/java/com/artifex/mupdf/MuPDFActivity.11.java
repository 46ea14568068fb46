package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talvarex.evrorex.amazon.DynamoDB;
import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.SkuDetails;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.DefaultPrice;
import com.garvalix.model.Issues;
import com.garvalix.model.SubscriptionDetails;
import com.garvalix.model.SubscriptionPrice;
import com.garvalix.model.SubscriptionPriceNew;
import com.garvalix.model.UserDetails;
import com.garvalix.tasks.GetSubscriptionPriceTask;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity implements
		ISubscribePriceClick, IPurchaseInserted {

	private IabHelper mHelper;
	private DynamoDB mDynamoDb;

	// needed to store temporary the last page visited from maglinks.
	private int lastDisplayedPage;
	public String path;
	private ReaderView mDocView;
	
	private Issues issue;
	private String localPrice;
	private String forexPriceDB;
	public String magazineId;
	private UserDetails userDetails;
	private Dialog paymentDialog;
	private SubscriptionPrice subscriptionPrice;
	private ProgressDialog mProgressDialog;
	private String currencySymbolDB;
	private String screenType;

	MuPDFPageView pageView;
	Bitmap mEntireBm;

	public int pageno;
	public String[] previewPageNumbers;
	public boolean isPreview;
	public int screenOrientation;
	private ShareClipping mShareClipping;
	private String os;
	public boolean isEasyMode;
	private MagFlyLinks[] magflyLinks;
	private View mButtonsView;
	private boolean showClipUI;
	private int currentInteractivePageCount;
	private int count;

	public void magflyOnSingleTap(MagFlyLinks[] magflyLinks, float xa, float ya) {

		for (int i = 0; i < magflyLinks.length; i++) {
			if (magflyLinks[i].contains(xa, ya)) {

				String type = magflyLinks[i].getxmlValues().getType();
				String videopath = magflyLinks[i].getxmlValues()
						.getUploadedFile();
				
				if (type.equalsIgnoreCase("video")
						|| type.equalsIgnoreCase("audio")) {
					if (videopath.isEmpty()) {
						videopath = magflyLinks[i].getxmlValues()
								.getAddress();
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(videopath)));
					} else {

						String fileName = videopath.substring(videopath.lastIndexOf('/')+1, videopath.length() );
					
					
						String[] params = new String[] { videopath,
								fileName };
						DownloadFileAsyncTask downloadFile = new DownloadFileAsyncTask();
						downloadFile.executeOnExecutor(new com.garvalix.utils.ThreadPerTaskExecutor(), params);
					}
				} else if (type.equalsIgnoreCase("page")) {
					String[] pg1 = magflyLinks[i].getxmlValues()
							.getAddress().split(":");
					pg1[1] = pg1[1].trim();
					lastDisplayedPage = Integer.parseInt(pg1[1]) - 1;
					
					// if its preview page, the page number will be replaced from previewPageNumbers array
					if(isPreview){
						for(int j=0;j<previewPageNumbers.length;j++){
							if(lastDisplayedPage==Integer.parseInt(previewPageNumbers[j])-1){
								lastDisplayedPage = (int)j;
								break;
							}
						}
					}

					if (screenOrientation == 1
							|| (screenOrientation == 2 && isEasyMode)) {
						// Single page View
						mDocView.setDisplayedViewIndex(lastDisplayedPage+ currentInteractivePageCount);
					} else {
						// Spread View
						if (lastDisplayedPage % 2 == 0)
							mDocView.setDisplayedViewIndex((lastDisplayedPage / 2 + currentInteractivePageCount));
						else
							mDocView.setDisplayedViewIndex((lastDisplayedPage / 2)+ 1 + currentInteractivePageCount);
					}

					
				} else if (type.equalsIgnoreCase("web")) {
					String address = magflyLinks[i].getxmlValues()
							.getAddress();
					if (address.endsWith(".pdf")
							|| address.startsWith("market")
							|| address.contains("youtube.com")){
						Uri uri = Uri.parse(address);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}else{
						Intent web = new Intent(MuPDFActivity.this,MagflyWebPageActivity.class);
						web.putExtra("url",magflyLinks[i].getxmlValues().getAddress());

						startActivity(web);	
					}
				} else if(type.equalsIgnoreCase("email")) {

					String [] interLinkStrings = magflyLinks[i].getxmlValues().getAddress().split(":");

					if(isMailId(interLinkStrings[1]))
					initShareItent(interLinkStrings[1]);
				}
			}
		}

	}

	private boolean isMailId(String str){           
		String   EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$"; 
		Boolean b = str.matches(EMAIL_REGEX);
		return b;
	}
	@SuppressLint("DefaultLocale")
	public void initShareItent(String mailAddress)
	{
		Intent share = new Intent(android.content.Intent.ACTION_VIEW);
		Uri data = Uri.parse("mailto:?subject=&body=&to=" + mailAddress);
		share.setData(data);
		startActivity(share);
	}
	private long downloadFileFromUrl(String murl, String fileName) {
		long lenghtOfFile =0;
		InputStream input = null;
		OutputStream output = null;
		File f = null;
		URLConnection conexion = null;
		try {
			URL url = new URL(murl);
			url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();
			conexion = url.openConnection();
			conexion.connect();

			// download the file
			input = new BufferedInputStream(url.openStream());

			// expected size, compared with the downloaded file afterwards
			lenghtOfFile = conexion.getContentLength();

			 f = new File(path+"/temp"+fileName);
			f.createNewFile();
			output = new FileOutputStream(path+"/temp"+fileName);

			byte data[] = new byte[1024*8];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			f.renameTo(new File(path+"/"+fileName));
			if(f.length()!= lenghtOfFile)
			{
				f.delete();

			}
			
		} catch (Exception e) {
			e.printStackTrace();

		}finally {
			try {
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return lenghtOfFile;
	}


	private void currentPageClipping() {
		if (mDocView.getDisplayedView() instanceof PageView){
					pageView = ((MuPDFPageView)mDocView.getDisplayedView());
					mEntireBm = pageView.mEntireBm.getBm();
				if (mEntireBm != null) {
		
		
					eventArrayList("PageShared", "" + pageno, true);
		
					if (mShareClipping != null) {
						mShareClipping.cancel(true);
						mShareClipping = null;
					}
					mShareClipping = new ShareClipping();
					mShareClipping.executeOnExecutor(new com.garvalix.utils.ThreadPerTaskExecutor(), new Void[0]);
				} else {
					showClipUI = true;
					updateToast(getResources().getString(R.string.page_not_yet_downloaded), mButtonsView);
				}
		}else{
			showClipUI = true;
			updateToast(getResources().getString(R.string.this_page_cannot_be_shared), mButtonsView);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog = null;
		switch (id) {
		case 999:
			datePickerDialog = new DatePickerDialog(this,
					Utility.datePickerListener, Utility.year, Utility.year,
					Utility.day);
			datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			return datePickerDialog;

		}
		return datePickerDialog;
	}

	private void dismissUserProgress() {

		try {
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showUserProgress(String userMessage) {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void createDynamoDbInstance() {

		new android.os.AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (mDynamoDb == null)
					mDynamoDb = new DynamoDB(MuPDFActivity.this);
				return null;
			}

		}.execute();
	}

	private void clippingSuccessDialog() {
		
		DisplayMetrics mMetric = new DisplayMetrics();
		((Activity) this).getWindow().getWindowManager().getDefaultDisplay().getMetrics(mMetric);
		Point mScreenSize = Utility.getScreenSize(this);

		int width;
		int screenOrientation = this.getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenType.equals("1"))
				width = mScreenSize.x * 75 / 100;
			else
				width = mScreenSize.x * 50 / 100;
		} else {
			if (screenType.equals("1"))
				width = mScreenSize.x * 50 / 100;
			else
				width = mScreenSize.x * 30 / 100;
		}

		final Dialog mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mDialog.setContentView(R.layout.clip_success_dialog);
		if (mDialog != null && !mDialog.isShowing())
			mDialog.show();

		final TextView mBtnSuccessok = (TextView) mDialog.findViewById(R.id.mBtnSuccessok);
		final TextView mTxtClipSuccess = (TextView) mDialog.findViewById(R.id.mTxtClipSuccess);
		final TextView mTxtClipSuccessDesc = (TextView) mDialog.findViewById(R.id.mTxtClipSuccessDesc);

		final LinearLayout mLinearClipSuucessfull = (LinearLayout) mDialog.findViewById(R.id.mLinearClipSuucessfull);
		

		mTxtClipSuccess.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTxtClipSuccessDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mBtnSuccessok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width,FrameLayout.LayoutParams.WRAP_CONTENT);
		mLinearClipSuucessfull.setLayoutParams(fp);
		
		mBtnSuccessok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			
		});
	
		
	}

	public void singleIssuePurchase() {
		if (userDetails.getUserID() != null
				&& !userDetails.getUserID().equals("")
				&& !userDetails.getUserID().equals("0")) {
			if (localPrice != null && !localPrice.isEmpty()) {

				setSharedPreferenceString("MGReader_SI");

				paymentDialog(issue, localPrice.replace(",", ""), userDetails,"0","0","0","0", "", false);
			} else {
				updateToast(
						getResources().getString(R.string.login_to_read),
						mButtonsView);
			}
		} else {
			gotoLoginScreen();
		}
	}

	public void showSubscription() {
		new GetSubscriptionPriceTask(magazineId) {

			@Override
			public void onSubscriptionPriceSuccess(SubscriptionPriceNew subscriptionPriceNew) {

				if (subscriptionPriceNew != null && subscriptionPriceNew.getDefaultPrice().length > 0) {

					DefaultPrice[] defaultPriceArray = subscriptionPriceNew.getDefaultPrice();
					ArrayList<SubscriptionDetails> defaultPriceArrayList = new ArrayList<SubscriptionDetails>();

					boolean isFreeTrailAvailable = false;
					for (DefaultPrice defaultPrice : defaultPriceArray) {

						if ((defaultPrice.getSubscriptionIdentifier() != null)
								&& !defaultPrice.getSubscriptionIdentifier().isEmpty()) {

							SubscriptionDetails subscriptionDetails = new SubscriptionDetails();

							if (mHelper != null) {
								SkuDetails skuDetails = mHelper.getSKUDetails(defaultPrice.getSubscriptionIdentifier().trim());
								if (skuDetails != null) {
									String skuPrice = skuDetails.getPrice();
									subscriptionDetails.setDisplayPrice(skuPrice);

									float forexRate = Float.parseFloat(defaultPrice.getSubscriptionPrice())* Float.parseFloat(forexPriceDB);
									String roundedPrice = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

									subscriptionDetails.setActualPrice(roundedPrice);
									subscriptionDetails.setCurrencySymbol(currencySymbolDB);
									subscriptionDetails.setPaymentThroughGoogle(true);
								} else {

									float forexRate = Float.parseFloat(defaultPrice.getSubscriptionPrice())	* Float.parseFloat(forexPriceDB);
									String roundedPrice = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

									subscriptionDetails.setActualPrice(roundedPrice);
									subscriptionDetails.setCurrencySymbol(currencySymbolDB);
									subscriptionDetails.setDisplayPrice(currencySymbolDB+ " "+ roundedPrice);
									subscriptionDetails.setPaymentThroughGoogle(false);
								}
							} else {

								float forexRate = Float.parseFloat(defaultPrice.getSubscriptionPrice())* Float.parseFloat(forexPriceDB);
								String roundedPrice = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

								subscriptionDetails.setActualPrice(roundedPrice);
								subscriptionDetails.setCurrencySymbol(currencySymbolDB);
								subscriptionDetails.setDisplayPrice(currencySymbolDB+ " "+ roundedPrice);
								subscriptionDetails.setPaymentThroughGoogle(false);
							}

							if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase("1 Year")) {
								defaultPrice.setSubscriptionDuration(getResources().getString(R.string.one_year));
							} else if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase("6 Months")) {
								defaultPrice.setSubscriptionDuration(getResources().getString(R.string.six_months));
							} else if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase("3 Months")) {
								defaultPrice.setSubscriptionDuration(getResources().getString(R.string.three_months));
							} else if (defaultPrice.getSubscriptionDuration().equalsIgnoreCase("1 Month") ||
									defaultPrice.getSubscriptionDuration().equalsIgnoreCase("1 Months")) {
								defaultPrice.setSubscriptionDuration(getResources().getString(R.string.one_month));
							}

							if (localPrice != null && !localPrice.isEmpty()) {

								int noOfIssue = Integer.parseInt(defaultPrice.getNumberOfIssues().trim());
								float singleIssuePrice = Float.parseFloat(localPrice.split(" ")[1]);
								int subscriptionPrice = (int) Float.parseFloat(subscriptionDetails.getActualPrice().replaceAll(",", ""));

								int nonDiscountPrice = (int) (noOfIssue * singleIssuePrice);
								int percentage = 0;

								if (nonDiscountPrice > subscriptionPrice) {
									percentage = (int) (((nonDiscountPrice - subscriptionPrice) / (float) (noOfIssue * singleIssuePrice)) * 100);
								} else {
									percentage = (int) (((subscriptionPrice - nonDiscountPrice) / (float) (noOfIssue * singleIssuePrice)) * 100);
								}

								if (percentage > 0)
									subscriptionDetails.setSavePercentage(percentage + "");
								else
									subscriptionDetails.setSavePercentage("");

							} else {
								subscriptionDetails.setSavePercentage("");
							}

							subscriptionDetails.setDefaultPrice(defaultPrice);

							String freeTrial = defaultPrice.getFreeTrialDays();

							// plans with a free trial are listed first
							if (freeTrial != null && !freeTrial.isEmpty() && !freeTrial.equals("0")) {
								defaultPriceArrayList.add(0, subscriptionDetails);
								isFreeTrailAvailable = true;
							} else {
								defaultPriceArrayList.add(subscriptionDetails);
							}
						}
					}

					// Skip showing the prices once the activity is finishing.
					if (!MuPDFActivity.this.isFinishing()) {
						showSubscriptionPrice(isFreeTrailAvailable,	defaultPriceArrayList);
					}

				} else {
					Toast.makeText(MuPDFActivity.this, "Something went wrong",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onSubscriptionPriceFailure() {
				Toast.makeText(	MuPDFActivity.this,getResources().getString(R.string.please_check_your_internet),Toast.LENGTH_LONG).show();
			}
		};
	}
}
