package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.AIPArticleService;

/**
 * Implementation of {@link AIPArticleService} on the content server.
 */
public class AIPArticleServiceImpl implements AIPArticleService {

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }
}
