/*
 * Shows an article's figures in a grid and hands figure taps to the listener inherited from the
 * base fragment. onCreate builds the presenter from the parcelled transfer model and creates the
 * composite disposable. onCreateView binds the views, builds the adapter and then requests the
 * figure list. The result is swapped into the adapter and a layout animation runs. The share menu
 * item is tinted from the theme, and it shares the presenter's media bean when one is set.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.adapter.ArticleDetailFigureAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Use the {@link ArticleDetailFigureFragment#newInstance(ArticleMediaTransferModel)} factory method to
 * create an instance of this fragment.
 * <p>
 * Displays the figures of an article.
 * {@link ArticleDetailFigureFragment#mImagesObserver} observes the fetched figure list.
 */
public class ArticleDetailFigureFragment extends ArticleMediaBaseFragment {
    /**
     * Argument key for the {@link ArticleMediaTransferModel}
     */
    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";

    @BindView(R.id.figure_list)
    RecyclerView rvFigures;

    /**
     * Disposable to rx
     */
    private CompositeDisposable mCompositeDisposable;

    private ArticleDetailFigureAdapter mAdapter;
    private ArticleDetailMediaPresenter mPresenter;

    /**
     * Rx observer for the figure list
     */
    private SingleObserver<ArrayList<ImageBean>> mImagesObserver = new SingleObserver<ArrayList<ImageBean>>() {

        @Override
        public void onSubscribe(Disposable disposable) {
            // Collected so the pending fetch can be disposed together with other subscriptions.
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(ArrayList<ImageBean> imageBeans) {
            // The data is swapped in before the layout animation is set, so the new items are the
            // ones that animate.
            mAdapter.swapAdapter(imageBeans);
            UIUtils.setRecyclerViewItemAnimation(rvFigures, R.anim.layout_animation_from_bottom);
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

    /**
     * Callback when user clicks on figure to open high res figure
     */
    private ArticleDetailMediaActivity.OnFigureClickListener mFigureListener = (imagesList, imagePosition) -> {
        // mListener comes from the base fragment; a tap is dropped while it is null.
        if (mListener == null) {
            return;
        }
        mListener.onOpenFigurePagerFragment(imagesList, imagePosition);
    };
    /**
     * Factory method
     */
    public static ArticleDetailFigureFragment
    newInstance(ArticleMediaTransferModel model) {
        ArticleDetailFigureFragment fragment = new ArticleDetailFigureFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Init the {@link ArticleDetailFigureAdapter}
     */
    private void setUpAdapter() {
        // Both the layout manager and the item width come from the presenter, so the adapter's
        // cells match the grid.
        rvFigures.setLayoutManager(mPresenter.getGridLayoutManager(getActivity()));
        rvFigures.setItemAnimator(new DefaultItemAnimator());
        // Figures are loaded from the local full-text folder for this journal ISSN and article id.
        mAdapter = new ArticleDetailFigureAdapter(new ArrayList<>(),
                DownloadUtils.getPathFolderArticleFullText(getContext(),
                        mPresenter.getTransferModel().getJournalIssn(),
                        mPresenter.getTransferModel().getArticleInfoId()).getPath(),
                mFigureListener,
                mPresenter.getGridItemWidth(getActivity(), rvFigures));
        rvFigures.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ArticleDetailMediaPresenter();
        if (getArguments() != null) {
            mPresenter.setArticleMediaTransferModel(getArguments()
                    .getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
        }
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail_figure, container, false);
        ButterKnife.bind(this, view);
        // setUpAdapter runs first so mAdapter exists when mImagesObserver's onSuccess swaps data
        // into it.
        setUpAdapter();
        mPresenter.fetchFiguresMediaList(getContext(), mPresenter.getTransferModel().getArticleInfoId(),
                mImagesObserver);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // With no media bean selected, the share action falls through to the default handling.
            if (mPresenter == null || mPresenter.getMediaDetailsBean() == null) {
                return super.onOptionsItemSelected(item);
            }
            mPresenter.showMediaShareSheet(getActivity(),
                    mPresenter.getMediaDetailsBean().getMediaTitle(),
                    mPresenter.getMediaDetailsBean().getMediaUrl());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_share);
        if (mPresenter != null && item != null) {
            // mutate() stops the tint from changing other users of the same icon drawable;
            // parseColor throws if the theme colour string can't be parsed.
            DrawableCompat.setTint(item.getIcon().mutate(),
                    Color.parseColor(mPresenter.getThemeModel().getColorToolBarMenuItem()));
        }
        super.onPrepareOptionsMenu(menu);
    }
}
