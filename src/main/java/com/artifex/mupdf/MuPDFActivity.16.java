package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import com.talvarex.evrorex.amazon.S3;
import com.talvarex.evrorex.zipdownload.DecompressZip;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.UserDetails;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.view.EvrorexProgress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

@SuppressLint( { "DefaultLocale", "SimpleDateFormat", "NewApi" })
/**
 * @ClassName: MuPDFActivity
 * @Description: activity that shows and shares mupdf documents
 * 
 */
public class MuPDFActivity extends Activity implements ISubscribePriceClick, IPurchaseInserted {
	/* The core rendering instance */
	private ReaderView mDocView;

	private View mButtonsView;

	public int screenOrientation;

	public String path;

	Bitmap mEntireBm;

	private EvrorexProgress mProgress;

	private S3 s3;

	private String pdfTitle;

	public String magazineId, editionId;

	public int addPagesCount;

	private UserDetails userDetails;

	public boolean isEasyMode;

	private String magazineName;

	private String bucketname;
	private String issthree;

	private int count;

	/**
	 * @ClassName: LoadPDFAsyncTask
	 * @Description: downloads advertisement html files in background
	 * 
	 */
	@SuppressLint("NewApi")
	public class LoadPDFAsyncTask extends AsyncTask<Void, String, Void> {

