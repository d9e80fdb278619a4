/*
 * Stand-in for the design library's TabLayout: one tab per page title of the pager's adapter;
 * a tap selects that page, and the selected tab is drawn in another colour.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvotor.sporttivi.R;

public class TabLayout extends LinearLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.tab_background);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        // Tabs are direct children here, so getChildAt(i) is tab i. In the library, the only child
        // is a strip holding the tabs.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setTextColor(getResources().getColor(R.color.tab_text, null));
            tab.setOnClickListener(v -> {
                viewPager.setCurrentItem(page);
                select(page);
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selected);
            getChildAt(i).setBackgroundResource(i == selected ? R.color.tab_selected : R.color.tab_background);
        }
    }
}
