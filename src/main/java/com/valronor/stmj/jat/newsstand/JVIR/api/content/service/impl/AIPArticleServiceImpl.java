/*
 * Fetches one article in press for a deep link and stores it for the article screen. It blocks the
 * caller until done and logs any failure instead of throwing it.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentStore;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.AIPArticleService;

import java.util.Collections;

/**
 * Implementation of {@link AIPArticleService} on the content server.
 */
public class AIPArticleServiceImpl implements AIPArticleService {

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, String articleInfoId) {
        // Runs on the caller's thread; an article the server does not know (or a failed fetch)
        // leaves what is stored: the screen shows that.
        final Context appContext = context.getApplicationContext();
        try {
            // The one fetched article is wrapped in a one-element list so the shared list-storing
            // path can be used. The final flag is false here, whereas the list services pass true.
            ContentStore.storeArticles(appContext, journalId, journalIssn, Collections.singletonList(ContentServiceUtils.getClient(appContext)
                    .getAipArticle(journalIssn, articleInfoId, ContentServiceUtils.getHeaders(appContext)).blockingGet()), false);
        } catch (RuntimeException e) {
            Log.e(getClass().getName(), "Error on processForDeepLink of article in press " + articleInfoId + ": " + e.getMessage(), e);
        }
    }
}
