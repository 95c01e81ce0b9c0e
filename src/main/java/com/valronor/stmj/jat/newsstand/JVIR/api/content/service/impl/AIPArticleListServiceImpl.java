package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.AIPArticleListService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Implementation of {@link AIPArticleListService} on the content server.
 */
public class AIPArticleListServiceImpl implements AIPArticleListService {

    @Override
    public Single<List<ArticleInfo>> process(Context context, int journalId, String journalIssn, String resultStartIndex) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
