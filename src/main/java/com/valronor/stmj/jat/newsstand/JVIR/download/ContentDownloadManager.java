package com.valronor.stmj.jat.newsstand.JVIR.download;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;

import java.util.List;

/**
 * Queues and runs the downloads (abstract, full text, multimedia, JS/CSS, branding images) from lists of
 * {@link DownloadInfo}. Used through {@link #getInstance()}.
 */
public class ContentDownloadManager {

    private static ContentDownloadManager sInstance;

    private ContentDownloadManager() {
    }

    /**
     * Gets the single instance, created on first use.
     */
    public static synchronized ContentDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContentDownloadManager();
        }
        return sInstance;
    }

    /**
     * Queues the abstract downloads.
     */
    public void startAbstractArticleDownload(Context context, List<DownloadInfo> downloadInfoList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Queues the abstract downloads of the given articles of an issue.
     */
    public void startAbstractArticleDownload(Context context, String journalIssn, int journalId, String issuePii, List<ArticleInfo> articleInfoList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Queues the full-text downloads.
     */
    public void startFullTextArticleDownload(Context context, List<DownloadInfo> downloadInfoList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Queues the multimedia downloads of articles.
     */
    public void startAllArticleMultimediaDownload(Context context, List<DownloadInfo> downloadInfoList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Queues the download of a single media file of an article.
     */
    public void startSingleArticleMultimediaDownload(Context context, DownloadInfo downloadInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Queues the JS/CSS package download of a journal.
     */
    public void startJsCssDownload(Context context, int journalId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Queues the branding images download of a journal.
     */
    public void startBrandingImageDownload(Context context, int journalId, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
