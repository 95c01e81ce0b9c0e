/*
 * Gives every search result tab a common type and the callback it uses to reach the search screen,
 * both to read the current search text and to open a found article.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.view;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;

import java.util.List;

/**
 * Base of the search result tabs. The search screen hands each tab its callback through
 * {@link #setupSearchFragmentInteractionListener} when the tab is created.
 */
public abstract class SearchBaseFragment extends Fragment {

    /**
     * Null until the screen sets it, so subclasses check it before each call.
     */
    protected OnSearchFragmentInteractionListener mSearchFragmentInteractionListener;

    /**
     * Replaces any earlier listener; passing null detaches the tab.
     */
    public void setupSearchFragmentInteractionListener(OnSearchFragmentInteractionListener listener) {
        mSearchFragmentInteractionListener = listener;
    }

    /**
     * Callback from a search result tab to the search screen that holds it.
     */
    public interface OnSearchFragmentInteractionListener {

        /**
         * The text last searched on the search screen (empty before the first search).
         */
        String getSearchText();

        /**
         * Opens a found article, paging through the articles of the ids.
         */
        void onOpenArticleDetail(View view, ArticleInfo articleInfo, List<String> articleInfoIdList);
    }
}
