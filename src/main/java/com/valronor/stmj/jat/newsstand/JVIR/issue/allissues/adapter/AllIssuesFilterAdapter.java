/*
 * Supplies filter option strings to a spinner-style list. It inflates one row layout for both the
 * closed view and the dropdown, and tints the row at the selected position. getView and
 * getDropDownView both go through one shared builder, so the highlight shows in both places. The
 * adapter holds the selected position itself, starting at -1 for none, and callers change it
 * through setSelectedPosition.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;

import java.util.ArrayList;
import java.util.List;

public class AllIssuesFilterAdapter extends BaseAdapter {

    private int colorSecondary;

    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    private List<String> mFilterOptions = new ArrayList<>();

    public AllIssuesFilterAdapter(List<String> filterOptions, int colorSecondary) {
        // The caller's list is kept as given, not copied, and getCount and getItem read it
        // directly.
        this.mFilterOptions = filterOptions;
        this.colorSecondary = colorSecondary;
    }

    @Override
    public int getCount() {
        return this.mFilterOptions.size();
    }

    @Override
    public String getItem(int position) {
        return this.mFilterOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Reuses convertView when one is passed in and only inflates the spinner layout when it is
     * null.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_issues_custom_spinner, parent, false);
        }

        String filterType = getItem(position);

        TextView tvSpinnerItem = convertView.findViewById(R.id.tvSpinnerItem);
        tvSpinnerItem.setText(filterType);

        // For example, with selectedPosition 2 only row 2 gets the secondary colour, and with -1
        // no row does.
        if (getSelectedPosition() != -1 && getSelectedPosition() == position) {
            tvSpinnerItem.setBackgroundColor(colorSecondary);
        }

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        // Offers no autofill options, because the array is empty.
        return new CharSequence[0];
    }
}
