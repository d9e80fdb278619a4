/*
 * Stand-in for the support library's FragmentManager under its shrunk name: holds the platform
 * android.app.FragmentManager that does the work.
 */
package android.support.v4.b;

public class p {
    public final android.app.FragmentManager manager;

    public p(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
