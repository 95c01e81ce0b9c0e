/*
 * Fetches a journal's issues from the content server and writes them through ContentStore under
 * the journal's id and ISSN. It then hands the same list on to the subscriber. Nothing is fetched
 * until the returned Single is subscribed.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentStore;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.IssueListService;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implementation of {@link IssueListService} on the content server.
 */
public class IssueListServiceImpl implements IssueListService {

    @Override
    public Single<List<IssueInfo>> process(Context context, int journalId, String journalIssn, String journalAccessType) {
        // Runs on the io scheduler: fetches the journal's issues, stores them and emits them with
        // their stored download state. The access type does not change what the server sends.
        final Context appContext = context.getApplicationContext();
        // The client, the headers and the store all get the application context, so the pending
        // request holds no reference to the caller's activity.
        return ContentServiceUtils.getClient(appContext)
                .getIssues(journalIssn, ContentServiceUtils.getHeaders(appContext))
                .map(issues -> {
                    // A store failure inside map ends the Single with that error. The list is
                    // emitted only after it was written.
                    ContentStore.storeIssues(appContext, journalId, journalIssn, issues);
                    return issues;
                })
                .subscribeOn(Schedulers.io());
    }
}
