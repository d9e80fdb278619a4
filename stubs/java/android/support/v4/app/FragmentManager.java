/*
 * Stand-in for the support library's FragmentManager: the named form of p.
 */
package android.support.v4.app;

import android.support.v4.b.p;

public class FragmentManager extends p {
    public FragmentManager(android.app.FragmentManager manager) {
        super(manager);
    }
}
