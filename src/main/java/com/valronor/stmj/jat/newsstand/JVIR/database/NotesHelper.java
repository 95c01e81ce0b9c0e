/*
 * Reads the notes saved on an article from the highlight table and returns them as NotesBean
 * objects through a Single. fromCallable defers the query until subscription and sets no
 * scheduler, so it runs on the subscribing thread unless the caller adds subscribeOn.
 */
package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-access helper for the notes of articles (a new instance per use).
 */
public class NotesHelper {

    /**
     * Reads the notes of an article.
     */
    public Single<List<NotesBean>> getNotesBeanList(Context context, String articleInfoId, String journalIssn) {
        // On subscription, the article's notes in the order they were saved.
        return Single.fromCallable(() -> {
            List<NotesBean> notesBeanList = new ArrayList<>();
            // The projection order fixes the indexes read below: 0 is _id, 1 note, 2 select_text,
            // 3 saved_on_date and 4 issue_pii. Rows are sorted by SQLite's rowid.
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.HighLightObjectTable.CONTENT_URI,
                    new String[]{"_id", "note", "select_text", "saved_on_date", "issue_pii"},
                    "selected_article_info_id = ?", new String[]{articleInfoId}, "rowid")) {
                while (cursor != null && cursor.moveToNext()) {
                    NotesBean notesBean = new NotesBean();
                    notesBean.setNotesId(cursor.getString(0));
                    notesBean.setNoteText(cursor.getString(1));
                    notesBean.setSelectedText(cursor.getString(2));
                    notesBean.setSavedDate(cursor.getString(3));
                    notesBean.setIssuePii(cursor.getString(4));
                    // The article id and ISSN come from the arguments rather than the row, so
                    // every bean in one list carries the same pair.
                    notesBean.setArticlePii(articleInfoId);
                    notesBean.setJournalIssn(journalIssn);
                    notesBeanList.add(notesBean);
                }
            }
            return notesBeanList;
        });
    }
}
