/*
 * Fetches a journal's articles in press from the content server and writes them to the local
 * content store before handing them on. process returns a Single that runs on the io scheduler.
 * processForDeepLink runs that same Single to completion on the caller's thread, asking for every
 * article, and logs failures instead of throwing them.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentStore;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.AIPArticleListService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implementation of {@link AIPArticleListService} on the content server.
 */
public class AIPArticleListServiceImpl implements AIPArticleListService {

    @Override
    public Single<List<ArticleInfo>> process(Context context, int journalId, String journalIssn, String limit) {
        // Runs on the io scheduler: fetches the articles in press, newest first, stores them and
        // emits them with their stored download state and bookmark. limit is the number of articles
        // wanted (the preview passes "10"), null for all.
        final Context appContext = context.getApplicationContext();
        return ContentServiceUtils.getClient(appContext)
                .getAipArticles(journalIssn, limit, ContentServiceUtils.getHeaders(appContext))
                .map(articles -> {
                    // Storing inside map means subscribers get the list only once it is in the
                    // store. A store failure becomes the Single's error instead of an emission.
                    ContentStore.storeArticles(appContext, journalId, journalIssn, articles, true);
                    return articles;
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn) {
        // Runs on the caller's thread; a failed fetch leaves what is stored: the screen shows that.
        try {
            // A null limit asks for every article. blockingGet waits for both the fetch and the
            // store before returning.
            process(context, journalId, journalIssn, null).blockingGet();
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. blockingGet rethrows checked failures wrapped in a
            // RuntimeException, so a network error is logged here as well.
            Log.e(getClass().getName(), "Error on processForDeepLink of the articles in press: " + e.getMessage(), e);
        }
    }
}
