/*
 * A TextView that applies a font loaded from the app's assets in both constructors, so it is
 * styled the same whether inflated or created in code.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvrorexTextViewSemicondensedBook extends TextView {

    private Typeface typeFace;

    /**
     * LayoutInflater calls this constructor when the view is declared in XML.
     */
    public EvrorexTextViewSemicondensedBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Book.otf");
        setTypeface(typeFace);
    }

    public EvrorexTextViewSemicondensedBook(Context context) {
        super(context);
        typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Book.otf");
        setTypeface(typeFace);
    }

}
