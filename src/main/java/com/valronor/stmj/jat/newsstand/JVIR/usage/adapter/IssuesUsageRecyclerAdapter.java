/*
 * Shows the issues usage list as a mixed list in which String items become section headers and
 * IssueSizeBean items become issue rows with a date, a size and a delete button. getItemViewType
 * picks the row kind from the item's runtime class, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it in using the theme's accent colour. A delete click turns
 * the row's bean into an IssueInfo and passes it to the listener given to the constructor.
 * swapAdapter replaces the whole list and redraws every row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.IssueSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.util.List;

public class IssuesUsageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int HEADER = 0, ISSUE = 1;
    private List<Object> items;
    private ThemeModel mThemeModel;
    private OnIssueContentDeletedListener mListener;

    public IssuesUsageRecyclerAdapter(List<Object> items, ThemeModel themeModel, OnIssueContentDeletedListener listener) {
        this.items = items;
        this.mThemeModel = themeModel;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An item of any class other than String or IssueSizeBean gets -1, which onCreateViewHolder
     * sends to its default branch.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof String) {
            return HEADER;
        } else if (items.get(position) instanceof IssueSizeBean) {
            return ISSUE;
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER:
                // The holder's view type was chosen from the same item class, so this cast matches
                // the holder created for it.
                HeaderViewHolder mHeaderViewHolder = HeaderViewHolder.class.cast(holder);
                mHeaderViewHolder.tvHeaderTitle.setText(items.get(position).toString());
                break;
            case ISSUE:
                IssueViewHolder mIssueViewHolder = IssueViewHolder.class.cast(holder);
                IssueSizeBean mIssueSizeBean = IssueSizeBean.class.cast(items.get(position));

                
                // A display type equal to "ISSUE" shows the release date alone; any other type is
                // appended in brackets, for example type "SUPPLEMENT" gives "<date> (SUPPLEMENT)".
                // The display type must not be null, since equals is called on it.
                String issueDate = mIssueSizeBean.getIssueTypeDisplay().equals("ISSUE") ? mIssueSizeBean.getIssueDisplayReleaseDate() :
                        mIssueSizeBean.getIssueDisplayReleaseDate() + " ("+ mIssueSizeBean.getIssueTypeDisplay() + ")";
                mIssueViewHolder.tvIssueDate.setText(issueDate);
                // Color.parseColor throws IllegalArgumentException if the theme's accent string is
                // not a colour it can parse.
                mIssueViewHolder.tvIssueDate.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
                // The size arrives as a string and Long.parseLong throws NumberFormatException on
                // non-numeric text; a size of "0" prints "0.00 KB" rather than going through the
                // byte formatter.
                long totalIssueSize = Long.parseLong(mIssueSizeBean.getIssueSize());
                mIssueViewHolder.tvIssueSize.setText(totalIssueSize > 0 ? AppUtils.convertBytesToString(Long.parseLong(mIssueSizeBean.getIssueSize())) : "0.00 KB");

                // The button is hidden for a zero-size issue and shown for any other, so a
                // recycled holder always matches the row it now shows.
                if (totalIssueSize == 0) {
                    mIssueViewHolder.ivDeleteIssue.setVisibility(View.GONE);
                } else {
                    mIssueViewHolder.ivDeleteIssue.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());;

        RecyclerView.ViewHolder mViewHolder;

        switch (type) {
            case HEADER:
                View headerView = mInflater.inflate(R.layout.issues_usage_list_header, parent, false);
                mViewHolder = new HeaderViewHolder(headerView);
                break;
            case ISSUE:
                View issueView = mInflater.inflate(R.layout.issues_usage_list_item, parent, false);
                mViewHolder = new IssueViewHolder(issueView);
                break;
            default:
                View view = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                mViewHolder = new IssueViewHolder(view);
                break;
        }

        return mViewHolder;
    }

    /**
     * Replaces the list outright without working out which rows changed, so all visible rows are
     * rebound.
     */
    public void swapAdapter(List<Object> mObjects) {
        items = mObjects;
        notifyDataSetChanged();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.section_header_year)
        TextView tvHeaderTitle;

        HeaderViewHolder(View mHeader) {
            super(mHeader);
            ButterKnife.bind(this, mHeader);
        }
    }

    /**
     * Not static, so each holder can reach the adapter's items and listener when its button is
     * clicked.
     */
    class IssueViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.label_issue_date)
        TextView tvIssueDate;
        @BindView(R.id.label_issue_size)
        TextView tvIssueSize;
        @BindView(R.id.delete_button_issue)
        ImageView ivDeleteIssue;

        IssueViewHolder(View mItem) {
            super(mItem);
            ButterKnife.bind(this, mItem);
        }

        @OnClick(R.id.delete_button_issue)
        public void onClick(View v) {
            // The position is read when the click happens, not when the row was bound, so the item
            // comes from the list in use at that moment, even after a swapAdapter call.
            Object item = items.get(IssuesUsageRecyclerAdapter.IssueViewHolder.this.getAdapterPosition());
            if (item instanceof IssueSizeBean) {
                IssueSizeBean issue = (IssueSizeBean)item;
                // The listener receives a new IssueInfo built from the bean's identifier, ISSN,
                // download status and size, not the bean itself.
                IssueInfo issueInfo = new IssueInfo(issue.getIssuePII());
                issueInfo.setJournalIssn(issue.getJournalIssn());
                issueInfo.setDownloadStatus(issue.getIssueDownloadStatus());
                issueInfo.setTotalSize(issue.getIssueSize());
                mListener.onIssueContentDeleted(v, issueInfo);
            }
        }
    }

    public interface OnIssueContentDeletedListener {
        void onIssueContentDeleted(View view, IssueInfo issueInfo);
    }
}
