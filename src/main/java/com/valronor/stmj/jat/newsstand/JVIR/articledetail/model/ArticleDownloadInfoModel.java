/*
 * A plain carrier filled through setters, with Java defaults until they run: null references,
 * status 0 and both flags false. ArticleDetailActivity builds one holding only the article when it
 * asks for the state of the article's media. Its download observer reads the two request flags to
 * choose a branch, and it checks the supplement flag first.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean.DownloadInfo;

/**
 * Result of the article-download flow of the article detail screen: the article, its DownloadInfo,
 * its download status, and whether the article and its supplements were requested.
 */
public class ArticleDownloadInfoModel {

    private ArticleInfo articleInfo;
    private DownloadInfo downloadInfo;
    /**
     * This value is copied onto the article's ArticleInfo before its page reloads. It stays 0 if
     * nothing sets it.
     */
    private int articleDownloadStatus;
    /**
     * When both request flags are true, the activity's observer takes only the supplement branch
     * and ignores this one.
     */
    private boolean articleDownloadRequested;
    private boolean supplementDownloadRequested;

    public ArticleDownloadInfoModel() {
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getArticleDownloadStatus() {
        return articleDownloadStatus;
    }

    public boolean isArticleDownloadRequested() {
        return articleDownloadRequested;
    }

    public boolean isSupplementDownloadRequested() {
        return supplementDownloadRequested;
    }

    public void setArticleInfo(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setArticleDownloadStatus(int articleDownloadStatus) {
        this.articleDownloadStatus = articleDownloadStatus;
    }

    public void setArticleDownloadRequested(boolean articleDownloadRequested) {
        this.articleDownloadRequested = articleDownloadRequested;
    }

    public void setSupplementDownloadRequested(boolean supplementDownloadRequested) {
        this.supplementDownloadRequested = supplementDownloadRequested;
    }
}
