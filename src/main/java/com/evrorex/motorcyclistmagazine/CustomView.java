/*
 * Renders one screen-sized page of an article onto a Canvas by hand and turns taps on what it drew
 * into callbacks. onDraw first draws the images in imageList with their caption, then walks the
 * ordered mTextList from elementPosition and wordPosition, laying text out word by word in one or
 * two columns. The key of each entry selects a share-button row, a next-article box or styled
 * text. Drawing stops and returns as soon as the usable height is used up. The last pass records
 * backgroundImage and sharingRect, and onSingleTapUp hit-tests those rectangles to call
 * OnViewObserver, so taps only make sense after a draw.
 */
package com.evrorex.motorcyclistmagazine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garvalix.db.DbHelper;
import com.garvalix.model.ArticleKeyword;
import com.garvalix.model.ImageModel;
import com.garvalix.model.Images;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.Utility;
import com.garvalix.view.EvrorexProgress;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements OnGestureListener so the GestureDetector built in init can call back into this view;
 * onDown and onSingleTapUp are the callbacks that do work.
 */
public class CustomView extends View implements GestureDetector.OnGestureListener {
	/**
	 * LEFT_COLUMN and RIGHT_COLUMN are the two values CURRENT_COLUMN takes during a draw pass.
	 */
	private final int LEFT_COLUMN = 1;
	private final int RIGHT_COLUMN = 2;
	/**
	 * The key text picks the renderer by substring: "share_article", "next_article", "sub_title",
	 * "title", "author", or paragraph for anything else. ImageModel values are skipped by onDraw.
	 * Order matters because onDraw reaches entries by index, starting at elementPosition.
	 */
	public LinkedHashMap<String, Object> mTextList = new LinkedHashMap<String, Object>();
	/**
	 * Receives image, next-page and share taps; it is taken from the Context in init or set by
	 * setOnViewObserver, and every call site checks it for null.
	 */
	OnViewObserver onViewObserver;

	/**
	 * Holds the next-article box from the last draw; it starts as an empty Rect so taps cannot
	 * match it before that block is drawn.
	 */
	Rect backgroundImage = new Rect();
	private String articleId, keywords;
	private ArrayList<String> followingList;
	ArrayList<ArticleKeyword> articleKeyword = new ArrayList<ArticleKeyword>();
	private int keywordPagenumber, pageNumber;
	private Paint mPaint = new Paint();
	private Paint paragraphPaint;
	private Paint strongPaint;
	private Paint italicPaint;
	private Paint titlePaint;
	private Paint imageTextPaint;
	private Paint subTitlePaint;
	private Paint authorPaint;
	private Paint nextArticleHeaderPaint;
	private Paint nextArticleTextPaint;
	private Paint keywordPaint;
	private Paint keywordTextPaint;
	private Paint keywordTextBoldPaint;
	private Paint keywordFollowTextPaint;
	private Paint keywordUnfollowTextPaint;
	private Paint keywordTitlePaint;
	private Paint keywordFollowButtonTextPaint;
	private Paint keywordFollowingButtonTextPaint;
	private Paint keywordLinePaint;
	private Paint shareColorPaint;
	private Paint shareArticlePaint;
	/**
	 * Parallel to shareIcons and to sharingRect by index: button p is filled with shareColor[p]
	 * and shows shareIcons[p].
	 */
	private String[] shareColor = { "#3a5795", "#26a9e1", "#e56948", "#3eae31",
			"#bdbdbd" };
	private Paint anchorPaint;

	/**
	 * Style state carried from word to word by calculatePaint, so an opening tag in one word
	 * styles the words after it; onDraw resets the flags at the start of each pass.
	 */
	private boolean isStrong, isEm, isEmStrong, isAnchor;
	/**
	 * Set by the Glide callback in drawBitmap; while it is null each draw starts a new load
	 * instead of drawing a bitmap.
	 */
	private Bitmap mLoadedBitmap;
	private Integer[] shareIcons = { R.drawable.share_facebook,
			R.drawable.share_twitter, R.drawable.share_mail,
			R.drawable.share_whatsapp_resize, R.drawable.plus_white };

	/**
	 * Rebuilt on every draw that reaches the share block, so indices 0 to 4 in onSingleTapUp line
	 * up with the five buttons just drawn.
	 */
	private ArrayList<Rect> sharingRect = new ArrayList<Rect>();
	private ArrayList<RectF> keyWordRect = new ArrayList<RectF>();
	/**
	 * Index in mTextList of the first entry drawn on this page; -1 makes onDraw draw only the
	 * first image and its caption.
	 */
	private int elementPosition = 0;
	/**
	 * Word index where the first drawn entry resumes; onDraw uses it only for that entry and then
	 * starts later entries at word 0.
	 */
	private int wordPosition = 0;
	private boolean TWO_COLUMN = true;
	/**
	 * The default is replaced in init by 19dp converted to pixels.
	 */
	private int columnSpacing = 40;
	/**
	 * Gap added between wrapped lines and, doubled, kept free at the bottom; init overwrites it
	 * with 5dp, so setLineSpacing takes effect only when called after construction.
	 */
	private int lineSpacing = 10;
	private EvrorexProgress mProgress;
	/**
	 * Extra height, in pixels, subtracted from the usable page height in every page-full test in
	 * onDraw.
	 */
	private int mOffsetHeight;
	private Context context;
	private Images imageList;
	private GestureDetector mGestureDector;
	/**
	 * Column being filled during the current draw pass; onDraw resets it to LEFT_COLUMN each time.
	 */
	private int CURRENT_COLUMN = LEFT_COLUMN;
	private String mScreenType = "";
	private ImageLoader imageLoader;
	/**
	 * Pixel sizes computed once in init: strong body text, subtitle and small text, share text,
	 * and share button height.
	 */
	int mTextStrongBold, mTextStrong, mShareText, heightShare;

