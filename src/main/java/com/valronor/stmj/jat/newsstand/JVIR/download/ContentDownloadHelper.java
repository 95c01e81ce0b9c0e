package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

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
        throw new UnsupportedOperationException("not written yet");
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
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads the abstracts of the articles of an issue.
     */
    public void downloadIssueArticlesAbstract(Context context, String journalIssn, String issuePii) {
        throw new UnsupportedOperationException("not written yet");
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
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Downloads the abstracts of the most read articles of a journal.
     */
    public void downloadMostReadArticlesAbstract(Context context, String journalIssn, int journalId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the download URL of a content file of a journal.
     */
    public String getArticleContentDownloadUrl(Context context, String journalIssn, String fileName) {
        // e.g. ".../packages/90000011/S900000112400001X_abstract.zip"
        return getJbsmContentServicesBaseUrl(context) + "packages/" + journalIssn + "/" + fileName;
    }
}
