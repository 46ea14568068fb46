/*
 * A TextView that applies a font loaded from the app's assets in both constructors, so it looks
 * the same whether it is inflated from XML or built in code.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvrorexTextViewFlamaSemicondensedBasic extends TextView {

    private Typeface typeFace;

    /**
     * LayoutInflater uses this constructor for XML, applying the font after the XML attributes, so
     * this typeface replaces any typeface set in XML.
     */
    public EvrorexTextViewFlamaSemicondensedBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Basic.otf");
        setTypeface(typeFace);
    }

    public EvrorexTextViewFlamaSemicondensedBasic(Context context) {
        super(context);
        typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Basic.otf");
        setTypeface(typeFace);
    }

}
