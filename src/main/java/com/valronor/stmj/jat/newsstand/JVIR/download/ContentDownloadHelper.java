/*
 * Turns download and cancel requests for articles, issues, supplements and journal packages into
 * DownloadInfo entries or DownloadUtils calls. Most entry points copy the application context and
 * do their database reads on an RxJava io thread with an empty observer, so they return at once
 * and report nothing back. Article rows come from the content provider's article table, filtered
 * by a selection and by abstract or full-text state, and go to ContentDownloadManager or
 * DownloadUtils. Cancellation looks up the queued downloads and cancels each one through the
 * manager.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DownloadUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Front door of content downloads: full text, abstracts, media, supplements, JS/CSS packages, issue,
 * articles-in-press and most-read batches, and cancellation. Builds the download URLs and hands the work
 * to {@link ContentDownloadManager}. Used through {@link #getInstance()}.
 */
public class ContentDownloadHelper {

    /**
     * getInstance creates this on first call. The helper keeps no other state, so every method
     * works only from its arguments and the database.
     */
    private static ContentDownloadHelper sInstance;

    private ContentDownloadHelper() {
    }

    /**
     * Hands the abstract downloads of the selected articles that have an abstract not downloaded
     * yet to the download manager; the articles are read from the database on an io thread.
     */
    private void startAbstractDownloads(Context context, String journalIssn, String selection, String selectionArg) {
        // The application context is captured for the io task so the work does not keep the
        // calling screen alive.
        final Context appContext = context.getApplicationContext();
        Completable.fromAction(() -> {
            final List<DownloadInfo> downloadInfoList = new ArrayList<>();
            // The caller's selection must hold exactly one placeholder for selectionArg. It is
            // narrowed to articles with an abstract not yet downloaded, e.g. issue_pii = ? AND
            // has_abstract = 1 AND is_article_abstract_downloaded = 0.
            try (Cursor cursor = appContext.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                    new String[]{"article_info_id", "journal_id", "issue_pii"},
                    selection + " AND has_abstract = 1 AND is_article_abstract_downloaded = 0",
                    new String[]{selectionArg}, null)) {
                // A null cursor is treated as having no rows.
                while (cursor != null && cursor.moveToNext()) {
                    final String articleInfoId = cursor.getString(0);
                    final String issuePii = cursor.getString(2);
                    final DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setArticleInfoId(articleInfoId);
                    downloadInfo.setJournalId(cursor.getInt(1));
                    downloadInfo.setJournalISSN(journalIssn);
                    downloadInfo.setIssuePii(issuePii);
                    // Articles in press have the issue PII "0".
                    downloadInfo.setDownloadEntryType("0".equals(issuePii) ? 1221 : 1222);
                    downloadInfo.setEntrySubType(1213);
                    // The file name is the article id followed by the two extension resources,
                    // placed under the journal's packages path by getArticleContentDownloadUrl.
                    downloadInfo.setDownloadUrl(getArticleContentDownloadUrl(appContext, journalIssn, articleInfoId
                            + appContext.getString(R.string.ext_abstract) + appContext.getString(R.string.ext_zip)));
                    downloadInfoList.add(downloadInfo);
                }
            }
            // When no article matches, nothing reaches the download manager.
            if (!downloadInfoList.isEmpty()) {
                ContentDownloadManager.getInstance().startAbstractArticleDownload(appContext, downloadInfoList);
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Cancels the queued downloads that the selection on the queue table finds.
     */
    private void cancelDownloads(Context context, String selection, String... selectionArgs) {
        // Each queued entry is cancelled on its own, so the manager's cancel runs once per
        // matching row; with no match, nothing is cancelled.
        for (DownloadInfo downloadInfo : ContentDownloadUtility.getInstance().retrieveDownloadListFromDownloadTable(context, selection, selectionArgs)) {
            ContentDownloadManager.getInstance().cancelDownload(context, downloadInfo);
        }
    }

    /**
     * Gets the single instance, created on first use.
     */
    public static synchronized ContentDownloadHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ContentDownloadHelper();
        }
        return sInstance;
    }

    /**
     * Downloads all the media of an article: of an issue article when {@code isIssueArticle}, else of an article in press.
     */
    public void startDownloadAllMedia(Context context, boolean isIssueArticle, List<String> mediaUrlList, AccessParameters accessParameters) {
        // The article's supplements package brings every listed media file.
        if (isIssueArticle) {
            startIssueSupplementDownload(context, accessParameters);
        } else {
            startAipSupplementDownload(context, accessParameters);
        }
    }

    /**
     * Downloads a single media file of an article.
     */
    public void startDownloadSingleMedia(Context context, String fileName, AccessParameters accessParameters) {
        // The file comes from its stream URL into the article's supplements folder; the access
        // parameters are those of the access check the caller made.
        final Context appContext = context.getApplicationContext();
        // The result of DatabaseQueries.isAbstractSingleSupplement for this file and article goes
        // into the stream URL. The entry type is 1221 for an article in press and 1222 otherwise,
        // as in the abstract downloads.
        Completable.fromAction(() -> DownloadUtils.downloadSingleArticleSupplement(appContext, fileName,
                AppURLs.createMediaStreamUrl(appContext, accessParameters.journalISSN, accessParameters.articleInfoId, fileName,
                        DatabaseQueries.isAbstractSingleSupplement(appContext, fileName, accessParameters.articleInfoId)),
                accessParameters.articleInfoId, accessParameters.journalISSN, accessParameters.isAIP ? 1221 : 1222))
                .subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Downloads the supplements of an article in press.
     */
    public void startAipSupplementDownload(Context context, AccessParameters accessParameters) {
        // Articles in press are stored under the issue PII "0".
        startSupplementDownload(context, accessParameters, "0");
    }

    /**
     * Downloads the supplements of an issue article.
     */
    public void startIssueSupplementDownload(Context context, AccessParameters accessParameters) {
        // Issue articles are stored under the issue PII carried in the access parameters.
        startSupplementDownload(context, accessParameters, accessParameters.issuePii);
    }

    /**
     * Queues the supplements of the article of the access parameters, stored under the issue PII:
     * those of its full text (with its abstract's) when the full text is downloaded, else those of
     * its abstract.
     */
    private void startSupplementDownload(Context context, AccessParameters accessParameters, String issuePii) {
        DownloadUtils.downloadIssueSupplements(context.getApplicationContext(), accessParameters.journalISSN,
                accessParameters.journalId, accessParameters.articleInfoId, issuePii,
                accessParameters.articleDownloadStatus == 44 ? 1214 : 1216, 1);
    }

    /**
     * Downloads the abstracts of the selected articles.
     */
    public void startDownloadAbstractOfSelectedArticles(Context context, List<ArticleInfo> articleInfoList) {
        // This starts one io task per article, each with that article's own ISSN, so a list may
        // mix journals; an empty list starts nothing.
        for (ArticleInfo articleInfo : articleInfoList) {
            startAbstractDownloads(context, articleInfo.getJournalISSN(), "article_info_id = ?", articleInfo.getArticleInfoId());
        }
    }

    /**
     * Downloads the abstract of one issue article.
     */
    public void startAbstractDownloadForSingleIssueArticle(Context context, String journalIssn, int journalId, String issuePii, ArticleInfo articleInfo) {
        startAbstractDownloads(context, journalIssn, "article_info_id = ?", articleInfo.getArticleInfoId());
    }

    /**
     * Downloads the full text of all the articles of a list.
     */
    public void startDownloadAllListArticlesFullText(Context context, List<ArticleInfo> articleInfoList) {
        // The listed articles (of one journal: articles in press, most read) are queued per issue,
        // "0" for the articles in press, by the issue download's builder; articles downloaded
        // already are left out there. IP entitlement is the list's access check's.
        final Context appContext = context.getApplicationContext();
        // The ids are copied on the caller's thread, before the io task starts.
        final List<String> articleInfoIds = new ArrayList<>();
        for (ArticleInfo articleInfo : articleInfoList) {
            articleInfoIds.add(articleInfo.getArticleInfoId());
        }
        Completable.fromAction(() -> {
            // The ids are grouped by issue PII in the order the issues first appear. Rows A(issue
            // X), B(issue 0) and C(issue X), in article order, give {X: [A, C], 0: [B]}.
            final Map<String, List<String>> articleInfoIdsByIssue = new LinkedHashMap<>();
            String journalIssn = null;
            String journalId = null;
            // DatabaseQueries splits the ids into IN clauses, and clause i is bound to slice i of
            // the ids from getInClauseParams.
            final List<String> clauses = DatabaseQueries.getInClause(articleInfoIds, "article_info_id");
            for (int i = 0; i < clauses.size(); i++) {
                try (Cursor cursor = appContext.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                        new String[]{"article_info_id", "issue_pii", "journal_id", "journal_issn"}, clauses.get(i),
                        DatabaseQueries.getInClauseParams(articleInfoIds.toArray(new String[0]), i), "article_order")) {
                    while (cursor != null && cursor.moveToNext()) {
                        List<String> issueArticleInfoIds = articleInfoIdsByIssue.get(cursor.getString(1));
                        if (issueArticleInfoIds == null) {
                            issueArticleInfoIds = new ArrayList<>();
                            articleInfoIdsByIssue.put(cursor.getString(1), issueArticleInfoIds);
                        }
                        issueArticleInfoIds.add(cursor.getString(0));
                        // The journal id and ISSN of the last row read are kept and used for all
                        // the issues.
                        journalId = cursor.getString(2);
                        journalIssn = cursor.getString(3);
                    }
                }
            }
            // When no row matched, nothing is queued and no access check is made.
            if (journalId == null) {
                return;
            }
            // One IP-entitlement check covers the whole list, and entitled downloads carry
            // IPAuthManager's IP info JSON.
            final boolean entitled = AccessController.checkAccessForArticleList(appContext, journalId, articleInfoIds).isEntitledByIPAuth;
            for (Map.Entry<String, List<String>> issue : articleInfoIdsByIssue.entrySet()) {
                final List<String> issueClauses = DatabaseQueries.getInClause(issue.getValue(), "article_info_id");
                for (int i = 0; i < issueClauses.size(); i++) {
                    // The issue PII is appended as the last argument to bind the trailing
                    // issue_pii = ? after the IN clause's placeholders.
                    final String[] selectionArgs = ArrayUtils.add(DatabaseQueries.getInClauseParams(issue.getValue().toArray(new String[0]), i), issue.getKey());
                    // The builder closes the cursor.
                    DownloadUtils.downloadArticlesFullText(appContext, appContext.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                            null, issueClauses.get(i) + " AND issue_pii = ?", selectionArgs, "article_order"), journalIssn, journalId,
                            null, issue.getKey(), entitled, entitled ? IPAuthManager.getInstance().getIpInfoJSON() : null);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Downloads the full text of one article.
     */
    public void startDownloadSelectedArticleFullText(Context context, int journalId, String journalIssn, String issuePii, String articleInfoId) {
        // The article's row builds its download (with its IP entitlement); the article is marked
        // downloading before the download manager gets it.
        final Context appContext = context.getApplicationContext();
        Completable.fromAction(() -> {
            // The whole row is read because getFullTextDownloadInfoData builds the download from
            // the cursor's columns.
            try (Cursor cursor = appContext.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI, null,
                    "article_info_id = ?", new String[]{articleInfoId}, null)) {
                // An article with no row is skipped without notice.
                if (cursor != null && cursor.moveToFirst()) {
                    final DownloadInfo downloadInfo = DownloadUtils.getFullTextDownloadInfoData(appContext, cursor, journalIssn);
                    new ArticleHelper().updateArticleDownloadStatus(appContext, articleInfoId, false, false);
                    ContentDownloadManager.getInstance().startFullTextArticleDownload(appContext, Collections.singletonList(downloadInfo));
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Cancels the downloads of the given articles.
     */
    public void cancelArticlesDownload(Context context, List<String> articleInfoIds) {
        // Every queued download of the articles, whatever its content.
        final Context appContext = context.getApplicationContext();
        Completable.fromAction(() -> {
            // Each article's downloads are looked up and cancelled in turn, all inside the one io
            // task.
            for (String articleInfoId : articleInfoIds) {
                cancelDownloads(appContext, "article_info_id = ?", articleInfoId);
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Downloads the abstracts of the articles in press of a journal.
     */
    public void downloadAipArticlesAbstract(Context context, String journalIssn, int journalId) {
        startAbstractDownloads(context, journalIssn, "journal_id = ? AND is_aip = 1", String.valueOf(journalId));
    }

    /**
     * Downloads the abstracts of the articles of an issue.
     */
    public void downloadIssueArticlesAbstract(Context context, String journalIssn, String issuePii) {
        startAbstractDownloads(context, journalIssn, "issue_pii = ?", issuePii);
    }

    /**
     * Downloads the full text of all the articles of an issue.
     */
    public void downloadAllArticlesFullTextForIssue(Context context, String issuePii, String journalIssn) {
        downloadIssueArticlesFullText(context, journalIssn, issuePii);
    }

    /**
     * Gets the base URL of the content services.
     */
    public String getJbsmContentServicesBaseUrl(Context context) {
        // AppURLs supplies the base URL. getArticleContentDownloadUrl appends packages/ right
        // after it, so the base has to end in a slash.
        return AppURLs.getContentServicesBaseUrl(context);
    }

    /**
     * Gets the issues among the given ones whose supplements are downloading.
     */
    public Set<String> getIssueSupplementsDownloadingSet(Context context, List<String> issuePiiList) {
        // The issues with a supplement or abstract supplement download in the queue.
        final Set<String> issuePiiSet = new HashSet<>();
        // This runs on the caller's thread and uses the same clause-by-clause split as the
        // full-text list. It returns an empty set when no issue matches.
        final List<String> clauses = DatabaseQueries.getInClause(issuePiiList, "issue_pii");
        for (int i = 0; i < clauses.size(); i++) {
            // The distinct query gives each issue once per clause, and the set drops repeats
            // across clauses.
            try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().query(true, "sequential_download",
                    new String[]{"issue_pii"}, clauses.get(i) + " AND entry_sub_type IN (1214, 1216)",
                    DatabaseQueries.getInClauseParams(issuePiiList.toArray(new String[0]), i), null, null, null, null)) {
                // SQLiteDatabase.query returns a cursor, possibly empty, rather than null.
                while (cursor.moveToNext()) {
                    issuePiiSet.add(cursor.getString(0));
                }
            }
        }
        return issuePiiSet;
    }

    /**
     * Cancels the download of an article or of its media.
     */
    public void cancelArticleOrMultimediaDownload(Context context, String articleInfoId, int entrySubType) {
        final Context appContext = context.getApplicationContext();
        // Only this article's entries with this sub-type are cancelled, so its other downloads go
        // on.
        Completable.fromAction(() -> cancelDownloads(appContext, "article_info_id = ? AND entry_sub_type = ?",
                articleInfoId, String.valueOf(entrySubType)))
                .subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Cancels the download of an issue.
     */
    public void cancelIssueDownload(Context context, String issuePii) {
        // The issue's queued downloads are cancelled one by one; the completion handling of the
        // last one takes the issue back to not downloaded.
        final Context appContext = context.getApplicationContext();
        Completable.fromAction(() -> cancelDownloads(appContext, "issue_pii = ?", issuePii))
                .subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Downloads the full text of the articles of an issue.
     */
    public void downloadIssueArticlesFullText(Context context, String journalIssn, String issuePii) {
        // On an io thread, the issue's articles not downloaded yet are queued by the issue download's
        // builder, without supplements; IP entitlement is the issue's access check's.
        final Context appContext = context.getApplicationContext();
        Completable.fromAction(() -> {
            final String journalId;
            // The issue table supplies the journal id; an issue with no row queues nothing.
            try (Cursor cursor = appContext.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                    new String[]{"journal_id"}, "issue_pii = ?", new String[]{issuePii}, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                journalId = cursor.getString(0);
            }
            // Entitlement is checked for this issue only, and the IP info JSON is attached only
            // when that check grants access.
            final boolean entitled = AccessController.checkAccessForIssue(appContext, journalId, issuePii).isEntitledByIPAuth;
            DownloadUtils.downloadIssue(appContext, journalIssn, journalId, false, null, issuePii, entitled,
                    entitled ? IPAuthManager.getInstance().getIpInfoJSON() : null);
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Downloads the JS/CSS package of a journal, and its branding images (the toolbar's logo) while
     * their download date is not recorded.
     */
    public void startDownloadJsCss(Context context, String journalIssn, int journalId) {
        // The JS/CSS package is queued on every call; the row count below is read on the caller's
        // thread.
        ContentDownloadManager.getInstance().startJsCssDownload(context, journalId, journalIssn);
        // queryNumEntries counts this journal's rows in dates that have a branding date set. A
        // count of 0 means none is recorded, so the branding images are queued too.
        if (DatabaseUtils.queryNumEntries(DBHelper.getInstance(context).getReadableDatabase(), "dates",
                "journal_id = ? AND journal_branding_image_date IS NOT NULL", new String[]{String.valueOf(journalId)}) == 0) {
            ContentDownloadManager.getInstance().startBrandingImageDownload(context, journalId, journalIssn);
        }
    }

    /**
     * Downloads the abstracts of the most read articles of a journal.
     */
    public void downloadMostReadArticlesAbstract(Context context, String journalIssn, int journalId) {
        // The subquery limits the selection to this journal's rows in top_articles and leaves its
        // one placeholder for the journal id.
        startAbstractDownloads(context, journalIssn,
                "article_info_id IN (SELECT article_info_id FROM top_articles WHERE journal_id = ?)", String.valueOf(journalId));
    }

    /**
     * Gets the download URL of a content file of a journal.
     */
    public String getArticleContentDownloadUrl(Context context, String journalIssn, String fileName) {
        // e.g. ".../packages/90000011/S900000112400001X_abstract.zip"
        return getJbsmContentServicesBaseUrl(context) + "packages/" + journalIssn + "/" + fileName;
    }
}