	/**
	 * This constructor is the one that sets imageList and the start positions, which onDraw and
	 * onSingleTapUp read.
	 */
	public CustomView(Context context, int elementPosition, int wordPosition,
			Images imageList) {
		super(context);
		this.elementPosition = elementPosition;
		this.wordPosition = wordPosition;
		this.imageList = imageList;
		this.context = context;
		init();
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Returns the drawable's own bitmap when it is a BitmapDrawable that has one. Otherwise it
	 * renders the drawable into a new ARGB_8888 bitmap at its intrinsic size. Drawables that
	 * report no intrinsic size, such as a ColorDrawable, which reports -1, get a 1x1 bitmap
	 * holding their color.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}
		if (drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			// Single color bitmap will be created of 1x1 pixel
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, because a Drawable paints only inside its bounds.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every touch goes through the detector, and its result tells the framework whether this
		// view keeps receiving the gesture.
		return mGestureDector.onTouchEvent(event);
	}

	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
	}

	/**
	 * Read by onDraw for column layout and by processImage for image sizing, so set it before the
	 * view draws.
	 */
	public void setTwoColumn(boolean two_column) {
		TWO_COLUMN = two_column;
	}

	public void setLineSpacing(int lineSpace) {
		lineSpacing = lineSpace;
	}

	private void init() {

		// Makes sure the framework calls onDraw, which does all the rendering here.
		setWillNotDraw(false);
		mGestureDector = new GestureDetector(getContext(), this);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Converts 19dp into pixels for the current density; at density 2.0 this gives 38 px
		// between the columns.
		columnSpacing = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 19, displayMetrics);

		// Body size is the dimension resource in pixels plus the "textSize" preference value added
		// as raw pixels, so a resource of 32 px with a preference of 4 gives 36 px.
		int mTextSize = (int) getResources().getDimension(
				R.dimen.article_text_size)
				+ Utility.SharedPreferenceUtility.getInstance(getContext()).getInt(
						"textSize");
		int mTextOtherSize = (int) getResources().getDimension(
				R.dimen.article_text_size);
		int mTextTitle = (int) getResources().getDimension(
				R.dimen.article_title_size);
		int mKeyWordTitle = (int) getResources().getDimension(
				R.dimen.article_keyword_size);
		int mFollowUnfollow = (int) getResources().getDimension(
				R.dimen.article_follow_size);

		// Strong text also gets the preference offset, while mTextStrong below does not, so
		// subtitles, authors and captions keep a fixed size.
		mTextStrongBold = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics)
				+ Utility.SharedPreferenceUtility.getInstance(getContext()).getInt(
						"textSize");
		mTextStrong = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics);
		mShareText = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 18, displayMetrics);

		// Replaces the field default with 5dp in pixels; any earlier setLineSpacing value is lost.
		lineSpacing = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);

		// Height of the share-button row, 40dp, also used by onDraw when it advances past that
		// row.
		heightShare = (int) Utility.convertDpToPixel(40, getContext());
		mScreenType = getContext().getString(R.string.screen_type);

		paragraphPaint = new Paint();
		paragraphPaint.setTextSize(mTextSize);
		paragraphPaint.setAntiAlias(true);
		paragraphPaint.setColor(Color.BLACK);

		strongPaint = new Paint();
		strongPaint.setTextSize(mTextStrongBold);
		strongPaint.setAntiAlias(true);
		strongPaint.setFakeBoldText(true);
		strongPaint.setColor(Color.BLACK);

		italicPaint = new Paint();
		italicPaint.setTextSize(mTextSize);
		italicPaint.setAntiAlias(true);
		italicPaint.setColor(Color.BLACK);
		// A negative skew slants glyphs to the right, giving synthetic italics without loading an
		// italic typeface.
		italicPaint.setTextSkewX(-0.25f);

		keywordPaint = new Paint();
		keywordPaint.setTextSize(mTextOtherSize);
		keywordPaint.setAntiAlias(true);
		keywordPaint.setColor(Color.parseColor("#f4f4f4"));

		keywordTextPaint = new Paint();
		keywordTextPaint.setTextSize(mTextOtherSize);
		keywordTextPaint.setAntiAlias(true);
		keywordTextPaint.setColor(Color.parseColor("#fe5722"));

		keywordTextBoldPaint = new Paint();
		keywordTextBoldPaint.setTextSize(mTextOtherSize);
		keywordTextBoldPaint.setFakeBoldText(true);
		keywordTextBoldPaint.setAntiAlias(true);
		keywordTextBoldPaint.setColor(Color.parseColor("#fe5722"));

		keywordFollowTextPaint = new Paint();
		keywordFollowTextPaint.setTextSize(mFollowUnfollow);
		keywordFollowTextPaint.setAntiAlias(true);
		keywordFollowTextPaint.setColor(Color.parseColor("#fe5722"));
		keywordFollowTextPaint.setTextAlign(Paint.Align.CENTER);

		keywordUnfollowTextPaint = new Paint();
		keywordUnfollowTextPaint.setTextSize(mFollowUnfollow);
		keywordUnfollowTextPaint.setAntiAlias(true);
		keywordUnfollowTextPaint.setColor(Color.WHITE);
		keywordUnfollowTextPaint.setTextAlign(Paint.Align.CENTER);

		keywordTitlePaint = new Paint();
		keywordTitlePaint.setTextSize(mKeyWordTitle);
		keywordTitlePaint.setFakeBoldText(true);
		keywordTitlePaint.setAntiAlias(true);
		keywordTitlePaint.setColor(Color.parseColor("#5a5a5a"));

		keywordFollowButtonTextPaint = new Paint();
		keywordFollowButtonTextPaint.setTextSize(mTextOtherSize);
		keywordFollowButtonTextPaint.setAntiAlias(true);
		keywordFollowButtonTextPaint.setColor(Color.parseColor("#fe5722"));
		// The stroke style draws the follow button as an outline, while the following paint below
		// fills it solid in the same color.
		keywordFollowButtonTextPaint.setStrokeWidth(2);
		keywordFollowButtonTextPaint.setDither(true);
		keywordFollowButtonTextPaint.setStyle(Paint.Style.STROKE);

		keywordFollowingButtonTextPaint = new Paint();
		keywordFollowingButtonTextPaint.setTextSize(mTextOtherSize);
		keywordFollowingButtonTextPaint.setAntiAlias(true);
		keywordFollowingButtonTextPaint.setColor(Color.parseColor("#fe5722"));
		keywordFollowingButtonTextPaint.setStrokeWidth(2);
		keywordFollowingButtonTextPaint.setDither(true);
		keywordFollowingButtonTextPaint.setStyle(Paint.Style.FILL);

		titlePaint = new Paint();
		titlePaint.setTextSize(mTextTitle);
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.parseColor("#101010"));

		subTitlePaint = new Paint();
		subTitlePaint.setTextSize(mTextStrong);
		subTitlePaint.setAntiAlias(true);
		subTitlePaint.setColor(Color.GRAY);

		keywordLinePaint = new Paint();
		keywordLinePaint.setTextSize(mTextStrong);
		keywordLinePaint.setAntiAlias(true);
		keywordLinePaint.setColor(Color.parseColor("#dddddd"));

		imageTextPaint = new Paint();
		// Integer arithmetic: a 32 px mTextStrong gives a caption size of 32*3/4 = 24 px.
		imageTextPaint.setTextSize(mTextStrong * 3 / 4);
		imageTextPaint.setAntiAlias(true);
		imageTextPaint.setColor(Color.GRAY);
		imageTextPaint.setTextAlign(Paint.Align.CENTER);

		authorPaint = new Paint();
		authorPaint.setTextSize(mTextStrong);
		authorPaint.setAntiAlias(true);
		authorPaint.setColor(Color.parseColor("#FF5722"));

		anchorPaint = new Paint();
		anchorPaint.setTextSize(mTextStrong);
		anchorPaint.setAntiAlias(true);
		anchorPaint.setColor(Color.parseColor("#0000EE"));

		nextArticleHeaderPaint = new Paint();
		nextArticleHeaderPaint.setTextSize(mTextStrong);
		nextArticleHeaderPaint.setAntiAlias(true);
		nextArticleHeaderPaint.setColor(Color.parseColor("#FF5722"));

		nextArticleTextPaint = new Paint();
		nextArticleTextPaint.setTextSize(mShareText);
		nextArticleTextPaint.setAntiAlias(true);
		nextArticleTextPaint.setColor(Color.WHITE);

		shareColorPaint = new Paint();
		shareColorPaint.setTextSize(mTextStrong);
		shareColorPaint.setAntiAlias(true);
		shareColorPaint.setColor(Color.parseColor(shareColor[0]));

		shareArticlePaint = new Paint();
		shareArticlePaint.setTextSize(mTextStrong);
		shareArticlePaint.setAntiAlias(true);
		shareArticlePaint.setColor(Color.GRAY);

		// If the hosting Context implements OnViewObserver it becomes the default observer;
		// setOnViewObserver can replace it later.
		if (getContext() instanceof OnViewObserver)
			onViewObserver = (OnViewObserver) getContext();
	}

	/**
	 * Scales to a bounding box while keeping the aspect ratio, basing the fit on the box's shape.
	 * For a 400x300 image in a 200x100 box (ratioMax 2), height stays 100 and width becomes 133.
	 * In a 100x200 box (ratioMax 0.5), width stays 100 and height becomes 75. A non-positive limit
	 * returns the image unchanged.
	 */
	private Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
		if (maxHeight > 0 && maxWidth > 0) {
			int width = image.getWidth();
			int height = image.getHeight();
			float ratioBitmap = (float) width / (float) height;
			float ratioMax = (float) maxWidth / (float) maxHeight;

			int finalWidth = maxWidth;
			int finalHeight = maxHeight;
			if (ratioMax > 1) {
				finalWidth = (int) ((float) maxHeight * ratioBitmap);
			} else {
				finalHeight = (int) ((float) maxWidth / ratioBitmap);
			}
			image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight,
					true);
			return image;
		} else {
			return image;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// y is a text baseline, not a top edge, so every line advances y before its drawText call.
		float x = getPaddingLeft(), y = getPaddingTop();
		float imageOffsetY = 0;
		int oldY;
		// Local copies keep the fields untouched, so each invalidate redraws the page from the
		// same starting point.
		int elementPosition = this.elementPosition;
		int wordPosition = this.wordPosition;

		// calculatePaint carries these flags across words, so they must start cleared on each pass
		// or the previous pass's style would leak onto the first word.
		isStrong = isEmStrong = isEm = isAnchor = false;
		CURRENT_COLUMN = LEFT_COLUMN;

		// Handling for images

		if (imageList.getImageURL().size() > 0) {
			// The -1 start position means an image-only page: it draws the first image slot and
			// its caption, then returns before any text.
			if (elementPosition == -1) {

				// The grey subTitlePaint rectangle fills the image slot as a placeholder until a
				// bitmap is available.
				canvas.drawRect(imageList.getDimen().get(0).left, imageList
						.getDimen().get(0).top, imageList.getDimen().get(0).right,
						imageList.getDimen().get(0).bottom, subTitlePaint);
				// With no bitmap yet, this starts an asynchronous Glide load whose callback stores
				// the result and invalidates, so a later pass takes the else branch.
				if (mLoadedBitmap == null) {
					drawBitmap(canvas, imageList.getImageURL().get(0));
				} else {

					canvas.drawBitmap(mLoadedBitmap, null, new Rect(imageList
							.getDimen().get(0).left, imageList.getDimen().get(0).top,
							imageList.getDimen().get(0).right, imageList
									.getDimen().get(0).bottom), subTitlePaint);
				}

				// The caption starts below the image, so y jumps to the image's bottom edge.
				y = imageList.getDimen().get(0).bottom;

				if (!imageList.getText().equals("")) {
					TextPaint textPaint = new TextPaint(imageTextPaint);
					// The StaticLayout is used only to find line breaks within the width less
					// twice the left padding. Each line is then drawn separately at getWidth()/2,
					// which imageTextPaint's CENTER alignment turns into centered text.
					StaticLayout sl = new StaticLayout(imageList.getText(),
							textPaint, getWidth() - getPaddingLeft() * 2,
							Layout.Alignment.ALIGN_NORMAL, 0, 0, true);
					int noOfLines = sl.getLineCount();

					for (int line = 0; line < noOfLines; line++) {

						// Adds one line height, the negated ascent plus the descent, before
						// drawing, because drawText places the baseline at y.
						y += (-textPaint.getFontMetrics().ascent + textPaint
								.descent());

						int lineStart = sl.getLineStart(line);
						int lineEnd = sl.getLineEnd(line);

						canvas.drawText(imageList.getText().substring(lineStart, lineEnd),
								getWidth() / 2, y, imageTextPaint);

					}

				}

				return;
			}

			else {
				// On a normal page every image slot is drawn at its stored dimensions, each taking
				// the single mLoadedBitmap once it is set, with the caption text repeated under
				// each slot.
				for (int imgIndex = 0; imgIndex < imageList.getImageURL().size(); imgIndex++) {

					canvas.drawRect(imageList.getDimen().get(imgIndex).left, imageList
							.getDimen().get(imgIndex).top, imageList.getDimen().get(imgIndex).right,
							imageList.getDimen().get(imgIndex).bottom, subTitlePaint);
					if (mLoadedBitmap == null) {
						drawBitmap(canvas, imageList.getImageURL().get(imgIndex));
					} else {

						canvas.drawBitmap(mLoadedBitmap, null, new Rect(imageList
								.getDimen().get(imgIndex).left, imageList.getDimen().get(imgIndex).top,
								imageList.getDimen().get(imgIndex).right, imageList
										.getDimen().get(imgIndex).bottom), subTitlePaint);
					}

					y = imageList.getDimen().get(imgIndex).bottom;
					if (!imageList.getText().equals("")) {
						TextPaint textPaint = new TextPaint(imageTextPaint);
						StaticLayout sl = new StaticLayout(
								imageList.getText(), textPaint,
								getWidth() - getPaddingLeft() * 2,
								Layout.Alignment.ALIGN_NORMAL, 0, 0, true);
						int noOfLines = sl.getLineCount();

						for (int line = 0; line < noOfLines; line++) {

							y += (-textPaint.getFontMetrics().ascent + textPaint
									.descent());

							int lineStart = sl.getLineStart(line);
							int lineEnd = sl.getLineEnd(line);

							canvas.drawText(imageList.getText().substring(lineStart, lineEnd),
									getWidth() / 2, y, imageTextPaint);
						}
					}
					// Remembers where the images and caption end, so text moved into the right
					// column starts below them instead of at the top.
					imageOffsetY = y;
					y += getPaddingTop();

				}
			}
		}

		// Any exception during text layout is printed, and the rest of the page is left undrawn.
		try {

			// Handling for texts
			for (int j = elementPosition; j < mTextList.size(); j++) {

				// Entries are reached by position so a page can resume partway through the ordered
				// map.
				Object currentObj = mTextList.keySet().toArray()[j];

				if (!(mTextList.get(currentObj) instanceof ImageModel)) {

					if (currentObj.toString().contains("share_article")) {

						// The additions to y below only measure whether the share block fits. When
						// it fits in the current column, y goes back to oldY before anything is
						// drawn.
						oldY = (int) y;

						shareArticlePaint.measureText("Share this article with ");

						y += (-shareArticlePaint.getFontMetrics().ascent + shareArticlePaint
								.descent());

						// Page-full test. With height 1920, paddings 20, mOffsetHeight 100 and
						// lineSpacing 10, the limit is 1920-20-20-100-20 = 1760. checkColumn is
						// true when there is no further column to move to, so reaching the limit
						// ends the page here.
						if (y >= getHeight()
								- getPaddingTop()
								- getPaddingBottom()
								- mOffsetHeight
								- (lineSpacing * 2)
								&& checkColumn(CURRENT_COLUMN)) {
							return;
						} else {
							y += getPaddingTop();

							if (y >= getHeight()
									- getPaddingTop()
									- getPaddingBottom()
									- mOffsetHeight
									- (lineSpacing * 2)
									&& checkColumn(CURRENT_COLUMN)) {
								return;
							} else {
								// Adds the 40dp button row plus one line of mPaint, which is the
								// paint left over from the previous text entry, or a default Paint
								// if none was drawn yet.
								y += Utility.convertDpToPixel(40, getContext());
								y += (-mPaint.getFontMetrics().ascent + mPaint
										.descent());

								if (y >= getHeight()
										- getPaddingTop()
										- getPaddingBottom()
										- mOffsetHeight
										- (lineSpacing * 2)
										&& checkColumn(CURRENT_COLUMN)) {
									return;
								} else {
									y += getPaddingTop();
									if (y >= getHeight()
											- getPaddingTop()
											- getPaddingBottom()
											- mOffsetHeight
											- (lineSpacing * 2)
											&& checkColumn(CURRENT_COLUMN)) {
										return;
									} else {
										// Still past the limit in the left column of a two-column
										// page, so the block moves to the right column at
										// imageOffsetY when images were drawn.
										if ((y >= getHeight()
												- getPaddingTop()
												- getPaddingBottom()
												- mOffsetHeight
												- (lineSpacing * 2)
												&& TWO_COLUMN)) {
											x = getWidth() / 2;
											if (imageOffsetY == 0) {
												y += getPaddingTop();
											} else {
												y = imageOffsetY;
											}

											CURRENT_COLUMN = RIGHT_COLUMN;

										} else {
											// The block fits where it is, so drawing starts back
											// at the pre-measurement baseline.
											y = oldY;
										}

										Rect share_article_rect = new Rect();
										share_article_rect.left = (int) x;
										share_article_rect.right = getWidth()
												- getPaddingLeft();

										share_article_rect.top = (int) ((int) y + (-mPaint
												.getFontMetrics().ascent + mPaint
												.descent()));
										share_article_rect.bottom = share_article_rect.top
												+ heightShare;

										// The heading is drawn at baseline y, then y moves down
										// half a line so the buttons sit just under it.
										canvas.drawText("Share this article with ",
												x, y, shareArticlePaint);

										y += (-shareArticlePaint.getFontMetrics().ascent + shareArticlePaint
												.descent()) / 2;

										int width = 0;

										// Button width is one fifth of the column's content width.
										// With width 1080, padding 20 and spacing 38 in two
										// columns, that is (540-40-38)/5 = 92 px per button after
										// integer division.
										if (TWO_COLUMN) {
											width = (getWidth() / 2)
													- (getPaddingLeft() * 2)
													- columnSpacing;
										} else {
											width = getWidth()
													- (getPaddingLeft() * 2);
										}

										width = width / 5;

										// Cleared first so the list holds exactly the five
										// rectangles drawn in this pass, in the order
										// onSingleTapUp maps to share actions.
										sharingRect.clear();
										for (int p = 0; p < 5; p++) {

											shareColorPaint
													.setColor(Color
															.parseColor(shareColor[p]));

											Rect rect = new Rect();
											rect.left = (int) (p * width + x);
											rect.right = rect.left + width;
											rect.top = (int) y;
											rect.bottom = rect.top + heightShare;

											sharingRect.add(rect);

											canvas.drawRect(rect, shareColorPaint);

											Bitmap bm = drawableToBitmap(getResources().getDrawable(
													shareIcons[p]));
											Rect r = new Rect();
											Rect r_new = new Rect();
											int rect_width = rect.right
													- rect.left;
											int rect_height = rect.bottom
													- rect.top;
											// The icon is a square with a side of 90% of the
											// button height, centered by splitting the leftover
											// space. A 92x80 button gives a 72 px side, an inset
											// of 10 at each side and 4 at top and bottom.
											int new_dimen = (int) ((rect.bottom - rect.top) * 0.9);
											int dim_width = (rect_width - new_dimen) / 2;
											int dim_height = (rect_height - new_dimen) / 2;

											r_new.left = rect.left + dim_width;
											r_new.top = rect.top + dim_height;
											r_new.bottom = rect.bottom
													- dim_height;
											r_new.right = rect.right
													- dim_width;

											canvas.drawBitmap(bm, null, r_new,
													shareColorPaint);
										}

										// Moves below the buttons and adds a top-padding gap
										// before the next entry.
										y += heightShare + getPaddingTop();
									}
								}

							}
						}

					}

					else if (currentObj.toString().contains("next_article")) {

						// The value of a next_article entry holds the title before the "!@#"
						// separator, and this block uses the same measure-then-restore pattern as
						// the share block.
						oldY = (int) y;

						mPaint.measureText("Next Article ");

						y += (-mPaint.getFontMetrics().ascent + mPaint
								.descent());

						if (y >= getHeight()
								- getPaddingTop()
								- getPaddingBottom()
								- mOffsetHeight
								- (lineSpacing * 2)
								&& checkColumn(CURRENT_COLUMN)) {
							return;
						} else {
							y += getPaddingTop();

							if (y >= getHeight()
									- getPaddingTop()
									- getPaddingBottom()
									- mOffsetHeight
									- (lineSpacing * 2)
									&& checkColumn(CURRENT_COLUMN)) {
								return;
							}

							else {

								// the title of the next article is stored before the "!@#" separator
								float titleWidth = mPaint.measureText(mTextList
										.get(currentObj).toString().split("!@#")[0]
										+ " ");

								// Estimates the title's wrapped line count from its width over the
								// full content width, truncated plus one: a width of 1500 against
								// 1040 gives 2 lines.
								int titleLines = (int) (titleWidth / (getWidth() - (getPaddingLeft() * 2))) + 1;

								y += titleLines
										* (-mPaint.getFontMetrics().ascent + mPaint
												.descent());

								if (y >= getHeight()
										- getPaddingTop()
										- getPaddingBottom()
										- mOffsetHeight
										- (lineSpacing * 2)
										&& checkColumn(CURRENT_COLUMN)) {
									return;
								} else {
									y += getPaddingTop();

									if (y >= getHeight()
											- getPaddingTop()
											- getPaddingBottom()
											- mOffsetHeight
											- (lineSpacing * 2)
											&& checkColumn(CURRENT_COLUMN)) {
										return;
									} else {

										// Overflow in the left column of two columns moves the
										// block to the right column, starting at imageOffsetY.
										if ((y >= getHeight()
												- getPaddingTop()
												- getPaddingBottom()
												- mOffsetHeight
												- (lineSpacing * 2)
												&& TWO_COLUMN)) {
											x = getWidth() / 2;
											y = imageOffsetY;
											CURRENT_COLUMN = RIGHT_COLUMN;
										} else {
											y = oldY;
										}

										y += getPaddingTop();
										int columnRight = 0;
										// columnRight is the right edge of the tinted box. In two
										// columns it is half the width less the spacing for the
										// left column, or the width less the right padding for the
										// right column. In one column it is the width less the
										// left padding.
										if (TWO_COLUMN) {

											if (CURRENT_COLUMN == LEFT_COLUMN) {

												columnRight = (getWidth() / 2)
														- columnSpacing;

											} else if (CURRENT_COLUMN == RIGHT_COLUMN) {
												columnRight = getWidth()
														- getPaddingRight();

											}

										} else {
											columnRight = getWidth() - getPaddingLeft();
										}

										canvas.drawText("Next Article ", x, y,
												nextArticleHeaderPaint);

										String next = mTextList
												.get(currentObj).toString()
												.split("!@#")[0];

										TextPaint textPaint = new TextPaint(
												nextArticleTextPaint);

										int newWidth = 0;

										if (TWO_COLUMN) {
											newWidth = getWidth() / 2;
										} else {
											newWidth = getWidth();
										}

										// Wrap width is the column less 2.5 times the left
										// padding, because the text is inset half a padding inside
										// the box. A 540 px column with padding 20 gives 540-40-10
										// = 490.
										StaticLayout sl = new StaticLayout(
												next, textPaint, newWidth
														- (getPaddingLeft() * 2)
														- (getPaddingLeft() / 2),
												Layout.Alignment.ALIGN_NORMAL, 0, 0,
												true);
										int noOfLines = sl.getLineCount();

										// Box height is lines × multiply × subtitle line height.
										// With a 50 px line, one line gives a 150 px box (multiply
										// 3) and two lines give 200 px (multiply 2).
										int multiply = 2;
										// A fresh Rect is stored each time so onSingleTapUp's
										// goNextPage test matches the box just drawn.
										backgroundImage = new Rect();
										backgroundImage.left = (int) x;

										backgroundImage.right = columnRight;

										backgroundImage.top = (int) ((int) y + (-mPaint
												.getFontMetrics().ascent + mPaint
												.descent()) / 2);

										if (noOfLines == 1) {
											multiply = 3;
										}

										backgroundImage.bottom = (int) (backgroundImage.top + noOfLines
												* multiply * (-subTitlePaint
												.getFontMetrics().ascent + subTitlePaint
												.descent()));

										// A grey fill comes first, then the previous_ovrly
										// drawable is stretched over the same rectangle.
										canvas.drawRect(backgroundImage,
												subTitlePaint);

										canvas.drawBitmap(drawableToBitmap(getResources().getDrawable(
												R.drawable.previous_ovrly)),
												null, backgroundImage,
												subTitlePaint);

										y += (-mPaint.getFontMetrics().ascent + mPaint
												.descent());

										for (int line = 0; line < noOfLines; line++) {

											// A single title line moves down 1.5 lines minus a
											// quarter line, 1.25 lines in all (50 px for a 40 px
											// line), to sit inside the taller one-line box.
											if (noOfLines == 1) {
												y = y
														+ (3 * (-textPaint
																.getFontMetrics().ascent + textPaint
																.descent())) / 2
														- (-textPaint
																.getFontMetrics().ascent + textPaint
																.descent()) / 4;
											} else {

												y += (-textPaint
														.getFontMetrics().ascent + textPaint
														.descent());
											}

											int lineStart = sl.getLineStart(line);
											int lineEnd = sl.getLineEnd(line);

											// Text starts half a padding inside the box: at half
											// the view width plus that inset in the right column,
											// or at x plus it otherwise.
											canvas.drawText(
													next.substring(lineStart, lineEnd),
													CURRENT_COLUMN == RIGHT_COLUMN ? getWidth() / 2
															+ getPaddingLeft()
															/ 2
															: x + getPaddingLeft()
																	/ 2, y,
													nextArticleTextPaint);

										}

										y += getPaddingTop();

									}
								}

							}
						}

					} else {

						// "sub_title" is tested before "title" because a sub_title key also
						// contains "title" and would otherwise get the title paint.
						if (currentObj.toString().contains("sub_title")) {
							mPaint = subTitlePaint;
						} else if (currentObj.toString().contains("title")) {
							mPaint = titlePaint;
							// A title first moves down one subtitle line height, leaving a gap
							// above it.
							y += (-subTitlePaint.getFontMetrics().ascent + subTitlePaint
									.descent());
						} else if (currentObj.toString().contains("author")) {
							mPaint = authorPaint;
						} else {
							mPaint = paragraphPaint;
						}

						// Words are split on single spaces, so each one is measured and wrapped on
						// its own, and tags stay attached to the words they touch.
						String[] separated = mTextList.get(currentObj)
								.toString().split(" ");

						for (int k = wordPosition; k < separated.length; k++) {

							String word = separated[k];
							// Strips style tags from the word and may switch mPaint for this word
							// and the ones after it.
							word = calculatePaint(word);

							float width = 0;
							// The width includes a trailing space, so advancing x by it keeps
							// words apart.
							width = mPaint.measureText(word + " ");

							if (TWO_COLUMN) {

								// In two-column mode only body text flows in columns; titles,
								// authors and subtitles wrap across the full width in the else
								// branch.
								if (mPaint != titlePaint
										&& mPaint != authorPaint
										&& mPaint != subTitlePaint) {

									switch (CURRENT_COLUMN) {
									case LEFT_COLUMN:
										// Wraps when the word would cross the left column's right
										// edge, half the width less the spacing, by returning to
										// the left padding and moving down one line plus
										// lineSpacing.
										if (x + width > getWidth() / 2
												- columnSpacing) {
											x = getPaddingLeft();

											if (mPaint != subTitlePaint) {
												y += (-mPaint.getFontMetrics().ascent
														+ mPaint.descent() + lineSpacing);
											} else {
												y += (-mPaint.getFontMetrics().ascent + mPaint
														.descent());
											}
										}

										// When the left column fills, the pen moves to the top of
										// the right column, below any images, and the current word
										// is drawn there.
										if (y >= getHeight()
												- getPaddingTop()
												- getPaddingBottom()
												- mOffsetHeight
												- (lineSpacing * 2)) {
											CURRENT_COLUMN = RIGHT_COLUMN;
											x = getWidth() / 2;
											y = getPaddingTop() + imageOffsetY;
										}

										break;
									case RIGHT_COLUMN:

										// The right column wraps back to half the width when the
										// word would pass the width less the spacing.
										if (x + width > getWidth()
												- columnSpacing) {
											x = getWidth() / 2;
											y += (-mPaint.getFontMetrics().ascent
													+ mPaint.descent() + lineSpacing);
										}

										// A full right column ends the page before the current
										// word is drawn.
										if (y >= getHeight()
												- getPaddingTop()
												- getPaddingBottom()
												- mOffsetHeight
												- (lineSpacing * 2)) {
											CURRENT_COLUMN = LEFT_COLUMN;
											x = getPaddingLeft();
											y = getPaddingTop();
											return;
										}

										break;
									}

								} else {

									// Full-width headings wrap at the width less the left padding.
									if (x + width > getWidth()
											- getPaddingLeft()) {
										x = getPaddingLeft();
										if (mPaint != subTitlePaint) {
											y += (-mPaint.getFontMetrics().ascent
													+ mPaint.descent() + lineSpacing);
										} else {
											y += (-mPaint.getFontMetrics().ascent + mPaint
													.descent());
										}
									}

									// Each heading word pushes imageOffsetY to just below its
									// line, so the right column starts under the headings. Only
									// the descent is halved: with y 200, ascent -40 and descent
									// 10, it becomes 245.
									imageOffsetY = y + (-mPaint
											.getFontMetrics().ascent + mPaint
											.descent() / 2);

									// In two-column mode, a heading that reaches the limit ends
									// the page.
									if (y >= getHeight()
											- getPaddingTop()
											- getPaddingBottom()
											- mOffsetHeight
											- (lineSpacing * 2)) {
										x = getPaddingLeft();

										y = getPaddingTop();
										return;
									}

								}

							} else {
								int previousY = (int) y;
								int previousX = (int) x;

								// Single-column layout wraps at the width less the left padding
								// and ends the page at the same height limit.
								if (x + width > getWidth() - getPaddingLeft()) {
									x = getPaddingLeft();
									if (mPaint != subTitlePaint) {
										y += (-mPaint.getFontMetrics().ascent
												+ mPaint.descent() + lineSpacing);
									} else {
										y += (-mPaint.getFontMetrics().ascent + mPaint
												.descent());
									}
								}
								if (y >= getHeight()
										- getPaddingTop()
										- getPaddingBottom()
										- mOffsetHeight
										- (lineSpacing * 2)) {

									x = getPaddingLeft();
									y = getPaddingTop();

									return;

								}

							}

							// The word is drawn at the current baseline, then x moves past it and
							// its trailing space.
							canvas.drawText(word + " ", x, y, mPaint);
							x += width;
						}

						// Spacing after an entry depends on its paint. A title adds one line less
						// lineSpacing and a subtitle adds one line plus lineSpacing plus 2.
						// Anything else adds two lines, so a 50 px paragraph line leaves a 100 px
						// step.
						if (mPaint == titlePaint) {
							y += (-mPaint.getFontMetrics().ascent
									+ mPaint.descent() - lineSpacing);
						} else if (mPaint == subTitlePaint) {
							y += (-mPaint.getFontMetrics().ascent + mPaint
									.descent()) + lineSpacing + 2;
						} else {
							y += (-mPaint.getFontMetrics().ascent + mPaint
									.descent());
							y += (-mPaint.getFontMetrics().ascent + mPaint
									.descent());
						}
					}

					// The next entry starts at the left edge of whichever column is current.
					if (CURRENT_COLUMN == LEFT_COLUMN) {
						x = getPaddingLeft();
					} else {
						x = getWidth() / 2;
					}

					// Only the first entry resumes mid-text; later entries start at their first
					// word.
					wordPosition = 0;

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards an image tap to the observer when one is set.
	 */
	private void imageClick(int count) {
		if (onViewObserver != null)
			onViewObserver.imageClick(count);
	}

	/**
	 * Glide loads the path asynchronously and delivers the bitmap on the main thread. The callback
	 * stores it in mLoadedBitmap and invalidates, so the image appears on the next pass rather
	 * than on this canvas.
	 */
	private void drawBitmap(final Canvas canvas, final String path) {
		Glide.with(getContext()).load(path).asBitmap()
				.into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource,
							GlideAnimation<? super Bitmap> glideAnimation) {

						mLoadedBitmap = resource;
						invalidate();
					}

				});
	}

	/**
	 * A tag state machine applied to one word. The branches are tested in order and only the first
	 * match runs: combined opening tags, closing combinations, anchors, single closing tags, then
	 * single opening tags. For "<strong>Hello" it sets isStrong, returns "Hello" and selects
	 * strongPaint, which later words keep until "world</strong>" clears isStrong and returns
	 * "world" with paragraphPaint.
	 */
	private String calculatePaint(String word) {
		if (word.contains("<strong><em>")) {
			isStrong = true;
			word = word.replace("<strong><em>", "");

			if (word.contains("</em>")) {
				isEm = false;
				word = word.replace("</em>", "");
			}

			if (word.contains("<em>")) {
				isEm = true;
				word = word.replace("<em>", "");
			}

			if (word.contains("</strong>")) {
				isStrong = false;
				word = word.replace("</strong>", "");
			}

		} else

		if (word.contains("</em></strong>")) {
			isStrong = false;
			isEm = false;
			word = word.replace("</em></strong>", "");
			mPaint = paragraphPaint;
		}

		else if (word.contains("<em><strong>")) {

			isEm = true;
			word = word.replace("<em><strong>", "");

			if (word.contains("<strong>")) {
				isStrong = true;
				word = word.replace("<strong>", "");

			} else if (word.contains("<em>")) {
				isEm = true;
				word = word.replace("<em>", "");

			}
		}

		else if (word.contains("<a>")) {
			isAnchor = true;
			word = word.replace("<a>", "");

		}

		else if (word.contains("</a>")) {
			isAnchor = false;
			word = word.replace("</a>", "");
			mPaint = paragraphPaint;

		}

		else if (word.contains("</em>")) {
			isEm = false;
			word = word.replace("</em>", "").replace("<em>", "");
			mPaint = paragraphPaint;

			if (word.contains("</strong>")) {
				isStrong = false;
				word = word.replace("</strong>", "");

			}

			if (word.contains("<strong>")) {
				isStrong = true;
				word = word.replace("<strong>", "");

			}
		} else if (word.contains("</strong>")) {
			isStrong = false;
			word = word.replace("</strong>", "").replace("<em>", "");
			mPaint = paragraphPaint;

			if (word.contains("</em>")) {
				isEm = false;
				word = word.replace("</em>", "");

			}

			if (word.contains("<strong>")) {
				isStrong = true;
				word = word.replace("<strong>", "");

			}
		} else if (word.contains("<strong>")) {
			isStrong = true;
			word = word.replace("<strong>", "");

			if (word.contains("<em>")) {
				isStrong = true;
				word = word.replace("<em>", "");

			}

		} else if (word.contains("<em>")) {

			isEm = true;
			word = word.replace("<em>", "");

			if (word.contains("<strong>")) {
				isEm = true;
				word = word.replace("<strong>", "");

			}

		}

		else if (word.contains("</strong></em>")) {
			isEm = false;
			word = word.replace("</strong></em>", "");
			mPaint = paragraphPaint;

		}

		// Paint priority is italic, then strong, then anchor. When no flag is set, mPaint stays as
		// the entry's paint or as paragraphPaint if a closing branch reset it.
		if (isEm) {
			mPaint = italicPaint;
		}

		else if (isStrong) {
			mPaint = strongPaint;
		}

		else if (isEmStrong) {
			mPaint = strongPaint;
		}

		else if (isAnchor) {
			mPaint = anchorPaint;
		}

		return word;
	}

	private void processImage() {

	}

	public void setOnViewObserver(OnViewObserver onViewObserver) {
		this.onViewObserver = onViewObserver;
	}

	/**
	 * Fits an ImageModel's original size to the view, keeping its ratio. When both sides exceed
	 * 70% of the view, the longer side becomes 90%. A wide image gets 90% width; a tall one gets
	 * 50% height in two columns or 90% in one. Smaller images get 48% or 90% of the width, so a
	 * 600x400 image on a 1080 px two-column view becomes Point(518, 345).
	 */
	private Point processImage(Object currentObj, float x, float y) {

		float mScreenWidth = this.getWidth();
		float mScreenHeight = this.getHeight();
		float mWidth = 0;
		float mHeight = 0;

		ImageModel image = ((ImageModel) currentObj);

		mWidth = image.getOwidth();
		mHeight = image.getOheight();

		if ((mWidth > (mScreenWidth * 0.7))
				&& (mHeight > (mScreenHeight * 0.7))) {

			if (mWidth > mHeight) {
				mWidth = mScreenWidth * 0.9f;
				mHeight = (mHeight * mWidth) / image.getOwidth();

			} else {
				mHeight = mScreenHeight * 0.9f;
				mWidth = (mWidth * mHeight) / image.getOheight();
			}

		} else if (mWidth > (mScreenWidth * 0.7)) {

			mWidth = mScreenWidth * 0.9f;
			mHeight = (mHeight * mWidth) / image.getOwidth();

		} else if (mHeight > (mScreenHeight * 0.7)) {

			if (TWO_COLUMN) {
				mHeight = mScreenHeight * 0.5f;
			} else {
				mHeight = mScreenHeight * 0.9f;
			}
			mWidth = (mWidth * mHeight) / image.getOheight();

		} else {

			if (TWO_COLUMN) {
				mWidth = mScreenWidth * 0.48f;
			} else {
				mWidth = mScreenWidth * 0.9f;
			}
			mHeight = (mHeight * mWidth) / image.getOwidth();

		}

		return new Point((int) mWidth, (int) mHeight);
	}

	/**
	 * Keeps the caller's map itself, so changes made to it later show up on the next draw.
	 */
	public void setContent(LinkedHashMap<String, Object> mContent) {
		mTextList = mContent;
	}

	/**
	 * Ignores the measure specs and always takes the full display size, so every page view is
	 * screen-sized and the page-full tests in onDraw use that height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;
		setMeasuredDimension(w, h);
	}

	/**
	 * Set before drawing to reserve space at the bottom of the page that text must not reach.
	 */
	public void setOffsetHeight(int offset) {
		mOffsetHeight = offset;
	}

	/**
	 * Returning true claims the gesture; otherwise the detector would not report the tap that ends
	 * it.
	 */
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	public void onShowPress(MotionEvent event) {
	}

	/**
	 * Tests the tap against each recorded area in turn, so one tap can reach several checks. The
	 * areas are the first image slot, the next-article box, the five share buttons, and the
	 * keyword rectangles.
	 */
	public boolean onSingleTapUp(MotionEvent event) {

		if (imageList.getDimen().size() > 0) {

			Rect rect = new Rect(imageList.getDimen().get(0).left, imageList
					.getDimen().get(0).top, imageList.getDimen().get(0).right,
					imageList.getDimen().get(0).bottom);
			if (rect.contains((int) event.getX(), (int) event.getY())) {
				// Passes the image count from imageList, not the index of the slot that was
				// tapped.
				imageClick(imageList.getCount());

			}

		}

		if (backgroundImage.contains((int) event.getX(), (int) event.getY())) {
			if (onViewObserver != null)
				onViewObserver.goNextPage();
		}

		if (sharingRect.size() > 0) {

			// Indices 0 to 4 match the shareIcons order, so each button maps to its share action
			// id.
			if (sharingRect.get(0).contains((int) event.getX(),
					(int) event.getY())) {

				// facebook
				if (onViewObserver != null) {
					onViewObserver.share(R.id.action_facebook);
				}

			} else if (sharingRect.get(1).contains((int) event.getX(),
					(int) event.getY())) {
				// twitter
				if (onViewObserver != null) {
					onViewObserver.share(R.id.action_twitter);
				}

			} else if (sharingRect.get(2).contains((int) event.getX(),
					(int) event.getY())) {

				if (onViewObserver != null) {
					onViewObserver.share(R.id.action_email);
				}

			} else if (sharingRect.get(3).contains((int) event.getX(),
					(int) event.getY())) {

				if (onViewObserver != null) {
					onViewObserver.share(R.id.action_whatsapp);
				}

			} else if (sharingRect.get(4).contains((int) event.getX(),
					(int) event.getY())) {

				if (onViewObserver != null) {
					onViewObserver.share(R.id.action_more);
				}

			}
		}

		ArticleKeyword keywordArticle = null;
		// Keyword taps are handled only when online; offline, every tap shows the connection
		// toast.
		if (Utility.isOnline(getContext())) {
			if (keyWordRect.size() > 0) {

				if (keyWordRect.get(0).contains((int) event.getX(),
						(int) event.getY())) {

					// Flips the follow flag of the keyword at the tapped rectangle's index and
					// puts it back at the same index, keeping list order.
					keywordArticle = articleKeyword.get(0);
					if (keywordArticle.isFollowed()) {
						keywordArticle.setFollowed(false);

					} else {
						keywordArticle.setFollowed(true);

					}
					articleKeyword.remove(0);
					articleKeyword.add(0, keywordArticle);

				} else if (keyWordRect.get(1).contains((int) event.getX(),
						(int) event.getY())) {

					keywordArticle = articleKeyword.get(1);
					if (keywordArticle.isFollowed()) {
						keywordArticle.setFollowed(false);
					} else {
						keywordArticle.setFollowed(true);
					}

					articleKeyword.remove(1);

					articleKeyword.add(1, keywordArticle);

				} else if (keyWordRect.get(2) != null
						&& keyWordRect.get(2).contains((int) event.getX(),
								(int) event.getY())) {

					keywordArticle = articleKeyword.get(2);
					if (keywordArticle.isFollowed()) {
						keywordArticle.setFollowed(false);

					} else {
						keywordArticle.setFollowed(true);

					}
					articleKeyword.remove(2);

					articleKeyword.add(2, keywordArticle);

				} else if (keyWordRect.get(3) != null
						&& keyWordRect.get(3).contains((int) event.getX(),
								(int) event.getY())) {

					keywordArticle = articleKeyword.get(3);
					if (keywordArticle.isFollowed()) {
						keywordArticle.setFollowed(false);

					} else {
						keywordArticle.setFollowed(true);

					}
					articleKeyword.remove(3);

					articleKeyword.add(3, keywordArticle);

				}

				// Confirms the new follow state and redraws so the keyword display reflects it.
				if (keywordArticle != null) {
					showToast(keywordArticle.isFollowed(),
							keywordArticle.getKeyWord());
					invalidate();
				}

			}
		} else {
			Toast.makeText(
					getContext(),
					getResources().getString(
							R.string.please_check_your_internet),
					Toast.LENGTH_SHORT).show();

		}

		// Always returns true, consuming the tap whether or not it hit anything.
		return true;
	}

	/**
	 * The message names the keyword and says whether it is now followed or not followed.
	 */
	private void showToast(boolean followStatus, String keyword) {
		String status = "";
		if (followStatus) {
			status = "You are now following " + keyword;
		} else {
			status = "You are not following " + keyword;
		}

		Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	public void setShareContent(String title, String shortDesc,
			String url) {

	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Returns true when there is no column left to move into: in single-column mode, or once the
	 * right column is in use. Callers combine it with the height test to decide whether the page
	 * ends.
	 */
	private boolean checkColumn(int columnCheck) {

		if (!TWO_COLUMN) {
			return true;
		} else if ((columnCheck == RIGHT_COLUMN)) {

			return true;
		} else {
			return false;
		}

	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Appends one new ArticleKeyword per comma-separated entry and returns the same shared list,
	 * so each call adds the entries again. keywords must be set first or split fails on null.
	 */
	public ArrayList<ArticleKeyword> getKeywords() {
		for (String s : getKeywordList()) {
			ArticleKeyword keywordArticle = new ArticleKeyword();
			keywordArticle.setKeyWord(s);
			articleKeyword.add(keywordArticle);
		}
		return articleKeyword;
	}

	/**
	 * Stores the keyword string, the following list and the page number, then fills articleKeyword
	 * through getKeywords.
	 */
	public void setKeywords(String keywords,
			ArrayList<String> followingList, DbHelper db, int page) {
		this.keywords = keywords;
		this.followingList = followingList;
		keywordPagenumber = page;

		getKeywords();
	}

	/**
	 * Splits on bare commas without trimming, so "a, b" yields "a" and " b".
	 */
	public String[] getKeywordList() {
		return keywords.split(",");
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
}
