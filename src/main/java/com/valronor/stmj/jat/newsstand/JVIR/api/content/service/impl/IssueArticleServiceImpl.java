/*
 * Handles a deep link to an article by passing the journal id, ISSN and issue PII on to the issue
 * article list service that ContentServiceFactory supplies. That service's deep-link handling does
 * all of the fetching and storing, and this class keeps no state of its own.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.IssueArticleService;

/**
 * Implementation of {@link IssueArticleService} on the content server.
 */
public class IssueArticleServiceImpl implements IssueArticleService {

    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, String issuePii, String articleInfoId) {
        // The article is stored with its issue's articles, in its place among them, and with its
        // issue, which the article's screens read; an article the server does not know stays
        // unstored.
        ContentServiceFactory.getIssueArticleListService().processForDeepLink(context, journalId, journalIssn, issuePii);
    }
}
