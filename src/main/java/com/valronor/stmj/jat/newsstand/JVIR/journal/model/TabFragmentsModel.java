/*
 * Immutable pair of a tab title and the fragment the pager shows for it; every call returns the
 * same fragment instance.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.model;

import android.support.v4.app.Fragment;

/**
 * One tab of the journal screen: its title and its fragment.
 */
public class TabFragmentsModel {

    private String title;
    private Fragment fragment;

    public TabFragmentsModel(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
