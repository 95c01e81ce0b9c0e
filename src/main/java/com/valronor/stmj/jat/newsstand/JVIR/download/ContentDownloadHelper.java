package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Front door of content downloads: full text, abstracts, media, supplements, JS/CSS packages, issue,
 * articles-in-press and most-read batches, and cancellation. Builds the download URLs and hands the work
 * to {@link ContentDownloadManager}. Used through {@link #getInstance()}.
 */
public class ContentDownloadHelper {

    private static ContentDownloadHelper sInstance;

    private ContentDownloadHelper() {
    }

    /**
     * Hands the abstract downloads of the selected articles that have an abstract not downloaded
     * yet to the download manager; the articles are read from the database on an io thread.
     */
    private void startAbstractDownloads(Context context, String journalIssn, String selection, String selectionArg) {
        final Context appContext = context.getApplicationContext();
        Completable.fromAction(() -> {
            final List<DownloadInfo> downloadInfoList = new ArrayList<>();
            try (Cursor cursor = appContext.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                    new String[]{"article_info_id", "journal_id", "issue_pii"},
                    selection + " AND has_abstract = 1 AND is_article_abstract_downloaded = 0",
                    new String[]{selectionArg}, null)) {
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
                    downloadInfo.setDownloadUrl(getArticleContentDownloadUrl(appContext, journalIssn, articleInfoId
                            + appContext.getString(R.string.ext_abstract) + appContext.getString(R.string.ext_zip)));
                    downloadInfoList.add(downloadInfo);
                }
            }
            if (!downloadInfoList.isEmpty()) {
                ContentDownloadManager.getInstance().startAbstractArticleDownload(appContext, downloadInfoList);
            }
        }).subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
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
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads a single media file of an article.
     */
    public void startDownloadSingleMedia(Context context, String fileName, AccessParameters accessParameters) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads the supplements of an article in press.
     */
    public void startAipSupplementDownload(Context context, AccessParameters accessParameters) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads the supplements of an issue article.
     */
    public void startIssueSupplementDownload(Context context, AccessParameters accessParameters) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads the abstracts of the selected articles.
     */
    public void startDownloadAbstractOfSelectedArticles(Context context, List<ArticleInfo> articleInfoList) {
        for (ArticleInfo articleInfo : articleInfoList) {
            startAbstractDownloads(context, articleInfo.getJournalISSN(), "article_info_id = ?", articleInfo.getArticleInfoId());
        }
    }

    /**
     * Downloads the abstract of one issue article.
     */
    public void startAbstractDownloadForSingleIssueArticle(Context context, String journalIssn, int journalId, String issuePii, ArticleInfo articleInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads the full text of all the articles of a list.
     */
    public void startDownloadAllListArticlesFullText(Context context, List<ArticleInfo> articleInfoList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads the full text of one article.
     */
    public void startDownloadSelectedArticleFullText(Context context, int journalId, String journalIssn, String issuePii, String articleInfoId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Cancels the downloads of the given articles.
     */
    public void cancelArticlesDownload(Context context, List<String> articleInfoIds) {
        throw new UnsupportedOperationException("not written yet");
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
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the base URL of the content services.
     */
    public String getJbsmContentServicesBaseUrl(Context context) {
        return AppURLs.getContentServicesBaseUrl(context);
    }

    /**
     * Gets the issues among the given ones whose supplements are downloading.
     */
    public Set<String> getIssueSupplementsDownloadingSet(Context context, List<String> issuePiiList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Cancels the download of an article or of its media.
     */
    public void cancelArticleOrMultimediaDownload(Context context, String articleInfoId, int entrySubType) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Cancels the download of an issue.
     */
    public void cancelIssueDownload(Context context, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads the full text of the articles of an issue.
     */
    public void downloadIssueArticlesFullText(Context context, String journalIssn, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads the JS/CSS package of a journal.
     */
    public void startDownloadJsCss(Context context, String journalIssn, int journalId) {
        ContentDownloadManager.getInstance().startJsCssDownload(context, journalId, journalIssn);
    }

    /**
     * Downloads the abstracts of the most read articles of a journal.
     */
    public void downloadMostReadArticlesAbstract(Context context, String journalIssn, int journalId) {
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
