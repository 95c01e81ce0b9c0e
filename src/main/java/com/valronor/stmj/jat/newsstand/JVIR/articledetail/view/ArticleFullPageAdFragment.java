/*
 * Shows one full-page ad page and leaves the loading to ArticleFullPageAdPresenter, while this
 * fragment supplies the arguments, the views, the host listener and two result observers.
 * newInstance stores the ad level, journal ISSN and theme in the arguments, and onCreateView hands
 * them and the views to the presenter before calling setup with both observers. When either
 * configuration arrives, the presenter stores it and loadFullPageAd runs; an error from either
 * observer shows the empty state instead. Subscriptions are collected in mCompositeDisposable and
 * cleared with the view, and the host listener is held from onAttach to onDetach.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.presenter.ArticleFullPageAdPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Full-page ad shown as a page between articles in the article pager; ArticleFullPageAdPresenter
 * loads the ad.
 */
public class ArticleFullPageAdFragment extends Fragment {

    /**
     * Argument keys that newInstance writes and onCreateView reads, so both sides must use the
     * same constants.
     */
    private static final String ARG_PARAM_AD_LEVEL = "arg_param_ad_level";
    private static final String ARG_PARAM_JOURNAL_ISSN = "arg_param_journal_issn";
    private static final String ARG_PARAM_THEME_MODEL = "arg_param_theme_model";

    /**
     * Created once per fragment instance, so it outlives view recreation and gets fresh views and
     * observers on each onCreateView.
     */
    private final ArticleFullPageAdPresenter mPresenter = new ArticleFullPageAdPresenter();
    /**
     * Holds every subscription made for the current view. It is cleared, not disposed, because a
     * disposed CompositeDisposable would at once dispose the subscriptions added when the view is
     * created again.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private View mAdViewHolder;
    private View mProgressView;
    private View mEmptyView;

    private final SingleObserver<AppAdsConfigModel> mAppAdsConfigModelObserver = new SingleObserver<AppAdsConfigModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Adding the Disposable here is what lets onDestroyView cancel a configuration load
            // that is still pending.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AppAdsConfigModel model) {
            mPresenter.setAppAdsConfigModel(model);
            // Each configuration that arrives starts its own load with the current activity.
            mPresenter.loadFullPageAd(getActivity());
        }

        @Override
        public void onError(Throwable e) {
            showNoAd(e);
        }
    };

    private final SingleObserver<JournalAdsConfigModel> mJournalAdsConfigModelObserver = new SingleObserver<JournalAdsConfigModel>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(JournalAdsConfigModel model) {
            mPresenter.setJournalAdsConfigModel(model);
            mPresenter.loadFullPageAd(getActivity());
        }

        @Override
        public void onError(Throwable e) {
            showNoAd(e);
        }
    };

    public ArticleFullPageAdFragment() {
        // Required empty public constructor
    }

    /**
     * An ad page of the app's ads (level 1) or of the journal's (any other level), in the theme of
     * the pager.
     */
    public static ArticleFullPageAdFragment newInstance(int adLevel, String journalIssn, ThemeModel themeModel) {
        ArticleFullPageAdFragment fragment = new ArticleFullPageAdFragment();
        Bundle args = new Bundle();
        // Arguments in a Bundle survive the framework recreating the fragment through the empty
        // constructor, which constructor parameters would not.
        args.putInt(ARG_PARAM_AD_LEVEL, adLevel);
        args.putString(ARG_PARAM_JOURNAL_ISSN, journalIssn);
        args.putSerializable(ARG_PARAM_THEME_MODEL, themeModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves the presenter without one.
        if (context instanceof OnArticleAdFragmentInteractionListener) {
            mPresenter.setListener((OnArticleAdFragmentInteractionListener) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With false, the container attaches the view itself, so inflating must not add it.
        View view = inflater.inflate(R.layout.fragment_article_full_page_ad, container, false);
        mAdViewHolder = view.findViewById(R.id.llFullPageAdHolder);
        mProgressView = view.findViewById(R.id.progressBarFullPageAd);
        mEmptyView = view.findViewById(R.id.tvFullPageAdEmpty);
        // newInstance sets the arguments; a fragment built with the bare constructor has null
        // arguments and throws here.
        mPresenter.setAdLevel(getArguments().getInt(ARG_PARAM_AD_LEVEL));
        mPresenter.setJournalIssn(getArguments().getString(ARG_PARAM_JOURNAL_ISSN));
        mPresenter.setThemeModel((ThemeModel) getArguments().getSerializable(ARG_PARAM_THEME_MODEL));
        // The views first: the ad's answers show or hide them.
        mPresenter.setupViews(getContext(), (LinearLayout) mAdViewHolder, mProgressView, mEmptyView,
                (TextView) view.findViewById(R.id.tvFullPageAdSwipe), (ImageView) view.findViewById(R.id.ivFullPageAdSwipe));
        // setup gets the application context, which outlives the activity, while the observers
        // route the results back to this fragment.
        mPresenter.setup(getContext().getApplicationContext(), mAppAdsConfigModelObserver, mJournalAdsConfigModelObserver);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposes any pending configuration loads before the views go, so neither observer
        // reaches views that were torn down.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this the presenter no longer holds the host activity.
        mPresenter.setListener(null);
    }

    /**
     * With no ad configuration (a journal not stored) the page shows that there is no ad.
     */
    private void showNoAd(Throwable e) {
        Log.e(ArticleFullPageAdFragment.class.getSimpleName(), "No ad configuration: " + e.getMessage());
        // getContext() is null once the fragment has left its activity; in that case the check
        // skips the UI update and only the log line remains.
        if (isAdded()) {
            UIUtils.showError(true, getContext(), mAdViewHolder, mEmptyView, mProgressView);
        }
    }

    /**
     * Host callback of the full-page ad page.
     */
    public interface OnArticleAdFragmentInteractionListener {
    }
}
