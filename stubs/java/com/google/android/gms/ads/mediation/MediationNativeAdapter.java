/*
 * Stand-in for the mobile ads SDK's MediationNativeAdapter (ads are not rebuilt here), only so
 * that the first commit's mediation files compile.
 */
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdapter {
}
