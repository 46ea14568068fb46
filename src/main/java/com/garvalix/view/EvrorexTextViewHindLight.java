/*
 * A TextView that applies a font loaded from the app's assets in both constructors, so the same
 * font is used however the view is created.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvrorexTextViewHindLight extends TextView {

    private Typeface typeFace;

    /**
     * LayoutInflater calls this constructor when the view is declared in XML.
     */
    public EvrorexTextViewHindLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeFace = Typeface.createFromAsset(context.getAssets(), "Hind-Light.ttf");
        setTypeface(typeFace);
    }

    public EvrorexTextViewHindLight(Context context) {
        super(context);
        typeFace = Typeface.createFromAsset(context.getAssets(), "Hind-Light.ttf");
        setTypeface(typeFace);
    }

}
