package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;

import java.util.List;
import java.util.Map;

/**
 * Data-access helper for issues (a new instance per use): the all-issues list, one issue, cover titles,
 * release dates, counts of downloaded, bookmarked and noted articles, file sizes, the read flag and
 * deletion of all the downloaded content of an issue.
 */
public class IssueHelper {

    /**
     * Gets the release date of an issue in the form used for this screen resolution.
     */
    public String getIssueReleaseDateBasedOnResolution(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Counts the articles of an issue.
     */
    public int getTotalIssueArticlesCount(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets, per issue PII, the cover title of the given issues.
     */
    public Map<String, String> getIssuesCoverTitleMap(Context context, List<String> issuePiiList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets all the issues of a journal from the database.
     */
    public List<IssueInfo> getAllIssuesData(Context context, String journalIssn, int journalId, String journalAccessType) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets on each issue its downloaded articles, notes and bookmark counts, file size and open-access information.
     */
    public List<IssueInfo> getAndSetIssueArticlesDownloadStatusNotesBookmarkCountFileSizeAndOaInfo(Context context, String journalIssn, int journalId, List<IssueInfo> issueInfoList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets on the issue its downloaded articles, bookmark and notes counts and file size.
     */
    public IssueInfo getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(Context context, IssueInfo issueInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Deletes all the downloaded content of an issue. AllIssuesPresenter passes the journal id as the int;
     * UsagePresenter passes its xpath value there.
     */
    public boolean deleteAllDownloadedContentForIssue(Context context, String journalIssn, int journalId, boolean isOpenArchiveIssue, IssueInfo issueInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets one issue of a journal from the database.
     */
    public IssueInfo getIssueDataFromDb(Context context, int journalId, String journalIssn, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets one issue from the database, with the journal's access type.
     */
    public IssueInfo getIssueDataFromDb(Context context, String issuePii, String journalIssn, String journalAccessType) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the PII of the latest issue of a journal.
     */
    public String getLatestIssuePiiOfJournal(Context context, int journalId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Marks an issue as read.
     */
    public void setIssueRead(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the file sizes of the downloaded issues of a journal, for the usage screen.
     */
    public List<Object> getIndividualIssuesFileSizeList(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
