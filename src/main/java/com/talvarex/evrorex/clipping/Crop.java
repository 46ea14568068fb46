package com.talvarex.evrorex.clipping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen, and the builder that starts it: Crop.of(source, output).withMaxSize(w, h).start(activity).
 * The user drags a rectangle over the picture (none: the whole picture); "Done" writes that part,
 * scaled down to the maximum size, as a JPEG to the output Uri and returns RESULT_OK.
 */
public class Crop extends Activity {

    private static final int REQUEST_CROP = 6709;

    private Intent cropIntent;

    /** Starts a crop of the picture at source into output. */
    public static Crop of(Uri source, Uri output) {
        Crop crop = new Crop();
        crop.cropIntent = new Intent().setData(source).putExtra(MediaStore.EXTRA_OUTPUT, output);
        return crop;
    }

    public Crop withMaxSize(int width, int height) {
        cropIntent.putExtra("max_x", width).putExtra("max_y", height);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(cropIntent.setClass(activity, Crop.class), REQUEST_CROP);
    }

    private Bitmap mBitmap;
    private CropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            mBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBitmap == null) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mCropView = new CropView(this);
        root.addView(mCropView);
        LinearLayout buttons = new LinearLayout(this);
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        setContentView(root);
    }

    private void saveCrop() {
        Rect area = mCropView.getCropArea();
        Bitmap cropped = Bitmap.createBitmap(mBitmap, area.left, area.top, area.width(), area.height());
        float scale = Math.min(1f, Math.min((float) getIntent().getIntExtra("max_x", area.width()) / area.width(),
                (float) getIntent().getIntExtra("max_y", area.height()) / area.height()));
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (area.width() * scale)), Math.max(1, (int) (area.height() * scale)), true);
        }
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            OutputStream out = getContentResolver().openOutputStream(output);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Draws the picture fitted to the screen and the rectangle being dragged over it. */
    private class CropView extends View {
        private final Paint shade = new Paint();
        private final Paint frame = new Paint();
        private final RectF imageRect = new RectF();
        private final RectF selection = new RectF();
        private float startX, startY;

        CropView(Context context) {
            super(context);
            shade.setColor(0x88000000);
            frame.setColor(Color.WHITE);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(3);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float iw = mBitmap.getWidth() * scale, ih = mBitmap.getHeight() * scale;
            imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            selection.set(imageRect);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = Math.max(imageRect.left, Math.min(imageRect.right, event.getX()));
            float y = Math.max(imageRect.top, Math.min(imageRect.bottom, event.getY()));
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startX = x;
                startY = y;
            } else if (Math.abs(x - startX) > 10 && Math.abs(y - startY) > 10) {
                selection.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                invalidate();
            }
            return true;
        }

        Rect getCropArea() {
            float scale = mBitmap.getWidth() / Math.max(1f, imageRect.width());
            int left = (int) ((selection.left - imageRect.left) * scale);
            int top = (int) ((selection.top - imageRect.top) * scale);
            Rect area = new Rect(left, top, left + Math.max(1, (int) (selection.width() * scale)), top + Math.max(1, (int) (selection.height() * scale)));
            if (imageRect.isEmpty() || !area.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
                area.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            }
            return area;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, null, imageRect, null);
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, selection.top, shade);
            canvas.drawRect(imageRect.left, selection.bottom, imageRect.right, imageRect.bottom, shade);
            canvas.drawRect(imageRect.left, selection.top, selection.left, selection.bottom, shade);
            canvas.drawRect(selection.right, selection.top, imageRect.right, selection.bottom, shade);
            canvas.drawRect(selection, frame);
        }
    }
}
