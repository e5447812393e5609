/*
 * Stand-in for the StartApp ad SDK (com.startapp.android.publish), which is not rebuilt here:
 * only the members the app calls. No ad is ever filled, so back shows nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public void onBackPressed() {
    }
}
