/*
 * A one-method interface that exposes a zzky through getVideoController.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.zzky;

public interface m {
    zzky getVideoController();
}
