/*
 * Callback with one method per menu action, so an implementer must supply every action. Only
 * onDownload takes an argument, the article id.
 */
package com.valronor.stmj.jat.newsstand.JVIR.callback;

/**
 * Actions of the article accessibility menu; the activity that shows the menu implements them.
 */
public interface IArticleAccessibilityCallback {

    void onClose();

    void onReadArticle();

    void onNextArticle();

    void onPrevArticle();

    void onDownload(String articleInfoId);

    void onShowContentInnovation();

    void onCitation();

    void onPdfView();

    void onShare();

    void onBookmark();

    void onArticleOutline();

    void onViewFigures();

    void onViewTable();

    void onViewVideos();

    void onViewAudios();

    void onViewOthers();
}
