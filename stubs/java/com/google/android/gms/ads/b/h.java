/*
 * Stand-in for the mobile ads SDK's native ad (ads are not rebuilt here), only so that the first
 * commit's mediation files compile.
 */
package com.google.android.gms.ads.b;

public abstract class h {
}
