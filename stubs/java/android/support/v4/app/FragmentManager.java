/*
 * Stand-in for the support library's FragmentManager: holds the platform
 * android.app.FragmentManager that does the work.
 */
package android.support.v4.app;

public class FragmentManager {
    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
