/*
 * Stand-in for StartApp's SDK start-up (ads are not rebuilt here): nothing to start.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * appId and returnAds are ignored here, unlike StartApp, which starts its SDK for that appId.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
