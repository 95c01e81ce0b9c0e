/*
 * Callbacks a notes-list row raises: a tap selects its note, and the delete button reports the
 * note with its list position.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;

/**
 * Row callbacks of the article notes list: a note was tapped, or its delete button was.
 */
public interface ArticleNotesItemClickListener {

    void onNoteSelected(View view, NotesBean notesBean);

    void onNoteDeleted(int position, View view, NotesBean notesBean);
}
