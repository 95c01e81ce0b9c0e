/*
 * Feeds a Spinner with partner names, one TextView per row that is recoloured on every bind. The
 * selected index is stored and read here by the caller; the rows themselves do not use it.
 */
package com.valronor.stmj.jat.newsstand.JVIR.partnerlist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.partnerlist.model.PartnerModel;

import java.util.List;

/**
 * Spinner adapter of the partners (sign-in accounts) a reader can log in with. It remembers which
 * partner is selected; the rows are drawn in the given text colour.
 */
public class PartnerListAdapter extends BaseAdapter {

    private List<PartnerModel> mPartnerModels;
    private final int mTextColor;
    /**
     * Starts at 0 and changes only through its setter.
     */
    private int mSelectedPosition;

    /**
     * The list is kept by reference, not copied.
     */
    public PartnerListAdapter(List<PartnerModel> partnerModels, int textColor) {
        mPartnerModels = partnerModels;
        mTextColor = textColor;
    }

    public void swapAdapter(List<PartnerModel> partnerModels) {
        // Replaces the reference and redraws. A null list shows no rows, because getCount treats
        // it as empty.
        mPartnerModels = partnerModels;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return mPartnerModels == null ? 0 : mPartnerModels.size();
    }

    @Override
    public PartnerModel getItem(int position) {
        return mPartnerModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a partner when the list is swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One text row per partner, its name; the drop-down rows are the same rows.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        // A recycled row may still carry another partner's text and colour, so both are set on
        // every call.
        row.setText(getItem(position).getPartnerName());
        row.setTextColor(mTextColor);
        return row;
    }
}
