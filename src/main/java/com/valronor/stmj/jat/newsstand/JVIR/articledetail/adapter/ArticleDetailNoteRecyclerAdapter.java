/*
 * Adapter for an article's saved notes. Each row shows the note text, the selected passage, the
 * day of month and the month-year of the saved date, and a saved-on label and delete icon in the
 * theme's accent color. Tapping a row reports the note through onNoteSelected. Tapping the delete
 * button reports the row's current position and the note through onNoteDeleted. deleteNote removes
 * a row by position, and swapItemsInAdapter replaces the whole list.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.adapter;

import android.graphics.Color;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback.ArticleNotesItemClickListener;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

public class ArticleDetailNoteRecyclerAdapter extends RecyclerView.Adapter<ArticleDetailNoteRecyclerAdapter.ArticleDetailNoteViewHolder> {

    /**
     * Held by reference, so deleteNote's remove also shrinks the caller's list.
     */
    private List<NotesBean> mArticleDetailNoteList;
    /**
     * The theme's accent color must be text that Color.parseColor accepts, or binding a row throws
     * IllegalArgumentException.
     */
    private ThemeModel mThemeModel;
    private ArticleNotesItemClickListener mListener;

    public ArticleDetailNoteRecyclerAdapter(List<NotesBean> notesBeanList, ThemeModel themeModel, ArticleNotesItemClickListener listener) {
        mArticleDetailNoteList = notesBeanList;
        mThemeModel = themeModel;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        if (mArticleDetailNoteList == null) return 0;
        return mArticleDetailNoteList.size();
    }

    @Override
    public void onBindViewHolder(ArticleDetailNoteViewHolder holder, int position) {
        final NotesBean notesBean = mArticleDetailNoteList.get(position);
        holder.tvArticleNoteTitle.setText(notesBean.getNoteText());
        holder.tvArticleNoteContent.setText(notesBean.getSelectedText());
        // The stored timestamp is turned into epoch millis and then read through a Calendar in the
        // device's default time zone.
        final long savedDateTimeInMillis = DateUtils.INSTANCE.getDateFromNotesTimeStamp(notesBean.getSavedDate());
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(savedDateTimeInMillis);
        // The int is turned into text without padding, so the 5th shows "5", not "05".
        String dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + "";
        holder.tvArticleNoteDayOfMonth.setText(dayOfMonth);
        // calendar.getTimeInMillis() returns the same millis set above, so the month-year label
        // comes from the same instant as the day label.
        holder.tvArticleNoteMonthYear.setText(DateUtils.INSTANCE.getNotesMonthAndYear(calendar.getTimeInMillis()));
        holder.tvArticleNoteSavedOn.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        // mutate() keeps the accent tint on this button's drawable and off any shared drawable
        // state.
        DrawableCompat.setTint(holder.ibArticleNoteDelete.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        holder.mView.setOnClickListener(view -> {
            if (mListener == null) return;
            mListener.onNoteSelected(view, notesBean);
        });
        holder.ibArticleNoteDelete.setOnClickListener(view -> {
            if (mListener == null) return;
            // The position is read when the button is tapped, so it matches the row after earlier
            // deletions have shifted it.
            mListener.onNoteDeleted(holder.getAdapterPosition(), view, notesBean);
        });
    }

    @Override
    public ArticleDetailNoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_detail_note, parent, false);
        return new ArticleDetailNoteViewHolder(view);
    }

    /**
     * Returns the same value as getItemCount, including 0 for a null list.
     */
    public int getAdapterSize() {
        if (mArticleDetailNoteList == null) return 0;
        return mArticleDetailNoteList.size();
    }

    public void swapItemsInAdapter(List<NotesBean> notesBeanList) {
        mArticleDetailNoteList = notesBeanList;
        notifyDataSetChanged();
    }

    /**
     * remove(int) shifts the later notes down by one, and a full rebind refreshes every row. An
     * index outside the list throws IndexOutOfBoundsException.
     */
    public void deleteNote(int position) {
        mArticleDetailNoteList.remove(position);
        notifyDataSetChanged();
    }

    static class ArticleDetailNoteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvArticleNoteTitle)
        TextView tvArticleNoteTitle;

        @BindView(R.id.tvArticleNoteContent)
        TextView tvArticleNoteContent;

        @BindView(R.id.tvArticleNoteSavedOn)
        TextView tvArticleNoteSavedOn;

        @BindView(R.id.tvArticleNoteDayOfMonth)
        TextView tvArticleNoteDayOfMonth;

        @BindView(R.id.tvArticleNoteMonthYear)
        TextView tvArticleNoteMonthYear;

        @BindView(R.id.ibArticleNoteDelete)
        ImageButton ibArticleNoteDelete;

        private View mView;

        ArticleDetailNoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }
    }

}
