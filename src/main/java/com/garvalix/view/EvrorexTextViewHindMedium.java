/*
 * A TextView whose two constructors store the context and then call one helper that loads a font
 * asset and applies it.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvrorexTextViewHindMedium extends TextView {

    private Typeface typeFace;
    /**
     * Holds the context so setTypeFace() can reach the assets; it must be assigned before that
     * helper runs.
     */
    private Context c;

    public EvrorexTextViewHindMedium(Context context, AttributeSet attrs) {
        super(context, attrs);

        c = context;

        setTypeFace();
    }

    public EvrorexTextViewHindMedium(Context context) {
        super(context);

        c = context;

        setTypeFace();
    }

    /**
     * Runs after super(), so setTypeface works on a fully built TextView.
     */
    private void setTypeFace() {
        typeFace = Typeface.createFromAsset(c.getAssets(), "Hind-Medium.ttf");
        setTypeface(typeFace);
    }
}
