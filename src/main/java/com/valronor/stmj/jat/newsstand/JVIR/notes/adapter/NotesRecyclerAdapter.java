/*
 * Binds a list of NotesBean objects to note rows in a RecyclerView. The list is held by reference
 * and replaced by swapAdapter, which triggers a full rebind; getItemCount treats a null list as
 * empty. Each bind looks up its views by id and uses the current and previous note to decide
 * whether to show a month header, so the headers are only correct if the list is in date order. A
 * tap on the row is forwarded to the listener together with the bound note.
 */
package com.valronor.stmj.jat.newsstand.JVIR.notes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;

import java.util.List;

/**
 * Rows of the notes screens: one row per saved note; a tap goes to the {@link INotesItemListener}.
 * The single-journal screen passes true for isSingleJournal, the multi-journal screen false.
 */
public class NotesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Not final because swapAdapter replaces it; it may be null, which getItemCount treats as zero
     * rows.
     */
    private List<NotesBean> mNotesModelList;
    private final INotesItemListener mINotesItemListener;
    private final boolean mIsSingleJournal;

    /**
     * The list is kept by reference, not copied.
     */
    public NotesRecyclerAdapter(Context context, List<NotesBean> notesModelList, INotesItemListener listener,
                                boolean isSingleJournal) {
        mContext = context;
        mNotesModelList = notesModelList;
        mINotesItemListener = listener;
        mIsSingleJournal = isSingleJournal;
    }

    public List<NotesBean> getNotesModelList() {
        return mNotesModelList;
    }

    /**
     * notifyDataSetChanged rebinds every row, which is needed because a header's visibility
     * depends on the row before it and can change for rows whose own note did not change.
     */
    public void swapAdapter(List<NotesBean> notesModelList) {
        mNotesModelList = notesModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mNotesModelList == null ? 0 : mNotesModelList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_note, parent, false);
        // The anonymous subclass exists because ViewHolder is abstract; it keeps no view
        // references, so each bind finds its views again.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * A row shows the note's article, its text and the text it was made on; the first note of a
     * month (the list runs newest first) shows the month above it; the multi-journal screen also
     * names the article's journal.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotesBean notesBean = mNotesModelList.get(position);
        // Computed for this note and, next, for the one before it; e.g. notes from March, March
        // and February show the header on rows 0 and 2 only.
        String month = getNotesMonthAndYear(position);
        TextView tvMonth = holder.itemView.findViewById(R.id.tvNoteMonthYear);
        tvMonth.setText(month);
        // Position 0 always shows its month; because visibility is set again on every bind, a
        // recycled row that once showed a header does not keep it.
        tvMonth.setVisibility(position == 0 || !month.equals(getNotesMonthAndYear(position - 1)) ? View.VISIBLE : View.GONE);
        ((TextView) holder.itemView.findViewById(R.id.tvNoteArticleTitle)).setText(AppUtils.fromHtml(notesBean.getArticleTitle()));
        TextView tvJournal = holder.itemView.findViewById(R.id.tvNoteJournalTitle);
        tvJournal.setText(notesBean.getJournalTitle());
        // The journal title is still set in single-journal mode but is hidden.
        tvJournal.setVisibility(mIsSingleJournal ? View.GONE : View.VISIBLE);
        ((TextView) holder.itemView.findViewById(R.id.tvNoteText)).setText(notesBean.getNoteText());
        ((TextView) holder.itemView.findViewById(R.id.tvNoteSelectedText)).setText(notesBean.getSelectedText());
        // A new lambda is set on every bind, so the click always carries the note currently bound
        // rather than the one the recycled row showed before.
        holder.itemView.findViewById(R.id.llNoteRow).setOnClickListener(view -> mINotesItemListener.onNoteSelected(view, notesBean));
    }

    /**
     * Turns the note's saved timestamp into a date and then into the month-and-year text, which is
     * used both for display and for comparing neighbours; equal strings mean the same month group.
     */
    private String getNotesMonthAndYear(int position) {
        return DateUtils.INSTANCE.getNotesMonthAndYear(
                DateUtils.INSTANCE.getDateFromNotesTimeStamp(mNotesModelList.get(position).getSavedDate()));
    }

    /**
     * Tap on a note row.
     */
    public interface INotesItemListener {
        void onNoteSelected(View view, NotesBean notesBean);
    }
}
