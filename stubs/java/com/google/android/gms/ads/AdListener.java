/*
 * Stand-in for the mobile ads SDK's AdListener (ads are not rebuilt here): its callback never
 * fires, since no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
