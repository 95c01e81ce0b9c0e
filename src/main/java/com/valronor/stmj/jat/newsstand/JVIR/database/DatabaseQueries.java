package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.content.ContentValues;
import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalAdsConfigModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Raw queries and query builders on the local database, used by the content provider, the access checks,
 * the downloads and the presenters: journal, issue and article metadata for {@link AccessParameters}, ad
 * configurations, media file sizes and counts, download status, IN-clause builders and join queries.
 */
public class DatabaseQueries {

    /**
     * Gets the release dates of the given articles.
     */
    public static Collection<String> getReleaseDatesForArticles(Context context, List<String> articleInfoIds) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether all the given articles are open access.
     */
    public static boolean isAllOpenAccessArticles(Context context, List<String> articleInfoIds) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Loads the journal's data into the access parameters.
     */
    public static void loadJournalMetadata(Context context, String journalId, AccessParameters accessParameters) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Loads the issue's data into the access parameters.
     */
    public static void loadIssueMetadata(Context context, String journalId, AccessParameters accessParameters, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Loads the article's data into the access parameters.
     */
    public static void loadArticleMetadata(Context context, String journalId, AccessParameters accessParameters, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether an issue of the journal is free.
     */
    public static boolean isIssueFree(Context context, int journalId, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the app-level ad configuration.
     */
    public static AppAdsConfigModel getAppAdsConfigModelList(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the ad configuration of a journal.
     */
    public static JournalAdsConfigModel getJournalAdsConfigModel(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether a single media file of an article is downloaded.
     */
    public static boolean checkMediaFileDownloaded(Context context, String fileName, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether a single media file of an article is an abstract supplement.
     */
    public static boolean isAbstractSingleSupplement(Context context, String fileName, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the size of a single media file of an article.
     */
    public static int getSelectedSingleMediaFileSize(Context context, String fileName, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Counts the media files of an article at a level: 1 for the full text, 0 for the abstract.
     */
    public static int getNoOfArticleMediaFiles(Context context, String articleInfoId, int level) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the SQL of the journal-issue join.
     */
    public static String getQueryForJournalIssueJoin() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Inserts or updates a row of the dates table.
     */
    public static void insertOrUpdateLastServiceCallDateData(Context context, ContentValues contentValues) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the selection that counts the downloaded articles.
     */
    public String getDownloadCountQuery() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the total size of the downloaded single media files of an article.
     */
    public static long getDownloadedAllSingleMediaFileSize(Context context, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Counts the downloaded articles and supplements of an issue (index 1: full text, 3: abstract supplements).
     */
    public static int[] getArticleSupplementDownloadedCount(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets, per article id, the download status, notes count and bookmark of the articles of an issue.
     */
    public static Map<String, ArticleInfo> getArticleDownloadStatusNotesAndBookmarkCountUpdates(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Builds the downloads of the articles of an issue selected by the query.
     */
    public static List<DownloadInfo> getDownloadInfoListOfArticlesForIssue(Context context, String issuePii, boolean fetchSupplements, String queryForArticles) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets the download status of an issue.
     */
    public static void updateIssueDownloadStatus(Context context, String issuePii, int downloadStatus) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Builds the query of the articles of an issue, joined with their file sizes, to download.
     */
    public static String getQueryForArticlesJoinFileSizeToDownload(String issuePii, String articleInfoId, String orderBy) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the ISSN of the journal with this id.
     */
    public static String getJournalIssn(Context context, int journalId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the release date of an issue.
     */
    public static String getIssueReleaseDate(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the article is in the database.
     */
    public static boolean isArticleExist(Context context, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Builds the abstract download of the article selected by the query.
     */
    public static DownloadInfo downloadSelectedArticleAbstract(Context context, String queryForArticle, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Builds the query of an article in press.
     */
    public static String getQueryForArticleInPress(int journalId, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Splits a list of values into IN clauses with {@code ?} parameters on the column.
     */
    public static List<String> getInClause(Collection<String> values, String columnName) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the parameters of the IN clause at the given index, as produced by {@link #getInClause}.
     */
    public static String[] getInClauseParams(String[] values, int clauseIndex) {
        throw new UnsupportedOperationException("not written yet");
    }
}
