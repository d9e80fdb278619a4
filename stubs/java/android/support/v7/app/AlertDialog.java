/*
 * Stand-in for the support library's AlertDialog: the named form of b, its Builder that of b.a.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends b {
    public static class Builder extends b.a {
        public Builder(Context context) {
            super(context);
        }
    }
}
