/*
 * Adds only a listener type of its own; the rows, layout and selection handling come from the
 * parent class.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.adapter;

import com.valronor.stmj.jat.newsstand.JVIR.multijournal.adapter.MultiJournalBottomNavRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.MultiJournalBottomNavOptionModel;

import java.util.List;

/**
 * Bottom navigation bar of the single-journal home screen: the multi-journal home's bar, on the
 * same row layout and option model, telling the journal home's listener.
 */
public class JournalBottomNavRecyclerAdapter extends MultiJournalBottomNavRecyclerAdapter {

    public JournalBottomNavRecyclerAdapter(List<MultiJournalBottomNavOptionModel> itemList, OnJournalBottomNavItemSelectedListener listener) {
        // The method reference adapts this listener to the parent's listener type. Java evaluates
        // it immediately, so a null listener throws NullPointerException here at construction.
        super(itemList, listener::onItemSelected);
    }

    public interface OnJournalBottomNavItemSelectedListener {
        void onItemSelected(int position);
    }
}
