// Stand-in for android.support.v7.widget.AppCompatTextView (appcompat-v7: its .aar needs a later support-v4 than r7): the framework's TextView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppCompatTextView extends TextView {

    public AppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
