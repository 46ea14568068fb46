/*
 * A TextView that applies a font loaded from the app's assets in both constructors. It also
 * carries a category id string that callers can set and read.
 */
package com.garvalix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvrorexTextViewFlamaSemicondensedLight extends TextView {

    private Typeface typeFace;

    /**
     * A plain string tag that defaults to empty rather than null and has no effect on how the text
     * is drawn.
     */
    private String categoryid = "";


    public EvrorexTextViewFlamaSemicondensedLight(Context context) {
        super(context);
        typeFace = Typeface.createFromAsset(context.getAssets(), "flamasemicondensed-light.ttf");
        setTypeface(typeFace);
    }

    /**
     * LayoutInflater calls this constructor for XML; the font set here replaces any typeface given
     * in the XML.
     */
    public EvrorexTextViewFlamaSemicondensedLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeFace = Typeface.createFromAsset(context.getAssets(), "flamasemicondensed-light.ttf");
        setTypeface(typeFace);
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }
}
