/*
 * Builds, in code, a horizontal card for the latest magazine issue: a cover image over a price
 * strip on the left, and on the right a title block, a publisher row, a description, optional
 * offer text and a row of preview, read/download and subscribe/remove buttons. The constructor
 * fixes the outer size and padding, and createView must run next, because every other public
 * method works on child views that createView creates. Every size is a fraction of layoutWidth and
 * layoutHeight, which are derived from the card size; setMyLayoutParams derives them again and
 * resizes the same children in place. Later calls such as isPreView, isPublisher, isSubscribed and
 * the two download update methods switch children between VISIBLE and GONE. Every tap is forwarded
 * to the single latestIssueView listener, if one has been set.
 */
package com.garvalix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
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
 * Holds one child, mainLayout, and puts all content into it, so the card's size is set through
 * mainLayout's layout params rather than this view's own.
 */
public class IssueLatestView extends LinearLayout {

	private FrameLayout imageLayout = null;
	private ImageView mImageView, downloadCompletedImageView = null;
	private LinearLayout mainLayout, imageViewLayout, textViewLayout,
			preViewMainLayout, readViewMainLayout,
			subscribeLayout,
			textViewParentLayout, dateAndTilteLayout, offerLayout,
			issueDescriptionLayout,buttonsLayout;
	private TextView singleIssuePriceTextView, downloadProgressTextView,
			subscribeNowTextView, readNowTextView, removeTextView,offerValueTextView;
	private Context context;
	private RelativeLayout issueTitleLayout, issuePublishLayout,
			priceViewLayout, readNowLayout, downloadProgressLayout;
	private RelativeLayout.LayoutParams issueTitleLayoutParams,
			readProgressPrams;
	private LayoutParams imageViewLayoutParams, textViewLayoutParams,
			imageViewParams, subscribeLayoutParams,
			subscribeNowTextViewParams,
			buttonsLayoutParams, preViewMainLayoutParams, readViewMainLayoutParams;
	private LinearLayout.LayoutParams issueTitleTextViewParams;
	private View singleLineView1,singleLineView2;
	private TextView issueTitleTextView, issueDescriptionValueTextView;
	/**
	 * Value passed to createView; 9 or more selects the larger line limits in noOflinesToDisplay.
	 */
	private float screenInch;
	/**
	 * isOfferAvailable is true when offerNotes is non-empty; only then does offerLayout exist, and
	 * otherwise it stays null. isLib keeps the download area hidden.
	 */
	private boolean isOfferAvailable,isLib;
	/**
	 * status starts at -1, which matches none of the branches in setTextOfDownloadView, so the
	 * first call there always applies. orientation is kept so that line limits can be worked out
	 * again later.
	 */
	private int layoutWidth, layoutHeight, status = -1,orientation=Configuration.ORIENTATION_PORTRAIT;
	private FrameLayout.LayoutParams goldImageViewParams;
	private Typeface bookFontTypeFace, liteFontTypeFace, basicFontTypeFace;
	/**
	 * Stays null until setOnClickListener(latestIssueView) is called; each tap handler checks for
	 * null before forwarding.
	 */
	private latestIssueView onClickListener;

	private ProgressBar downloadProgressBar;
	private ImageView downloadImageView;
	/**
	 * Whole percent, set from strings in createView and in both update methods.
	 */
	private int downloadPercentage;
	/**
	 * "1" means a subscription is offered. It is set only in generateSubscribe, so isSubscribed
	 * needs createView to have run first.
	 */
	private String isSubAvailable;
	private boolean isPublisher;

	/**
	 * Padding is 2% of the width on every side, the top and bottom included, so layoutHeight loses
	 * a width-based amount. Example: width 1000 and height 400 give 20 px padding, layoutWidth 960
	 * and layoutHeight 360.
	 */
	public IssueLatestView(Context mcontext, int width, int height,
			Typeface bookFontTypeFace, Typeface liteFontTypeFace,
			Typeface basicFontTypeFace) {
		super(mcontext);
		context = mcontext;
		mainLayout = new LinearLayout(mcontext);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The child is added before its params are read because addView assigns default
		// LayoutParams; before that, getLayoutParams returns null.
		addView(mainLayout);
		mainLayout.getLayoutParams().width = width;
		mainLayout.getLayoutParams().height = height;
		mainLayout.setPadding((int) (width * .02), (int) (width * .02),
				(int) (width * .02), (int) (width * .02));
		layoutWidth = (width - ((int) (width * .02) + (int) (width * .02)));
		layoutHeight = (height - ((int) (width * .02) + (int) (width * .02)));
		this.bookFontTypeFace = bookFontTypeFace;
		this.liteFontTypeFace = liteFontTypeFace;
		this.basicFontTypeFace = basicFontTypeFace;

	}

