/*
 * Stand-in for the support library's ViewPager: shows the adapter's selected page. As in the real
 * pager, the selected page and its neighbours keep live views and the others are detached, so
 * they build their views again when they come back.
 */
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        FragmentTransaction transaction = adapter.fragmentManager.manager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Calls getItem for all pages each time, while the library calls it only for pages
            // without a tag.
            Fragment page = adapter.getItem(i);
            if (Math.abs(i - item) > 1) {
                if (page.isAdded()) {
                    transaction.detach(page);
                }
                continue;
            }
            if (page.isDetached()) {
                transaction.attach(page);
            } else if (!page.isAdded()) {
                transaction.add(getId(), page, "android:switcher:" + getId() + ":" + i);
            }
            if (i == item) {
                transaction.show(page);
            } else {
                transaction.hide(page);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
