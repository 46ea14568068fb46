/*
 * A TextView that applies a font loaded from the app's assets in both constructors. The context is
 * also stored in a field before the asset lookup.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvrorexTextViewWithFlamaMedium extends TextView {

    /**
     * Assigned in each constructor and used only to reach the assets there.
     */
    private Context mContext;
    private Typeface typeFace;

    public EvrorexTextViewWithFlamaMedium(Context context) {
        super(context);
        mContext = context;
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "FlamaSemicondensed-Medium.otf");
        setTypeface(typeFace);
    }

    /**
     * This constructor is the one LayoutInflater calls, and the font set here replaces any
     * typeface from XML.
     */
    public EvrorexTextViewWithFlamaMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "FlamaSemicondensed-Medium.otf");
        setTypeface(typeFace);
    }

}
