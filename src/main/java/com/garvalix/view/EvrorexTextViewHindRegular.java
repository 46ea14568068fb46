/*
 * A TextView that applies a font loaded from the app's assets in both constructors, so the font is
 * the same however the view is created.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvrorexTextViewHindRegular extends TextView {

    private Typeface typeFace;

    /**
     * LayoutInflater calls this constructor for XML-declared views.
     */
    public EvrorexTextViewHindRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeFace = Typeface.createFromAsset(context.getAssets(), "Hind-Regular.ttf");
        setTypeface(typeFace);
    }

    public EvrorexTextViewHindRegular(Context context) {
        super(context);
        typeFace = Typeface.createFromAsset(context.getAssets(), "Hind-Regular.ttf");
        setTypeface(typeFace);
    }
}
