// Stand-in for com.facebook.CallbackManager (Facebook SDK): no Facebook dialog is ever shown, so no result is ours.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
