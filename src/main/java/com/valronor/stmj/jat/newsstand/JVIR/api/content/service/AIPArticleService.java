package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

/**
 * Content service for one article in press.
 */
public interface AIPArticleService {

    /**
     * Fetches one article in press and stores it; runs on the caller's (background) thread, for deep links.
     */
    void processForDeepLink(Context context, int journalId, String journalIssn, String articleInfoId);
}
