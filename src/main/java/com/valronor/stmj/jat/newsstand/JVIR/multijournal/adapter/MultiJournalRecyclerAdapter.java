/*
 * Shows journals as cards and keeps each card's labels, cover, badges and favorite icon in step
 * with its JournalUiModel. onBindViewHolder fills text, colors and the cover.
 * handleOpenAccessLabels then sets the open-access labels and may hide the free badge. The
 * favorite button flips the model, saves the bookmark, passes a spoken message to
 * AppUtils.textToSpeech and, in filtered mode, removes the row. Binding and the click handlers
 * share the list and the filtered flag, and swapAdapter replaces both together.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.JournalUiModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.WordMarkTextView;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * MultiJournalRecyclerAdapter displays a list of journals with their
 * cover image, name, latest issue and favorite toggle.
 */
public class MultiJournalRecyclerAdapter extends RecyclerView.Adapter<MultiJournalRecyclerAdapter.MultiJournalRecyclerViewHolder> {

    /**
     * Stored by reference: favorite toggles, new-flag updates and filtered-mode removals all
     * change this list, and the caller holds the same list.
     */
    private List<JournalUiModel> mJournalUiModelList;
    private IMultiJournalItemInteractionListener mListener;
    private Context mContext;
    /**
     * When true, every click on a favorite button removes that row from the list and the view.
     */
    private boolean filteredList;

    public MultiJournalRecyclerAdapter(Context context, List<JournalUiModel> multiJournalModelList, IMultiJournalItemInteractionListener listener, boolean filteredList) {
        mContext = context;
        mJournalUiModelList = multiJournalModelList;
        mListener = listener;
        setFilteredList(filteredList);
    }

    @Override
    public int getItemCount() {
        return mJournalUiModelList == null ? 0 : mJournalUiModelList.size();
    }

    public List<JournalUiModel> getJournalModelList() {
        return mJournalUiModelList;
    }

    @Override
    public void onBindViewHolder(MultiJournalRecyclerViewHolder holder, int position) {

        JournalUiModel journalUiModel = mJournalUiModelList.get(position);

        // The name color comes from a per-journal theme looked up by ISSN; the issue line uses the
        // shared generic text color.
        int colorPrimary = ThemeHelper.getInstance().getColorPrimary(journalUiModel.getJournalIssn());
        int colorGenericText = ContextCompat.getColor(holder.itemView.getContext(), R.color.colorGenericText);

        holder.ivJournalFree.setVisibility(journalUiModel.isFreeLabel() ? View.VISIBLE : View.GONE);

        holder.tvMultiJournalName.setText(journalUiModel.getJournalName());
        holder.tvMultiJournalName.setTextColor(colorPrimary);
        // With no OA info these two labels are hidden. Otherwise they get provisional text, which
        // handleOpenAccessLabels below replaces or hides.
        if (journalUiModel.getJournalOaInfo() == null) {
            holder.tvOpenAccessSince.setVisibility(View.GONE);
            holder.tvOpenAccessStatus.setVisibility(View.GONE);

        } else {

            holder.tvOpenAccessSince.setText(journalUiModel.getJournalOaInfo().getOaSinceDate());
            holder.tvOpenAccessStatus.setText(journalUiModel.getJournalOaInfo().getOaStatusArchive());
            holder.tvOpenAccessSince.setVisibility(View.VISIBLE);
            holder.tvOpenAccessStatus.setVisibility(View.VISIBLE);

        }

        String issueTitleVolumeNo = mContext.getString(R.string.text_multi_journal_issue_title_volume_display, journalUiModel.getIssueTitle(), journalUiModel.getIssueVolNo());

        holder.tvLatestIssueTitleVolumeNo.setText(issueTitleVolumeNo);
        holder.tvLatestIssueTitleVolumeNo.setTextColor((colorGenericText));

        loadIssueCoverImage(mContext.getApplicationContext(), journalUiModel.getCoverImage(), journalUiModel.getJournalIssn(), holder.ivMultiJournalCoverImage);

        holder.ivJournalFree.setVisibility(journalUiModel.isFreeLabel() ? View.VISIBLE : View.GONE);

        holder.ivJournalNewIssueBadge.setVisibility(journalUiModel.isNewLabel() ? View.VISIBLE : View.GONE);

        handleFavoriteIcon(holder.ibMultiJournalMarkFavorite, journalUiModel.isFavorite());

        // The description names the journal and the action a tap will perform, add or remove, so
        // it matches the icon set just above.
        holder.ibMultiJournalMarkFavorite.setContentDescription(journalUiModel.isFavorite() ? mContext.getString(R.string.accessibility_remove_journal_from_favorites, journalUiModel.getJournalName()) : mContext.getString(R.string.accessibility_add_journal_to_favorites, journalUiModel.getJournalName()));

        holder.ibMultiJournalMarkFavorite.setOnClickListener((view) -> {
            // A holder that was recycled or removed reports NO_POSITION; the click is ignored
            // then, so the list is never indexed with -1.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            JournalUiModel journalModel = mJournalUiModelList.get(adapterPosition);
            // The flipped flag is stored on the model, so later binds of this row show the new
            // state.
            journalModel.setFavorite(!journalUiModel.isFavorite());
            JournalHelper.updateJournalBookmark(mContext, journalModel.getJournalIssn(), journalModel.isFavorite());
            AppUtils.textToSpeech(mContext, journalModel.isFavorite() ? mContext.getString(R.string.accessibility_journal_added_to_favorites, journalUiModel.getJournalName()) : mContext.getString(R.string.accessibility_journal_removed_from_favorites, journalUiModel.getJournalName()));
            // Only the icon is redrawn here; the rest of the row changes at its next bind.
            handleFavoriteIcon(holder.ibMultiJournalMarkFavorite, journalModel.isFavorite());
            AnalyticsManager.getInstance().tagFavoriteJournal(holder.itemView.getContext(), journalUiModel.getJournalName(), journalUiModel.getJournalIssn(), journalUiModel.getIssueNo(), journalUiModel.getIssueVolNo(), journalModel.isFavorite());

            if (isFilteredList()) {
                // The holder still reports the old index until the removal is notified, so both
                // calls use the same position.
                mJournalUiModelList.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
            }

            // The listener runs after any removal, so in filtered mode it sees the row already
            // gone.
            if (mListener != null) {
                mListener.onFavoriteJournalClick();
            }
        });

        // Runs after the free badge's visibility was set, because it may hide that badge again.
        handleOpenAccessLabels(journalUiModel.getJournalOaInfo(), holder.tvOpenAccessStatus, holder.tvOpenAccessSince, holder.tvOpenArchiveLabel, holder.tvOpenAccessFundedBy, holder.ivJournalFree);

        // Passes the position read at click time, the clicked view and the ISSN captured when the
        // row was bound.
        holder.mView.setOnClickListener(view ->

                        mListener.onJournalSelected(holder.getAdapterPosition(), view, journalUiModel.getJournalIssn())
        );

        holder.mView.setContentDescription(mContext.getString(R.string.accessibility_open_journal, journalUiModel.getJournalName()));


    }

