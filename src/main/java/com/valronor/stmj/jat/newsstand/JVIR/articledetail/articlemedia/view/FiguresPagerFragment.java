package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.FiguresPagerTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;

/**
 * Full-screen pager over an article's figures, starting at the figure that was tapped. Create it
 * with
 * newInstance so the transfer model arrives in its arguments.
 */
public class FiguresPagerFragment extends ArticleMediaBaseFragment {

    private static final String ARG_FIGURES_PAGER_TRANSFER_MODEL = "arg_param_figures_pager_transfer_model";

    public FiguresPagerFragment() {
        // Required empty public constructor
    }

    public static FiguresPagerFragment newInstance(FiguresPagerTransferModel model) {
        FiguresPagerFragment fragment = new FiguresPagerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_FIGURES_PAGER_TRANSFER_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tap on the figure shown in a pager page.
     */
    public interface OnFigureViewPagerClickedListener {

        void onFigureClicked(ImageBean imageBean);
    }
}
