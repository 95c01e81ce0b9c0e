package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.IssueListService;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Implementation of {@link IssueListService} on the content server.
 */
public class IssueListServiceImpl implements IssueListService {

    @Override
    public Single<List<IssueInfo>> process(Context context, int journalId, String journalIssn, String journalAccessType) {
        throw new UnsupportedOperationException("not written yet");
    }
}
