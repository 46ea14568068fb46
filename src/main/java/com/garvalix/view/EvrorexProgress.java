/*
 * A loading dialog that shows a small square spinner. The dialog is centred horizontally and has a
 * transparent window, and dimming behind it is optional. Its content is two images stacked in a 30
 * dp frame. show() starts an endless one-second rotation of the top image and then shows the
 * dialog.
 */
package com.garvalix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.utils.Utility;

public class EvrorexProgress extends Dialog {

    public EvrorexProgress(Context context) {
        // Passes clearFlags as true, so by default the screen behind the spinner is not dimmed.
        this(context, true);
    }

    /**
     * The foreground image that show() rotates; it is assigned in the constructor, so it is never
     * null by the time show() runs.
     */
    private ImageView iv;

    public EvrorexProgress(Context context, boolean clearFlags) {
        super(context, R.style.TransparentProgressDialog);

        WindowManager.LayoutParams wlmp = getWindow().getAttributes();

        // Only horizontal gravity is set, so the window's vertical placement is left to the dialog
        // style and window defaults.
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        Window window = getWindow();
        window.setAttributes(wlmp);

        if (clearFlags) {
            	// Removing FLAG_DIM_BEHIND keeps the content behind the dialog at full brightness.
            	window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setTitle(null);
        setCancelable(true);
        // Back or an outside touch still cancels the dialog, because it is cancelable, but no
        // callback runs.
        setOnCancelListener(null);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        int width = (int) Utility.convertDpToPixel(30, context);
        // This one params object is used both for the frame inside the layout and for the layout
        // in the dialog, so both are the same square in pixels.
        LinearLayout.LayoutParams lpao = new LinearLayout.LayoutParams(width,width);
        
        
        FrameLayout framelayout = new FrameLayout(context);
        
        ImageView backgroundView = new ImageView(context);
        backgroundView.setImageResource(R.drawable.evrorex_progress_back);
        
        framelayout.addView(backgroundView);
        
        iv = new ImageView(context);
        iv.setImageResource(R.drawable.evrorex_progress_fore);
     
       
        // The background image is added first and this view second, so the rotating image draws on
        // top of the still one.
        framelayout.addView(iv);
        layout.addView(framelayout,lpao);
       
        addContentView(layout, lpao);
    }

    @Override
    public void show() {
    	try {
		    // Posting to the view queues the Runnable; if the view is not yet attached, it runs
		    // after super.show() attaches the content, so the animation starts on a live view.
		    iv.post(new Runnable() {
		        public void run() {
		            // Pivot (0.5, 0.5) relative to the view is its centre; with a duration of 1000
		            // ms, a linear interpolator and infinite repeats, the image makes one full
		            // turn per second at a steady speed.
		            RotateAnimation anim = new RotateAnimation(0.0f,
		                    360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
		                    Animation.RELATIVE_TO_SELF,
		                    0.5f);
		            anim.setInterpolator(new LinearInterpolator());
		            anim.setRepeatCount(Animation.INFINITE);
		            anim.setDuration(1000);
		            iv.setAnimation(anim);
		            iv.startAnimation(anim);
		        }
		    });
    		super.show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    
    }
}
