/*
 * Stand-in for the mobile ads SDK's marker annotation (ads are not rebuilt here), only so that
 * the app's gms files compile.
 */
package com.google.android.gms.internal;

public @interface zzzt {
}
