package com.garvalix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Loads images into ImageViews, through Glide. */
public class ImageLoader {

	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	/** Shows the image at once, as banners and clips are. */
	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, 0);
	}

	/** flag 1 (covers and thumbnails): the image fades in; flag 0: it is shown at once. */
	public void displayImage(String url, ImageView imageView, int flag) {
		DrawableRequestBuilder<String> request = Glide.with(context).load(url);
		if (flag == 1)
			request.crossFade();
		else
			request.dontAnimate();
		request.into(imageView);
	}

	/** A local file ("file://..." or a path): not copied into Glide's disk cache. */
	public void displayImageFile(String fileUriOrPath, ImageView imageView) {
		Glide.with(context).load(fileUriOrPath).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
	}

	/** Shows the image blurred (the reader's backdrop behind its subscribe offer). */
	public void blurImage(String filePath, ImageView imageView) {
		Glide.with(context).load(filePath).asBitmap().transform(new BlurTransformation(context)).into(imageView);
	}

	/** Blurs by shrinking the image sixteen times and scaling it back up, filtered. */
	private static class BlurTransformation extends BitmapTransformation {

		BlurTransformation(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / 16),
					Math.max(1, toTransform.getHeight() / 16), true);
			return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
		}

		@Override
		public String getId() {
			return "blur";
		}
	}
}
