package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.IssueArticleListService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Implementation of {@link IssueArticleListService} on the content server.
 */
public class IssueArticleListServiceImpl implements IssueArticleListService {

    @Override
    public Single<List<ArticleInfo>> processForLatestIssueArticles(Context context, int journalId, String journalIssn, String issuePii, String articleOrderById) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public Single<List<ArticleInfo>> processForIssueToc(Context context, int journalId, String journalIssn, String journalType, String issuePii, boolean bookmarkFiltered, boolean notesFiltered) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }
}
