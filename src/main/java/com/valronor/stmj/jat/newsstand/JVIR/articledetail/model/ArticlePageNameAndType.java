/*
 * Maps a page code to the two analytics strings and reads their localised parts from resources
 * through the given Context. Both methods use the code passed as an argument, not the stored
 * articlePage. Any unknown code falls back to the full-text name and to the type shared by
 * abstract and full text.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;

/**
 * Page of the article screen an analytics event is about, given by its code (1 abstract, 2 full
 * text, 9 notes), with the page name and page type sent for it.
 */
public class ArticlePageNameAndType {

    public static final int ARTICLE_PAGE_ABSTRACT = 1;
    public static final int ARTICLE_PAGE_FULL_TEXT = 2;
    public static final int ARTICLE_PAGE_NOTES = 9;

    private int articlePage;

    /**
     * Any int is accepted here; nothing checks it against the three codes.
     */
    public ArticlePageNameAndType(int articlePage) {
        this.articlePage = articlePage;
    }

    public int getArticlePage() {
        return articlePage;
    }

    /**
     * Name of the page for analytics ("page.name").
     */
    public String getArticlePageName(Context context, int articlePage) {
        switch (articlePage) {
            case ARTICLE_PAGE_ABSTRACT:
                // For example, code 1 gives "article " followed by the abstract label from the
                // resources.
                return "article " + context.getString(R.string.content_value_type_abstract);
            case ARTICLE_PAGE_NOTES:
                return context.getString(R.string.page_name_notes);
            case ARTICLE_PAGE_FULL_TEXT:
            default:
                return "article " + context.getString(R.string.content_value_type_full);
        }
    }

    /**
     * Type of the page for analytics ("page.type").
     */
    public String getArticlePageType(Context context, int articlePage) {
        switch (articlePage) {
            case ARTICLE_PAGE_NOTES:
                // Only the notes code gets its own page type; every other code, unknown ones
                // included, shares the next type.
                return context.getString(R.string.page_type_np_gp);
            case ARTICLE_PAGE_ABSTRACT:
            case ARTICLE_PAGE_FULL_TEXT:
            default:
                return context.getString(R.string.page_type_pu_pi);
        }
    }
}
