// Stand-in for com.facebook.share.widget.ShareDialog (Facebook SDK): the app creates it and never shows it.
package com.facebook.share.widget;

import android.app.Activity;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }
}
