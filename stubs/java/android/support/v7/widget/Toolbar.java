// Stand-in for android.support.v7.widget.Toolbar (appcompat-v7: its .aar needs a later support-v4 than r7): the framework's Toolbar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
