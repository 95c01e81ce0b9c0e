/*
 * Loads the saved notes from the local database for one journal (by ISSN) or for all journals, as
 * an RxJava Single that runs its query on an I/O thread and, through the fetch methods, delivers
 * the result on the main thread. Both screens share one query and differ only in the WHERE clause
 * appended to it. Rows become NotesBean objects sorted newest first. That list also yields the
 * distinct article PIIs for the detail pager. The screen's resume and pause are passed on to the
 * analytics singleton.
 */
package com.valronor.stmj.jat.newsstand.JVIR.notes.presenter;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Presenter of the notes screens of one journal and of all journals: loads and reloads the notes,
 * gives the article PII list for the detail pager and sends the screen analytics.
 */
public class NotesPresenter {

    /**
     * The saved notes with their article's ISSN and title and their journal's title.
     */
    private static final String NOTES_QUERY = "SELECT h._id, h.note, h.select_text, h.saved_on_date, "
            + "h.selected_article_info_id, h.issue_pii, a.journal_issn, a.title, j.journal_title "
            + "FROM highlight_object h JOIN article a ON a.article_info_id = h.selected_article_info_id "
            + "LEFT JOIN journal j ON j.journal_id = a.journal_id";

    /**
     * Holds no state, so every call works only from its arguments.
     */
    public NotesPresenter() {
    }

    /**
     * The query runs on the I/O thread set in getNotes, and the observer's callbacks arrive on the
     * main thread: onSuccess with the list, or onError if the database read throws.
     */
    public void fetchNotesForSingleJournal(Context context, SingleObserver<List<NotesBean>> notesObserver,
                                           String journalIssn) {
        updateSingleJournalNotesScreen(context, journalIssn).observeOn(AndroidSchedulers.mainThread())
                .subscribe(notesObserver);
    }

    /**
     * Same as the single-journal fetch but with no WHERE clause, so notes of every journal are
     * returned.
     */
    public void fetchNotesForMultiJournal(Context context, SingleObserver<List<NotesBean>> notesObserver) {
        updateMultiJournalNotesScreen(context).observeOn(AndroidSchedulers.mainThread()).subscribe(notesObserver);
    }

    /**
     * The ISSN is bound to the ? placeholder as a selection argument rather than joined into the
     * SQL text. Nothing runs until the returned Single is subscribed.
     */
    public Single<List<NotesBean>> updateSingleJournalNotesScreen(Context context, String journalIssn) {
        return getNotes(context, " WHERE a.journal_issn = ?", journalIssn);
    }

    /**
     * An empty condition with no arguments selects every note whose article row exists. The inner
     * join drops notes without one, and the left join keeps notes whose article has no journal
     * row, with a null journal title.
     */
    public Single<List<NotesBean>> updateMultiJournalNotesScreen(Context context) {
        return getNotes(context, "");
    }

    /**
     * The article PIIs of the given notes, in list order.
     */
    public List<String> getArticlesPiiList(List<NotesBean> notesBeanList) {
        // An article with several notes is paged through once.
        LinkedHashSet<String> articlePiis = new LinkedHashSet<>();
        // For notes of articles A, B, A the set keeps A then B, so the pager gets [A, B] in order
        // of first appearance. When the list comes from getNotes, that order is newest first.
        for (NotesBean notesBean : notesBeanList) {
            articlePiis.add(notesBean.getArticlePii());
        }
        return new ArrayList<>(articlePiis);
    }

    public void sendAnalyticsForSingleJournalNotes(Context context, boolean isOnResume, String journalName,
                                                   String journalIssn, String issuePii, String articlePii) {
        // On resume the analytics session is resumed before the screen is tagged with the
        // journal's name and ISSN; on pause only the session is paused.
        if (isOnResume) {
            AnalyticsManager.getInstance().onResume();
            AnalyticsManager.getInstance().tagJournalNotesScreen(context, journalName, journalIssn);
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendAnalyticsForMultiJournalNotes(Context context, boolean isOnResume) {
        // Same resume and pause handling as the single-journal version, but the tag carries no
        // journal details.
        if (isOnResume) {
            AnalyticsManager.getInstance().onResume();
            AnalyticsManager.getInstance().tagMultiJournalNotesScreen(context);
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * On an I/O thread, the notes the condition selects, newest first.
     */
    private static Single<List<NotesBean>> getNotes(Context context, String where, String... selectionArgs) {
        return Single.fromCallable(() -> {
            List<NotesBean> notesBeanList = new ArrayList<>();
            // The condition is appended to the shared query and the arguments fill its
            // placeholders in order. Try-with-resources closes the cursor even if reading a row
            // throws, and such an exception reaches the subscriber as an error.
            try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(NOTES_QUERY + where,
                    selectionArgs)) {
                while (cursor.moveToNext()) {
                    NotesBean notesBean = new NotesBean();
                    // Indexes follow the SELECT list: 0 note id, 1 note text, 2 selected text, 3
                    // saved date, 4 selected_article_info_id (stored as the article PII), 5 issue
                    // PII, 6 ISSN, 7 article title, 8 journal title. A column added to or moved in
                    // NOTES_QUERY must be matched here.
                    notesBean.setNotesId(cursor.getString(0));
                    notesBean.setNoteText(cursor.getString(1));
                    notesBean.setSelectedText(cursor.getString(2));
                    notesBean.setSavedDate(cursor.getString(3));
                    notesBean.setArticlePii(cursor.getString(4));
                    notesBean.setIssuePii(cursor.getString(5));
                    notesBean.setJournalIssn(cursor.getString(6));
                    notesBean.setArticleTitle(cursor.getString(7));
                    notesBean.setJournalTitle(cursor.getString(8));
                    notesBeanList.add(notesBean);
                }
            }
            // The saved dates name their months, so they are ordered as dates, not as text.
            Collections.sort(notesBeanList, (first, second) -> Long.compare(
                    DateUtils.INSTANCE.getDateFromNotesTimeStamp(second.getSavedDate()),
                    DateUtils.INSTANCE.getDateFromNotesTimeStamp(first.getSavedDate())));
            // The comparator passes the second note's timestamp first, so larger timestamps come
            // first; notes with equal timestamps keep their query order because Collections.sort
            // is stable.
            return notesBeanList;
        }).subscribeOn(Schedulers.io());
    }
}
