/*
 * Runs the reading-list data work on RxJava's I/O scheduler and delivers results on the main
 * thread. Loading fills the %s slot of one query template with either an ISSN filter or nothing,
 * then maps each cursor row to a BookmarkBean by column position. fetchReadingListForSingleJournal
 * subscribes a caller's observer to that Single; updateSingleJournalReadingListScreen returns the
 * Single for callers that keep their own disposable. Removing a bookmark writes the caller's
 * values to the article row through the ContentResolver and reports through
 * IReadingListInteractionListener. The analytics methods only forward to the AnalyticsManager
 * singleton.
 */
package com.valronor.stmj.jat.newsstand.JVIR.readinglist.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.BookmarkBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter of the reading list screens: loads and reloads the bookmarked articles, removes a
 * bookmark, gives the article PII list for the detail pager and sends the analytics.
 */
public class ReadingListPresenter {

    /**
     * The bookmarked articles with their journal's title, latest bookmark first.
     */
    private static final String BOOKMARKS_QUERY = "SELECT a.article_info_id, a.issue_pii, a.journal_issn, a.title, "
            + "j.journal_title FROM article a LEFT JOIN journal j ON j.journal_id = a.journal_id "
            + "WHERE a.is_bookmarked = 1%s ORDER BY a.bookmarked_on DESC";

    /**
     * Holds no state; every method takes its Context and listeners per call.
     */
    public ReadingListPresenter() {
    }

    /**
     * The query runs on the I/O thread set inside updateSingleJournalReadingListScreen, and
     * observeOn moves onSuccess and onError to the main thread. The observer receives its
     * Disposable in onSubscribe and owns cancelling it.
     */
    public void fetchReadingListForSingleJournal(Context context, SingleObserver<List<BookmarkBean>> bookmarkObserver,
                                                 String journalIssn) {
        updateSingleJournalReadingListScreen(context, journalIssn).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmarkObserver);
    }

    /**
     * On an I/O thread, the bookmarks of the journal; a blank ISSN gives those of all journals (the
     * multi-journal reading list).
     */
    public Single<List<BookmarkBean>> updateSingleJournalReadingListScreen(Context context, String journalIssn) {
        return Single.fromCallable(() -> {
            // StringUtils.isBlank is true for null, "" and whitespace-only text, so all three load
            // every journal's bookmarks.
            boolean allJournals = StringUtils.isBlank(journalIssn);
            List<BookmarkBean> bookmarkBeanList = new ArrayList<>();
            // Only the fixed clause goes into %s, and the ISSN itself is bound as the ? argument.
            // A non-blank ISSN gives "WHERE a.is_bookmarked = 1 AND a.journal_issn = ?" with one
            // argument; a blank one gives "WHERE a.is_bookmarked = 1" with null arguments.
            // try-with-resources closes the cursor even if mapping throws.
            try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                    String.format(BOOKMARKS_QUERY, allJournals ? "" : " AND a.journal_issn = ?"),
                    allJournals ? null : new String[]{journalIssn})) {
                while (cursor.moveToNext()) {
                    BookmarkBean bookmarkBean = new BookmarkBean();
                    // Column indices follow the SELECT order: 0 article_info_id becomes the
                    // article PII, 1 issue_pii, 2 journal_issn, 3 title and 4 journal_title. Index
                    // 4 is null when the LEFT JOIN finds no journal row.
                    bookmarkBean.setArticlePii(cursor.getString(0));
                    bookmarkBean.setIssuePii(cursor.getString(1));
                    bookmarkBean.setJournalIssn(cursor.getString(2));
                    bookmarkBean.setArticleTitle(cursor.getString(3));
                    bookmarkBean.setJournalTitle(cursor.getString(4));
                    bookmarkBeanList.add(bookmarkBean);
                }
            }
            // No matching rows gives an empty list, not an error.
            return bookmarkBeanList;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes the values to the article's row and reports the outcome to the listener.
     */
    public void deleteBookmark(Context context, int position, ContentValues contentValues, String articlePii,
                               IReadingListInteractionListener listener) {
        // The outcome reaches the listener on the main thread; no stored article of the PII is a
        // failure.
        Single.fromCallable(() -> context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI,
                contentValues, "article_info_id = ?", new String[]{articlePii}))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> {
                    if (rows > 0) {
                        // The position is handed back unchanged from the caller; it is not checked
                        // against any list here.
                        listener.onBookmarkDeleted(position);
                    } else {
                        listener.onBookmarkDeletionFailed();
                    }
                }, e -> {
                    // Exceptions from the update end in the same onBookmarkDeletionFailed as a
                    // zero-row update, so the listener cannot tell the two cases apart.
                    Log.e(ReadingListPresenter.class.getSimpleName(), "Rx Error on deleting a bookmark", e);
                    listener.onBookmarkDeletionFailed();
                });
    }

    /**
     * The article PIIs of the given bookmarks, in list order.
     */
    public List<String> getArticlesPiiList(List<BookmarkBean> bookmarkBeanList) {
        // Empty input gives an empty list, and a null input list throws NullPointerException in
        // the for-each. Null PIIs are copied as null.
        List<String> articlePiis = new ArrayList<>();
        for (BookmarkBean bookmarkBean : bookmarkBeanList) {
            articlePiis.add(bookmarkBean.getArticlePii());
        }
        return articlePiis;
    }

    public void sendAnalyticsForReadingList(boolean isOnResume) {
        // true calls AnalyticsManager.onResume and false calls onPause. The reading-list fragment
        // passes true in onCreate and false in onDestroy.
        if (isOnResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendAnalyticsForSingleJournalReadingList(Context context, String journalName, String journalIssn) {
        AnalyticsManager.getInstance().tagSingleJournalBookmarkScreen(context, journalName, journalIssn);
    }

    public void sendAnalyticsForMultiJournalReadingList(Context context) {
        AnalyticsManager.getInstance().tagMultiJournalBookmarkScreen(context);
    }

    public void sendAnalyticsForRemoveArticleBookmark(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagRemoveFromReadingList(context, articleInfo);
    }

    /**
     * Outcome of deleteBookmark.
     */
    public interface IReadingListInteractionListener {

        void onBookmarkDeleted(int position);

        void onBookmarkDeletionFailed();
    }
}
