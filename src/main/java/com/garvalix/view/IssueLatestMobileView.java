/*
 * Builds one card for the latest magazine issue entirely in code: a title row, a horizontal row
 * with the cover and price on the left and the issue text and action buttons on the right, and an
 * offer strip below. All sizes are fractions of the padded card size computed once in the
 * constructor. Callers fill the card with setText, then pick which controls show and how tall each
 * part is with isIssuePurchased (plus displayGoldLiteUI and setFreeText), and push download state
 * through setTextOfDownloadView, updateDownloadPercentage and updateDownloadingPercentage. The
 * isPublisher and isLib flags, fixed at construction, decide whether the download widgets are
 * created at all. Taps go to one listener, which is looked up only when a tap happens.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.utils.Utility;

/**
 * Acts as an outer wrapper whose only child is mainLayout; every other view hangs below
 * mainLayout.
 */
public class IssueLatestMobileView extends LinearLayout {

	/**
	 * Kept for creating child views and reading string resources after the constructor returns.
	 */
	private Context context = null;
	
	private LinearLayout mainLayout = null;
	private LinearLayout functionalityLayout = null;
	private LinearLayout imageAndPiceLayout = null;
	private LinearLayout buttonsLayout = null;
	
	private LinearLayout readViewMainLayout = null;
	private LinearLayout readPercentageLayout = null;
	private LinearLayout offerLayout = null;
	
	private FrameLayout imageViewLayout = null;
	
	private RelativeLayout magazineTitleLayout = null;
	private RelativeLayout readProgress = null;
	
	
	/**
	 * These params objects are kept as fields, but the sizes changed later are changed through
	 * each view's getLayoutParams(), which returns the same objects.
	 */
	private LinearLayout.LayoutParams functionalityLayoutParams = null;
	private LinearLayout.LayoutParams imageAndPiceLayoutParams = null;
	private LinearLayout.LayoutParams issueImageViewParams = null;
	private LinearLayout.LayoutParams buttonsLayoutParams = null;
	private LinearLayout.LayoutParams priceTextViewParams = null;
	private LinearLayout.LayoutParams issueTitleParams = null;
	private LinearLayout.LayoutParams dummyViewParams = null;
	private LinearLayout.LayoutParams readViewMainLayoutParams = null;
	private LinearLayout.LayoutParams offerLayoutParams = null;
	
	private RelativeLayout.LayoutParams magazineTiltleLayoutParams = null;
	private RelativeLayout.LayoutParams magazineTitleTextViewParams = null;
	private RelativeLayout.LayoutParams favouriteImageViewParams = null;
	
	private EvrorexTextViewFlamaSemicondensedBasic magazineTitleTextView = null;
	private EvrorexTextViewSemicondensedBook issueTitleTextView = null;
	private EvrorexTextViewFlamaSemicondensedLight issueDescrption = null;

	private EvrorexTextViewFlamaSemicondensedLight previewTextView = null;
	private EvrorexTextViewFlamaSemicondensedLight subscribeNowTextView = null;
	private EvrorexTextViewFlamaSemicondensedBasic removeTextView = null;

	private EvrorexTextViewFlamaSemicondensedBasic readNowTextView = null;
	private EvrorexTextViewSemicondensedBook offerValueTextView = null;
	private TextView downloadProgressTextView = null;

	private ImageView issueImageView = null;
	private ImageView downloadImageView = null;
	private ImageView downloadCompletedImageView = null;

	private ProgressBar downloadProgressBar = null;

	private View dummyView1 = null;
	private View dummyView2 = null;

	private EvrorexTextViewFlamaSemicondensedLight priceTextView = null;

	
	/**
	 * These hold the card size minus mainLayout's padding, and every fractional size below is
	 * based on them.
	 */
	private int layoutWidth = 0;
	private int layoutHeight = 0;
	/**
	 * Set to half of layoutHeight and used as the base for every height inside the right-hand
	 * button column.
	 */
	private int functionalityLayoutHeight = 0;
	/**
	 * Set by setText and read by isIssuePurchased to choose between two sets of mainLayout
	 * heights.
	 */
	private boolean isOfferAvailable = false;
	private boolean isPublisher = false;
	private boolean isLib = false;

	/**
	 * Holds the price last passed to setText, so a price tap can report it; it stays empty until
	 * setText runs.
	 */
	private String singleIssuePrice = "";
	private int downloadPercentage;
	/**
	 * Starts at -1 so the first setTextOfDownloadView call always differs from it and is always
	 * applied.
	 */
	private int status = -1;