	/**
	 * downloadPer must be an integer string, offerNotes must be non-null, and screenType "3"
	 * selects larger text on the preview, subscribe and remove buttons. The stored isLib,
	 * orientation and screenInch values are read again by later calls.
	 */
	@SuppressLint("NewApi")
	public void createView(final String magazineName,
			final String issueTitle, String publishedBy,
			String countryLanguage, final String magDescription,
			String offerNotes, final String singleIssuePrice, int orientation, String isSubscriptionAvailable,  String downloadPer, String issueDescription, float screenInch, boolean isLib, String screenType) {

		// One params object is shared by both 1 px divider lines, so a change to it would affect
		// both.
		LayoutParams singlelineViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		// This parse is not guarded, unlike the ones in the update methods, so a non-numeric
		// downloadPer throws NumberFormatException out of createView.
		downloadPercentage = Integer.parseInt(downloadPer);
		this.screenInch = screenInch;
		this.isLib=isLib;
		this.orientation=orientation;

        int imageSize=(int) Utility.convertDpToPixel(30, context);

		singleLineView1 = new View(context);
		singleLineView1.setBackgroundColor(Color.parseColor("#D1D1D1"));
		singleLineView1.setLayoutParams(singlelineViewParams);

        singleLineView2 = new View(context);
        singleLineView2.setBackgroundColor(Color.parseColor("#D1D1D1"));
        singleLineView2.setLayoutParams(singlelineViewParams);

        // From here on, every height is a fraction of 90% of the padded height. Example: 360
        // becomes 324.
        layoutHeight=(int)(layoutHeight*.9);

		// An empty string means there is no offer; a null offerNotes would throw here.
		if(offerNotes.equals("")){
			isOfferAvailable=false;
		}else{
			isOfferAvailable=true;
		}

        // The cover column takes 35% of layoutWidth in portrait and 30% otherwise. Example: 960
        // gives 336 px or 288 px.
        if(orientation==Configuration.ORIENTATION_PORTRAIT) {
        imageViewLayoutParams = new LayoutParams(
                (int) (layoutWidth * .35),
                LayoutParams.MATCH_PARENT);
        }else{
            imageViewLayoutParams = new LayoutParams(
                    (int) (layoutWidth * .3),
                    LayoutParams.MATCH_PARENT);
        }
        imageViewLayout = new LinearLayout(context);
        imageViewLayout.setLayoutParams(imageViewLayoutParams);
		imageViewLayout.setOrientation(LinearLayout.VERTICAL);

		// The same params object sizes both the frame and the image inside it, at the full
		// layoutHeight.
		imageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                layoutHeight);

		imageLayout = new FrameLayout(context);
		imageLayout.setLayoutParams(imageViewParams);

		mImageView = new ImageView(context);
		mImageView.setLayoutParams(imageViewParams);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setBackgroundResource(R.drawable.thumb_image);

		//Gold Layout start
		goldImageViewParams = new FrameLayout.LayoutParams(
                (int) Utility.convertDpToPixel(35, context),
                imageSize);
		goldImageViewParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		goldImageViewParams.rightMargin= (int) Utility.convertDpToPixel(10, context);
		goldImageViewParams.bottomMargin= (int) Utility.convertDpToPixel(10, context);

