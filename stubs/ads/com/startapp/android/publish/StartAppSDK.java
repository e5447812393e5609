/*
 * Stand-in for the StartApp ad SDK (com.startapp.android.publish), which is not rebuilt here:
 * only the members the app calls.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String applicationId, boolean returnAds) {
    }
}
