/*
 * Calls an article page makes on its host activity, covering the title, download and supplement
 * controls, notes, banners, ads, analytics, accessibility and paging. Pages only call these
 * methods. The activity implements them because the title bar, the pager and the PDF download
 * subscriptions belong to it.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback;

import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.view.ArticleWebView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Contract between an article page (ArticleDetailFragment and its presenter) and the activity that
 * hosts the article pager.
 */
public interface OnArticleDetailFragmentInteractionListener {

    void setupArticleTitle(ArticleInfo articleInfo);

    /**
     * Takes the article's download status as an int and lets the activity show the matching
     * download option.
     */
    void showArticleDownloadOption(int articleDownloadStatus);

    void makeCiWidgetCall(String journalIssn, String articleInfoId, boolean isFullText);

    void handleSupplementFab(ArticleInfo articleInfo);

    void refreshNotes();

    void prepareArticleMediaInScript(ArticleInfo articleInfo);

    void reportUsageAnalytics(String format, ArticleInfo articleInfo, AccessParameters accessParameters);

    /**
     * Asks the activity whether the given article id is the one it treats as current.
     */
    boolean isSameArticle(String articleInfoId);

    void dismissAccessibilityDialog();

    void showAccessibilityDialog();

    void showBannerAd(boolean shouldBannerAdsBeDisplayed, ArticleInfo articleInfo);

    void openSingleTableActivity(String tableBodyHtml, ArticleInfo articleInfo);

    void refreshBookmarkStatus(boolean isBookmarked);

    void updateNoteBottomNavSection(String journalIssn, String articleInfoId);

    void refreshFontSize();

    void pdfDownloaded(boolean isDownloaded);

    /**
     * The activity owns the PDF download subscriptions, so they outlive a swiped-away page.
     */
    CompositeDisposable getArticlePdfCompositeDisposable();

    void showIpBanner(String bannerText);

    void hideIpBanner();

    /**
     * Turns swiping between articles on or off in the host pager.
     */
    void setPagingEnabled(boolean isPagingEnabled);

    void prepareUiForReadingArticle(boolean showViews);

    void setArticleNoteEventListener(ArticleWebView.NoteEventListener noteEventListener);

    boolean isInAccessibilityMode();

    void showContentInnovation(String title, String uri);
}
