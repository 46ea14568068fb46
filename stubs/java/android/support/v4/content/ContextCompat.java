// Stand-in for android.support.v4.content.ContextCompat (later support-v4; the served r7 lacks it).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
