/*
 * Stand-in for the mobile ads SDK's logger (ads are not rebuilt here), only so that the first
 * commit's gms files compile.
 */
package com.google.android.gms.internal;

import android.util.Log;

public final class zzaji {
    public static void zzb(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
