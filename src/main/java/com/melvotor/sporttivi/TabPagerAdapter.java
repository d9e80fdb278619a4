package com.melvotor.sporttivi;

import android.support.v4.b.k;
import android.support.v4.b.p;
import android.support.v4.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the tab pager with two parallel lists; fragment i is shown under titles[i].
 */
class TabPagerAdapter extends t
{
    private final List<k> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(p fm) {
        super(fm);
    }

    @Override
    public k a(int i) {
        return fragments.get(i);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    /**
     * Adds to both lists together, keeping their indexes matched for a and c.
     */
    public void addFragment(k fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence c(int i) {
        return titles.get(i);
    }
}
