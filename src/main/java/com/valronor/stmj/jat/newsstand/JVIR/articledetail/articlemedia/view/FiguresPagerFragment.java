/*
 * Pages through a list of figures passed in a FiguresPagerTransferModel, reading the images from
 * the article's full-text folder. onCreate unpacks the model and hands its inner
 * ArticleMediaTransferModel to the fragment's presenter. The presenter then supplies the ISSN and
 * article id for paths, the colour for the share icon, and the share sheet. Figure taps go through
 * mFigureListener to the host's OnFragmentInteractionListener, and the pager's current item is the
 * index into the model's image list when sharing.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter.FiguresViewPagerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.FiguresPagerTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

/**
 * Full-screen pager over an article's figures, starting at the figure that was tapped. Create it
 * with
 * newInstance so the transfer model arrives in its arguments. A tap on a figure opens it zoomable;
 * the menu shares the figure shown.
 */
public class FiguresPagerFragment extends ArticleMediaBaseFragment {

    /**
     * Bundle key written by newInstance and read in onCreate.
     */
    private static final String ARG_FIGURES_PAGER_TRANSFER_MODEL = "arg_param_figures_pager_transfer_model";

    /**
     * Created with the fragment so that mFigureListener and the menu can use it; its transfer
     * model is set in onCreate.
     */
    private final ArticleDetailMediaPresenter mPresenter = new ArticleDetailMediaPresenter();
    private FiguresPagerTransferModel mPagerTransferModel;
    private ViewPager mViewPager;

    /**
     * Opens the tapped figure in the zoomable image screen, when the article's figure folder is on
     * the device.
     */
    private final OnFigureViewPagerClickedListener mFigureListener = imageBean -> {
        ArticleMediaTransferModel transferModel = mPresenter.getTransferModel();
        ZoomableImageNavigationModel zoomableImageNavigationModel = UIUtils.getZoomableImageNavigationModelForFigures(
                getContext(), imageBean.getmImageName(), transferModel.getJournalIssn(), transferModel.getArticleInfoId());
        // A null navigation model or a missing host listener drops the tap with no feedback.
        if (mListener != null && zoomableImageNavigationModel != null) {
            mListener.onOpenZoomableImageFragment(zoomableImageNavigationModel);
        }
    };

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The model is read from the arguments directly, so the fragment must be created through
        // newInstance.
        mPagerTransferModel = getArguments().getParcelable(ARG_FIGURES_PAGER_TRANSFER_MODEL);
        // The presenter must get its transfer model here, before onCreateView and the listeners
        // read the ISSN and article id from it.
        mPresenter.setArticleMediaTransferModel(mPagerTransferModel.getArticleMediaTransferModel());
        mPresenter.updateJournalNameIfNotAvailable(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_figures_pager, container, false);
        mViewPager = view.findViewById(R.id.figures_view_pager);
        // The adapter gets the same list that the share action indexes, so page positions match
        // list indexes.
        mViewPager.setAdapter(new FiguresViewPagerAdapter(mPagerTransferModel.getImageBeanList(), getFullTextPath(), mFigureListener));
        // Jumps straight to the tapped figure without animation; for example, a current position
        // of 3 opens the fourth figure.
        mViewPager.setCurrentItem(mPagerTransferModel.getCurrentPosition(), false);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share_only, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_share);
        if (item != null) {
            // mutate keeps the tint on this icon's own drawable rather than on one shared with
            // other users of the resource; the theme colour is a string parsed by
            // Color.parseColor.
            DrawableCompat.setTint(item.getIcon().mutate(), Color.parseColor(mPresenter.getThemeModel().getColorToolBarMenuItem()));
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // mViewPager is null before onCreateView, so until then the share item falls through to
        // the default handling.
        if (item.getItemId() == R.id.action_share && mViewPager != null) {
            // The current page index picks the figure; for example, page 2 shares the third image
            // in the list.
            ImageBean imageBean = mPagerTransferModel.getImageBeanList().get(mViewPager.getCurrentItem());
            mPresenter.showImageShareSheet(getActivity(), imageBean.getmImageName(), getFullTextPath());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The article's full-text folder, whose "image" folder holds the figures.
     */
    private String getFullTextPath() {
        // Computed again on every call from the presenter's ISSN and article id, both for the
        // adapter and for sharing.
        ArticleMediaTransferModel transferModel = mPresenter.getTransferModel();
        return DownloadUtils.getPathFolderArticleFullText(getContext(), transferModel.getJournalIssn(),
                transferModel.getArticleInfoId()).getPath();
    }

    /**
     * Tap on the figure shown in a pager page.
     */
    public interface OnFigureViewPagerClickedListener {

        /**
         * Implemented by mFigureListener and handed to the pager adapter.
         */
        void onFigureClicked(ImageBean imageBean);
    }
}
