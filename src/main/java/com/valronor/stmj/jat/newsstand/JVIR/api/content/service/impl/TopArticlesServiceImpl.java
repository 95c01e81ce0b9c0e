package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.TopArticlesService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Implementation of {@link TopArticlesService} on the content server.
 */
public class TopArticlesServiceImpl implements TopArticlesService {

    @Override
    public Single<List<ArticleInfo>> process(Context context, int journalId, String journalIssn, String fetchArticlesFrom) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }
}
