package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talvarex.evrorex.amazon.DynamoDB;
import com.talvarex.evrorex.clipping.Crop;
import com.googleinappbilling.util.IabHelper;
import com.evrorex.motorcyclistmagazine.R;
import com.evrorex.motorcyclistmagazine.VideoPlayer;
import com.evrorex.motorcyclistmagazine.WebViewActivity;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Flag;
import com.garvalix.model.PurchasedMagazine;
import com.garvalix.model.SubscribedMagazines;
import com.garvalix.model.UserDetails;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.EvrorexApp;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Reader activity: subscription and purchase flows, background loading of purchases,
 * clipping of page images, video download and the page thumbnail gallery.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick, IPurchaseInserted{

	private class GetSubscribedMagazines extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void...params) {
			try {
				ArrayList<SubscribedMagazines> subscribedMagazinesList=mDynamoDb.getSubscribedMagazines(""+userDetails.getUuID(), "0");

				db.insert_Subscribed_Magazines(subscribedMagazinesList);

				ContentValues initialValues=new ContentValues();
				initialValues.put("sub_lst_ad_dt", ""+(System.currentTimeMillis()/1000));
				db.insert_UserDetails(initialValues);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected Bitmap onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissUserProgress();
			refreshPurchaseForReader(true);
			return null;
		}

	}

	private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void...params) {
			try {
				ArrayList<PurchasedMagazine> purchasedMagazinesList=mDynamoDb.getPurchasedMagazines(""+userDetails.getUuID(), "0");
				
				db.insert_Purchase_Magazines(purchasedMagazinesList);

				ContentValues initialValues=new ContentValues();
				initialValues.put("pur_lst_ad_dt", ""+(System.currentTimeMillis()/1000));
				db.insert_UserDetails(initialValues);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected Bitmap onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissUserProgress();
			refreshPurchaseForReader(true);
			return null;
		}
	}

	public String magazineId;
	private int downloadingPercentage;
	private DbHelper db;
	private UserDetails userDetails;
	private DynamoDB mDynamoDb;
	private TextView mPageNumberView;
	private int totalDownloadedPages;
	private LinearLayout mDownloadPercentageLayout;
	private TextView mDownloadedPercentage;
	public ArrayList<Page> pagesList;
	public String path;
	private IabHelper mHelper;//google inapp billing helper
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	final Context context;
	private Dialog subscribeDialog;
	private String EDITION_PRICE,ITEM_SKU,mPriceinUSD,localPrice,
	subscriprionDuration,easyRead;
	private String currencyCodesDB,edition_name,isRightLeft,screenType;
	private String forexPriceDB,androidID;
	private int topMargin,padding;
	private File mClippingImagePath;
	private ImageLoader imageLoader;
	Bitmap mEntireBm;

	@Override
	public void onPriceClick(String identifier, String subDuration, String usdPrice, boolean isPaymentThroughGoogle) {
		subscribeDialog.dismiss();
		if(subDuration.equalsIgnoreCase(""+getResources().getString(R.string.one_year)))
			subscriprionDuration="6";
		else if(subDuration.equalsIgnoreCase(""+getResources().getString(R.string.six_months)))
			subscriprionDuration="5";
		else if(subDuration.equalsIgnoreCase(""+getResources().getString(R.string.three_months)))
			subscriprionDuration="4";
		else if(subDuration.equalsIgnoreCase(""+getResources().getString(R.string.one_month)))
			subscriprionDuration="2";
		else
			subscriprionDuration="0";
		if (isPaymentThroughGoogle && mHelper !=null) {
			if (userDetails.getUserID()!=null && !userDetails.getUserID().equals("") && !userDetails.getUserID().equals("0")) {
				ITEM_SKU = identifier;
				try {
					mHelper.launchPurchaseFlow(MuPDFActivity.this, identifier,
							10001, IabHelper.ITEM_TYPE_SUBS,
							mPurchaseFinishedListener, userDetails.getUserID());	
				} catch (Exception e) {
					e.printStackTrace();
					mHelper.flagEndAsync();
					try{
						mHelper.launchPurchaseFlow(MuPDFActivity.this, identifier,
								10001, IabHelper.ITEM_TYPE_SUBS,
								mPurchaseFinishedListener, userDetails.getUserID());
					}catch (Exception e1) {
						e1.printStackTrace();
						mHelper.flagEndAsync();
						Toast.makeText(MuPDFActivity.this,"Please try again after sometime", Toast.LENGTH_LONG).show();
					}

				}
			} else {
				autoLogin(identifier, subDuration, usdPrice, isPaymentThroughGoogle);
			}
		} else {
			if (userDetails.getUserID()!=null && !userDetails.getUserID().equals("") && !userDetails.getUserID().equals("0")) {
				mPriceinUSD = usdPrice;
				EDITION_PRICE = "USD "+usdPrice;
				edition_name = magazineId;
				float forexRate = Float.parseFloat(usdPrice)*Float.parseFloat(forexPriceDB);
				String localPrice = String.valueOf(((double)Math.round(forexRate*100.00))/100.00);
				Intent intent = new Intent(MuPDFActivity.this, WebViewActivity.class);
				intent.putExtra("userId", userDetails.getUserID());
				intent.putExtra("magId", ""+magazineId);
				intent.putExtra("issueId", "");
				intent.putExtra("subscDuration", ""+subscriprionDuration);
				intent.putExtra("editionPrice", EDITION_PRICE);
				intent.putExtra("subscription", "1");
				intent.putExtra("itemId", "1");
				intent.putExtra("isGarvalix", "1");
				intent.putExtra("priceIdentifier", "");
				intent.putExtra("countryCode", ""+userDetails.getCountry_Code());
				intent.putExtra("local_cur", ""+currencyCodesDB);
				intent.putExtra("local_price", localPrice);
				startActivityForResult(intent, 120);
			} else {
				gotoLoginScreen();
			}
		}
	}

	@Override
	public void onPurchaseResponseFromServer(boolean isSub, Flag flag) {
		if (flag != null) {
			if (flag.getFlag().equals("1")) {
				if (isSub) {
					new GetSubscribedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					new GetPurchasedMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
			} else {
				dismissUserProgress();
				Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_LONG).show();
			}
		} else {
			dismissUserProgress();
			Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPurchaseFailed() {
		dismissUserProgress();
		Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_LONG).show();
	}

	class ImageAdapter extends BaseAdapter{
		/** The parent context */
		private Context mContext;
		ViewHolder holder;
		public LayoutInflater mInflater;
		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}	
		public int getCount() {
			return pagesList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView==null){
				try {
					holder=new ViewHolder();
					convertView=mInflater.inflate(R.layout.mupdfactivity_thumbnail, null);
					holder.layout_thumbnail_gallery=(LinearLayout)convertView.findViewById(R.id.layout_thumnail_gallery);
					holder.thumb_image=(ImageView)convertView.findViewById(R.id.thumb_image);
					holder.page_no=(TextView)convertView.findViewById(R.id.page_no1);
					holder.thumbImageFrame=(FrameLayout)convertView.findViewById(R.id.thumb_image_frame);
					holder.easyRead = (ImageView)convertView.findViewById(R.id.is_easy_read_available);

					if (screenType.equals("1")) {
						holder.imageLayoutParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics()));
						holder.imageLayoutParams.topMargin = topMargin;
						holder.layoutParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155, getResources().getDisplayMetrics()));
					} else {
						holder.imageLayoutParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
						holder.imageLayoutParams.topMargin = topMargin;
						holder.layoutParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 195, getResources().getDisplayMetrics()));
					}

					if (!pagesList.get(position).getDevicePath().equals("")) {
						if (isRightLeft.equalsIgnoreCase("0")) {							
							if (Integer.parseInt(pagesList.get(position).getDevicePath())%2 == 0) {
								if (position == 0) {
									holder.thumb_image.setPadding(padding, padding, padding, padding);
								} else {
									holder.thumb_image.setPadding(0, padding, padding, padding);
								}

								holder.imageLayoutParams.gravity = Gravity.LEFT;
							} else {
								if (position == pagesList.size()-1) {
									holder.thumb_image.setPadding(padding, padding, padding, padding);
								} else {
									holder.thumb_image.setPadding(padding, padding, 0, padding);
								}
								holder.imageLayoutParams.gravity = Gravity.RIGHT;
							}
						} else {
							if (Integer.parseInt(pagesList.get(position).getDevicePath())%2 == 0) {	
								holder.imageLayoutParams.gravity = Gravity.RIGHT;
							} else {
								holder.imageLayoutParams.gravity = Gravity.LEFT;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					holder.layout_thumbnail_gallery.setLayoutParams(holder.layoutParams);
					holder.thumbImageFrame.setLayoutParams(holder.imageLayoutParams);
					if (!pagesList.get(position).getDevicePath().equals("")) {
						holder.thumb_image.setImageResource(R.drawable.pageplaceholder);
					}
					convertView.setTag(holder);
				}
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			if (pagesList.get(position).isEasyRead())
				holder.easyRead.setVisibility(View.VISIBLE);
			else
				holder.easyRead.setVisibility(View.GONE);

			try{
				holder.page_no.setText(pagesList.get(position).getTitle());
				if (pagesList.get(position).getDevicePath().equals("")) {
					if (pagesList.get(position).getThumbNailURL().equals("")) {
						imageLoader.displayImage(pagesList.get(position).getThumbNailURL(),holder.thumb_image, 1);
					} else {
						imageLoader.displayImage(pagesList.get(position).getThumbNailURL(),holder.thumb_image, 1);
					}
				} else {
					imageLoader.displayImage(pagesList.get(position).getThumbNailURL(), holder.thumb_image, 1);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	public static class ViewHolder{
		private LinearLayout layout_thumbnail_gallery;
		private LinearLayout.LayoutParams imageLayoutParams;
		private LinearLayout.LayoutParams layoutParams;
		private TextView page_no;
		private ImageView thumb_image, easyRead;
		private FrameLayout thumbImageFrame;
	}

	class ShareClipping extends AsyncTask<Void, Void, Uri> {

		@Override
		protected Uri doInBackground(Void... params) {
			{
				String path = EvrorexApp.ROOT_DIRECTORY+"/Evrorex/.TempClipping/";
				File f = new File(path);
				String imgName = ""+System.currentTimeMillis();

				if(!f.exists()){
					f.mkdirs();
				}
				File file = new File(path,imgName+".png");
				if (file.exists()) {
					file.delete();
				}

				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				BufferedOutputStream bos = new BufferedOutputStream(
						fileOutputStream);
				mEntireBm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				try {
					bos.flush();
					bos.close();
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mEntireBm = null;
				Uri clipUri = Uri.fromFile(file);

				return clipUri;
			}
		}

		@Override
		protected Bitmap onPostExecute(Uri inputUri) {
			super.onPostExecute(inputUri);

			String path = EvrorexApp.ROOT_DIRECTORY+"/Evrorex/.ClippingImages/";
			File f = new File(path);
			String imgName = (System.currentTimeMillis()/1000)+androidID.substring(0, 5);

			if(!f.exists()){
				f.mkdirs();
			}
			mClippingImagePath = new File(path,imgName+".jpg");
			
			Crop.of(inputUri, Uri.fromFile(mClippingImagePath)).withMaxSize(1500, 1500).start(MuPDFActivity.this);
			return null;
		}
	}

	class DownloadFileAsyncTask extends AsyncTask<String, Void, Void> {

		ProgressDialog mDialog;

		DownloadFileAsyncTask() {
			mDialog = new ProgressDialog(context);
		}

		String filePath;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.setMessage("Loading");
			mDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			filePath = path+"/"+params[1];
			if (!new File(filePath).exists()) {
				try {
					downloadFileFromUrl(params[0], params[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(new File(filePath).exists() && new File(filePath).length() == 0)
			{
				try{
					new File(filePath).delete();
					downloadFileFromUrl(params[0], params[1]);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected Bitmap onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mDialog != null) {
				mDialog.dismiss();
			}
			Intent videointent = new Intent(MuPDFActivity.this,VideoPlayer.class);
			videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);	
			videointent.putExtra("path", filePath);
			videointent.putExtra("duration", 0);
			videointent.putExtra("source", 0);
			startActivity(videointent);
			return null;
		}
	}

	@SuppressLint("NewApi")
	public class LoadPDFAsyncTask extends AsyncTask<Void, String, Void> {
		boolean running = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			totalDownloadedPages = 0;
			mPageNumberView.setVisibility(View.GONE);
			mDownloadPercentageLayout.setVisibility(View.VISIBLE);
			downloadingPercentage = 0;
			mDownloadedPercentage.setText(downloadingPercentage+"%");
		}
	}
}
