package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Content service for the most read (top) articles of a journal.
 */
public interface TopArticlesService {

    /**
     * Fetches the most read articles, at most limit of them (all when null), stores them and emits them.
     */
    Single<List<ArticleInfo>> process(Context context, int journalId, String journalIssn, String limit);

    /**
     * Fetches the most read articles and stores them; runs on the caller's (background) thread, for deep links.
     */
    void processForDeepLink(Context context, int journalId, String journalIssn, String issuePii);
}
