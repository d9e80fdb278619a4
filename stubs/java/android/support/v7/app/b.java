/*
 * Stand-in for the support library's AlertDialog under its shrunk name; its builder a hands on to
 * the platform AlertDialog.Builder: a(text) sets the title, b(text) the message, a(text, listener)
 * the positive button, b(text, listener) the negative one, a(adapter, listener) the list, c()
 * shows the dialog.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

public class b {
    public static class a extends android.app.AlertDialog.Builder {
        public a(Context context) {
            super(context);
        }

        public a a(CharSequence title) {
            setTitle(title);
            return this;
        }

        public a b(CharSequence message) {
            setMessage(message);
            return this;
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        public a a(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            setAdapter(adapter, listener);
            return this;
        }

        public android.app.AlertDialog c() {
            return show();
        }
    }
}
