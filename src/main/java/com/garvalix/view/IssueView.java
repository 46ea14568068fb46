/*
 * Builds, entirely in code, a card for one issue: a cover image on the left and, on the right, a
 * title, a description and one of two button rows, each sized as a fraction of the width and
 * height passed in. The constructor and createViews build the whole view tree once. After that,
 * setTexts, isIssuePurchased, setTextOfDownloadView and the progress methods only change the text,
 * visibility, icons and progress of views held in fields. Publisher mode replaces the download
 * controls with a remove button, so the download fields stay null in that mode. setMyLayoutParams
 * repeats the size arithmetic for new dimensions. Every tap goes to the single onClickListener set
 * through setOnClickListener, and is dropped while none is set.
 */
package com.garvalix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.R;

/**
 * The NewApi lint check is silenced for the whole class, so calls above the minimum API level are
 * not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class IssueView extends LinearLayout {

    /**
     * Callbacks for the taps wired in createViews; the image, read and preview callbacks receive
     * the tapped view, the others receive nothing. Each is called only from a click handler and
     * only when a listener has been set.
     */
    public interface onClickListener{
        public void onImageViewTapped(View v);
        public void onDescriptionTapped();
        public void onPriceViewLayoutTapped();
        public void onRemoveButtonTapped();
        public void onDownloadLayoutTapped();
        public void onReadNowLayoutTapped(View v);
        public void onPreviewLayoutTapped(View v);
    }

	/**
	 * parentLayout holds an optional divider and mainLayout; mainLayout holds the image frame and
	 * functionalityLayout. previewLayout and purchasedLayout are alternative button rows whose
	 * visibility isIssuePurchased switches.
	 */
	private LinearLayout parentLayout = null, mainLayout = null, functionalityLayout = null,
                        purchasedLayout = null, previewLayout= null;
	/**
	 * priceViewLayout holds the preview and price buttons. readNowLayout holds the read button
	 * plus either the remove button or downloadProgressLayout, which stacks the completed image,
	 * the download icon and the progress bar.
	 */
	private RelativeLayout priceViewLayout = null, 
                            downloadProgressLayout = null, readNowLayout = null;

    private FrameLayout.LayoutParams imageLayoutParams = null;
	private FrameLayout imageLayout = null;	
	private LinearLayout textViewlayout = null;
    private ImageView issueImageView = null;
    /**
     * removeTextView is created only in publisher mode; the other text views are created for every
     * card.
     */
    private TextView   issueTitleView = null,
                       issueDescriptionView = null,
                       readNowTextView = null,
                       downloadPercentageView = null,
                       removeTextView = null,
                        previewTextView = null,priceTextView =null;

    /**
     * Created only when isPublisher is false; setTextOfDownloadView and updateDownloadPercentage
     * change their images and visibility.
     */
    private ImageView downloadImageView = null, downloadCompletedImageView = null;

    private Typeface issueTitleTypeFace;
    private Typeface issueDescriptionTypeFace;
    private Typeface buttonTypeFace;

    private LinearLayout.LayoutParams previewTextViewParams = null;
    /**
     * priceTextViewParams and downloadProgressPrams are rebuilt with new widths by
     * setMyLayoutParams; each carries ALIGN_PARENT_RIGHT, so its view sits at the right edge of
     * its row.
     */
    private RelativeLayout.LayoutParams priceTextViewParams = null;
    private RelativeLayout.LayoutParams downloadProgressPrams;

	/**
	 * Compared against 8 in isIssuePurchased to choose the text block height on non-mobile
	 * layouts.
	 */
	private float screenSize;
	private Context mContext = null;
    private boolean isPublisher;
	/**
	 * Pixel sizes: layoutWidth and layoutHeight are the given size less two margins of 5% of
	 * height, and the rest are fractions of those. setMyLayoutParams recomputes all of them
	 * together.
	 */
	private int height, layoutWidth, layoutHeight,
            tempHeight, textViewHeight, buttonLayoutHeight,functionalityLayoutWidth;

    private ProgressBar downloadProgressBar = null;
    private boolean isLollipop = false;
    private boolean isMobile;
    /**
     * Null until setOnClickListener is called; each click handler checks it at tap time, so the
     * listener may be set after construction.
     */
    private onClickListener tapListener;
    /**
     * Compared with "2" and "3" to pick label widths, text sizes and description line counts.
     */
    private String screenType="";

	public IssueView(Context context, int width, int height, Typeface issueDescriptionTypeFace,
                     Typeface issueTitleTypeFace, Typeface buttonTypeFace, boolean isMobile,
                     String screenType, float screensize, boolean isPublisher,boolean isLollipop) {
		super(context);
        this.isMobile = isMobile;
		mContext = context;
        this.height = height;
        this.screenType = screenType;
        this.screenSize = screensize;
        this.isPublisher = isPublisher;
        // Example with width 600 and height 200: the margin int(200*0.05) is 10, so layoutWidth is
        // 600 - 20 = 580 and layoutHeight is 200 - 20 = 180.
        layoutWidth = width-(((int) (height * 0.05)) + ((int) (height * 0.05)));
        layoutHeight = height-(((int) (height * 0.05)) + ((int) (height * 0.05)));
        this.isLollipop = isLollipop;
        this.isPublisher = isPublisher;
        this.issueDescriptionTypeFace = issueDescriptionTypeFace;
        this.issueTitleTypeFace = issueTitleTypeFace;
        this.buttonTypeFace = buttonTypeFace;
        parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(parentLayout);
		mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		// mainLayout keeps the full given width but only layoutHeight in height; its padding of
		// one margin then insets the content.
		mainLayout.getLayoutParams().width = width;
		mainLayout.getLayoutParams().height = layoutHeight;
        // Non-mobile cards get a bordered background and equal padding on all sides. The mobile
        // branch adds a one-pixel grey divider above the card and drops the right padding.
        if(!isMobile) {
            mainLayout.setBackgroundResource(R.drawable.borderxmlplain);
            mainLayout.setPadding((int)(height*0.05),(int)(height*0.05),(int)(height*0.05),(int)(height*0.05));
        } else {
            // The divider is added to parentLayout before mainLayout, so it draws above the card.
            View v = new View(context);
            v.setBackgroundColor(Color.parseColor("#D1D1D1"));
            v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1));
            parentLayout.addView(v);
            mainLayout.setPadding((int)(height*0.05),(int)(height*0.05), 0 ,(int)(height*0.05));
        }
        parentLayout.addView(mainLayout);
		// createViews reads layoutWidth, layoutHeight and height, so it has to run after they are
		// set above.
		createViews();
	}

	/**
	 * Builds the left image frame and the right functionalityLayout, then fills readNowLayout in
	 * one of two ways depending on isPublisher. functionalityLayout is added to mainLayout last,
	 * so it sits to the right of the image.
	 */
	private void createViews(){
        // The image frame takes 40% of layoutWidth, int(580*0.4) = 232 pixels in the running
        // example; its height follows mainLayout.
        imageLayoutParams = new FrameLayout.LayoutParams((int) (layoutWidth*0.4), LayoutParams.MATCH_PARENT);
        imageLayout = new FrameLayout(mContext);
        imageLayout.setLayoutParams(imageLayoutParams);
        mainLayout.addView(imageLayout);
        LinearLayout.LayoutParams issueImageViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        issueImageView = new ImageView(mContext);
        issueImageView.setScaleType(ScaleType.FIT_XY);
        issueImageView.setLayoutParams(issueImageViewParams);
        imageLayout.addView(issueImageView);
        // The listener is on the frame rather than the image view, so a tap anywhere in the left
        // area reaches onImageViewTapped with the frame as v.
        imageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) tapListener.onImageViewTapped(v);
            }
        });
		// Example with layoutHeight 180: tempHeight is 108, textViewHeight 117 and
		// buttonLayoutHeight 72. With layoutWidth 580 and margin 10, functionalityLayoutWidth is
		// int(348.0) - 10 = 338.
		tempHeight = (int) (layoutHeight*0.6);
		textViewHeight = (int) (layoutHeight*0.65);
		buttonLayoutHeight = (int) (layoutHeight*0.4);
		functionalityLayoutWidth =(int) ((layoutWidth)*0.6)-(int) (height*0.05);
		functionalityLayout = new LinearLayout(mContext);
		// Left padding of one margin separates text and buttons from the image, which is why
		// functionalityLayoutWidth subtracts one margin.
		functionalityLayout.setPadding((int) (height*0.05), 0, 0, 0);
		functionalityLayout.setOrientation(LinearLayout.VERTICAL);
		functionalityLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// textView Layout and the elements
		textViewlayout = new LinearLayout(mContext);
		textViewlayout.setOrientation(LinearLayout.VERTICAL);
		// The text block starts at 65% of layoutHeight; isIssuePurchased shrinks it when the read
		// row is shown.
		ViewGroup.LayoutParams textViewlayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                textViewHeight);
		textViewlayout.setLayoutParams(textViewlayoutParams);
		issueTitleView = new TextView(mContext);
		issueTitleView.setTypeface(issueTitleTypeFace);
        // The title stays on one line and is cut with an ellipsis at the end when too long.
        issueTitleView.setSingleLine(true);
		issueTitleView.setTextSize(18);
		issueTitleView.setEllipsize(TruncateAt.END);
		textViewlayout.addView(issueTitleView);
		issueDescriptionView = new TextView(mContext);
		issueDescriptionView.setGravity(Gravity.CENTER_VERTICAL);
		issueDescriptionView.setTextSize(13);
		// The description shows 5 lines on mobile or when screenType is "3", and 3 lines
		// otherwise; longer text ends in an ellipsis.
		if(isMobile) {
            issueDescriptionView.setLines(5);
        } else {
    		if(screenType.equals("3")){
    			issueDescriptionView.setLines(5);
    		} else {
    			issueDescriptionView.setLines(3);
    		}
        }
		issueDescriptionView.setEllipsize(TruncateAt.END);
		issueDescriptionView.setTypeface(issueDescriptionTypeFace);
        issueDescriptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) tapListener.onDescriptionTapped();
            }
        });
		ViewGroup.LayoutParams issueDescriptionViewParams = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		issueDescriptionView.setLayoutParams(issueDescriptionViewParams);
        textViewlayout.addView(issueDescriptionView);
		functionalityLayout.addView(textViewlayout);
		// PriceViewLayout
        previewLayout = new LinearLayout(mContext);
        previewLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams previewLayoutParams = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, buttonLayoutHeight);
        previewLayout.setLayoutParams(previewLayoutParams);
        previewLayout.setPadding(0, 5, 0, 0);
        previewLayout.setVisibility(View.GONE);
		// PurchasedLayout;
		purchasedLayout = new LinearLayout(mContext);
		purchasedLayout.setOrientation(LinearLayout.VERTICAL);
		// Fixed at half of layoutHeight, 90 pixels when layoutHeight is 180.
		ViewGroup.LayoutParams purchasedLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,(int) (layoutHeight*0.5));
		purchasedLayout.setLayoutParams(purchasedLayoutParams);
		purchasedLayout.setVisibility(GONE);
		
		functionalityLayout.addView(previewLayout);
		functionalityLayout.addView(purchasedLayout);

        priceViewLayout = new RelativeLayout(mContext);
        priceViewLayout.setGravity(Gravity.CENTER_VERTICAL);
        // LayoutParams here resolves to LinearLayout.LayoutParams, inherited by this class. The
        // height is 35% of tempHeight, int(108*0.35) = 37 in the example.
        LayoutParams priceViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (tempHeight*0.35));
        priceViewLayout.setLayoutParams(priceViewLayoutParams);
        previewTextView = new TextView(mContext);
        previewTextView.setGravity(Gravity.CENTER);
        previewTextView.setTextSize(15);
        previewTextView.setTypeface(issueDescriptionTypeFace);

        previewTextView.setSingleLine(true);
        previewTextView.setText(R.string.preview);
        previewTextView.setBackgroundResource(R.drawable.borderxml);
        previewTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) tapListener.onPreviewLayoutTapped(v);
            }
        });
        // The preview and price buttons each take 47% of functionalityLayoutWidth, int(338*0.47) =
        // 158, which leaves a gap between them. The price button is pinned right and the preview
        // button stays at the left edge.
        previewTextViewParams = new LinearLayout.LayoutParams((int) ((functionalityLayoutWidth)*0.47),
                LayoutParams.MATCH_PARENT);
        previewTextView.setLayoutParams(previewTextViewParams);
        priceTextView = new TextView(mContext);
        priceTextView.setGravity(Gravity.CENTER);
        priceTextView.setTextSize(15);
        priceTextView.setTypeface(issueDescriptionTypeFace);
        priceTextView.setSingleLine(true);
        priceTextView.setTextColor(Color.WHITE);
        priceTextView.setBackgroundResource(R.drawable.borderxml_blue);
        priceTextViewParams = new RelativeLayout.LayoutParams((int) ((functionalityLayoutWidth)*0.47),
                LayoutParams.MATCH_PARENT);
        priceTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        priceTextView.setLayoutParams(priceTextViewParams);
        priceTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) tapListener.onPriceViewLayoutTapped();
            }
        });
        priceViewLayout.addView(previewTextView);
        priceViewLayout.addView(priceTextView);
        previewLayout.addView(priceViewLayout);

        readNowLayout = new RelativeLayout(mContext);
        // The read row is 55% of buttonLayoutHeight, int(72*0.55) = 39 pixels.
        LinearLayout.LayoutParams readNowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (buttonLayoutHeight * 0.55));
        readNowLayout.setLayoutParams(readNowLayoutParams);
        readNowTextView = new TextView(mContext);
        readNowTextView.setGravity(Gravity.CENTER);
        readNowTextView.setTypeface(buttonTypeFace);
        readNowTextView.setTextSize(16);
        readNowTextView.setText(mContext.getString(R.string.read));
        readNowTextView.setTextColor(Color.WHITE);
        readNowTextView.setSingleLine(true);
        readNowTextView.setBackgroundResource(R.drawable.borderxml_green);
        readNowTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) tapListener.onReadNowLayoutTapped(v);
            }
        });
		LinearLayout.LayoutParams downloadPercentageViewParams;

        // When screenType is "2", the status label is 62% of the right column instead of 60%: 215
        // against 208 pixels for layoutWidth 580. Its height is int(72*0.48) = 34 either way.
        if (screenType.equals("2")) {

            downloadPercentageViewParams = new LinearLayout.LayoutParams(
                    (int) ((layoutWidth * 0.6) * 0.62), (int) (buttonLayoutHeight * 0.48));
        } else {
            downloadPercentageViewParams = new LinearLayout.LayoutParams(
                    (int) ((layoutWidth * 0.6) * 0.6), (int) (buttonLayoutHeight * 0.48));
        }
        downloadPercentageView = new TextView(mContext);

        downloadPercentageView.setTypeface(issueDescriptionTypeFace,Typeface.ITALIC);
        // Smaller label text goes with the wider label used for screenType "2".
        if(screenType.equals("2")){
            downloadPercentageView.setTextSize(11);}
        else{

            downloadPercentageView.setTextSize(12);}
        downloadPercentageView.setLayoutParams(downloadPercentageViewParams);
        downloadPercentageView.setSingleLine(true);
        downloadPercentageView.setGravity(Gravity.CENTER_HORIZONTAL);
        downloadPercentageView.setTextColor(Color.parseColor("#727272"));

        // The read button is 60% of 60% of layoutWidth, 208 wide and 36 high in the example; the
        // download area beside it takes the remaining 40% of the column.
        LinearLayout.LayoutParams readNowTextViewParams = new LinearLayout.LayoutParams(
                (int) ((layoutWidth * 0.6) * 0.6), (int) (buttonLayoutHeight * 0.5));
        readNowTextViewParams.gravity = Gravity.CENTER_VERTICAL;
        readNowTextView.setLayoutParams(readNowTextViewParams);
        readNowLayout.addView(readNowTextView);


        // In publisher mode the status label is hidden, and the read and remove buttons share the
        // row at 47% width each, matching the preview and price row. No download views are
        // created.
        if(isPublisher){
            downloadPercentageView.setVisibility(View.GONE);

            readNowTextView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.47);
            readNowTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;

            RelativeLayout.LayoutParams removeTextViewParams = new RelativeLayout.LayoutParams(
                    (int) (functionalityLayoutWidth * 0.47), LayoutParams.MATCH_PARENT);
            removeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            removeTextView = new TextView(mContext);
            removeTextView.setGravity(Gravity.CENTER);
            removeTextView.setTypeface(buttonTypeFace);
            removeTextView.setTextSize(16);
            removeTextView.setText(mContext.getString(R.string.remove));
            removeTextView.setBackgroundResource(R.drawable.round_rect_red);
            removeTextView.setTextColor(Color.parseColor("#ec2828"));
            removeTextView.setLayoutParams(removeTextViewParams);
            removeTextView.setSingleLine(true);
            removeTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tapListener != null) tapListener.onRemoveButtonTapped();
                }
            });
            readNowLayout.addView(removeTextView);

        } else {
            // The completed image, the download icon and the progress bar are stacked in one
            // RelativeLayout; updateDownloadPercentage and setTextOfDownloadView switch which of
            // them are visible.
            RelativeLayout.LayoutParams downloadCompletedImageViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            downloadCompletedImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            downloadCompletedImageView = new ImageView(mContext);
            downloadCompletedImageView.setImageDrawable(getResources().getDrawable(R.drawable.downloadcomplete));
            downloadCompletedImageView.setLayoutParams(downloadCompletedImageViewParams);
            downloadCompletedImageView.setScaleType(ScaleType.CENTER_INSIDE);
            downloadCompletedImageView.setVisibility(GONE);
            downloadProgressLayout = new RelativeLayout(mContext);
            downloadProgressLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // The download area is the right 40% of the column, int(348*0.4) = 139 pixels, pinned
            // to the right edge.
            downloadProgressPrams = new RelativeLayout.LayoutParams(
                    (int) ((layoutWidth * 0.6) * 0.4), LayoutParams.MATCH_PARENT);
            downloadProgressPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            downloadProgressLayout.setLayoutParams(downloadProgressPrams);
            downloadImageView = new ImageView(mContext);
            downloadImageView.setPadding(12, 12, 12, 12);
            LinearLayout.LayoutParams readImageViewParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            readImageViewParams.gravity = Gravity.CENTER_VERTICAL;
            downloadImageView.setLayoutParams(readImageViewParams);
            downloadImageView.setImageResource(R.drawable.download);
            downloadImageView.setScaleType(ScaleType.CENTER_INSIDE);
            downloadImageView.setId(10);
            // The bar uses the horizontal style with a max of 100, so progress values are read as
            // percentages; the drawable chosen by isLollipop sets its look.
            downloadProgressBar = new ProgressBar(mContext,null,android.R.attr.progressBarStyleHorizontal);
            LinearLayout.LayoutParams downloadProgressBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            downloadProgressBar.setLayoutParams(downloadProgressBarParams);
            downloadProgressBar.setMax(100);
            if(isLollipop) {
                downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green));
            } else {
                downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green_4));
            }
            downloadProgressLayout.addView(downloadCompletedImageView);
            downloadProgressLayout.addView(downloadImageView);
            downloadProgressLayout.addView(downloadProgressBar);
            readNowLayout.addView(downloadProgressLayout);

            // A tap anywhere in the download area, not only on the icon, calls
            // onDownloadLayoutTapped.
            downloadProgressLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tapListener != null) tapListener.onDownloadLayoutTapped();
                }
            });
        }
        // The read row goes above the status label; the label is GONE in publisher mode.
        purchasedLayout.addView(readNowLayout);
        purchasedLayout.addView(downloadPercentageView);

        mainLayout.addView(functionalityLayout);
	}

    /**
     * Only fills in text. The price shows on the price button, which is visible only while the
     * preview row is shown.
     */
    public void setTexts(String issueTitle, String issueDescription, String editionPrice){
        issueTitleView.setText(issueTitle);
        issueDescriptionView.setText(issueDescription);
        priceTextView.setText(editionPrice);
    }

	/**
	 * Shows the preview and price row when isPreview is true and ignores isFree in that case;
	 * otherwise it shows the read row. In the read case a non-publisher card shrinks the text
	 * block to 55% of layoutHeight on non-mobile screens with screenSize at most 8, and to 60%
	 * otherwise, so 117 becomes 99 or 108 when layoutHeight is 180. A free issue outside publisher
	 * mode also gets a different read label.
	 */
	public void isIssuePurchased(boolean isPreview,boolean isFree){
		if(isPreview){
			previewLayout.setVisibility(View.VISIBLE);
			purchasedLayout.setVisibility(View.GONE);
		} else {
			purchasedLayout.setVisibility(View.VISIBLE);
			previewLayout.setVisibility(View.GONE);
            if(!isPublisher) {
                if(!isMobile){
                if(screenSize <= 8) {
                    textViewlayout.getLayoutParams().height = (int) (layoutHeight*0.55);
                } else {
                    textViewlayout.getLayoutParams().height = (int) (layoutHeight*0.6);
                }}else{
                    textViewlayout.getLayoutParams().height = (int) (layoutHeight*0.6);
                }
            }
            if(isFree && !isPublisher){
                readNowTextView.setText(mContext.getString(R.string.freetoread));
            }
		}
	}

    /**
     * Status 0 and 1 both show the stop icon and the progress bar and hide the completed image;
     * they differ only in label color and typeface. Any other status restores the download icon
     * and leaves visibility as it was. The text is set last in every case, and the method relies
     * on the download views that exist only on non-publisher cards.
     */
    public void setTextOfDownloadView(String text, int status){

        if(status==0) {
            downloadPercentageView.setTextColor(Color.parseColor("#727272"));
            downloadPercentageView.setTypeface(issueDescriptionTypeFace);
            downloadCompletedImageView.setVisibility(GONE);
            downloadImageView.setVisibility(View.VISIBLE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadImageView.setImageResource(R.drawable.downloadstop);
        } else if(status==1){
            downloadPercentageView.setTextColor(Color.parseColor("#353535"));
            downloadPercentageView.setTypeface(buttonTypeFace);
            downloadCompletedImageView.setVisibility(GONE);
            downloadImageView.setVisibility(View.VISIBLE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadImageView.setImageResource(R.drawable.downloadstop);
        }else
        {
            downloadPercentageView.setTextColor(Color.parseColor("#727272"));
            downloadPercentageView.setTypeface(issueDescriptionTypeFace);
            downloadImageView.setImageResource(R.drawable.download);
        }
        downloadPercentageView.setText(text);
    }
    /**
     * Moves the bar and rewrites the label as the downloading string, a space, the number and a
     * percent sign, so 42 ends in " 42%". It neither clamps the value nor changes visibility.
     */
    public void updateProgress(int progress){
        downloadProgressBar.setProgress(progress);
        downloadPercentageView.setText(mContext.getString(R.string.downloading)+" "+progress+"%");
    }

    /**
     * Moves the bar only and leaves the label text as it was.
     */
    public void progressBarPercentage(int progress){
        downloadProgressBar.setProgress(progress);
    }

    /**
     * Clamps values above 100 to 100, then picks one of three states. 100 shows only the completed
     * image with the downloaded text. 0 resets the bar and shows the not-downloaded text. Anything
     * else shows the bar and the icon with a label such as "37% " plus the downloaded string;
     * values below zero also take this branch unchanged.
     */
    public void updateDownloadPercentage(int percentage){
        if(percentage >= 100) {
            percentage = 100;
        }
        if(percentage == 100){
            downloadProgressBar.setVisibility(View.GONE);
            downloadImageView.setVisibility(View.GONE);
            downloadCompletedImageView.setVisibility(View.VISIBLE);
            downloadPercentageView.setText("100% "+mContext.getString(R.string.downloaded));
        } else if(percentage == 0 ) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadImageView.setVisibility(View.VISIBLE);
            downloadCompletedImageView.setVisibility(View.GONE);
            downloadProgressBar.setProgress(0);
            downloadPercentageView.setText(mContext.getString(R.string.notdownloaded));
        } else {
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadImageView.setVisibility(View.VISIBLE);
            downloadCompletedImageView.setVisibility(View.GONE);
            downloadProgressBar.setProgress(percentage);
            downloadPercentageView.setText(percentage+"% "+mContext.getString(R.string.downloaded));
        }
    }

	/**
	 * Repeats the constructor and createViews arithmetic for a new width and height and writes the
	 * results into the existing layout params, editing most of them in place.
	 */
	public void setMyLayoutParams(int width,int height, int orientation){
        this.height = height;
        layoutWidth =width-(((int) (height * 0.05)) + ((int) (height * 0.05)));
        layoutHeight =height-(((int) (height * 0.05)) + ((int) (height * 0.05)));
        // The right padding is zero on mobile, as in the constructor.
        mainLayout.setPadding((int)(height*0.05),(int)(height*0.05),isMobile ? 0 : (int)(height*0.05),(int)(height*0.05));
        mainLayout.getLayoutParams().width = width;
        mainLayout.getLayoutParams().height = layoutHeight;
        imageLayout.getLayoutParams().width = (int) (layoutWidth*0.4);
        imageLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        tempHeight = (int) (layoutHeight*0.6);
        textViewHeight = (int) (layoutHeight*0.65);
        buttonLayoutHeight = (int) (layoutHeight*0.4);
        functionalityLayoutWidth =(int) ((layoutWidth)*0.6)-(int) (height*0.05);
        functionalityLayout.setPadding((int) (height*0.05), 0, 0, 0);
        functionalityLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        functionalityLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        textViewlayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        textViewlayout.getLayoutParams().height = (int) (layoutHeight*0.65);

        previewLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        previewLayout.getLayoutParams().height = buttonLayoutHeight;


        priceViewLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        priceViewLayout.getLayoutParams().height = (int) (tempHeight*0.35);
        previewTextView.getLayoutParams().width = (int) ((functionalityLayoutWidth)*0.47);
        previewTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        // priceTextView gets new params rather than an in-place edit, so the ALIGN_PARENT_RIGHT
        // rule is added again along with the new width.
        priceTextViewParams = new RelativeLayout.LayoutParams(
                (int) ((functionalityLayoutWidth)*0.47), LayoutParams.MATCH_PARENT);
        priceTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        priceTextView.setLayoutParams(priceTextViewParams);
        // Publisher cards resize the read and remove buttons to 47% of the new
        // functionalityLayoutWidth each.
        if(isPublisher){
            readNowTextView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.47);
            readNowTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams removeTextViewParams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.47), LayoutParams.MATCH_PARENT);
            removeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            removeTextView.setLayoutParams(removeTextViewParams);
        } else {
            // Read-row sizes are applied again only while purchasedLayout is visible, so
            // isIssuePurchased must already have chosen the read row. In that case the text block
            // is set to 60% of layoutHeight whatever screenSize is.
            if(purchasedLayout.getVisibility() == View.VISIBLE) {
                textViewlayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                textViewlayout.getLayoutParams().height = (int) (layoutHeight*0.6);

                purchasedLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                purchasedLayout.getLayoutParams().height = (int) (layoutHeight*0.5);

                readNowLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                readNowLayout.getLayoutParams().height = (int) (buttonLayoutHeight * 0.55);

                readNowTextView.getLayoutParams().width = (int) ((layoutWidth * 0.6) * 0.6);
                readNowTextView.getLayoutParams().height = (int) (buttonLayoutHeight * 0.5);
                downloadProgressPrams = new RelativeLayout.LayoutParams(
                        (int) ((layoutWidth * 0.6) * 0.4), LayoutParams.MATCH_PARENT);
                downloadProgressPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                downloadProgressLayout.setLayoutParams(downloadProgressPrams);
            }
        }
    }

    /**
     * Returns the cover ImageView so callers can load an image into it; the view stays part of
     * this card.
     */
    public ImageView getImageView(){
        return issueImageView;
    }
    /**
     * Overloads rather than overrides View.setOnClickListener, because it takes this class's
     * onClickListener. Passing null stops taps from being forwarded.
     */
    public void setOnClickListener(onClickListener l){
	tapListener  = l;
    }

}
