/*
 * Stand-in for the mobile ads SDK's banner view (ads are not rebuilt here): a solid placeholder
 * box where the banner stands; no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melvotor.sporttivi.R;

public class AdView extends View {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.admob_placeholder);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Empty here, while the SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
