package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

/**
 * Content service for one article of an issue.
 */
public interface IssueArticleService {

    /**
     * Fetches one issue article and stores it; runs on the caller's (background) thread, for deep links.
     */
    void processForDeepLink(Context context, int journalId, String journalIssn, String issuePii, String articleInfoId);
}
