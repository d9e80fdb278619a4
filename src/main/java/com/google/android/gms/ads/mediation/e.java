/*
 * Callbacks through which a native mediation adapter reports load results and user interaction.
 * Each method receives the adapter that raised the event. A successful load arrives as onAdLoaded
 * with an f mapper or through one of the two zza overloads.
 */
package com.google.android.gms.ads.mediation;

public interface e {

    public void onAdFailedToLoad(MediationNativeAdapter mediationNativeAdapter, int errorCode);

    public void zza(MediationNativeAdapter mediationNativeAdapter, com.google.android.gms.ads.b.h nativeAd);

    /**
     * Same as the overload above, with an extra string argument.
     */
    public void zza(MediationNativeAdapter mediationNativeAdapter,
                    com.google.android.gms.ads.b.h nativeAd, String str);

    public void onAdClicked(MediationNativeAdapter mediationNativeAdapter);

    public void onAdImpression(MediationNativeAdapter mediationNativeAdapter);

    public void onAdOpened(MediationNativeAdapter mediationNativeAdapter);

    /**
     * The mapper passed here carries the view hooks, the two flags and the Bundle kept by class f.
     */
    public void onAdLoaded(MediationNativeAdapter mediationNativeAdapter,
                           f mediationAdMapper);

    public void onAdLeftApplication(MediationNativeAdapter mediationNativeAdapter);

    public void onAdClosed(MediationNativeAdapter mediationNativeAdapter);

}
