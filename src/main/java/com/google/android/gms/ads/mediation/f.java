/*
 * A base mapper holding a view, two boolean flags and an extras Bundle. The flags are read and
 * written through the paired a and b overloads. c() hands out the one Bundle created with the
 * object, so callers change it in place. The view-taking methods and e() do nothing here and only
 * act when a subclass overrides them.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.zzzt;

@zzzt
public class f {
    protected View d;
    protected boolean a;
    protected boolean b;
    protected Bundle c = new Bundle();

    public void a(View view) {
    }

    public final void a(boolean value) {
        this.a = value;
    }

    public final boolean a() {
        return this.a;
    }

    public void b(View view) {
    }

    public final void b(boolean value) {
        this.b = value;
    }

    public final boolean b() {
        return this.b;
    }

    public final Bundle c() {
        return this.c;
    }

    public void c(View view) {
    }

    /**
     * Returns whatever d currently holds; nothing in this class assigns it.
     */
    public View d() {
        return this.d;
    }

    public void e() {
    }
}
