/*
 * Shows a single article opened from a notification by building a NotificationView from the
 * Intent's feedId, articleId and Format.
 */
package com.news.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class NotificationActivity extends Activity {

	NotificationView notifyWeb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		String feedId = getIntent().getStringExtra("feedId");
		String articleId = getIntent().getStringExtra("articleId");
		String Format = getIntent().getStringExtra("Format");
		
		// The view starts its fetch in its own constructor, so loading begins here.
		notifyWeb = new NotificationView(this, articleId, Format, feedId);
		setContentView(notifyWeb);
		
	}
}
