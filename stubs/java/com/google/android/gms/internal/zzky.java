/*
 * Stand-in for the mobile ads SDK's video controller (ads are not rebuilt here), only so that the
 * app's mediation files compile.
 */
package com.google.android.gms.internal;

public class zzky {
}
