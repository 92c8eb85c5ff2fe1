// Stand-in for the Alibaba auth SDK: takes the activity results of its sign-in pages.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    /** The stand-in signs in without a page of its own, so no result is waited for. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
