/*
 * A TextView that loads a font from the app's assets and applies it in both constructors, so a
 * view inflated from XML and one built in code look the same.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvrorexTextView extends TextView {

    /**
     * Kept only for the asset lookup in the constructors.
     */
    private Context mContext;
    private Typeface typeFace;

    public EvrorexTextView(Context context) {
        super(context);
        mContext = context;
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "flamasemicondensed-light.ttf");
        setTypeface(typeFace);
    }

    /**
     * The (Context, AttributeSet) constructor is the one LayoutInflater calls when this view is
     * declared in XML.
     */
    public EvrorexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "flamasemicondensed-light.ttf");
        setTypeface(typeFace);
    }

}
