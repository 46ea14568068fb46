/*
 * Turns incoming push messages into system notifications, choosing the target screen and layout
 * from the message's "type" value. onMessageReceived reads the bundle and hands off to one of
 * several senders; each builds a PendingIntent with the extras its screen needs, fills a custom
 * RemoteViews layout and posts it. Type "7" first fetches the full article over the network on a
 * background thread and, when an image URL is given, downloads the image to a local file before
 * posting a big-picture notification. All senders share the notification manager field and a
 * counter kept under "notifyId" in the "notify" preferences: each reads it, posts with it, then
 * stores it plus one, so every posted notification gets a new id.
 */
package com.evrorex.motorcyclistmagazine;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.google.android.gms.gcm.GcmListenerService;
import com.news.live.NotificationActivity;
import com.garvalix.model.GetArticle;
import com.garvalix.utils.EvrorexApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;

/**
 * The single-argument Html.fromHtml and the context-only NotificationCompat.Builder constructor
 * used below are deprecated APIs, hence the suppression.
 */
@SuppressWarnings("deprecation")
public class MyGcmListenerService extends GcmListenerService {
	/**
	 * Assigned by each sender before posting; buildNotification and buildNotificationLarge never
	 * assign it and rely on the assignment made in the article task's onPostExecute just before
	 * them.
	 */
	private NotificationManager mNotificationManager;
	/**
	 * In-memory copy of the persisted counter, reloaded from preferences at the start of every
	 * send, so the stored value, not this field, carries the count from one message to the next.
	 */
	private int NOTIFICATION_ID = 0;
	NotificationCompat.Builder builder;
	/**
	 * Called when message is received.
	 * 
	 * @param from
	 *            SenderID of the sender.
	 * @param data
	 *            Data bundle containing message data as key/value pairs. For
	 *            Set of keys use data.keySet().
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {
		super.onMessageReceived(from, data);

		// topic messages are ignored
		if (!from.startsWith("/topics/")) {

			// A null bundle, or one without a "type" key, produces no notification.
			if (data != null) {
				if (data.containsKey("type")) {
					// normal downstream message.
					String type = data.getString("type", "");
					// Type "1" is an article push; only the formats "news" and "video" are posted
					// and any other format is dropped without a notification.
					if (type.equals("1")) {
						String msg = data.getString("message");
						String artId = data.getString("art_id");
						String format = data.getString("format");
						String title = data.getString("title");
						String srcId = data.getString("src_id");
						if (format.equals("news") || format.equals("video")) {
							sendNotificationArticlePush(msg, artId, format, title, srcId);
						}
					} else if (type.equals("3")) {
						String msg = data.getString("message");
						String title = data.getString("title");
						// Type "3" passes an empty url because sendNotificationOpenLink only adds
						// the subscribe flag for this type and never reads the url.
						sendNotificationOpenLink(msg, title, "", type);
					} else if (type.equals("4")) {
						String msg = data.getString("message");
						String title = data.getString("title");
						String couponId = data.getString("coupon");
						// Type "4" leads to the coupon notification, which opens the settings
						// screen with the coupon value.
						redeemCoupon(msg, title, couponId);
					} else if (type.equals("5")) {
						String msg = data.getString("message");
						String title = data.getString("title");
						String url = data.getString("url");
						// Type "5" opens the url with the internal-browser flag set to true.
						sendNotificationOpenLink(msg, title, url, type);
					} else if (type.equals("6")) {
						String msg = data.getString("message");
						String title = data.getString("title");
						String url = data.getString("url");
						// Type "6" is the same as type "5" except that the internal-browser flag
						// is false.
						sendNotificationOpenLink(msg, title, url, type);
					} else if (type.equals("7")) {

						// Type "7" uses different keys ("issis", "artid", "msg") and has no title;
						// this fixed id and the two ids from the bundle become the three
						// parameters of the article request, in that order.
						String evrorexId = "15537";
						String issueID = data.getString("issis");
						String articleId = data.getString("artid");
						String imageUrl = data.getString("image");
						String msg = data.getString("msg");
						// Default label; getArticles shows a label equal to it (ignoring case)
						// as-is, while a "keyword" value replaces it and is shown after a fixed
						// prefix in red.
						String magazineName = "Evrorex Article";
						if (data.containsKey("keyword")) {
							magazineName = data.getString("keyword");
						}

						getArticles(MyGcmListenerService.this, evrorexId, issueID, articleId, imageUrl, magazineName, msg);
					} else {
						String msg = data.getString("message");
						String title = data.getString("title");
						// Any other type value, including an empty one, only opens the app at its
						// splash screen.
						sendNotificationOpenApplication(msg, title);
					}
				}
			}

		}
	}

	/**
	 * Posts a tap-to-dismiss notification that opens NotificationActivity with the article id,
	 * format and feed id as extras.
	 */
	private void sendNotificationArticlePush(String msg, String articleId, String format, String title, String feedId) {
		//	Preference holding the id of the next notification
		SharedPreferences preferences = getSharedPreferences("notify", Context.MODE_PRIVATE);
		// Counter example: a stored 4 means this notification is posted with id 4 and 5 is stored
		// afterwards; with nothing stored the first id is 0.
		NOTIFICATION_ID = preferences.getInt("notifyId", 0);

		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		//	Intent to launch news/magazine detail page
		Intent detailIntent = new Intent(this, NotificationActivity.class);
		detailIntent.putExtra("articleId", articleId);
		detailIntent.putExtra("Format", format);
		detailIntent.putExtra("feedId", feedId);
		// A unique action keeps this Intent from matching an earlier one, so with the shared
		// request code 0 and FLAG_UPDATE_CURRENT an older notification's PendingIntent does not
		// have its extras overwritten.
		detailIntent.setAction(Long.toString(System.currentTimeMillis()));
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//	Custom notification layout
		RemoteViews mContentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
		mContentView.setTextViewText(R.id.notify_message, Html.fromHtml(msg));
		mContentView.setTextViewText(R.id.notify_title, Html.fromHtml(title));
		mContentView.setImageViewResource(R.id.notify_imageView, R.drawable.icon128);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon128).setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContent(mContentView);
		// Posting with the same id as a notification still shown would replace it, which is why
		// the counter is advanced right after.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		//	Update the value of Notification Id for next notification
		NOTIFICATION_ID += 1;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("notifyId", NOTIFICATION_ID);
		// commit writes synchronously, so the next message handled reads the bumped value.
		editor.commit();
	}

	/**
	 * Same flow as the article push, but the tap only launches SplashActivity with no extras.
	 */
	private void sendNotificationOpenApplication(String msg, String title) {
		//	Preference holding the id of the next notification
		SharedPreferences preferences = getSharedPreferences("notify", Context.MODE_PRIVATE);
		NOTIFICATION_ID = preferences.getInt("notifyId", 0);

		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		//	Intent to launch the application
		Intent detailIntent = new Intent(this, SplashActivity.class);
		detailIntent.setAction(Long.toString(System.currentTimeMillis()));
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//	Custom notification layout
		RemoteViews mContentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
		mContentView.setTextViewText(R.id.notify_message, Html.fromHtml(msg));
		mContentView.setTextViewText(R.id.notify_title, Html.fromHtml(title));
		mContentView.setImageViewResource(R.id.notify_imageView, R.drawable.icon128);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon128).setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContent(mContentView);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		//	Update the value of Notification Id for next notification
		NOTIFICATION_ID += 1;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("notifyId", NOTIFICATION_ID);
		editor.commit();
	}

	/**
	 * Posts a coupon notification that opens SettingsScreenNew with the coupon value under
	 * "couponCode".
	 */
	private void redeemCoupon(String msg, String title, String couponId) {
		//	Preference holding the id of the next notification
		SharedPreferences preferences = getSharedPreferences("notify", Context.MODE_PRIVATE);
		NOTIFICATION_ID = preferences.getInt("notifyId", 0);

		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		//	Intent to launch the settings screen with the coupon code
		Intent detailIntent = new Intent(this, SettingsScreenNew.class);
		detailIntent.putExtra("couponCode", couponId);
		detailIntent.setAction(Long.toString(System.currentTimeMillis()));
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//	Custom notification layout
		RemoteViews mContentView;
		// Only when both title and message are non-empty is the two-line layout used; otherwise
		// the single-line coupon layout shows the title if it is non-empty, else the message, e.g.
		// title "" and msg "20% off" shows "20% off".
		if (title != null && !title.isEmpty() && msg != null && !msg.isEmpty()) {

			mContentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
			mContentView.setTextViewText(R.id.notify_message, Html.fromHtml(msg));
			mContentView.setTextViewText(R.id.notify_title, Html.fromHtml(title));
			mContentView.setImageViewResource(R.id.notify_imageView, R.drawable.icon128);
		} else {
			String message = null;
			if (title != null && !title.isEmpty()) {
				message = title;
			} else {
				message = msg;
			}
			mContentView = new RemoteViews(getPackageName(), R.layout.notification_layout_coupon);
			mContentView.setTextViewText(R.id.notify_coupon_message, Html.fromHtml(message));
			mContentView.setImageViewResource(R.id.notify_imageView, R.drawable.icon128);
		}

		// Unlike the other senders, auto-cancel is off, so tapping the notification opens the
		// screen but leaves the notification in place.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon128).setAutoCancel(false);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContent(mContentView);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		//	Update the value of Notification Id for next notification
		NOTIFICATION_ID += 1;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("notifyId", NOTIFICATION_ID);
		editor.commit();
	}

	/**
	 * Posts a notification opening MainActivity; the type value decides which extras the activity
	 * receives.
	 */
	private void sendNotificationOpenLink(String msg, String title, String url, String type) {
		//	Preference holding the id of the next notification
		SharedPreferences preferences = getSharedPreferences("notify", Context.MODE_PRIVATE);
		NOTIFICATION_ID = preferences.getInt("notifyId", 0);

		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		//	Intent to launch the main screen with subscribe or link extras
		Intent detailIntent = new Intent(this, MainActivity.class);

		// "3" adds only showSubscribe; "5" and "6" add the url and openInternalBrowser true or
		// false; any other type adds no extras.
		if (type.equals("3")) {
			detailIntent.putExtra("showSubscribe", true);
		} else if (type.equals("5")) {
			detailIntent.putExtra("openInternalBrowser", true);
			detailIntent.putExtra("url", url);
		} else if (type.equals("6")) {
			detailIntent.putExtra("openInternalBrowser", false);
			detailIntent.putExtra("url", url);
		}

		detailIntent.setAction(Long.toString(System.currentTimeMillis()));
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//	Custom notification layout
		RemoteViews mContentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
		mContentView.setTextViewText(R.id.notify_message, Html.fromHtml(msg));
		mContentView.setTextViewText(R.id.notify_title, Html.fromHtml(title));
		mContentView.setImageViewResource(R.id.notify_imageView, R.drawable.icon128);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon128).setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContent(mContentView);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		//	Update the value of Notification Id for next notification
		NOTIFICATION_ID += 1;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("notifyId", NOTIFICATION_ID);
		editor.commit();
	}

	/**
	 * Two-stage background work: fetch the article, then either download its image and post a
	 * big-picture notification, or post a plain one with the app icon; nothing is posted if the
	 * fetch yields no article.
	 */
	private void getArticles(final Context context, final String magazineId, final String issueId, final String articleId, final String imageUrl, final String magazineName, final String msg) {

		new AsyncTask<String, Void, GetArticle>(){

			@Override
			protected GetArticle doInBackground(String... params) {
				// The three varargs arrive in the order magazineId, issueId, articleId as passed
				// to executeOnExecutor at the end of this method.
				ApiServices ap = EvrorexService.getDetailedArticleBaseService();
				Call<GetArticle> getArticleCall = ap.getDetailedArticleShare(params[0], params[1], params[2]);
				GetArticle getArticle = null;
				try {
					// Runs the call synchronously, as this is already a worker thread; any
					// exception leaves the result null.
					getArticle = getArticleCall.execute().body();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return getArticle;
			}

			@Override
			protected void onPostExecute(final GetArticle getArticle) {
				super.onPostExecute(getArticle);
				// A failed request or empty body means no notification for this message.
				if(getArticle != null){
					mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					//	Intent to launch the shared article
					Intent detailIntent = new Intent(context, MainActivity1.class);
					detailIntent.putExtra("article", getArticle);
					detailIntent.putExtra("position", 0);
					detailIntent.putExtra("from", "shared_articles");
					detailIntent.putExtra("isFromNotification", 1);
					// Unique action for the same reason as in the other senders: request code 0 is
					// shared by all PendingIntents here.
					detailIntent.setAction(System.currentTimeMillis() +"");
					final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					// The image branch downloads first and only builds the notification once the
					// file exists.
					if(imageUrl != null && !imageUrl.isEmpty()){

						new AsyncTask<String, Void, String>(){

							@Override
							protected String doInBackground(String... params) {
								// Returns the saved file path, an empty string for an incomplete
								// download, or null if the download threw.
								return getFileFromURL(params[0]);
							}

							@Override
							protected void onPostExecute(String filePath) {
								super.onPostExecute(filePath);
								RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_article);
								mContentView.setTextViewText(R.id.notify_message, Html.fromHtml(msg));
								mContentView.setTextColor(R.id.notify_message, Color.parseColor("#000000"));
								// An empty label leaves the layout's own text; the default label
								// is shown as-is; any other keyword is shown after a fixed prefix,
								// wrapped in a red font tag.
								if(magazineName != null && !magazineName.equals("")){

									if(magazineName.equalsIgnoreCase("Evrorex Article")){
										mContentView.setTextViewText(R.id.mTxtEvrorexNews, Html.fromHtml(magazineName));
									} else {
										mContentView.setTextViewText(R.id.mTxtEvrorexNews, Html.fromHtml("Evrorex: <font color='red'>" + magazineName + "</font>"));
									}
								}

								Bitmap mBitmap = null;
								if(context.getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
									mBitmap = BitmapFactory.decodeFile(filePath);
								} else {
									mBitmap = BitmapFactory.decodeFile(filePath);
								}
								// A null bitmap here just leaves the image view empty in the
								// layout.
								mContentView.setImageViewBitmap(R.id.notify_imageView,mBitmap);

								// Time stamp text such as "09:05 PM", produced by getDate.
								mContentView.setTextViewText(R.id.datenotify, getDate("hh:mm a"));
								// When the download failed, was incomplete or could not be
								// decoded, no bitmap exists and no notification is posted for the
								// article at all.
								if(mBitmap != null)
									buildNotificationLarge(context, contentIntent, mContentView, mBitmap, magazineName, msg);
							}
						}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , imageUrl);
					} else {
						// No image URL: a separate layout with its own view ids shows the app icon
						// in place of the picture and is always posted.
						RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout_wi);
						mContentView.setTextViewText(R.id.notify_messagewi, Html.fromHtml(msg));
						mContentView.setTextColor(R.id.notify_messagewi, Color.parseColor("#000000"));
						if(magazineName != null && !magazineName.equals("")){

							if(magazineName.equalsIgnoreCase("Evrorex Article")){
								mContentView.setTextViewText(R.id.mTxtEvrorexNewswi, Html.fromHtml(magazineName));
							} else {
								mContentView.setTextViewText(R.id.mTxtEvrorexNewswi, Html.fromHtml("Evrorex: <font color='red'>" + magazineName + "</font>"));
							}
						}

						mContentView.setImageViewResource(R.id.notify_imageViewwi, R.drawable.icon128);
						mContentView.setTextViewText(R.id.datenotifywi, getDate("hh:mm a"));
						buildNotification(context, contentIntent, mContentView);
					}

				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, magazineId, issueId, articleId);
	}

	/**
	 * Posts a prepared layout with default sound, vibration and lights; it uses
	 * mNotificationManager as assigned in the caller's onPostExecute and applies the shared
	 * counter like the other senders.
	 */
	private void buildNotification(Context context, PendingIntent contentIntent, RemoteViews mContentView) {

		//	Preference holding the id of the next notification
		SharedPreferences preferences = getSharedPreferences("notify", Context.MODE_PRIVATE);
		NOTIFICATION_ID = preferences.getInt("notifyId", 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setDefaults(NotificationCompat.DEFAULT_ALL).setAutoCancel(true);

		// From API level 21 a different small-icon drawable is used; older levels keep icon128.
		if(Build.VERSION.SDK_INT >= 21){
			mBuilder.setSmallIcon(R.drawable.splash_logo);
		} else {
			mBuilder.setSmallIcon(R.drawable.icon128);
		}

		mBuilder.setColor(3381759);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContent(mContentView);
		mBuilder.setShowWhen(true);

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		//		Update the value of Notification Id for next notification
		NOTIFICATION_ID += 1;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("notifyId", NOTIFICATION_ID);
		editor.commit();
	}

	/**
	 * Like buildNotification but adds an expanded big-picture view; author receives the magazine
	 * label and msg the message text.
	 */
	private void buildNotificationLarge(Context context, PendingIntent contentIntent, RemoteViews mContentView, Bitmap mBitmap, String author, String msg) {

		//	Preference holding the id of the next notification
		SharedPreferences preferences = getSharedPreferences("notify", Context.MODE_PRIVATE);
		NOTIFICATION_ID = preferences.getInt("notifyId", 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setDefaults(NotificationCompat.DEFAULT_ALL).setAutoCancel(true);
		if(Build.VERSION.SDK_INT >= 21){
			mBuilder.setSmallIcon(R.drawable.splash_logo);
		} else {
			mBuilder.setSmallIcon(R.drawable.icon128);
		}

		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContent(mContentView);
		mBuilder.setShowWhen(true);

		mBuilder.setContentText(Html.fromHtml(author));
		mBuilder.setColor(3381759);
		// The expanded view shows the bitmap with the message as title and the label as summary,
		// both wrapped in white font tags.
		mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
								  .bigPicture(mBitmap).setBigContentTitle(Html.fromHtml("<font color='#FFFFFF'>" + msg + "</font>")).setSummaryText(Html.fromHtml("<font color='#FFFFFF'>" + author + "</font>")));

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		//		Update the value of Notification Id for next notification
		NOTIFICATION_ID += 1;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("notifyId", NOTIFICATION_ID);
		editor.commit();
	}

	/**
	 * Formats the current local time with the given SimpleDateFormat pattern and upper-cases it,
	 * e.g. 21:05 with "hh:mm a" gives "09:05 PM".
	 */
	public static String getDate(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return formatter.format(calendar.getTime()).toUpperCase();
	}

	/**
	 * Downloads urlStr into a folder under EvrorexApp.ROOT_DIRECTORY, named after the last path
	 * segment; synchronized on the class, so only one download runs at a time across threads.
	 */
	public static synchronized String getFileFromURL(String urlStr) {
		String filePath = "";
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			// The folder is created on first use, including any missing parent directories.
			String root = EvrorexApp.ROOT_DIRECTORY + "/" + ".EvrorexImages";
			File myDir = new File(root);
			if(!myDir.exists()){
				myDir.mkdirs();
			}

			// Spaces become %20 before the last segment is taken, e.g. ".../img/a b.jpg" is saved
			// as "a%20b.jpg"; a file of the same name is overwritten.
			String fileName = urlStr.replace(" ", "%20").replace("'", "\\'");
			String imageName = fileName.substring(fileName.lastIndexOf('/') + 1);
			File directory = new File(myDir.getAbsolutePath());
			File file = new File(directory, imageName);

			FileOutputStream output = new FileOutputStream(file.getAbsolutePath());
			InputStream input = urlConnection.getInputStream();
			int totalSize = urlConnection.getContentLength();
			int downloadedSize = 0;
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// Copies in 1 KB chunks until read returns -1 at end of stream, counting bytes for the
			// completeness check below.
			while ((bufferLength = input.read(buffer)) > 0) {
				output.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
			}
			output.close();
			input.close();
			urlConnection.disconnect();
			// only a complete download yields a path
			if (totalSize == -1 || downloadedSize == totalSize) {
				// getContentLength is -1 when the server sends no length, so such downloads are
				// accepted as is; with a length of 2048, reading 2048 bytes gives the path while
				// 1500 bytes leaves the empty string.
				filePath = file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception gives null, which callers must tell apart from the empty string
			// returned for an incomplete download.
			filePath = null;
		}
		return filePath;
	}
}
