/*
 * Stand-in for StartApp's banner view (ads are not rebuilt here): a solid placeholder box that
 * showBanner and hideBanner show and hide; no ad ever loads.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melvotor.sporttivi.R;

public class Banner extends View {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.startapp_placeholder);
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
