/*
 * Stand-in for the support library's Fragment under its shrunk name: hands on to the platform
 * android.app.Fragment. c(Bundle) is onCreate, a(inflater, container, state) onCreateView and
 * a(Intent) startActivity.
 */
package android.support.v4.b;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    public void c(Bundle savedInstanceState) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }
}
