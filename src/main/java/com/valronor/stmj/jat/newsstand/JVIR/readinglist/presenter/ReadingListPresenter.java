package com.valronor.stmj.jat.newsstand.JVIR.readinglist.presenter;

import android.content.ContentValues;
import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.BookmarkBean;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

/**
 * Presenter of the reading list screens: loads and reloads the bookmarked articles, removes a
 * bookmark, gives the article PII list for the detail pager and sends the analytics.
 */
public class ReadingListPresenter {

    public ReadingListPresenter() {
    }

    public void fetchReadingListForSingleJournal(Context context, SingleObserver<List<BookmarkBean>> bookmarkObserver,
                                                 String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    public Single<List<BookmarkBean>> updateSingleJournalReadingListScreen(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Writes the values to the article's row and reports the outcome to the listener.
     */
    public void deleteBookmark(Context context, int position, ContentValues contentValues, String articlePii,
                               IReadingListInteractionListener listener) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * The article PIIs of the given bookmarks, in list order.
     */
    public List<String> getArticlesPiiList(List<BookmarkBean> bookmarkBeanList) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForReadingList(boolean isOnResume) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForSingleJournalReadingList(Context context, String journalName, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForMultiJournalReadingList(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void sendAnalyticsForRemoveArticleBookmark(Context context, ArticleInfo articleInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Outcome of deleteBookmark.
     */
    public interface IReadingListInteractionListener {

        void onBookmarkDeleted(int position);

        void onBookmarkDeletionFailed();
    }
}
