/*
 * A TextView that applies a font loaded from the app's assets in both constructors, for views
 * inflated from XML and views built in code alike.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvrorexTextViewHandGotB extends TextView {

    private Typeface typeFace;

    /**
     * LayoutInflater calls this constructor, and the font replaces any XML typeface.
     */
    public EvrorexTextViewHandGotB(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeFace = Typeface.createFromAsset(context.getAssets(), "HANDGOTB.ttf");
        setTypeface(typeFace);
    }

    public EvrorexTextViewHandGotB(Context context) {
        super(context);
        typeFace = Typeface.createFromAsset(context.getAssets(), "HANDGOTB.ttf");
        setTypeface(typeFace);
    }
}
