/*
 * A horizontally scrolling row of subscription price cards. The constructor measures the screen's
 * diagonal in inches, which picks a larger or a smaller card layout, and loads the font for the
 * price text. addView(list) inflates and fills one card per price. Tapping a card's price sends
 * four string values to whatever listener setSubOnClickListener stored. That listener is read at
 * tap time, so it may be set before or after addView.
 */
package com.garvalix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.SubscriptionPrice;

import java.util.ArrayList;

public class MHorizontalScroll extends HorizontalScrollView{

	Context mContext;
	LayoutInflater inflater;
	LinearLayout mLinearLayout;
	LinearLayout.LayoutParams layoutParams;
	View convertView;
	private DisplayMetrics metrics;
	private float screenInches;
	Typeface mPriceButton;
	private subscriptionPriceBtn onClickListener;
	private int mScreenWidth,mScreenHeight;
	private int screenOrientation;
	/**
	 * The context is cast to Activity to read display metrics, so passing any other Context throws
	 * ClassCastException.
	 */
	public MHorizontalScroll(Context c) {
		super(c);
		mContext=c;
		inflater = (LayoutInflater)c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		metrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth=metrics.widthPixels;
		mScreenHeight=metrics.heightPixels;
		screenOrientation=getResources().getConfiguration().orientation;
		// Pixels divided by dpi gives inches per side. For 1080 x 1920 px at 420 dpi, that is
		// about 2.57 and 4.57 inches, so the diagonal is sqrt(6.6 + 20.9) ≈ 5.24, which rounds to
		// 5.
		double x = Math.pow(metrics.widthPixels/metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels/metrics.ydpi, 2);
		// The diagonal is rounded to a whole inch, so the test screenInches > 6 holds only for
		// diagonals of 6.5 inches or more.
		screenInches = Math.round((float) Math.sqrt(x+y));
		
		mPriceButton=Typeface.createFromAsset(c.getApplicationContext().getAssets(), "flamasemicondensed-light.ttf");
	}
	public void addView(ArrayList<SubscriptionPrice> susDetails) {

		mLinearLayout = new LinearLayout(mContext);

		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		// One params object with 10 px margins (raw pixels, not dp) is shared by every card and by
		// the row itself.
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(10, 10, 10, 10);

		for(final SubscriptionPrice subscriptionDetails:susDetails) {
			
			if (screenInches>6) {
				// Larger screens, those rounding to 7 inches or more, get the larger card layout;
				// all others get the phone layout.
				convertView = inflater.inflate(R.layout.subsc_txt, null);
			} else {
				convertView = inflater.inflate(R.layout.subsc_txt_mobile, null);
			}
			
			TextView subscribeNoOfIssue		=	(TextView)convertView.findViewById(R.id.no_of_issues);
			
			TextView subscribeIssueTime	=	(TextView)convertView.findViewById(R.id.subscription_period);
			
			TextView savePercentage			=	(TextView)convertView.findViewById(R.id.save);
			
			TextView subscribeIssue			=	(TextView)convertView.findViewById(R.id.subscription_rate);
			subscribeIssue.setTypeface(mPriceButton);
			
			// Prefixing with "" turns any value type into text; a null value shows as "null".
			subscribeIssueTime.setText(""+subscriptionDetails.getSubscriptionDuration());
			
			savePercentage.setText(""+subscriptionDetails.getSavePercentage());
			
			subscribeIssue.setText(""+subscriptionDetails.getSubscriptionPrice());
			
			subscribeNoOfIssue.setText(subscriptionDetails.getSubscriptionNoOfIssue());
			
			// Only the price view is clickable, not the whole card, and the listener captures this
			// item's data.
			subscribeIssue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(v!=null){
						// The four values are turned into strings the same way as the displayed
						// text, in the order the callback expects.
						String subUsdPrice="" + subscriptionDetails.getUsdSubPrice();
						String subPrice = ""+subscriptionDetails.getSubscriptionPrice();
						String subDuration = ""+subscriptionDetails.getSubscriptionDuration();
						String subPriceRident = ""+subscriptionDetails.getPriceRident();
						// With no listener set, the tap does nothing.
						if(onClickListener!=null) {

							onClickListener.onSubscriptionPriceListiner(subUsdPrice, subPrice,subDuration,subPriceRident);
						}
					}
				}
			});

			// Padding is in raw pixels, so the cards' inner spacing varies with screen density.
			convertView.setPadding(20, 10, 20, 10);

			mLinearLayout.addView(convertView,layoutParams);
		}

		super.addView(mLinearLayout, layoutParams);

	}
	
	public void setSubOnClickListener(subscriptionPriceBtn obj) {
		onClickListener = obj;	
	}

	/**
	 * The callback that receives a tapped card's values, all as strings.
	 */
	public static interface subscriptionPriceBtn {
		public void onSubscriptionPriceListiner(String subUsdprice,String subPrice, String subDuration,String priceRident);
		}
}