    @Override
    public MultiJournalRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_multi_journal, parent, false);
        return new MultiJournalRecyclerViewHolder(view);
    }

    /**
     * Sets the visibility and text of the OA labels from journalOAInfo. A text field counts as
     * absent when it is blank or equals the literal "null". Null info hides only the archive and
     * funded-by labels; onBindViewHolder has already hidden the status and since labels in that
     * case.
     */
    private void handleOpenAccessLabels(OAInfo journalOAInfo, TextView tvOpenAccessStatus, TextView tvOpenAccessSince, TextView tvOpenArchiveLabel, TextView tvOpenAccessFundedBy, ImageView ivJournalFree) {
        if (journalOAInfo == null) {
            tvOpenArchiveLabel.setVisibility(View.GONE);
            tvOpenAccessFundedBy.setVisibility(View.GONE);
            return;
        }
        if (StringUtils.isBlank(journalOAInfo.getOaStatusDisplay()) || journalOAInfo.getOaStatusDisplay().equals("null")) {
            tvOpenAccessStatus.setVisibility(View.GONE);
            tvOpenAccessStatus.setText("");
        } else {

            tvOpenAccessStatus.setVisibility(View.VISIBLE);
            CharSequence oaText = "";
            // For identifiers 4 and 5, the first eight characters of the display text are
            // recolored with the generic text color. setSpan requires the text to be at least
            // eight characters long. Other identifiers show plain text.
            if (journalOAInfo.getOaIdentifier() == 4 || journalOAInfo.getOaIdentifier() == 5) {

                Spannable wordToSpan = new SpannableString(journalOAInfo.getOaStatusDisplay());
                wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorGenericText)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                oaText = wordToSpan;
            } else {

                oaText = journalOAInfo.getOaStatusDisplay();
            }

            tvOpenAccessStatus.setText(oaText);

            // Any nonzero OA identifier hides the free badge; identifier 0 leaves it as
            // onBindViewHolder set it.
            if (ivJournalFree.getVisibility() == View.VISIBLE && journalOAInfo.getOaIdentifier() != 0) {

                ivJournalFree.setVisibility(View.GONE);
            }
        }

        if (StringUtils.isBlank(journalOAInfo.getOaSinceDate()) || journalOAInfo.getOaSinceDate().equals("null")) {
            tvOpenAccessSince.setVisibility(View.GONE);
            tvOpenAccessSince.setText("");
        } else {
            tvOpenAccessSince.setVisibility(View.VISIBLE);
            tvOpenAccessSince.setText(journalOAInfo.getOaSinceDate());
        }


        if (StringUtils.isBlank(journalOAInfo.getOaStatusArchive()) || journalOAInfo.getOaStatusArchive().equals("null")) {
            tvOpenArchiveLabel.setVisibility(View.GONE);
            tvOpenArchiveLabel.setText("");
        } else {
            tvOpenArchiveLabel.setVisibility(View.VISIBLE);
            tvOpenArchiveLabel.setText(journalOAInfo.getOaStatusArchive());
        }

        // The check is repeated outside the status branch so that it also applies when the status
        // display text is blank.
        if (ivJournalFree.getVisibility() == View.VISIBLE && journalOAInfo.getOaIdentifier() != 0) {

            ivJournalFree.setVisibility(View.GONE);
        }

        // The sponsor name is hidden only when blank; unlike the fields above, the text "null" is
        // not filtered out.
        if (StringUtils.isBlank(journalOAInfo.getOaDisplaySponsorName())) {
            tvOpenAccessFundedBy.setVisibility(View.GONE);

        } else {
            tvOpenAccessFundedBy.setVisibility(View.VISIBLE);
            tvOpenAccessFundedBy.setText(journalOAInfo.getOaDisplaySponsorName());
        }


    }

    private void handleFavoriteIcon(ImageButton ibMultiJournalMarkFavorite, boolean favorite) {
        // Both bind and click call this method, so a given favorite state always gets the same
        // drawable.
        ibMultiJournalMarkFavorite.setImageResource(favorite ? R.drawable.ic_multi_journal_favorite_selected_24dp : R.drawable.ic_multi_journal_favorite_not_selected_24dp);
    }

    private void loadIssueCoverImage(Context applicationContext, String coverImage, String journalIssn, ImageView coverImageView) {
        UIUtils.setIssueCoverImage(applicationContext, coverImageView, journalIssn, coverImage);
    }

    /**
     * Replaces the list and the filtered mode together and redraws every row; the new list is
     * shared by reference, as in the constructor.
     */
    public void swapAdapter(List<JournalUiModel> journalModelList, boolean filteredList) {
        mJournalUiModelList = journalModelList;
        setFilteredList(filteredList);
        notifyDataSetChanged();
    }

    private void setFilteredList(boolean filteredList) {

        this.filteredList = filteredList;
    }

    private boolean isFilteredList() {

        return filteredList;
    }

    /**
     * Only models whose ISSN is a key in the map change, and each takes the mapped value; the
     * others keep their flag. Example: the map {A: true} with models A and B sets A's new label to
     * true and leaves B unchanged.
     */
    public void updateAdapterForIssueNewFlag(Map<String, Boolean> journalKeyBooleanMapToUpdateNewFlag) {

        Stream.of(mJournalUiModelList).filter(journalUiModel -> journalKeyBooleanMapToUpdateNewFlag.containsKey(journalUiModel.getJournalIssn()))
                .forEach(journalUiModel -> journalUiModel.setNewLabel(journalKeyBooleanMapToUpdateNewFlag.get(journalUiModel.getJournalIssn()))

                );
        notifyDataSetChanged();


    }

    /**
     * Row callbacks: onJournalSelected fires on a card tap, and onFavoriteJournalClick fires after
     * each favorite toggle.
     */
    public interface IMultiJournalItemInteractionListener {

        void onJournalSelected(int journalPosition, View clickView, String journalIssn);

        void onFavoriteJournalClick();
    }


    /**
     * ButterKnife binds the annotated fields in the constructor; mView keeps the row root for its
     * click listener and content description.
     */
    static class MultiJournalRecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_cover_image_iv_image)
        ImageView ivMultiJournalCoverImage;

        @BindView(R.id.tvMultiJournalName)
        TextView tvMultiJournalName;

        @BindView(R.id.ibMultiJournalMarkFavorite)
        ImageButton ibMultiJournalMarkFavorite;

        @BindView(R.id.tvLatestIssueTitleVolumeNo)
        TextView tvLatestIssueTitleVolumeNo;

        @BindView(R.id.e_open_access_status_tv)
        WordMarkTextView tvOpenAccessStatus;
        @BindView(R.id.e_open_access_since_time_tv)
        TextView tvOpenAccessSince;

        @BindView(R.id.e_open_archive_label_tv)
        TextView tvOpenArchiveLabel;

        @BindView(R.id.e_open_access_funded_by)
        TextView tvOpenAccessFundedBy;

        @BindView(R.id.layout_cover_image_iv_free)
        ImageView ivJournalFree;

        @BindView(R.id.layout_cover_image_iv_new_issue)
        ImageView ivJournalNewIssueBadge;

        @BindView(R.id.layout_multi_journal_cv_container_view)
        CardView mContainerView;

        private View mView;

        MultiJournalRecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }


    }


}
