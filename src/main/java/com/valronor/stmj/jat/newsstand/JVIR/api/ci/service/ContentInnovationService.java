package com.valronor.stmj.jat.newsstand.JVIR.api.ci.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.Single;

/**
 * Content innovation service: the widgets (and their icons) shown for an article.
 */
public interface ContentInnovationService {

    /**
     * Gets the content innovation widgets of an article.
     *
     * @param context             an instance of {@link Context}
     * @param articleInfoId       article PII
     * @param journalIssn         journal ISSN
     * @param isArticleOpenAccess whether the article is open access
     * @return widget list response bean
     */
    Single<ContentInnovationResponseBean> process(Context context, String articleInfoId, String journalIssn,
                                                  boolean isArticleOpenAccess);
}
