package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;

/**
 * Lists an article's other supplement files. Create it with newInstance so the transfer model
 * arrives in its arguments.
 */
public class ArticleDetailsOtherFilesFragment extends Fragment {

    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";

    public ArticleDetailsOtherFilesFragment() {
        // Required empty public constructor
    }

    public static ArticleDetailsOtherFilesFragment newInstance(ArticleMediaTransferModel model) {
        ArticleDetailsOtherFilesFragment fragment = new ArticleDetailsOtherFilesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Row click of the other-files list: the file's media title and the article's folder path.
     */
    public interface OnOtherFileClickedListener {

        void onOtherFileClicked(String mediaTitle, String articlePath);
    }
}