		// The price strip is 10% of layoutHeight, about 32 px for 324.
		LinearLayout.LayoutParams singleIssuePriceParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (layoutHeight * .10));
		singleIssuePriceTextView = new TextView(context);
		singleIssuePriceTextView.setLayoutParams(singleIssuePriceParams);
		singleIssuePriceTextView.setTypeface(liteFontTypeFace);
		singleIssuePriceTextView.setBackgroundResource(R.drawable.borderxml_blue);
		// The margins are changed on the params object the view already holds, so they still take
		// effect at layout.
		singleIssuePriceParams.setMargins(2,5,2,2);
		singleIssuePriceTextView.setTextColor(Color.WHITE);
		singleIssuePriceTextView.setTextSize(15f);
		singleIssuePriceTextView.setSingleLine(true);
		singleIssuePriceTextView.setGravity(Gravity.CENTER);
		singleIssuePriceTextView.setText(singleIssuePrice);

		// A tap passes the price string, not the view, to the listener.
		singleIssuePriceTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null)
					onClickListener.onPriceLayoutTapped(singleIssuePrice);
			}
		});
		//Gold layout end

		imageLayout.addView(mImageView);

		imageViewLayout.addView(imageLayout);
		imageViewLayout.addView(singleIssuePriceTextView);

		mainLayout.addView(imageViewLayout);

		// The right column fills what mainLayout has left after the cover column. Its 2% left
		// padding keeps the text off the cover.
		textViewParentLayout = new LinearLayout(context);
		textViewParentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		textViewParentLayout.setOrientation(LinearLayout.VERTICAL);
		textViewParentLayout.setPadding((int) (layoutWidth * .02),
                0, 0, 0);

		// Same height as the cover, so the text column lines up with the image.
		textViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                layoutHeight);

		textViewLayout = new LinearLayout(context);
		textViewLayout.setOrientation(LinearLayout.VERTICAL);
		textViewLayout.setLayoutParams(textViewLayoutParams);

		//Issue Title,editionname Start
		issueTitleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (layoutHeight * .20));

		issueTitleLayout = new RelativeLayout(context);
		issueTitleLayout.setLayoutParams(issueTitleLayoutParams);

        LinearLayout.LayoutParams dateAndTilteLayoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        dateAndTilteLayout=new LinearLayout(context);
        dateAndTilteLayout.setOrientation(LinearLayout.VERTICAL);
        dateAndTilteLayout.setLayoutParams(dateAndTilteLayoutParams);

        issueTitleTextViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, (int) (layoutHeight * (.20*0.6)));
		issueTitleTextViewParams.gravity=Gravity.CENTER_VERTICAL;
		issueTitleTextView = new TextView(context);
		issueTitleTextView.setLayoutParams(issueTitleTextViewParams);
		issueTitleTextView.setText(magazineName);
		issueTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
		issueTitleTextView.setMaxLines(1);
		issueTitleTextView.setTextSize(20f);
		issueTitleTextView.setSingleLine(true);
		issueTitleTextView.setTypeface(basicFontTypeFace);

        // The second line under the name shows the issueTitle argument.
        LinearLayout.LayoutParams newIssueDateParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
                ,LayoutParams.MATCH_PARENT);

        newIssueDateParams.gravity=Gravity.CENTER_VERTICAL;

        TextView newIssueDate=new TextView(context);
        newIssueDate.setLayoutParams(newIssueDateParams);
        newIssueDate.setTypeface(liteFontTypeFace);
        newIssueDate.setTextSize(15f);
        newIssueDate.setSingleLine(true);
        newIssueDate.setGravity(Gravity.CENTER_VERTICAL);
        newIssueDate.setText(issueTitle);

        dateAndTilteLayout.addView(issueTitleTextView);
        dateAndTilteLayout.addView(newIssueDate);
		issueTitleLayout.addView(dateAndTilteLayout);
		textViewLayout.addView(issueTitleLayout);

		//Issue Title,editionname end

		//published by,country language Start
		RelativeLayout.LayoutParams issuePublishLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (layoutHeight * .10));

		issuePublishLayout = new RelativeLayout(context);
		issuePublishLayout.setLayoutParams(issuePublishLayoutParams);
		issuePublishLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams issuePublishTextViewParams = new LinearLayout.LayoutParams(
                (int) (layoutWidth * .40), LayoutParams.WRAP_CONTENT);
		issuePublishTextViewParams.gravity=Gravity.CENTER_VERTICAL;

		TextView issuePublishTextView = new TextView(context);
		issuePublishTextView.setLayoutParams(issuePublishTextViewParams);
		issuePublishTextView.setGravity(Gravity.CENTER_VERTICAL);
		issuePublishTextView.setSingleLine(true);
		issuePublishTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		issuePublishTextView.setTextSize(14f);
		issuePublishTextView.setTypeface(liteFontTypeFace);
		// publishedBy is put into the HTML as is, so any markup inside it is interpreted; only the
		// name is bolded.
		issuePublishTextView.setText(Html.fromHtml(context
				.getString(R.string.publishedby)
				+ " : <b>"
				+ publishedBy
				+ "</b>"));

		RelativeLayout.LayoutParams issueCountryTextViewParams = new RelativeLayout.LayoutParams(
                (int) (layoutWidth * .23), LayoutParams.WRAP_CONTENT);

		issueCountryTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		TextView issueCountryTextView = new TextView(context);
		issueCountryTextView.setLayoutParams(issueCountryTextViewParams);
		issueCountryTextView.setText(countryLanguage);
		issueCountryTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		issueCountryTextView.setTextSize(14f);
		issueCountryTextView.setSingleLine(true);
		issueCountryTextView.setEllipsize(TextUtils.TruncateAt.END);
		issueCountryTextView.setTypeface(liteFontTypeFace);

		issuePublishLayout.addView(issuePublishTextView);
		issuePublishLayout.addView(issueCountryTextView);
		textViewLayout.addView(issuePublishLayout);

		//published by,country language end
        textViewLayout.addView(singleLineView1);

		// Heights add up to 20 + 10 + 35 + 18 = 83% of layoutHeight with an offer, and 20 + 10 +
		// 47 = 77% without one. The button row, added last with MATCH_PARENT, gets the rest.
		// Example: 324 gives a description 113 px or 152 px high.
		LinearLayout.LayoutParams issueDescriptionLayoutParams;

        if(isOfferAvailable) {
			issueDescriptionLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (layoutHeight * .35));
		}else{
			issueDescriptionLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (layoutHeight * .47));
		}

        issueDescriptionLayout=new LinearLayout(context);
        issueDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
        issueDescriptionLayout.setLayoutParams(issueDescriptionLayoutParams);

        LinearLayout.LayoutParams issueDescriptionScrollViewParams = new  LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		issueDescriptionValueTextView = new TextView(context);
		issueDescriptionValueTextView.setLayoutParams(issueDescriptionScrollViewParams);
		issueDescriptionValueTextView.setGravity(Gravity.CENTER_VERTICAL);
		issueDescriptionValueTextView.setEllipsize(TextUtils.TruncateAt.END);
		issueDescriptionValueTextView.setTextSize(15f);
		issueDescriptionValueTextView.setTypeface(liteFontTypeFace);
		// The text joins the magazine and issue descriptions under bold headings, but a tap passes
		// only magDescription to the listener.
		issueDescriptionValueTextView.setText(Html.fromHtml("<b>"+context.getString(R.string.magdescription)+"</b><br/>"+magDescription+"<br />"+
				"<br /><b>"+context.getString(R.string.issuedescription)+"</b><br/>"+issueDescription));
		issueDescriptionValueTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null)
					onClickListener.onIssueDescriptionTapped(magDescription);
			}
		});

        issueDescriptionLayout.addView(issueDescriptionValueTextView);
		textViewLayout.addView(issueDescriptionLayout);
        textViewLayout.addView(singleLineView2);

		// The offer row is 18% of layoutHeight and shows at most two lines.
		if(isOfferAvailable){
			LinearLayout.LayoutParams offerLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (layoutHeight * .18));

			offerLayout=new LinearLayout(context);
            offerLayout.setPadding(0,2,0,0);
			offerLayout.setLayoutParams(offerLayoutParams);
			offerLayout.setGravity(Gravity.CENTER_VERTICAL);

			offerValueTextView=new TextView(context);
			offerValueTextView.setText(offerNotes);
			offerValueTextView.setGravity(Gravity.CENTER_VERTICAL);
			offerValueTextView.setEllipsize(TextUtils.TruncateAt.END);
			offerValueTextView.setMaxLines(2);
			offerValueTextView.setTextSize(14f);
			offerValueTextView.setTextColor(Color.parseColor("#e27501"));
			offerValueTextView.setTypeface(bookFontTypeFace);

			offerLayout.addView(offerValueTextView);
			textViewLayout.addView(offerLayout);

			// This runs only after issueDescriptionValueTextView exists, because the method sets
			// its line limit.
			noOflinesToDisplay(true,orientation);
		}else{
			noOflinesToDisplay(false,orientation);
		}



		buttonsLayoutParams=new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		buttonsLayout=new LinearLayout(context);
		buttonsLayout.setLayoutParams(buttonsLayoutParams);
        buttonsLayout.setPadding(0, (int) (layoutHeight * 0.02),0,0);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

		// preview start
        preViewMainLayoutParams = new LayoutParams(
                (int) (layoutWidth * .6 * .43),
                LayoutParams.MATCH_PARENT);

        preViewMainLayout = new LinearLayout(context);
        preViewMainLayout.setLayoutParams(preViewMainLayoutParams);
		preViewMainLayout.setGravity(Gravity.BOTTOM);
        preViewMainLayout.setOrientation(LinearLayout.VERTICAL);
        preViewMainLayout.setVisibility(View.GONE);

		readViewMainLayoutParams = new LayoutParams(
                (int) (layoutWidth * .65 * .5),
                LayoutParams.MATCH_PARENT);

        readViewMainLayout = new LinearLayout(context);
        readViewMainLayout.setGravity(Gravity.BOTTOM);
        readViewMainLayout.setLayoutParams(readViewMainLayoutParams);
        readViewMainLayout.setOrientation(LinearLayout.VERTICAL);
        readViewMainLayout.setVisibility(View.GONE);

        // subscribe start
        subscribeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// The subscribe column takes the width that the preview and read containers leave.
		subscribeLayout = new LinearLayout(context);
        subscribeLayout.setPadding((int) (layoutWidth * .02), 0, 0, 0);
		subscribeLayout.setGravity(Gravity.BOTTOM);
		subscribeLayout.setLayoutParams(subscribeLayoutParams);
		subscribeLayout.setOrientation(LinearLayout.VERTICAL);


		buttonsLayout.addView(preViewMainLayout);
		buttonsLayout.addView(readViewMainLayout);
		buttonsLayout.addView(subscribeLayout);

		textViewLayout.addView(buttonsLayout);
		textViewParentLayout.addView(textViewLayout);
		mainLayout.addView(textViewParentLayout);

		// These calls fill the containers built above, so they must come after them.
		// generateReadLayout also adds the download text to textViewParentLayout, which places it
		// below textViewLayout in the right column.
		generatePreviewLayout(singleIssuePrice, screenType);
		generateReadLayout();
		generateSubscribe(isSubscriptionAvailable, isLib, screenType);

		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null)
					onClickListener.onImageClick(v);
			}
		});
	}

	/**
	 * Sets the line limit from three inputs. With an offer, 9 inches or more gives 5 in portrait
	 * and 7 otherwise, and smaller screens give 3 and 5. Without an offer each value is two
	 * higher: 7 and 9, or 5 and 7. Any orientation other than portrait takes the landscape value.
	 * Example: an 8-inch screen in landscape with no offer gets 7 lines.
	 */
	private void noOflinesToDisplay(boolean isOffer, int orientationIS){
        if(isOffer) {

            if(screenInch>=9) {
                if(orientationIS==Configuration.ORIENTATION_PORTRAIT) {
                    issueDescriptionValueTextView.setMaxLines(5);
                }else{
                    issueDescriptionValueTextView.setMaxLines(7);
                }
            }else{

				if(orientationIS==Configuration.ORIENTATION_PORTRAIT) {
					issueDescriptionValueTextView.setMaxLines(3);
				}else{
					issueDescriptionValueTextView.setMaxLines(5);
				}
            }

        }else{

            if(screenInch>=9) {
				if(orientationIS==Configuration.ORIENTATION_PORTRAIT) {
					issueDescriptionValueTextView.setMaxLines(7);
				}else{
					issueDescriptionValueTextView.setMaxLines(9);
				}
            }else{
				if(orientationIS==Configuration.ORIENTATION_PORTRAIT) {
					issueDescriptionValueTextView.setMaxLines(5);
				}else{
					issueDescriptionValueTextView.setMaxLines(7);
				}
            }
        }

    }

    /**
     * The preview button row is 0.30 × 0.50 of layoutHeight, e.g. 48 px for 324. The text view
     * inside has no listener of its own, so the tap reaches the listener set on the container.
     */
    private void generatePreviewLayout(final String singleIssuePrice, String screenType) {

		priceViewLayout = new RelativeLayout(context);
		priceViewLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams priceViewLayoutParams = new  LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (layoutHeight * .30 * .50));

        priceViewLayout.setLayoutParams(priceViewLayoutParams);

		LayoutParams priceTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		TextView priceTextView = new TextView(context);
		priceTextView.setLayoutParams(priceTextViewParams);
		priceTextView.setGravity(Gravity.CENTER);
		// Screen type "3" gets 17sp text; every other value gets 15sp.
		if (screenType.equals("3")) {
			priceTextView.setTextSize(17);
		} else {
			priceTextView.setTextSize(15);
		}
		priceTextView.setTypeface(basicFontTypeFace);
		priceTextView.setBackgroundResource(R.drawable.borderxml);
		priceTextView.setText(R.string.preview);
		priceViewLayout.addView(priceTextView);
		priceViewLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onClickListener != null)
					onClickListener.onPreLayoutTapped(v);

			}
		});

		preViewMainLayout.addView(priceViewLayout);
	}

	/**
	 * Builds the read button, the download icon and progress overlay beside it, and the percentage
	 * text under the card. The row is 0.30 × 0.49 of layoutHeight, e.g. 47 px for 324.
	 */
	private void generateReadLayout() {


		readNowLayout = new RelativeLayout(context);
		readNowLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams readNowLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (layoutHeight * .30 * .49));

		readNowLayout.setLayoutParams(readNowLayoutParams);

		readNowTextView = new TextView(context);
		readNowTextView.setGravity(Gravity.CENTER);
		readNowTextView.setTypeface(basicFontTypeFace);
		readNowTextView.setTextSize(16f);
		readNowTextView.setText(context.getString(R.string.read));
		readNowTextView.setTextColor(Color.WHITE);
		readNowTextView.setBackgroundResource(R.drawable.borderxml_green);

        // The read button is 0.65 × 0.6 × 0.55 of layoutWidth, e.g. about 205 px for 960; the
        // download text below uses the same width.
        LinearLayout.LayoutParams readNowTextViewParams=new LinearLayout.LayoutParams((int) (layoutWidth * .65 * .6 * .55),
                LayoutParams.MATCH_PARENT);

        readNowTextViewParams.gravity=Gravity.CENTER_VERTICAL;

        readNowTextView.setLayoutParams(readNowTextViewParams);

		LayoutParams downloadPercentageViewParams = new LayoutParams(
				(int) (layoutWidth * .65 * .6 * .55), (int) (layoutHeight * .30 * .30));

		downloadProgressTextView = new TextView(context);
		downloadProgressTextView.setLayoutParams(downloadPercentageViewParams);
		downloadProgressTextView.setTypeface(liteFontTypeFace,Typeface.ITALIC);
		downloadProgressTextView.setGravity(Gravity.CENTER);
		downloadProgressTextView.setTextSize(12);
		downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
		// This is the text for a partial download; the check further down replaces it at 0 and at
		// 100.
		downloadProgressTextView.setText(downloadPercentage + "% "+context.getString(R.string.downloaded));

		//download progress
		downloadProgressLayout = new RelativeLayout(context);
		downloadProgressLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The download area is 0.65 × 0.6 × 0.29 of layoutWidth, e.g. about 108 px for 960, and is
		// pinned to the right of the read row.
		readProgressPrams = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * .65 * .6 * .29),
				LayoutParams.MATCH_PARENT);

		readProgressPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		downloadProgressLayout.setLayoutParams(readProgressPrams);

        LinearLayout.LayoutParams readImageViewParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        readImageViewParams.gravity=Gravity.CENTER_VERTICAL;

        downloadImageView=new ImageView(context);
        downloadImageView.setPadding(12,12,12,12);
        downloadImageView.setLayoutParams(readImageViewParams);
        downloadImageView.setImageResource(R.drawable.download);
        downloadImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        downloadImageView.setId(10);

		// A horizontal-style bar is given a circular drawable. With a max of 100, the progress
		// value is the percentage itself.
		downloadProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		downloadProgressBar.setMax(100);
		downloadProgressBar.setProgress(downloadPercentage);
		downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green));

		LinearLayout.LayoutParams readProgressBarParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		downloadProgressBar.setLayoutParams(readProgressBarParams);

        RelativeLayout.LayoutParams downloadCompletedImageViewParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        downloadCompletedImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        downloadCompletedImageView=new ImageView(context);
        downloadCompletedImageView.setLayoutParams(downloadCompletedImageViewParams);
        downloadCompletedImageView.setImageDrawable(getResources().getDrawable(R.drawable.downloadcomplete));
        downloadCompletedImageView.setScaleType(ImageView.ScaleType.CENTER);
        downloadCompletedImageView.setVisibility(View.GONE);

        // Children added later draw on top in a RelativeLayout, so the progress ring covers the
        // download icon. The completed icon sits underneath and is shown only when the other two
        // are GONE.
        downloadProgressLayout.addView(downloadCompletedImageView);
		downloadProgressLayout.addView(downloadImageView);
		downloadProgressLayout.addView(downloadProgressBar);

        //set download and progress bar parent to download layout


		readNowLayout.addView(readNowTextView);
		readNowLayout.addView(downloadProgressLayout);

		// At 100 the ring and icon are hidden and the completed icon is shown; at 0 the
		// not-downloaded text is used; any other value keeps the partial text and ring.
		if(downloadPercentage==100){
			downloadProgressBar.setVisibility(View.GONE);
            downloadImageView.setVisibility(View.GONE);
            downloadProgressTextView.setTypeface(liteFontTypeFace);
			downloadProgressTextView.setText("100% "+context.getString(R.string.downloaded));
            downloadCompletedImageView.setVisibility(View.VISIBLE);
		}else if(downloadPercentage==0){
			downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
		}

		// Library items hide the whole download area, but the percentage text stays.
		if(isLib){
			downloadProgressLayout.setVisibility(View.GONE);
		}
		readNowTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null)
					onClickListener.onReadLayoutTapped(v);
			}
		});

		downloadProgressLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onClickListener != null) {
					onClickListener.onDownloadLayoutTapped();
				}

			}
		});

		readViewMainLayout.addView(readNowLayout);
		// Added to the outer column after textViewLayout, so the text appears below the card
		// content rather than inside the button row.
		textViewParentLayout.addView(downloadProgressTextView);
	}

	/**
	 * In preview mode only the preview button shows, and the download text is hidden. Otherwise
	 * the read button and download text show, and the price strip is hidden. A free issue relabels
	 * the read button. Nothing here makes the price strip visible again after a non-preview call.
	 */
	public void isPreView(boolean isPreview, boolean isFreeIssue) {

		if (isPreview) {
			readViewMainLayout.setVisibility(GONE);
			downloadProgressTextView.setVisibility(View.GONE);
			preViewMainLayout.setVisibility(View.VISIBLE);
		} else {

			preViewMainLayout.setVisibility(GONE);
			readViewMainLayout.setVisibility(View.VISIBLE);
            downloadProgressTextView.setVisibility(View.VISIBLE);
            singleIssuePriceTextView.setVisibility(GONE);
			if (isFreeIssue) {
				readNowTextView.setText(context.getString(R.string.freetoread));
			}
		}
	}

	/**
	 * Acts only when status changes, so a second call with the same status and new text is
	 * ignored. Example: status 1 with "a", then status 1 with "b", leaves "a" shown. Status 0 and
	 * 1 show the stop icon; any other status shows the download icon.
	 */
	public void setTextOfDownloadView(String text, int status) {
		if (this.status != status) {
			this.status = status;

			if (status == 0) {
				downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
				downloadProgressTextView.setTypeface(liteFontTypeFace);
                downloadImageView.setImageResource(R.drawable.downloadstop);
			} else if (status == 1) {
				downloadProgressTextView.setTextColor(Color.parseColor("#353535"));
				downloadProgressTextView.setTypeface(basicFontTypeFace);
                downloadImageView.setImageResource(R.drawable.downloadstop);
			}else {
				downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
				downloadProgressTextView.setTypeface(liteFontTypeFace);
                downloadImageView.setImageResource(R.drawable.download);
			}
			downloadProgressTextView.setText(text);
		}
	}

	/**
	 * If parsing fails, the previous percentage stays on the bar, but the text is still built from
	 * the raw string. No upper limit is applied here.
	 */
	public void updateDownloadingPercentage(String percentage) {
		try {
			downloadPercentage = Integer.parseInt(percentage);
		} catch (Exception e) {
			e.printStackTrace();
		}
        downloadProgressBar.setProgress(downloadPercentage);
		downloadProgressTextView.setText(context.getString(R.string.downloading)+" " + percentage
				+ "%");
	}

    /**
     * Values above 100 are clamped to 100; negative values are not changed. A parse failure keeps
     * the old value. Nothing changes unless the read container is visible.
     */
    public void updateDownloadPercentage(String downloadPercentage) {

        try {
            this.downloadPercentage= Integer.parseInt(downloadPercentage);

            if(this.downloadPercentage>100){
                this.downloadPercentage=100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(readViewMainLayout.getVisibility()==View.VISIBLE) {

            // Both branches handle 100 and 0 the same way. They differ only for a partial value: a
            // hidden download area is made visible again, except for library items.
            if (downloadProgressLayout.getVisibility() == View.VISIBLE) {
                if (this.downloadPercentage == 100) {
                    downloadProgressBar.setVisibility(View.GONE);
                    downloadImageView.setVisibility(View.GONE);
                    downloadProgressTextView.setTypeface(liteFontTypeFace);
                    downloadProgressTextView.setText("100% " + context.getString(R.string.downloaded));
                    downloadCompletedImageView.setVisibility(View.VISIBLE);
                } else if (this.downloadPercentage == 0) {
                    downloadProgressBar.setProgress(this.downloadPercentage);
                    downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
                } else {
                    downloadProgressBar.setProgress(this.downloadPercentage);
                    // This downloadPercentage is the String parameter, which shadows the field, so
                    // the text shows the string as passed rather than the clamped number.
                    downloadProgressTextView.setText(downloadPercentage + "% " + context.getString(R.string.downloaded));
                }

            }else{
                if (this.downloadPercentage == 100) {
                    downloadProgressBar.setVisibility(View.GONE);
                    downloadImageView.setVisibility(View.GONE);
                    downloadProgressTextView.setTypeface(liteFontTypeFace);
                    downloadProgressTextView.setText("100% " + context.getString(R.string.downloaded));
                    downloadCompletedImageView.setVisibility(View.VISIBLE);
                } else if (this.downloadPercentage == 0) {
                    downloadProgressBar.setProgress(this.downloadPercentage);
                    downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
                } else {
                    if(!isLib) {
                        downloadProgressLayout.setVisibility(View.VISIBLE);
                        downloadProgressBar.setProgress(this.downloadPercentage);
                    }
                    downloadProgressTextView.setText(downloadPercentage + "% " + context.getString(R.string.downloaded));
                }
            }

        }

	}


	/**
	 * Applies only when subscriptions are offered ("1", case ignored here). A subscriber loses the
	 * subscribe button and offer row, and the description grows from 35% to 47% with more lines. A
	 * non-subscriber gets the offer layout back.
	 */
	public void isSubscribed(boolean isSubscribed) {

	if(isSubAvailable.equalsIgnoreCase("1")) {
			if (isSubscribed) {
			subscribeNowTextView.setVisibility(GONE);
                if (isOfferAvailable) {
                    offerLayout.setVisibility(GONE);
                    issueDescriptionLayout.getLayoutParams().height = (int) (layoutHeight * .47);
					noOflinesToDisplay(false,orientation);
                }
            } else {
			subscribeNowTextView.setVisibility(View.VISIBLE);
                if (isOfferAvailable) {
                    offerLayout.setVisibility(View.VISIBLE);
                    issueDescriptionLayout.getLayoutParams().height = (int) (layoutHeight * .35);
					noOflinesToDisplay(true,orientation);
                }
            }
		}
	}

	/**
	 * Hides both purchase controls: the subscribe button and the price strip.
	 */
	public void displayGoldLiteUi() {
		subscribeNowTextView.setVisibility(View.GONE);
		singleIssuePriceTextView.setVisibility(View.GONE);
	}

	/**
	 * The subscribe and remove buttons share one params object of 0.65 × 0.43 layoutWidth by 0.30
	 * × 0.50 layoutHeight, e.g. 268 × 48 px for 960 × 324. Any resize therefore applies to both.
	 * The remove button starts GONE.
	 */
	private void generateSubscribe(String isSubAvailable, boolean isLib, final String screenType) {

		subscribeNowTextViewParams = new LayoutParams(
                (int) (layoutWidth * .65 * .43),(int) (layoutHeight * .30 * .50));

		subscribeNowTextView = new TextView(context);
		subscribeNowTextView.setLayoutParams(subscribeNowTextViewParams);
		subscribeNowTextView.setGravity(Gravity.CENTER);

		if (screenType.equals("3")) {
			subscribeNowTextView.setTextSize(17);
		} else {
			subscribeNowTextView.setTextSize(15);
		}

		subscribeNowTextView.setTypeface(liteFontTypeFace);
		subscribeNowTextView.setText(context.getString(R.string.subscribenow));
		subscribeNowTextView.setBackgroundColor(Color.parseColor("#c0392b"));
		subscribeNowTextView.setBackgroundResource(R.drawable.borderxml_red);
		subscribeNowTextView.setTextColor(Color.WHITE);


		removeTextView = new TextView(context);
		removeTextView.setGravity(Gravity.CENTER);
		removeTextView.setTypeface(basicFontTypeFace);

		if (screenType.equals("3")) {
			removeTextView.setTextSize(18);
		} else {
			removeTextView.setTextSize(16);
		}

		removeTextView.setText(context.getString(R.string.remove));
		removeTextView.setBackgroundResource(R.drawable.round_rect_red);
		removeTextView.setTextColor(Color.parseColor("#ec2828"));
		removeTextView.setLayoutParams(subscribeNowTextViewParams);
		removeTextView.setVisibility(View.GONE);

		subscribeNowTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onClickListener != null)
					onClickListener.onSubscriptionClick(v);

			}
		});

		// Only the exact string "1" shows the button. The value is stored for isSubscribed.
		if (isSubAvailable.equals("1")) {
			subscribeNowTextView.setVisibility(View.VISIBLE);
		} else {
			subscribeNowTextView.setVisibility(View.GONE);
		}

		this.isSubAvailable=isSubAvailable;

		removeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onClickListener != null)
					onClickListener.onRemoveTapped();

			}
		});

		// subscribe end
		subscribeLayout.addView(subscribeNowTextView);
		subscribeLayout.addView(removeTextView);

	}

	/**
	 * For a publisher, the subscribe button and all download feedback are hidden. The read
	 * container is set to 0.6 × 0.4 of layoutWidth, e.g. 230 px for 960, and the read button fills
	 * it. The remove button appears only when the issue is not a library item. The flag is stored
	 * so that setMyLayoutParams can apply the same widths again; a false value changes no views.
	 */
	public void isPublisher(boolean isPublisher, boolean isLibrary) {

		this.isPublisher = isPublisher;

		if (isPublisher) {
			subscribeNowTextView.setVisibility(View.GONE);
			downloadProgressLayout.setVisibility(View.GONE);
			downloadProgressTextView.setVisibility(View.GONE);
            readViewMainLayout.getLayoutParams().width=(int) (layoutWidth * .6 * .4);
			readNowTextView.getLayoutParams().width=LayoutParams.MATCH_PARENT;
			readNowTextView.setText(context.getString(R.string.read));

			if (isLibrary) {

			} else {
				if (isPublisher)
					removeTextView.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Exposes the cover view so a caller can load the image into it.
	 */
	public ImageView getImageView() {
		return mImageView;
	}

	/**
	 * An overload taking latestIssueView, separate from View's own setOnClickListener; a new call
	 * replaces the previous listener.
	 */
	public void setOnClickListener(latestIssueView listener) {
		onClickListener = listener;
	}

	/**
	 * Callbacks for each tappable part of the card. The price and description taps pass strings,
	 * the remove and download taps pass nothing, and the rest pass the tapped view.
	 */
	public interface latestIssueView {
		public void onReadLayoutTapped(View v);

		public void onPriceLayoutTapped(String price);

		public void onPreLayoutTapped(View v);

		public void onIssueDescriptionTapped(String magDescription);

		public void onImageClick(View view);

		public void onSubscriptionClick(View view);

		public void onRemoveTapped();

		public void onDownloadLayoutTapped();
	}

	/**
	 * Works out layoutWidth and layoutHeight the same way as the constructor and createView, then
	 * writes new sizes into the params that createView attached, so it must run after createView.
	 * Example: 800 × 300 gives 16 px padding, layoutWidth 768 and layoutHeight (300 − 32) × 0.9 ≈
	 * 241.
	 */
	public void setMyLayoutParams(int width, int height, final int orientation){

        this.orientation=orientation;

		mainLayout.getLayoutParams().width = width;
		mainLayout.getLayoutParams().height = height;
		mainLayout.setPadding((int) (width * .02), (int) (width * .02),
				(int) (width * .02), (int) (width * .02));
		layoutWidth = (width - ((int) (width * .02) + (int) (width * .02)));
		layoutHeight = (height - ((int) (width * .02) + (int) (width * .02)));

        layoutHeight=(int)(layoutHeight*.9);

        if(orientation==Configuration.ORIENTATION_PORTRAIT) {
        imageViewLayout.getLayoutParams().width = (int) (layoutWidth * .35);
        imageViewLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }else{
            imageViewLayout.getLayoutParams().width = (int) (layoutWidth * .3);
            imageViewLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }
        // The cover image now fills its frame, rather than repeating the frame's fixed height.
        imageLayout.getLayoutParams().width=LayoutParams.MATCH_PARENT;
        imageLayout.getLayoutParams().height=layoutHeight;

		mImageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		mImageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;

		textViewLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        textViewLayout.getLayoutParams().height = layoutHeight;

		issueTitleLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		issueTitleLayout.getLayoutParams().height = (int) (layoutHeight * .20);

		issueTitleTextView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
		issueTitleTextView.getLayoutParams().height = (int) (layoutHeight * (.20*0.6));

		issuePublishLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        issuePublishLayout.getLayoutParams().height = (int) (layoutHeight * .10);

		buttonsLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        buttonsLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        // Some fractions here differ from createView: preview width 0.65 × 0.40, read row 0.30 ×
        // 0.48 and read button 0.65 × 0.6 × 0.54.
        preViewMainLayout.getLayoutParams().width = (int) (layoutWidth * .65 * .40);
        preViewMainLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        priceViewLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        priceViewLayout.getLayoutParams().height = (int) (layoutHeight * .30 * .50);
        priceViewLayout.setPadding((int)(layoutWidth*.01),0,(int)(layoutWidth*.01),0);

        readViewMainLayout.getLayoutParams().width = (int) (layoutWidth * .65 * .5);
        readViewMainLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;


        readNowLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		readNowLayout.getLayoutParams().height = (int) (layoutHeight * .30 * .48);

		readNowTextView.getLayoutParams().width = (int) (layoutWidth * .65 * .6 * .54);
		readNowTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        downloadProgressLayout.getLayoutParams().width = (int) (layoutWidth * .65 * .6 * .29);
        downloadProgressLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

		subscribeLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		subscribeLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

		// The subscribe and remove buttons share one params object, so these writes and the two
		// below set the same values.
		subscribeNowTextView.getLayoutParams().width = (int) (layoutWidth * .65 * .40);
		subscribeNowTextView.getLayoutParams().height = (int) (layoutHeight * .30 * .50);

		removeTextView.getLayoutParams().width = (int) (layoutWidth * .65 * .40);
		removeTextView.getLayoutParams().height = (int) (layoutHeight * .30 * .50);

        downloadProgressTextView.getLayoutParams().width = (int) (layoutWidth * .65 * .6 * .55);
		downloadProgressTextView.getLayoutParams().height = (int) (layoutHeight * .30 * .30);


		issueDescriptionLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		// offerLayout exists only when an offer was given, so it is resized only in that case.
		if(isOfferAvailable) {

			issueDescriptionLayout.getLayoutParams().height = (int) (layoutHeight * .35);

			offerLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			offerLayout.getLayoutParams().height = (int) (layoutHeight * .18);
            offerLayout.setPadding(0,2,0,0);

		}else{

			issueDescriptionLayout.getLayoutParams().height = (int) (layoutHeight * .47);

		}

		// Publisher widths are applied again because the lines above reset the read container and
		// read button.
		if (isPublisher) {
            readViewMainLayout.getLayoutParams().width = (int) (layoutWidth * .6 * .4);
			readNowTextView.getLayoutParams().width=LayoutParams.MATCH_PARENT;
		}

		// Keeps library items' download area hidden after a resize.
		if(isLib){
			downloadProgressLayout.setVisibility(View.GONE);
		}


        // Line limits follow the new orientation and the offer flag.
        noOflinesToDisplay(isOfferAvailable,orientation);

	}

}
