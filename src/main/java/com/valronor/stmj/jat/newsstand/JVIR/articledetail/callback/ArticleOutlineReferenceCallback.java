/*
 * Reports a tapped outline row, with its list position and model, to whoever shows the outline.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.callback;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleOutlineModel;

/**
 * Row callback of the article outline list.
 */
public interface ArticleOutlineReferenceCallback {

    void onArticleOutlineSelected(int position, ArticleOutlineModel articleOutlineModel);
}
