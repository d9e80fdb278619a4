/*
 * Stand-in for StartApp's ad calls (ads are not rebuilt here): no splash and no ad ever shows.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static void showAd(Context context) {
    }
}
