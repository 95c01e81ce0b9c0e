package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Content service for the articles in press of a journal.
 */
public interface AIPArticleListService {

    /**
     * Fetches the newest articles in press, at most limit of them (all when null), stores them and emits them.
     */
    Single<List<ArticleInfo>> process(Context context, int journalId, String journalIssn, String limit);

    /**
     * Fetches the articles in press and stores them; runs on the caller's (background) thread, for deep links.
     */
    void processForDeepLink(Context context, int journalId, String journalIssn);
}
