package com.valronor.stmj.jat.newsstand.JVIR.notes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;

import java.util.List;

/**
 * Rows of the notes screens: one row per saved note; a tap goes to the {@link INotesItemListener}.
 * The single-journal screen passes true for isSingleJournal, the multi-journal screen false.
 */
public class NotesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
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
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tap on a note row.
     */
    public interface INotesItemListener {
        void onNoteSelected(View view, NotesBean notesBean);
    }
}
