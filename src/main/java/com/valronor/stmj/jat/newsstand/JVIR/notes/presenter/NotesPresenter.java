package com.valronor.stmj.jat.newsstand.JVIR.notes.presenter;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

/**
 * Presenter of the notes screens of one journal and of all journals: loads and reloads the notes,
 * gives the article PII list for the detail pager and sends the screen analytics.
 */
public class NotesPresenter {

    public NotesPresenter() {
    }

    public void fetchNotesForSingleJournal(Context context, SingleObserver<List<NotesBean>> notesObserver,
                                           String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void fetchNotesForMultiJournal(Context context, SingleObserver<List<NotesBean>> notesObserver) {
        throw new UnsupportedOperationException("not written yet");
    }

    public Single<List<NotesBean>> updateSingleJournalNotesScreen(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    public Single<List<NotesBean>> updateMultiJournalNotesScreen(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * The article PIIs of the given notes, in list order.
     */
    public List<String> getArticlesPiiList(List<NotesBean> notesBeanList) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForSingleJournalNotes(Context context, boolean isOnResume, String journalName,
                                                   String journalIssn, String issuePii, String articlePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForMultiJournalNotes(Context context, boolean isOnResume) {
        throw new UnsupportedOperationException("not written yet");
    }
}
