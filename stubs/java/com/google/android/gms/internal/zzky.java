/*
 * Stand-in for the mobile ads SDK's video controller (ads are not rebuilt here), only so that the
 * first commit's mediation files compile.
 */
package com.google.android.gms.internal;

public class zzky {
}
