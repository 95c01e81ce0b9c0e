package com.valronor.stmj.jat.newsstand.JVIR.api.content.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Content service for the list of all issues of a journal.
 */
public interface IssueListService {

    /**
     * Fetches the journal's issues, stores them in the local database and emits them.
     */
    Single<List<IssueInfo>> process(Context context, int journalId, String journalIssn, String journalAccessType);
}
