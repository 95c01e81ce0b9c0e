/*
 * Fetches an issue's article list from the content server and stores it, in three ways. There is a
 * possibly limited list for the latest-issue preview, and a full table of contents read back from
 * the database with its filters and open-access info. A blocking deep-link path also refreshes the
 * journal's issue list, so the issue row exists. The first two return Singles that run on the io
 * scheduler; the deep-link path logs failures instead of throwing.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentStore;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.IssueArticleListService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.utils.OaUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implementation of {@link IssueArticleListService} on the content server.
 */
public class IssueArticleListServiceImpl implements IssueArticleListService {

    @Override
    public Single<List<ArticleInfo>> processForLatestIssueArticles(Context context, int journalId, String journalIssn, String issuePii, String limit) {
        // Runs on the io scheduler: fetches the issue's articles in the issue's order, stores them
        // and emits them with their stored download state and bookmark. limit is the number of
        // articles wanted (the preview passes "10"), null for all.
        final Context appContext = context.getApplicationContext();
        return ContentServiceUtils.getClient(appContext)
                .getIssueArticles(journalIssn, issuePii, limit, ContentServiceUtils.getHeaders(appContext))
                .map(articles -> {
                    // Storing inside map means the emitted list is the fetched one. A store
                    // failure becomes the Single's error.
                    ContentStore.storeArticles(appContext, journalId, journalIssn, articles, true);
                    return articles;
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<List<ArticleInfo>> processForIssueToc(Context context, int journalId, String journalIssn, String journalType, String issuePii, boolean bookmarkFiltered, boolean notesFiltered) {
        // Runs on the io scheduler: fetches all the issue's articles, stores them and emits the
        // stored ones in the issue's order with their download state, bookmark and notes (which the
        // filters read), and open-access info.
        final Context appContext = context.getApplicationContext();
        return ContentServiceUtils.getClient(appContext)
                .getIssueArticles(journalIssn, issuePii, null, ContentServiceUtils.getHeaders(appContext))
                .map(articles -> {
                    ContentStore.storeArticles(appContext, journalId, journalIssn, articles, true);
                    // The fetched list is used only for storing; the result is re-read from the
                    // database. Open-access info is looked up twice, once by the journal ISSN and
                    // once by the issue PII, and both are passed to the helper.
                    return new ArticleHelper().getAllArticlesForAnIssueFromDbForToc(appContext, journalIssn, issuePii,
                            null, bookmarkFiltered, notesFiltered, OaUtils.getOaInfoWithDefault(appContext, journalIssn),
                            OaUtils.getOaInfoWithDefault(appContext, issuePii));
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, String issuePii) {
        // Runs on the caller's thread: stores the journal's issues (the issue's row, which its table
        // of contents reads) and the issue's articles. A failed fetch leaves what is stored: the
        // screen shows that.
        try {
            // Issues are stored first so the issue row exists before its articles. If this fetch
            // fails, the catch also skips the article fetch.
            ContentServiceFactory.getIssueListService().process(context, journalId, journalIssn, null).blockingGet();
            // A null limit stores all of the issue's articles.
            processForLatestIssueArticles(context, journalId, journalIssn, issuePii, null).blockingGet();
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. blockingGet wraps checked failures in one, so a
            // network error from either fetch ends here.
            Log.e(getClass().getName(), "Error on processForDeepLink of issue " + issuePii + ": " + e.getMessage(), e);
        }
    }
}
