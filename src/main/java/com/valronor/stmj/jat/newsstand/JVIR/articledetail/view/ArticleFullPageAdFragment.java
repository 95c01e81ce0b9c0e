package com.valronor.stmj.jat.newsstand.JVIR.articledetail.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-page ad shown as a page between articles in the article pager; ArticleFullPageAdPresenter
 * loads the ad.
 */
public class ArticleFullPageAdFragment extends Fragment {

    public ArticleFullPageAdFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Host callback of the full-page ad page.
     */
    public interface OnArticleAdFragmentInteractionListener {
    }
}
