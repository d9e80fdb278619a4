/*
 * Stand-in for the support library's FragmentPagerAdapter under its shrunk name: a(i) is page i,
 * b() the page count, c(i) the page title.
 */
package android.support.v4.b;

public abstract class t {
    public final p fragmentManager;

    public t(p fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract k a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }
}
