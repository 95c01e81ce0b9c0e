/*
 * Shows one journal as a row of scrollable tabs over a ViewPager, which is filled only once the
 * journal's latest issue info arrives. onCreate puts the JournalBean from the arguments into a
 * JournalPresenter. onCreateView then binds the views, tints them with the journal's theme, shows
 * the progress state and calls loadData. Its observer either builds the tabs and pager through
 * setUpTabsAndPager or shows the error state. Subscriptions collect in a CompositeDisposable that
 * onDestroy disposes, and later refreshes reach the adapter's fragments by type to update them or
 * drop published articles.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view.ArticleInPressPreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view.AllIssuesPreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.adapter.JournalFragmentViewPagerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.TabFragmentsModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.presenter.JournalPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.view.LatestIssuePreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.view.MostReadPreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class JournalFragment extends GenericBaseFragment {

    /**
     * Key under which newInstance stores the serialized JournalBean and onCreate reads it back.
     */
    private static final String ARG_PARAM_JOURNAL_BEAN = "arg_param_journal_bean";

    @BindView(R.id.fragment_journal_progressbar)
    ProgressBar mJournalProgressBar;

    @BindView(R.id.fragment_journal_fl_content)
    FrameLayout mFlJournalContent;

    @BindView(R.id.fragment_journal_rl_no_content)
    RelativeLayout mRlNoContent;

    @BindView(R.id.fragment_journal_iv_no_content)
    ImageView mIvNoContent;

    @BindView(R.id.fragment_journal_tv_no_content)
    TextView mTvNoContent;

    @BindView(R.id.fragment_journal_tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.fragment_journal_view_pager)
    ViewPager mPager;

    private JournalPresenter mJournalPresenter;
    /**
     * Collects the subscription handed to mIssueInfoObserver so onDestroy can cancel a pending
     * request; it is created in onCreate, before onCreateView starts the first load.
     */
    private CompositeDisposable mJournalDisposable;

    /**
     * Receives the single latest-issue result requested by loadData; onSubscribe adds the
     * subscription to mJournalDisposable, so that field must already exist.
     */
    private SingleObserver<IssueInfo> mIssueInfoObserver = new SingleObserver<IssueInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mJournalDisposable.add(d);
        }

        @Override
        public void onSuccess(IssueInfo issueInfo) {
            // The issue info is stored through the presenter before the tabs are built from it.
            mJournalPresenter.setIssueTabPiiAndDateInPreference(issueInfo);
            setUpTabsAndPager(issueInfo);
            // Called with false once the pager is set up, closing the loading state that
            // onCreateView opened by calling showProgress with true.
            UIUtils.showProgress(false, getActivity().getApplicationContext(),
                    mFlJournalContent, mRlNoContent, mJournalProgressBar);
        }

        @Override
        public void onError(Throwable e) {
            // On any failure no tabs are built, and the content, no-content and progress views go
            // to showError instead.
            UIUtils.showError(false, getActivity().getApplicationContext(),
                    mFlJournalContent, mRlNoContent, mJournalProgressBar);
        }
    };

    /**
     * Only page selection matters here: each tab the pager settles on is reported to analytics,
     * and the scroll callbacks do nothing.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mJournalPresenter.sendAnalyticsForSingleJournalFragment(getActivity().getApplicationContext(), mPager, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Requests the latest issue by the journal's ISSN and current issue PII, with the result going
     * to mIssueInfoObserver; the bean set in onCreate is dereferenced here.
     */
    private void loadData() {
        Log.v("Journal:","Issn : "+mJournalPresenter.getJournalBean().getJournalIssn()+" - IssuePii : "+mJournalPresenter.getJournalBean().getIssue().getIssuePII());
        mJournalPresenter.getLatestIssueInfoForJournal(getActivity().getApplicationContext(),
                mJournalPresenter.getJournalBean().getJournalIssn(),
                mJournalPresenter.getJournalBean().getIssue().getIssuePII(),
                mIssueInfoObserver);
    }

    public JournalFragment() {
        // Required empty public constructor
    }

    /**
     * Carries the journal in the arguments bundle, so a fragment recreated through the empty
     * constructor can read it again in onCreate.
     */
    public static JournalFragment newInstance(JournalBean journalBean) {
        JournalFragment fragment = new JournalFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_JOURNAL_BEAN, journalBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method set up the tabs and its pager view for each journal.
     *
     * @param issueInfo : current journal's issue information
     */
    private void setUpTabsAndPager(IssueInfo issueInfo) {

        // Scrollable mode lets any number of tabs fit in the strip.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        List<TabFragmentsModel> tabFragmentsModelList;

        tabFragmentsModelList = mJournalPresenter.getFragmentsListForTabsAndPager(
                getContext().getApplicationContext(),
                mJournalPresenter.getJournalBean(),
                issueInfo);

        // The limit equals the tab count, so every tab's fragment stays alive; with 4 tabs, no
        // page is destroyed while swiping.
        mPager.setOffscreenPageLimit(tabFragmentsModelList.size());

        /**
         * Setting template color to Tab selected font, unselected font and indicator
         */
        ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(mJournalPresenter.getJournalBean().getJournalIssn());
        // The first colour is for unselected tab text (secondary) and the second for selected text
        // (primary); Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        mTabLayout.setTabTextColors(Color.parseColor(themeModel.getColorSecondary()),
                Color.parseColor(themeModel.getColorPrimary()));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(mJournalPresenter.getThemeModel().getColorAccent()));

        mPager.setAdapter(new JournalFragmentViewPagerAdapter(getChildFragmentManager(), tabFragmentsModelList));
        // The starting tab is picked from the tab list using the journal's section id.
        int defaultSelectedTabPosition = mJournalPresenter.getDefaultSelectedTabPosition(tabFragmentsModelList,
                mJournalPresenter.getJournalBean().getJournalSection().getSectionId());
        // Called after setAdapter so the tabs are created from the adapter's pages and their
        // titles.
        mTabLayout.setupWithViewPager(mPager);
        mPager.addOnPageChangeListener(mOnPageChangeListener);
        // Selecting only after the listener is attached means that moving to a non-zero default
        // position reports analytics through onPageSelected; for position 0 no selection event
        // fires.
        mPager.setCurrentItem(defaultSelectedTabPosition, true);
        // Scrolls the tab strip so the default tab is brought into view as the centred one.
        UIUtils.setSelectedTabCenterTabLayout(getActivity(), mTabLayout, defaultSelectedTabPosition);
    }

    /**
     * This is responsible for theme related changes to the view's
     */
    private void setupViewsBasedOnJournalTheme() {
        // Every tint comes from the accent colour of the presenter's theme model, so the bean must
        // be set before this runs.
        ThemeModel themeModel = mJournalPresenter.getThemeModel();
        mJournalProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()),
                PorterDuff.Mode.MULTIPLY);
        mTvNoContent.setTextColor(Color.parseColor(themeModel.getColorAccent()));
        // mutate() makes the tint apply to this view's own drawable state, not to the state shared
        // with other uses of the same drawable resource.
        DrawableCompat.setTint(mIvNoContent.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
    }


    /**
     * This method refresh individual journal fragment
     *
     * @param position : the position of the fragment to be refreshed
     */
    private void updateFragmentAtPosition(int position) {

        // Fetches the page fragment from the adapter; each known preview type gets its own refresh
        // call, and any other type is left as it is.
        Fragment fragment = ((JournalFragmentViewPagerAdapter) mPager
                .getAdapter()).getItem(position);

        /**
         * Check for the type of fragment. The processing is done
         * fragment by fragment
         */
        if (fragment instanceof LatestIssuePreviewFragment) {
            ((LatestIssuePreviewFragment) fragment).updateLatestIssueScreen();
        } else if (fragment instanceof ArticleInPressPreviewFragment) {
            ((ArticleInPressPreviewFragment) fragment).updateAipScreen();
        } else if (fragment instanceof MostReadPreviewFragment) {
            ((MostReadPreviewFragment) fragment).updateMostReadScreen();
        } else if (fragment instanceof AllIssuesPreviewFragment) {
            ((AllIssuesPreviewFragment) fragment).updateAllIssuesPreviewScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the presenter and before onCreateView calls loadData, which the
        // observer's onSubscribe relies on.
        mJournalDisposable = new CompositeDisposable();
        mJournalPresenter = new JournalPresenter(getActivity());

        // The bean is only set when both the arguments and the serialized bean are present, and
        // loadData later reads it from the presenter.
        if (getArguments() != null) {
            JournalBean journalBean = (JournalBean) getArguments().getSerializable(ARG_PARAM_JOURNAL_BEAN);
            if (journalBean != null) {
                mJournalPresenter.setJournalBean(journalBean);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_journal, container, false);
        ButterKnife.bind(this, view);
        // The theme is applied first, so the progress bar is already tinted when showProgress
        // displays it.
        setupViewsBasedOnJournalTheme();
        UIUtils.showProgress(true, getActivity().getApplicationContext(), mFlJournalContent, mRlNoContent,
                mJournalProgressBar);
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels an unfinished issue request, so its observer does not run after the
        // fragment is destroyed; the presenter is dropped afterwards.
        if (mJournalDisposable != null && !mJournalDisposable.isDisposed()) {
            mJournalDisposable.dispose();
        }
        mJournalPresenter = null;
    }

    /**
     * When the fragment becomes visible, we refresh the pages for
     * updated data
     *
     * @param hidden : a boolean value of the fragment's visibility
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            updateJournalScreenFragments();
        }
    }

    /**
     * Send the analytics data for a particular journal fragment/tab
     */
    @Override
    public void onSendAnalyticsForScreen() {
        // mPager stays null until onCreateView binds it, and the presenter is null after
        // onDestroy, so both checks are needed to report the current tab.
        if (mPager != null) {
            if (mJournalPresenter == null) return;
            mJournalPresenter.sendAnalyticsForSingleJournalFragment(getActivity(), mPager, mPager.getCurrentItem());
        }
    }

    /**
     * This enables the Journal related fragment to
     * update its list based on the articles removed
     *
     * @param publishedAipArticleIds : Ids of articles that were in press and are now published in an issue
     */
    public void updateAipScreenForRemovingArticles(List<String> publishedAipArticleIds) {
        // Returns early until setUpTabsAndPager has installed an adapter, which happens only after
        // the latest-issue info arrives.
        if (mPager == null || mPager.getAdapter() == null) return;

        if (mPager.getAdapter().getCount() < 1) return;

        // -1 means no in-press tab was found; only the first ArticleInPressPreviewFragment in the
        // adapter receives the ids.
        int aipFragmentPos = -1;
        /*Iterate through all the adapter items to find AipPreview fragment*/
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            Fragment fragment = ((JournalFragmentViewPagerAdapter) mPager
                    .getAdapter()).getItem(i);

            /*If we get AipPreviewFragment instance, we break out of loop and pass the aipFragmentPos*/
            if (fragment instanceof ArticleInPressPreviewFragment) {
                aipFragmentPos = i;
                break;
            }
        }

        if (aipFragmentPos != -1) {
            if (aipFragmentPos > mPager.getAdapter().getCount()) return;

            ((ArticleInPressPreviewFragment) ((JournalFragmentViewPagerAdapter) mPager
                    .getAdapter()).getItem(aipFragmentPos))
                    .removeAipArticlesFromList(publishedAipArticleIds);
        }
    }

    /**
     * Refresh the journal related tabs and the individual view. If data has arrived from a deep link, the resources are
     * cleared.
     */
    public void updateJournalScreenFragments() {

        // Whenever the host activity's intent still carries deep-link info, that info is cleared
        // first, even if the pager is not ready yet.
        if (getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)) != null) {
            AppUtils.clearDeepLinkIntentData(getActivity(), getActivity().getIntent());
        }

        if (mPager == null || mPager.getAdapter() == null) return;

        if (mPager.getAdapter().getCount() < 1) return;

        // The visible page is refreshed first and the rest follow in index order; with 4 tabs and
        // current item 2, the order is 2, 0, 1, 3.
        updateFragmentAtPosition(mPager.getCurrentItem());

        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            if (mPager.getCurrentItem() != i) {
                updateFragmentAtPosition(i);
            }
        }
    }
}