	/**
	 * Stays null until setOnClickListener is called; every tap handler checks for null and then
	 * does nothing.
	 */
	private latestIssueViewClickListener onClickListener;
	private Typeface basic;
	private Typeface lite;

	
	/**
	 * The width and height are in pixels and set mainLayout's outer size; isLollipop only chooses
	 * the progress drawable, and the two typefaces are later used by the download status text.
	 */
	public IssueLatestMobileView(Context context, int pImageViewWidth, int pImageViewHeight, boolean isLollipop, Typeface basictypeface, Typeface litetypeface, boolean isPublisher,boolean isLib) {
        super(context);
        
        this.context = context;
        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding on all four sides is 2% of the width, including top and bottom, so the vertical
        // padding also follows the width.
        mainLayout.setPadding((int)(pImageViewWidth * 0.02), (int)(pImageViewWidth * 0.02), (int)(pImageViewWidth * 0.02), (int)(pImageViewWidth * 0.02));
        addView(mainLayout);
        
        // The size is set after addView because a new view has no layout params until it is added;
        // addView gives it default params, and this code then overwrites their fields.
        mainLayout.getLayoutParams().width = pImageViewWidth;
        mainLayout.getLayoutParams().height = pImageViewHeight;

        // Example: a width of 500 and a height of 800 give a padding of (int)10.0 = 10 per side,
        // so layoutWidth is 480 and layoutHeight is 780.
        layoutWidth = pImageViewWidth - ((int)(pImageViewWidth * 0.02) + (int)(pImageViewWidth * 0.02));
        layoutHeight = pImageViewHeight - ((int)(pImageViewWidth * 0.02) + (int)(pImageViewWidth * 0.02));
        
        this.basic = basictypeface;
        this.lite = litetypeface;
        this.isPublisher = isPublisher;
        this.isLib = isLib;
        
        // Runs last because createViews reads layoutWidth, layoutHeight, isPublisher, isLib and
        // the typefaces set above.
        createViews(isLollipop);
    }
	
	
	
	/**
	 * Builds the whole view tree once, with heights as fractions of layoutHeight or
	 * functionalityLayoutHeight; with layoutHeight 780, the title row is 78, the middle row 468,
	 * the cover 390, the price 78 and the offer strip 117.
	 */
	private void createViews(boolean isLollipop) {

		// Uses LinearLayout's MATCH_PARENT constant inside RelativeLayout params; the value is the
		// same in every ViewGroup.LayoutParams subclass.
		magazineTiltleLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(layoutHeight * 0.1));
		magazineTitleLayout = new RelativeLayout(context);
		magazineTitleLayout.setLayoutParams(magazineTiltleLayoutParams);
		