		/**
		 * @Description: download advertisements html files
		 * 
		 */
		private void download_HTML_File(String url, int position) {
			String HTML_Path = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/" + magazineId + "/" + magazineId + "/" + editionId + "/ads";
			File mainFolder = new File(HTML_Path);
			if (!mainFolder.exists())
				mainFolder.mkdirs();
			String name = getFileNameFromUrl(url);
			final File filename = new File(mainFolder.getPath() + "/" + name);
			InputStream input = null;
			OutputStream output = null;
			long lenghtOfFile = 0;
			try {

				if (issthree.equals("1")) {
					// Amazon s3 layer implementation
					try {
						input = s3.getDataForObject(bucketname, url);
						lenghtOfFile = s3.getContentLength();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// normal implementation
					URL murl = new URL(url);
					murl = new URI(murl.getProtocol(), murl.getUserInfo(), murl.getHost(), murl.getPort(), murl.getPath(), murl.getQuery(), murl.getRef()).toURL();
					HttpURLConnection conexion = (HttpURLConnection) murl.openConnection();
					conexion.setInstanceFollowRedirects(false);
					conexion.connect();
					if (conexion.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
						String tempUrl = conexion.getHeaderField("Location");
						conexion.disconnect();
						murl = new URL(tempUrl);
						conexion = (HttpURLConnection) murl.openConnection();
						conexion.setInstanceFollowRedirects(false);
						conexion.connect();
					}
					input = new BufferedInputStream(murl.openStream());
					lenghtOfFile = conexion.getContentLength();
				}
				filename.createNewFile();
				output = new FileOutputStream(filename);
				byte data[] = new byte[8192];

				int count;

				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				if (filename.length() != lenghtOfFile) {
					filename.delete();
				}
				unzipFile(filename);
				publishProgress(-4 + "," + position);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				filename.delete();
				try {
					output.flush();
					output.close();
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * @Description: extracts file name from a url
		 * 
		 */
		private String getFileNameFromUrl(String url) {
			String filename;
			int index = url.lastIndexOf('?');
			if (index > 1) {
				filename = url.substring(url.lastIndexOf('/') + 1, index);
			} else {
				filename = url.substring(url.lastIndexOf('/') + 1);
			}
			return filename;

		}

		/**
		 * @Description: unzip the advertisement zip file
		 * 
		 */
		public void unzipFile(File path) {
			String zipname = path.getPath();

			DecompressZip decomp = new DecompressZip(zipname);
			decomp.unzip();

		}
	}



	private class ShareAsyncTack extends AsyncTask<String, Void, String> {
		private long imgName = 1234567890;

		@Override
		protected void onPreExecute() {
			if (mProgress != null && !mProgress.isShowing())
				mProgress.show();
		}

		@Override
		protected Bitmap onPostExecute(String result) {

			int tempPageNo;
			String pageNo;
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
				if (addPagesCount != 0) {
					tempPageNo = mDocView.getDisplayedViewIndex() + 1;
					pageNo = "" + (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo));
				} else
					pageNo = mDocView.getDisplayedViewIndex() + 1 + "";

			} else {
				if (addPagesCount != 0) {
					tempPageNo = (2 * mDocView.getDisplayedViewIndex()) - 1;
					pageNo = "" + (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo));
				} else
					pageNo = ((2 * mDocView.getDisplayedViewIndex()) - 1) + "";

			}

			String shareURL = "http://www.reader-share.example/share/mag/" + magazineId + "/" + editionId + "/" + pageNo + "?mg_pf=android_reader";

			if (userDetails != null)
				if (userDetails.getUserID() != null && !userDetails.getUserID().isEmpty() && !userDetails.getUserID().equalsIgnoreCase("0"))
					shareURL += "&utm_ID=" + userDetails.getUserID();

			if (mProgress != null && mProgress.isShowing())
				mProgress.dismiss();
			String link = "Read " + magazineName + " on " + "Newsreader" + " " + shareURL;

			if (result.equals("0")) {
				try {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("image/*");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, magazineName + " - " + pdfTitle);
					sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/" + imgName + ".png"));
					startActivity(Intent.createChooser(sharingIntent, "Share image"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result.equals("1")) {

				// Facebook Sharing
				if (isPackageExisted("com.facebook.katana")) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					shareIntent.putExtra(Intent.EXTRA_TEXT, link);
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/" + imgName + ".png"));
					PackageManager pm = getApplicationContext().getPackageManager();

					List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
					for (final ResolveInfo app : activityList) {
						if ((app.activityInfo.packageName).contains("com.facebook.katana")) {
							final ActivityInfo activity = app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
							shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							shareIntent.setComponent(name);
							getApplicationContext().startActivity(Intent.createChooser(shareIntent, "Share with").setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_NEW_TASK));
							break;
						}
					}
				} else {
					// update the toast
					updateToast(getResources().getString(R.string.fb_not_found), mButtonsView);
				}
			} else if (result.equals("2")) {

				// Twitter Sharing
				if (isPackageExisted("com.twitter.android")) {
					Intent shareIntentTwitter = new Intent(Intent.ACTION_SEND);
					shareIntentTwitter.setType("image/*");
					shareIntentTwitter.putExtra(Intent.EXTRA_TEXT, link);
					shareIntentTwitter.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/" + imgName + ".png"));
					PackageManager pmTwitter = getApplicationContext().getPackageManager();
					List<ResolveInfo> activityListTwitter = pmTwitter.queryIntentActivities(shareIntentTwitter, 0);
					for (final ResolveInfo app : activityListTwitter) {
						if ((app.activityInfo.name).contains("twitter")) {
							final ActivityInfo activity = app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
							shareIntentTwitter.addCategory(Intent.CATEGORY_LAUNCHER);
							shareIntentTwitter.setComponent(name);
							getApplicationContext().startActivity(Intent.createChooser(shareIntentTwitter, "Share with").setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_NEW_TASK));
							break;
						}
					}
				} else {
					// update the toast
					updateToast(getResources().getString(R.string.twiiter_not_found), mButtonsView);
				}
			} else if (result.equals("3")) {

				// email Sharing
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, magazineName + " - " + pdfTitle);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
				emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/" + imgName + ".png"));
				startActivity(Intent.createChooser(emailIntent, "Send mail using..."));
			}
			return null;
		}

		@Override
		protected String doInBackground(String... params) {
			FileOutputStream fileOutputStream = null;
			String path = EvrorexApp.ROOT_DIRECTORY + "/Evrorex/.SharedImages/";
			File f = new File(path);
			imgName = System.currentTimeMillis();
			if (!f.exists())
				f.mkdirs();
			File file = new File(path, imgName + ".png");
			if (file.exists())
				file.delete();
			try {
				fileOutputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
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

			return params[0];
		}
	}
}
