/*
 * Fetches a journal's most read articles from the content server and stores them twice through
 * ContentStore, first as articles, then as the ranking. process returns a lazy Single that runs on
 * the io scheduler. processForDeepLink runs the same pipeline with no limit and waits for it to
 * finish.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentStore;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.TopArticlesService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implementation of {@link TopArticlesService} on the content server.
 */
public class TopArticlesServiceImpl implements TopArticlesService {

    @Override
    public Single<List<ArticleInfo>> process(Context context, int journalId, String journalIssn, String limit) {
        // Runs on the io scheduler: fetches the most read articles, stores them (their issues keep
        // their order) and their ranking, and emits them with their stored download state and
        // bookmark. limit is the number of articles wanted (the preview passes "10"), null for
        // all; a preview's shorter ranking replaces the stored one.
        final Context appContext = context.getApplicationContext();
        // Subscribing starts the request, and the storing in map and the emission follow on the
        // same io thread.
        return ContentServiceUtils.getClient(appContext)
                .getTopArticles(journalIssn, limit, ContentServiceUtils.getHeaders(appContext))
                .map(articles -> {
                    // Articles are written before the ranking. An exception from either store ends
                    // the Single with an error, and nothing is emitted.
                    ContentStore.storeArticles(appContext, journalId, journalIssn, articles, false);
                    ContentStore.storeTopArticles(appContext, journalId, articles);
                    return articles;
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, String issuePii) {
        // Runs on the caller's thread: the journal's whole ranking, whatever the issue; a failed
        // fetch leaves what is stored: the screen shows that.
        try {
            // blockingGet subscribes and blocks the calling thread until the io work ends. The
            // null limit is passed to the client as given.
            process(context, journalId, journalIssn, null).blockingGet();
        } catch (RuntimeException e) {
            Log.e(getClass().getName(), "Error on processForDeepLink of the most read articles: " + e.getMessage(), e);
        }
    }
}