		magazineTitleTextViewParams = new RelativeLayout.LayoutParams((int)(layoutWidth * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);
		magazineTitleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

		magazineTitleTextView = new EvrorexTextViewFlamaSemicondensedBasic(context);
		magazineTitleTextView.setTextSize(20);
		magazineTitleTextView.setSingleLine(true);

		
		int imageSize = (int)Utility.convertDpToPixel(30, context);
		favouriteImageViewParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		favouriteImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		favouriteImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		magazineTitleLayout.addView(magazineTitleTextView, magazineTitleTextViewParams);
		mainLayout.addView(magazineTitleLayout);
		
		
		functionalityLayoutHeight = (int)(layoutHeight * 0.5);
		// The row itself is 60% of layoutHeight, while the columns inside it are sized from
		// functionalityLayoutHeight at 50%: 468 against 390 for a layoutHeight of 780.
		functionalityLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(layoutHeight * 0.6));
		functionalityLayout = new LinearLayout(context);
		functionalityLayout.setOrientation(LinearLayout.HORIZONTAL);
		functionalityLayout.setLayoutParams(functionalityLayoutParams);
		mainLayout.addView(functionalityLayout);

		
		// The left column takes 45% of the inner width; the right column takes the rest by filling
		// the remaining horizontal space.
		imageAndPiceLayoutParams = new LinearLayout.LayoutParams((int)(layoutWidth * 0.45), LinearLayout.LayoutParams.MATCH_PARENT);
		imageAndPiceLayout = new LinearLayout(context);
		imageAndPiceLayout.setOrientation(LinearLayout.VERTICAL);
		imageAndPiceLayout.setLayoutParams(imageAndPiceLayoutParams);
		functionalityLayout.addView(imageAndPiceLayout);
		
		
		// The cover (50%) and the price below it (10%) together fill the 60% row.
		issueImageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(layoutHeight * 0.5));
		
		imageViewLayout = new FrameLayout(context);
		imageViewLayout.setLayoutParams(issueImageViewParams);

		issueImageView = new ImageView(context);
		issueImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Sets the placeholder as a background, so an image set later with setImageBitmap or
		// setImageResource is drawn over it.
		issueImageView.setBackgroundResource(R.drawable.thumb_image);
		issueImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageViewLayout.addView(issueImageView);

		imageAndPiceLayout.addView(imageViewLayout);

		priceTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(layoutHeight * 0.1));
		priceTextViewParams.setMargins(2, 5, 2, 2);

		priceTextView = new EvrorexTextViewFlamaSemicondensedLight(context);
		priceTextView.setTextSize(15);
		priceTextView.setSingleLine(true);
		priceTextView.setTextColor(Color.WHITE);
		priceTextView.setGravity(Gravity.CENTER);
		priceTextView.setBackgroundResource(R.drawable.borderxml_blue);
		priceTextView.setLayoutParams(priceTextViewParams);
		
		imageAndPiceLayout.addView(priceTextView);

		
		// The right column's height is 50% of layoutHeight; all its children are sized as
		// fractions of that same 50% value.
		buttonsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(layoutHeight * 0.5));
		buttonsLayout = new LinearLayout(context);
		buttonsLayout.setOrientation(LinearLayout.VERTICAL);
		// A left padding of 2% of the width separates the text and buttons from the cover.
		buttonsLayout.setPadding((int)(layoutWidth * 0.02), 0, 0, 0);
		buttonsLayout.setLayoutParams(buttonsLayoutParams);
		functionalityLayout.addView(buttonsLayout);

		// Example: a functionalityLayoutHeight of 390 gives a title height of (int)58.5 = 58.
		issueTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(functionalityLayoutHeight * 0.15));
		
		issueTitleTextView = new EvrorexTextViewSemicondensedBook(context);
		issueTitleTextView.setLayoutParams(issueTitleParams);
		issueTitleTextView.setTextSize(18);
		issueTitleTextView.setSingleLine(true);
		issueTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		issueTitleTextView.setGravity(Gravity.CENTER_VERTICAL);

		
		LinearLayout.LayoutParams issueDescrptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(functionalityLayoutHeight * 0.3));
		
		issueDescrption = new EvrorexTextViewFlamaSemicondensedLight(context);
		issueDescrption.setLayoutParams(issueDescrptionParams);
		issueDescrption.setGravity(Gravity.CENTER_VERTICAL);
		issueDescrption.setTextSize(13);
		issueDescrption.setLines(3);
		
		
		buttonsLayout.addView(issueTitleTextView);
		buttonsLayout.addView(issueDescrption);

		
		// Both spacers share this one params object, so a later change to dummyView1's height also
		// changes dummyView2's height.
		dummyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(functionalityLayoutHeight * 0.07));
		dummyView1 = new View(context);
		dummyView1.setLayoutParams(dummyViewParams);
		
		dummyView2 = new View(context);
		dummyView2.setLayoutParams(dummyViewParams);


		previewTextView = new EvrorexTextViewFlamaSemicondensedLight(context);
		previewTextView.setBackgroundResource(R.drawable.borderxml);
		previewTextView.setGravity(Gravity.CENTER);
		previewTextView.setTextSize(15);
		previewTextView.setText(context.getString(R.string.preview));
		previewTextView.setSingleLine(true);
		
		
		LinearLayout.LayoutParams previewTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(functionalityLayoutHeight * 0.2));
		previewTextView.setLayoutParams(previewTextViewParams);
		// Hidden at first; isIssuePurchased shows it only for an issue that is neither purchased
		// nor free.
		previewTextView.setVisibility(View.GONE);

		
		// Holds the read button and status on the left and the download control on the right; it
		// stays hidden until isIssuePurchased makes it visible.
		readViewMainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(functionalityLayoutHeight * 0.3));
		readViewMainLayout = new LinearLayout(context);
		readViewMainLayout.setLayoutParams(readViewMainLayoutParams);
		readViewMainLayout.setOrientation(LinearLayout.HORIZONTAL);

		
		// Takes 30% of the inner width, leaving the 25%-wide download cell beside it; it is
		// widened to the full row when no download cell exists.
		LinearLayout.LayoutParams readPercentageLayoutParams = new LinearLayout.LayoutParams((int)(layoutWidth * 0.3), LinearLayout.LayoutParams.MATCH_PARENT);
		readPercentageLayout = new LinearLayout(context);
		readPercentageLayout.setLayoutParams(readPercentageLayoutParams);
		readPercentageLayout.setOrientation(LinearLayout.VERTICAL);
		

		readNowTextView = new EvrorexTextViewFlamaSemicondensedBasic(context);
		readNowTextView.setGravity(Gravity.CENTER);
		readNowTextView.setTextSize(16);
		readNowTextView.setText(context.getString(R.string.read));
		readNowTextView.setTextColor(Color.WHITE);
		readNowTextView.setSingleLine(true);
		readNowTextView.setBackgroundResource(R.drawable.borderxml_green);
		
		
		LinearLayout.LayoutParams readNowTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(functionalityLayoutHeight * 0.2));
		readNowTextView.setLayoutParams(readNowTextViewParams);
		
		
		// A status line under the read button; setText and the download methods below replace its
		// text.
		LinearLayout.LayoutParams downloadProgressTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(functionalityLayoutHeight * 0.1));

		downloadProgressTextView = new TextView(context);
		downloadProgressTextView.setLayoutParams(downloadProgressTextViewParams);
		downloadProgressTextView.setTextSize(12);
		downloadProgressTextView.setGravity(Gravity.CENTER);
		downloadProgressTextView.setTypeface(lite, Typeface.ITALIC);
		downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
		downloadProgressTextView.setSingleLine(true);
		downloadProgressTextView.setText(context.getString(R.string.waitingtodownload));

		
		readPercentageLayout.addView(readNowTextView);
		readPercentageLayout.addView(downloadProgressTextView);
		
		
		// Download controls exist only for regular (non-publisher, non-library) issues
		if (!isPublisher && !isLib) {
			// Stacks the download icon, the circular progress and the completion image in one
			// RelativeLayout; outside this branch all three stay null.
			readProgress = new RelativeLayout(context);
			readProgress.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams readProgressPrams = new RelativeLayout.LayoutParams((int)(layoutWidth * 0.25), (int)(functionalityLayoutHeight * 0.2));
			readProgress.setLayoutParams(readProgressPrams);
			
			
			LinearLayout.LayoutParams readImageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			readImageViewParams.gravity = Gravity.CENTER_VERTICAL;

			downloadImageView = new ImageView(context);
			downloadImageView.setPadding(12, 12, 12, 12);
			downloadImageView.setLayoutParams(readImageViewParams);
			downloadImageView.setImageResource(R.drawable.download);
			downloadImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// Gives the icon a view id.
			downloadImageView.setId(10);
			
			RelativeLayout.LayoutParams downloadCompletedImageViewParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			downloadCompletedImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			downloadCompletedImageView = new ImageView(context);
			downloadCompletedImageView.setLayoutParams(downloadCompletedImageViewParams);
			downloadCompletedImageView.setImageDrawable(getResources().getDrawable(R.drawable.downloadcomplete));
			downloadCompletedImageView.setScaleType(ImageView.ScaleType.CENTER);
			downloadCompletedImageView.setVisibility(View.GONE);

			
			// A horizontal-style bar with a maximum of 100, so its progress equals the percentage
			// shown; the drawable set below replaces its look.
			downloadProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			downloadProgressBar.setMax(100);
			downloadProgressBar.setProgress(0);

			if (isLollipop) {
				downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green));
			} else {
				downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green_4));
			}
			
			LinearLayout.LayoutParams readProgressBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			downloadProgressBar.setLayoutParams(readProgressBarParams);
			
			readProgress.addView(downloadImageView);
			readProgress.addView(downloadProgressBar);
			readProgress.addView(downloadCompletedImageView);
			
			
			// The whole download cell is the tap target, and no view is passed along with the
			// callback.
			readProgress.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onClickListener != null) {
						onClickListener.onDownloadLayoutTapped();
					}
				}
			});
		}
		
		
		// When there is no download cell, the read column is stretched to the full row width, and
		// publisher cards also hide the status text.
		readViewMainLayout.addView(readPercentageLayout);
		if (!isPublisher && !isLib) {
			readViewMainLayout.addView(readProgress);
		} else {
			if (isPublisher) {
				downloadProgressTextView.setVisibility(View.GONE);
			}
			readPercentageLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		}
		// Hidden until isIssuePurchased decides that reading is allowed.
		readViewMainLayout.setVisibility(View.GONE);
		
		
		LinearLayout.LayoutParams subscribeNowTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(functionalityLayoutHeight * 0.2));
		subscribeNowTextView = new EvrorexTextViewFlamaSemicondensedLight(context);
		subscribeNowTextView.setLayoutParams(subscribeNowTextViewParams);
		subscribeNowTextView.setGravity(Gravity.CENTER);
		subscribeNowTextView.setTextSize(15);
		subscribeNowTextView.setText(context.getString(R.string.subscribenow));
		subscribeNowTextView.setBackgroundColor(Color.parseColor("#c0392b"));
		subscribeNowTextView.setBackgroundResource(R.drawable.borderxml_red);
		subscribeNowTextView.setTextColor(Color.WHITE);

		
		removeTextView = new EvrorexTextViewFlamaSemicondensedBasic(context);
		// Shares the subscribe button's params, so both always have the same height; it is shown
		// only for publisher cards.
		removeTextView.setLayoutParams(subscribeNowTextViewParams);
		removeTextView.setGravity(Gravity.CENTER);
		removeTextView.setTextSize(16);
		removeTextView.setText(context.getString(R.string.remove));
		removeTextView.setBackgroundResource(R.drawable.round_rect_red);
		removeTextView.setTextColor(Color.parseColor("#ec2828"));
		removeTextView.setVisibility(View.GONE);

	
		// The order of these additions sets the vertical stack: spacer, preview, read row, spacer,
		// subscribe, remove.
		buttonsLayout.addView(dummyView1);
		buttonsLayout.addView(previewTextView);
		buttonsLayout.addView(readViewMainLayout);
		buttonsLayout.addView(dummyView2);
		buttonsLayout.addView(subscribeNowTextView);
		buttonsLayout.addView(removeTextView);

		
		// The offer strip is 15% of layoutHeight; setText either hides it or shrinks mainLayout by
		// the same 15%.
		offerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(layoutHeight * 0.15));
		offerLayout = new LinearLayout(context);
		offerLayout.setLayoutParams(offerLayoutParams);

		offerValueTextView = new EvrorexTextViewSemicondensedBook(context);
		offerValueTextView.setGravity(Gravity.CENTER_VERTICAL);
		offerValueTextView.setEllipsize(TextUtils.TruncateAt.END);
		offerValueTextView.setTextColor(Color.parseColor("#C0392B"));
		offerValueTextView.setLines(2);
		offerValueTextView.setTextSize(13);
		offerLayout.addView(offerValueTextView);
		
		mainLayout.addView(offerLayout);
		
		
		// Listeners are attached last because every target view must exist by now.
		clickable();
	}
	
	
	
	/**
	 * Expects the offer and percentage strings to be non-null, since both are dereferenced
	 * directly; isGoldAvailable is not read here.
	 */
	public void setText(String magazineTitle, String singleIssuePrice, String issueTitle, String offer, String isGoldAvailable, String downloadPercentageStr, String issueDescription) {
		magazineTitleTextView.setText(magazineTitle);
		priceTextView.setText(singleIssuePrice);
		issueTitleTextView.setText(issueTitle);
		issueDescrption.setText(issueDescription);
		
		// Stored for the price tap, which reports this value rather than re-reading the text view.
		this.singleIssuePrice = singleIssuePrice;
		
		// With a non-empty offer the strip stays visible and mainLayout shrinks: for layoutHeight
		// 780 the height becomes 780 - 117 = 663.
		if (offer.equalsIgnoreCase("")) {
			offerLayout.setVisibility(View.GONE);
			isOfferAvailable = false;
		} else {
			offerValueTextView.setText(offer);
			isOfferAvailable = true;
			mainLayout.getLayoutParams().height = layoutHeight - (int)(layoutHeight * 0.15);
		}
		
		if (!isPublisher && !isLib) {
			try {
				// If parsing fails, the previous percentage and progress stay as they were, but
				// the string checks below still choose the display.
				downloadPercentage = Integer.parseInt(downloadPercentageStr);
				downloadProgressBar.setProgress(downloadPercentage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The checks compare strings, so only exactly "0" or "100" pick the special states;
			// any other text, such as "050", shows that raw text followed by "% ".
			if (downloadPercentageStr.equalsIgnoreCase("0")) {
				downloadCompletedImageView.setVisibility(View.GONE);
				downloadProgressBar.setVisibility(View.VISIBLE);
				downloadImageView.setVisibility(View.VISIBLE);
				downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
			} else if (downloadPercentageStr.equalsIgnoreCase("100")) {
				downloadProgressBar.setVisibility(View.GONE);
				downloadImageView.setVisibility(View.GONE);
				downloadProgressTextView.setText("100% " + context.getString(R.string.downloaded));
				downloadCompletedImageView.setVisibility(View.VISIBLE);
			} else {
				downloadCompletedImageView.setVisibility(View.GONE);
				downloadProgressBar.setVisibility(View.VISIBLE);
				downloadImageView.setVisibility(View.VISIBLE);
				downloadProgressTextView.setText(downloadPercentageStr + "% " + context.getString(R.string.downloaded));
			}
		} else if(isLib){

			// Library cards only update the status text; they have no icons to switch.
			try {
				downloadPercentage = Integer.parseInt(downloadPercentageStr);
				downloadProgressBar.setProgress(downloadPercentage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (downloadPercentageStr.equalsIgnoreCase("0")) {
				downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
			} else if (downloadPercentageStr.equalsIgnoreCase("100")) {
				downloadProgressTextView.setText("100% " +context.getString(R.string.downloaded));
			} else {
				downloadProgressTextView.setText(downloadPercentageStr + "% " + context.getString(R.string.downloaded));
			}
		}
		
	}
	
	/**
	 * Does nothing when the status is the same as last time, so repeated calls with the same
	 * status and new text do not change the text.
	 */
	public void setTextOfDownloadView(String text,int status){
		if(this.status!=status){
				this.status=status;
			// Status 0 and 1 both show the stop icon and differ only in text color and typeface;
			// any other value restores the download icon.
			if(status==0){
				downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
				downloadProgressTextView.setTypeface(lite);
				downloadImageView.setImageResource(R.drawable.downloadstop);
			}else if(status==1){
				downloadProgressTextView.setTextColor(Color.parseColor("#353535"));
				downloadProgressTextView.setTypeface(basic);
				downloadImageView.setImageResource(R.drawable.downloadstop);
			}else {
				downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
				downloadProgressTextView.setTypeface(lite);
				downloadImageView.setImageResource(R.drawable.download);
			}
			downloadProgressTextView.setText(text);
		}
		
	}
	
	/**
	 * Values above 100 are clamped, so "120" gives the completed state; text that cannot be parsed
	 * keeps the previous value.
	 */
	public void updateDownloadPercentage(String downloadPercentage) {
		try {
			this.downloadPercentage = Integer.parseInt(downloadPercentage);
			
			if (this.downloadPercentage > 100) {
				this.downloadPercentage = 100;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// While the read row is hidden, only the stored percentage changes, and the widgets are
		// left for isIssuePurchased and later updates to bring in line.
		if(readViewMainLayout.getVisibility()==View.VISIBLE){
	    	if (this.downloadPercentage == 100) {
	    		downloadProgressBar.setVisibility(View.GONE);
				downloadImageView.setVisibility(View.GONE);
				downloadProgressTextView.setTypeface(lite);
	    		downloadProgressTextView.setText("100% " + context.getString(R.string.downloaded));
	        	downloadCompletedImageView.setVisibility(View.VISIBLE);
	    	} else if (this.downloadPercentage == 0) {
				// The progress bar is hidden and then shown again when the icon exists, so the net
				// result is the icon and an empty bar with the completion image hidden.
				downloadProgressBar.setProgress(this.downloadPercentage);
				if (downloadCompletedImageView != null) {
					downloadCompletedImageView.setVisibility(View.GONE);
					if (downloadProgressBar != null) {
						downloadProgressBar.setVisibility(View.GONE);
					}
				}
				if (downloadImageView != null) {
					downloadImageView.setVisibility(View.VISIBLE);
					downloadImageView.setImageResource(R.drawable.download);
					if (downloadProgressBar != null) {
						downloadProgressBar.setVisibility(View.VISIBLE);
					}
				}
	    		downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
	    	} else {
				// The status text uses the raw parameter string, not the parsed and clamped field.
				downloadProgressBar.setProgress(this.downloadPercentage);
				downloadProgressTextView.setText(downloadPercentage + "% " + context.getString(R.string.downloaded));
	    	}
	    }
	}
	
	/**
	 * Unlike updateDownloadPercentage, this applies no clamp and no visibility check, and it
	 * always writes the in-progress label with the raw text.
	 */
	public void updateDownloadingPercentage(String percentage) {
		try {
			downloadPercentage = Integer.parseInt(percentage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		downloadProgressBar.setProgress(downloadPercentage);
		downloadProgressTextView.setText(context.getString(R.string.downloading) + " " + percentage + "%");
	}

	
	 /**
	  * Passing false leaves the current read label unchanged; isIssuePurchased resets it to the
	  * plain read text only on publisher and library cards.
	  */
	 public void setFreeText(boolean isFree){
	    	if(isFree){
	    		readNowTextView.setText(R.string.freetoread);
	    	}
	 }
	
	/**
	 * Always hides the subscribe button; when isSubAvailable is "0" and the read row is hidden, it
	 * also restores the spacers and the three-line, 30%-high description.
	 */
	public void displayGoldLiteUI(String isSubAvailable){
		if (isSubAvailable.equals("0") && readViewMainLayout.getVisibility() != View.VISIBLE) {
			dummyView1.setVisibility(View.VISIBLE);
			dummyView2.setVisibility(View.VISIBLE);
			dummyView1.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.05);
			issueDescrption.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.3);
			issueDescrption.setLines(3);
		}
		subscribeNowTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Decides which controls show and resizes mainLayout for a regular card. Example for
	 * layoutHeight 780: purchased gives 780 - 218 = 562 with an offer and 780 - 273 = 507 without;
	 * unpurchased gives 780 - 140 = 640 or 780 - 195 = 585. Call it after setText, because it
	 * reads isOfferAvailable.
	 */
	public void isIssuePurchased(boolean isPurchased, boolean isSubscribed, String isSubAvailable, boolean isfree) {

		// Makes both spacers visible first; the branches below may hide one or both again.
		if (!isPublisher && !isLib) {
			dummyView1.setVisibility(View.VISIBLE);
			dummyView2.setVisibility(View.VISIBLE);
			if (isPurchased) {
				priceTextView.setVisibility(View.GONE);
				previewTextView.setVisibility(View.GONE);
				// The middle row shrinks from 60% to 51% once the price and preview give way to
				// the read row.
				functionalityLayout.getLayoutParams().height = (int)(layoutHeight * 0.51);
				readViewMainLayout.setVisibility(View.VISIBLE);
				if (isOfferAvailable) {
					mainLayout.getLayoutParams().height = layoutHeight - (int)(layoutHeight * 0.28);
				} else {
					mainLayout.getLayoutParams().height = layoutHeight - (int)(layoutHeight * 0.35);
				}

			} else {
				// A free, unpurchased issue gets the same layout as a purchased one, apart from
				// the mainLayout heights chosen below.
				if (!isfree) {
					readViewMainLayout.setVisibility(View.GONE);
					previewTextView.setVisibility(View.VISIBLE);
					priceTextView.setVisibility(View.VISIBLE);
					functionalityLayout.getLayoutParams().height = (int)(layoutHeight * 0.6);
					// Shows the offer strip even if setText hid it because the offer was empty.
					offerLayout.setVisibility(View.VISIBLE);
				} else {
					priceTextView.setVisibility(View.GONE);
					previewTextView.setVisibility(View.GONE);
					functionalityLayout.getLayoutParams().height = (int)(layoutHeight * 0.51);
					readViewMainLayout.setVisibility(View.VISIBLE);
				}
				if (isOfferAvailable) {
					mainLayout.getLayoutParams().height = layoutHeight - (int)(layoutHeight * 0.18);
				} else {
					mainLayout.getLayoutParams().height = layoutHeight - (int)(layoutHeight * 0.25);
				}
			}


			// Subscribing is offered only when the user is not subscribed and isSubAvailable is
			// not "0"; otherwise the button and the lower spacer are hidden and the freed space
			// goes to the description or the upper spacer.
			if (isSubscribed || isSubAvailable.equals("0")) {
				subscribeNowTextView.setVisibility(View.GONE);
				dummyView2.setVisibility(View.GONE);
				// A purchased issue with an active subscription gets a six-line description at 50%
				// height, and its offer strip is dropped.
				if (isPurchased) {
					if (isSubscribed) {
						issueDescrption.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.5);
						issueDescrption.setLines(6);
						if (isOfferAvailable) {
							offerLayout.setVisibility(View.GONE);
							mainLayout.getLayoutParams().height = layoutHeight - (int)(layoutHeight * 0.35);
						}
					}
					// Because the spacers share one params object, this height also applies to
					// dummyView2, even though that view is hidden here.
					dummyView1.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.05);
				} else {
					// An unpurchased issue with no subscription available gets a taller
					// description; otherwise a 27% spacer fills the gap left by the subscribe
					// button.
					if(isSubAvailable.equals("0")) {
						issueDescrption.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.55);
						issueDescrption.setLines(6);
						dummyView1.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.06);
					} else {
						dummyView1.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.27);
					}
				}
			} else {
				// When the subscribe button is shown under the read row, the upper spacer is
				// removed to make room.
				if (isPurchased) {
					dummyView1.setVisibility(View.GONE);
				} else {
					issueDescrption.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.3);
					issueDescrption.setLines(3);
				}
				subscribeNowTextView.setVisibility(View.VISIBLE);
			}
		} else {
			
			// Library cards always show the read row with a six-line description and a fixed
			// mainLayout height of layoutHeight minus 35%, whatever the arguments.
			if (isLib) {
				// Repeats the two visibility calls just below; the second pair has no further
				// effect.
				priceTextView.setVisibility(View.GONE);
				previewTextView.setVisibility(View.GONE);
				
				
				priceTextView.setVisibility(View.GONE);
				previewTextView.setVisibility(View.GONE);
				functionalityLayout.getLayoutParams().height = (int)(layoutHeight * 0.51);
				readViewMainLayout.setVisibility(View.VISIBLE);
				mainLayout.getLayoutParams().height = layoutHeight - (int)(layoutHeight * 0.35);
				issueDescrption.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.5);
				issueDescrption.setLines(6);
				readNowTextView.setText(R.string.read);
				subscribeNowTextView.setVisibility(View.GONE);
			} else {
				// Publisher cards keep the 60% row and show the read row at 28% height together
				// with the remove button, in place of the subscribe button.
				priceTextView.setVisibility(View.GONE);
				previewTextView.setVisibility(View.GONE);
				dummyView1.setVisibility(View.GONE);
				dummyView2.setVisibility(View.GONE);
				functionalityLayout.getLayoutParams().height = (int)(layoutHeight * 0.6);
				readViewMainLayout.getLayoutParams().height = (int)(functionalityLayoutHeight * 0.28);
				readViewMainLayout.setVisibility(View.VISIBLE);
				readNowTextView.setText(R.string.read);
				if (isOfferAvailable) {
					mainLayout.getLayoutParams().height = layoutHeight - (int)(layoutHeight * 0.18);
				} else {
					mainLayout.getLayoutParams().height = layoutHeight - (int)(layoutHeight * 0.25);
				}
				subscribeNowTextView.setVisibility(View.GONE);
				removeTextView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Gives callers the cover view so they can load the issue image into it; FIT_XY stretches that
	 * image to the cover's size.
	 */
	public ImageView getIssueImageView() {
		return issueImageView;
	}
	
	
	/**
	 * Receives every tap on the card; clickable wires six of these callbacks, and
	 * onDownloadLayoutTapped is wired from the download cell in createViews.
	 */
	public interface latestIssueViewClickListener {
		public void onImageClick(View view);
		public void onSubscriptionClick(View view);
		public void onPriceLayoutTapped(String issuePrice);
		public void onDownloadLayoutTapped();
		public void onPreLayoutTapped(View view);
		public void onReadLayoutTapped(View view);
		public void onMagDescriptionTapped();
		public void onIssueDescriptionTapped();
	}
	
	/**
	 * Overloads View.setOnClickListener with this interface type; the inherited method still sets
	 * a listener on the outer layout itself.
	 */
	public void setOnClickListener(latestIssueViewClickListener listener) {
		this.onClickListener = listener;
	}
	
	/**
	 * Each handler reads onClickListener at tap time, so a listener set or replaced after
	 * construction takes effect at once.
	 */
	private void clickable() {
		issueImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener != null) {
					onClickListener.onImageClick(v);
				}
			}
		});
		
		issueDescrption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener != null) {
					onClickListener.onIssueDescriptionTapped();
				}
			}
		});
		
		
		previewTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener != null) {
					onClickListener.onPreLayoutTapped(v);
				}
			}
		});
		
		subscribeNowTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickListener != null) {
					onClickListener.onSubscriptionClick(v);
				}
			}
		});
		
		priceTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickListener != null) {
					// Reports the price from the last setText call, or an empty string if setText
					// has not run.
					onClickListener.onPriceLayoutTapped(singleIssuePrice);
				}
			}
		});
		
		readNowTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickListener != null) {
					onClickListener.onReadLayoutTapped(v);
				}
			}
		});
	}

}
