/*
 * A ViewGroup that forwards its ad listener, ad size and ad unit id to the zzli held in a, and
 * sizes and centres its first child. onMeasure takes the first child's measured size when that
 * child is present and not GONE. Otherwise it uses the ad size converted to pixels, or 0 when no
 * size can be read. That value is raised to the suggested minimum and then resolved against the
 * parent's measure specs. onLayout centres that same child inside the bounds that measurement
 * produced.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.zzaji;
import com.google.android.gms.internal.zzli;
import com.google.android.gms.internal.zzzt;

@zzzt
public final class b extends ViewGroup {
    /**
     * Every getter and setter below reads or writes through this object; the view keeps no ad
     * state of its own.
     */
    private zzli a;

    public final AdListener getAdListener() {
        return this.a.getAdListener();
    }

    public final AdSize getAdSize() {
        return this.a.getAdSize();
    }

    public final String getAdUnitId() {
        return this.a.getAdUnitId();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only child 0 is placed; any later children are never laid out.
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            left = ((right - left) - measuredWidth) / 2;
            top = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(left, top, measuredWidth + left, measuredHeight + top);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        View childAt = getChildAt(0);
        int width;
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            AdSize adSize = null;
            // A NullPointerException here is caught and logged, and the view then measures as if
            // no ad size were set (width and height stay 0).
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                zzaji.zzb("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                width = 0;
            }
        } else {
            // When a visible child exists, the parent specs are passed straight to measureChild,
            // and the child's size replaces the ad size completely.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
        int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize clamps to the spec: a 320 px wish under AT_MOST 400 gives 320, under EXACTLY
        // 400 gives 400, and under UNSPECIFIED stays 320.
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.a.setAdListener(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        // A single size is forwarded through the plural setAdSizes call.
        this.a.setAdSizes(adSize);
    }

    public final void setAdUnitId(String str) {
        this.a.setAdUnitId(str);
    }

    protected b() {
        super(null);
    }
}
