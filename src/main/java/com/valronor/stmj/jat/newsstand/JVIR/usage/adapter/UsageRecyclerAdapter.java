/*
 * Lists journals with their stored data size in a single-layout list. Each bound row gets the
 * journal name in the theme's accent colour and the size string shown as given, and a tap on the
 * whole row reports that row's JournalSizeBean to the listener. swapAdapter replaces the list and
 * redraws every row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;

import java.util.List;

public class UsageRecyclerAdapter extends RecyclerView.Adapter<UsageRecyclerAdapter.UsageViewHolder> {

    private Context mContext;
    private List<JournalSizeBean> mJournalSizeBeanList;
    private String mJournalIssn;
    private UsageJournalListener mListener;
    private ThemeModel mThemeModel;

    public UsageRecyclerAdapter(Context context, List<JournalSizeBean> journalSizeBeanList, String journalIssn, UsageJournalListener listener, ThemeModel themeModel) {
        super();
        this.mContext = context;
        this.mJournalSizeBeanList = journalSizeBeanList;
        this.mJournalIssn = journalIssn;
        this.mListener = listener;
        this.mThemeModel = themeModel;
    }

    @Override
    public UsageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.usage_journal_item, parent, false);
        return new UsageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UsageViewHolder holder, int position) {

        JournalSizeBean mJournalSizeBean = mJournalSizeBeanList.get(position);

        // The lambda captures the bean for this bind; when the holder is recycled, binding again
        // replaces the listener, so a tap always reports the row currently shown.
        holder.mView.setOnClickListener(v -> mListener.onJournalSelected(v, mJournalSizeBean));

        holder.tvJournalTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        holder.tvJournalTitle.setText(mJournalSizeBean.getJournalName());
        // The size is shown exactly as the bean's string, with no formatting here.
        holder.tvJournalDataSize.setText(mJournalSizeBean.getSize());
    }

    @Override
    public int getItemCount() {
        return mJournalSizeBeanList.size();
    }

    /**
     * Swaps in a new list and rebinds all rows, since no per-item change is worked out.
     */
    public void swapAdapter(List<JournalSizeBean> journalSizeBeanList) {
        mJournalSizeBeanList = journalSizeBeanList;
        notifyDataSetChanged();
    }

    public interface UsageJournalListener {
        void onJournalSelected(View view, JournalSizeBean journalSize);
    }

    static class UsageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.journal_title)
        TextView tvJournalTitle;
        @BindView(R.id.journal_data_size)
        TextView tvJournalDataSize;

        /**
         * Keeps the row's root view so onBindViewHolder can attach the whole-row click listener.
         */
        private View mView;

        UsageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }
}
