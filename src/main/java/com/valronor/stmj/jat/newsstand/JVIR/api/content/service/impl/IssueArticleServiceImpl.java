package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.IssueArticleService;

/**
 * Implementation of {@link IssueArticleService} on the content server.
 */
public class IssueArticleServiceImpl implements IssueArticleService {

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, String issuePii, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }
}
