/*
 * Stand-in for the mobile ads SDK's MediationNativeAdapter (ads are not rebuilt here), only so
 * that the app's mediation files compile.
 */
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdapter {
}
