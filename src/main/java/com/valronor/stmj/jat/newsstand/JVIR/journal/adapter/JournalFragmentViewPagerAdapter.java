/*
 * Adapter over a caller-owned list of tab models: getCount, getItem and getPageTitle all index the
 * same list, so the tab order equals the list order.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valronor.stmj.jat.newsstand.JVIR.journal.model.TabFragmentsModel;

import java.util.List;

/**
 * Pages of the journal screen's and the search screen's tabs: one page per tab model, showing the
 * model's fragment under the model's title.
 */
public class JournalFragmentViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference; if the list changes, notifyDataSetChanged must follow before the pager
     * reads it again.
     */
    private final List<? extends TabFragmentsModel> mTabFragmentsModelList;

    public JournalFragmentViewPagerAdapter(FragmentManager fragmentManager, List<? extends TabFragmentsModel> tabFragmentsModelList) {
        super(fragmentManager);
        mTabFragmentsModelList = tabFragmentsModelList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment already stored in the model rather than creating a new one; an
        // out-of-range position throws IndexOutOfBoundsException.
        return mTabFragmentsModelList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mTabFragmentsModelList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabFragmentsModelList.get(position).getTitle();
    }
}
