package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;

import io.reactivex.Single;

import java.util.List;

/**
 * Data-access helper for the notes of articles (a new instance per use).
 */
public class NotesHelper {

    /**
     * Reads the notes of an article.
     */
    public Single<List<NotesBean>> getNotesBeanList(Context context, String articleInfoId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
