package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;

/**
 * Lists an article's video supplements and reports download progress through
 * updateDownloadedItem. Create it with newInstance so the transfer model arrives in its arguments.
 */
public class ArticleDetailVideoFragment extends Fragment {

    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";

    public ArticleDetailVideoFragment() {
        // Required empty public constructor
    }

    public static ArticleDetailVideoFragment newInstance(ArticleMediaTransferModel model) {
        ArticleDetailVideoFragment fragment = new ArticleDetailVideoFragment();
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
     * Called to update the download status of the video rows
     */
    public void updateDownloadedItem(String mediaTitle, int downloadStatus) {
        throw new UnsupportedOperationException("not written yet");
    }
}
