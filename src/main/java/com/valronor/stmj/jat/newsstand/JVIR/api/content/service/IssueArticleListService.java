package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Content service for the articles of one issue (latest issue, table of contents, deep links).
 */
public interface IssueArticleListService {

    /**
     * Fetches the articles of the latest issue, at most limit of them (all when null), stores them and emits them in the issue's order.
     */
    Single<List<ArticleInfo>> processForLatestIssueArticles(Context context, int journalId, String journalIssn, String issuePii, String limit);

    /**
     * Fetches the articles of an issue for its table of contents, stores them and emits them, filtered by bookmarks or notes when asked.
     */
    Single<List<ArticleInfo>> processForIssueToc(Context context, int journalId, String journalIssn, String journalType, String issuePii, boolean bookmarkFiltered, boolean notesFiltered);

    /**
     * Fetches the articles of an issue and stores them; runs on the caller's (background) thread, for deep links.
     */
    void processForDeepLink(Context context, int journalId, String journalIssn, String issuePii);
}
