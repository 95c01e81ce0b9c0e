/*
 * Builds the explore screen for a single journal: a themed header, an open-access block, a
 * two-page tab pager, an about section with social icons and related links, a banner ad and a
 * sign-in or sign-out control. The lifecycle drives the work: onCreate reads the navigation model
 * into an ExplorePresenter and asks for the unread announcement count, and onCreateView binds the
 * views and starts the about, related-links and login requests. Each request reports to one of the
 * observer fields, and every observer stores its Disposable in one shared CompositeDisposable that
 * onDestroy disposes. The activity calls handleLoginInfo, updateExploreScreenFragments and
 * updateRssValueInPresenter to push new state into the screen and into the page fragments the
 * adapter holds.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view.ArticleInPressPreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.AboutInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.LoginInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.RelatedLinksInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.presenter.ExplorePresenter;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view.AllIssuesPreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.latestissue.view.LatestIssuePreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.view.MostReadPreviewFragment;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.AnnouncementsFragment;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Expects to be created through newInstance so that onCreate finds its argument Bundle; the
 * no-argument constructor exists only so the framework can recreate the fragment.
 */
public class ExploreSingleJournalFragment extends JournalBaseFragment {

    /**
     * Bundle key under which newInstance stores the Parcelable navigation model and onCreate reads
     * it back.
     */
    private static final String ARG_PARAM_EXPLORE_NAVIGATION_MODEL = "arg_param_explore_navigation_model";

    @BindView(R.id.tv_open_access_since)
    TextView mTvOpenAccessSince;

    @BindView(R.id.tv_open_access_status)
    TextView mTvOpenAccessStatus;

    @BindView(R.id.tv_open_access_funded_by)
    TextView mTvOpenAccessFundedBy;

    @BindView(R.id.tv_open_archive_label)
    TextView mTvOpenArchiveLabel;

    @BindView(R.id.ll_journal_oa_layout)
    LinearLayout mLlJournalOaLayout;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tv_about_text_body)
    TextView tvAboutTextBody;

    @BindView(R.id.ll_related_links)
    LinearLayout llRelatedLinks;

    @BindView(R.id.tv_related_link)
    TextView tvRelatedLinks;

    @BindView(R.id.tv_about_text)
    TextView tvAbouttext;

    @BindView(R.id.fb_image)
    ImageView ivFbImage;

    @BindView(R.id.twitter_image)
    ImageView ivTwitterImage;

    @BindView(R.id.tv_signed_in_as)
    TextView mSignedInAs;

    @BindView(R.id.tv_signed_in_username)
    TextView mSignedInUsername;

    @BindView(R.id.tv_signed_in_society)
    TextView mSignedInSociety;

    @BindView(R.id.bt_sign_in)
    Button mSignInButton;

    @BindView(R.id.explore_content_divider)
    View contentDivider;

    @BindView(R.id.line_about_section)
    View aboutSection;

    /**
     * Created in onCreate and set to null in onDestroy, so callbacks that can arrive late check it
     * for null before use.
     */
    private ExplorePresenter mPresenter;
    /**
     * Holds the host context only between onAttach and onDetach.
     */
    private Context mContext;
    /**
     * Created once in setUpTabs and kept across view rebuilds, so its list of page fragments can
     * outlive a single view.
     */
    private ExploreFragmentPagerAdapter mPagerAdapter;
    /**
     * Must exist before any request starts, because every observer's onSubscribe adds to it;
     * onCreate creates it before the first request is made.
     */
    private CompositeDisposable mCompositeDisposable;

    @BindView(R.id.ll_ad_layout)
    LinearLayout mLlAdLayout;

    @BindView(R.id.content_container)
    View contentContainer;


    /**
     * Fills the about section; it assumes the views are bound, since the request starts in
     * onCreateView after ButterKnife.bind.
     */
    private SingleObserver<AboutInfo> mAboutInfoObserver = new SingleObserver<AboutInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(final AboutInfo aboutInfo) {
            // The empty check passes a description of only spaces, so " " is shown as text, while
            // the social URL checks below use isNotBlank, so a URL of " " hides its icon.
            if (StringUtils.isEmpty(aboutInfo.getDescription())) {
                tvAbouttext.setVisibility(View.GONE);
                tvAboutTextBody.setVisibility(View.GONE);
            } else {
                tvAboutTextBody.setText(aboutInfo.getDescription());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the theme's primary color has to be a valid color string such as "#RRGGBB".
                tvAbouttext.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
            }
            // A non-blank URL makes the icon open that address in a browser; a blank one removes
            // the icon from the layout.
            if (StringUtils.isNotBlank(aboutInfo.getFacebookUrl()))
                ivFbImage.setOnClickListener(view -> AppUtils.openBrowser(mContext, aboutInfo.getFacebookUrl()));
            else ivFbImage.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(aboutInfo.getTwitterUrl()))
                ivTwitterImage.setOnClickListener(view -> AppUtils.openBrowser(mContext, aboutInfo.getTwitterUrl()));
            else ivTwitterImage.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
            // On failure only the about header is hidden; the body and icons keep whatever state
            // the layout gave them.
            tvAbouttext.setVisibility(View.GONE);
            Log.e(this.getClass().getName(), "RxError on getAboutInfo Call: " + e.getMessage(), e);
        }
    };

    /**
     * Adds one clickable text row per related link below the related-links header, or hides the
     * header and the content divider when there are none.
     */
    private SingleObserver<List<RelatedLinksInfo>> mRelatedLinksObserver = new SingleObserver<List<RelatedLinksInfo>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(final List<RelatedLinksInfo> relatedLinks) {
            if (relatedLinks.isEmpty()) {
                tvRelatedLinks.setVisibility(View.GONE);
                contentDivider.setVisibility(View.GONE);
            } else {
                // For three links, three TextViews are appended in list order, each labelled by
                // formatting the link title into the explore_related_link string.
                for (int i = 0; i < relatedLinks.size(); i++) {
                    final RelatedLinksInfo relatedLinksInfo = relatedLinks.get(i);
                    final TextView linkView = new TextView(mContext);
                    linkView.setClickable(true);
                    linkView.setText(getString(R.string.explore_related_link, relatedLinksInfo.getTitle()));
                    // The accessibility description is the visible text followed by the spoken
                    // "link" suffix, so screen readers announce each row as a link.
                    linkView.setContentDescription(
                            linkView.getText() + " " + getString(R.string.accessibility_link));
                    linkView.setTextColor(ContextCompat.getColor(mContext, R.color.text_hyperlink_blue));
                    linkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    // The tag carries the URL as well, so other code can read a row's target from
                    // the view itself.
                    linkView.setTag(relatedLinksInfo.getUrl());
                    linkView.setOnClickListener(view -> AppUtils.openBrowser(mContext, relatedLinksInfo.getUrl()));
                    llRelatedLinks.addView(linkView);
                }
                // The header takes the theme color only when the container holds at least one row.
                if (llRelatedLinks.getChildCount() > 0) {
                    tvRelatedLinks.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            tvRelatedLinks.setVisibility(View.GONE);
            contentDivider.setVisibility(View.GONE);
            Log.e(this.getClass().getName(), "RxError on getRelatedLinks Call: " + e.getMessage(), e);
        }
    };

    /**
     * Shows the signed-in user and turns the button into a log-out control.
     */
    private SingleObserver<LoginInfo> mLoginInfoObserver = new SingleObserver<LoginInfo>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(final LoginInfo loginInfo) {
            final String username = loginInfo.getUsername();
            final String userAffiliation = loginInfo.getPartnerName();
            mSignedInAs.setVisibility(View.VISIBLE);
            mSignedInUsername.setText(username);
            mSignedInUsername.setVisibility(View.VISIBLE);
            mSignedInSociety.setText(userAffiliation);
            // The affiliation text is set but the view stays hidden.
            mSignedInSociety.setVisibility(View.GONE);
            mSignInButton.setText(R.string.explore_button_log_out);
            // setOnClickListener replaces the listener ButterKnife bound for @OnClick, so from
            // here on a tap signs out instead of opening the login screen.
            mSignInButton.setOnClickListener(view -> onSignOutButtonClicked());
        }

        @Override
        public void onError(Throwable e) {
            // Any error is treated as not signed in: the button is put back to log in and rebound
            // to the sign-in handler.
            mSignInButton.setText(R.string.explore_button_log_in);
            mSignInButton.setOnClickListener(view -> onSignInButtonClicked(view));
            if (mPresenter == null) {
                return;
            }
            // The not-entitled dialog appears only when this lookup was started by
            // handleLoginInfo(true), meaning the user has just come back from the login screen.
            if (mPresenter.isCallbackFromLoginScreen()) {
                mPresenter.displayNotEntitledCredentialDialog(mContext);
            }
        }
    };

    /**
     * Handle unread count data display
     */
    private void handleUnreadAnnouncementsCount() {
        // The result goes to mAnnouncementCountObserver, which stores it in the presenter and
        // passes it on to the information page.
        mPresenter.getUnreadAnnouncementCount(mContext, mAnnouncementCountObserver);
    }

    /**
     * Handles the result of deleteLoginInfo, which is started by the sign-out handler.
     */
    private CompletableObserver mLogoutObserver = new CompletableObserver() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onComplete() {
            AnalyticsManager.getInstance().tagLogoutAction(mContext);
            // The stored login flag is cleared first, so later screens read the user as signed out
            // even if the dialog below is skipped.
            JBSMSharedPreference.INSTANCE.saveLoginStatus(mContext, false);
            mSignInButton.setText(R.string.explore_button_log_in);
            mSignInButton.setOnClickListener(view -> onSignInButtonClicked(view));
            // INVISIBLE rather than GONE keeps the space of the signed-in rows, so the layout does
            // not shift after logging out.
            mSignedInAs.setVisibility(View.INVISIBLE);
            mSignedInUsername.setText("");
            mSignedInUsername.setVisibility(View.INVISIBLE);
            mSignedInSociety.setText("");
            mSignedInSociety.setVisibility(View.INVISIBLE);
            // If onDestroy has already cleared the presenter, the UI is reset but no dialog is
            // shown.
            if (mPresenter == null) {
                return;
            }
            mPresenter.displayLoggedOutDialog(mContext);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(this.getClass().getName(), "RxError on getRelatedLinks Call: " + e.getMessage(), e);
        }
    };

    /**
     * Receives the unread announcement count for the badge on the information page.
     */
    private SingleObserver<Integer> mAnnouncementCountObserver = new SingleObserver<Integer>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Integer unreadCount) {
            // The count is saved before the adapter checks, so a page created later can take it
            // from the presenter even when no page exists yet.
            mPresenter.setUnreadAnnouncementCounts(unreadCount);
            if (mPagerAdapter == null || mPagerAdapter.getFragmentList().size() == 0) {
                return;
            }
            // Index 1 is the information page, matching the adapter's getItem; getExploreFragment
            // returns null when the list has fewer than two entries, so only a created page is
            // updated.
            ExploreSingleJournalInfoTabsFragment fragment = (ExploreSingleJournalInfoTabsFragment) mPagerAdapter.getExploreFragment(1);
            if (fragment != null) {
                fragment.updateExploreJournalInfoTabsFragment(mPresenter.getUnreadAnnouncementCounts());
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.e(ExploreSingleJournalInfoTabsFragment.class.getSimpleName(), "Rx Error on mAnnouncementCountObserver observer", e);
        }
    };

    public ExploreSingleJournalFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the navigation model into the argument Bundle, which the framework keeps and restores
     * with the fragment.
     */
    public static ExploreSingleJournalFragment newInstance(ExploreNavigationModel exploreNavigationModel) {
        ExploreSingleJournalFragment fragment = new ExploreSingleJournalFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL, exploreNavigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The disposable container and presenter are created before
        // handleUnreadAnnouncementsCount, because that call subscribes at once and needs both.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new ExplorePresenter();
        Bundle bundle = this.getArguments();
        ExploreNavigationModel exploreNavigationModel = bundle.getParcelable(ARG_PARAM_EXPLORE_NAVIGATION_MODEL);
        // Without a model the presenter keeps whatever navigation model it starts with.
        if (exploreNavigationModel != null) {
            mPresenter.setExploreNavigationModel(exploreNavigationModel);
        }
        handleUnreadAnnouncementsCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The steps below run in order: views are bound before theming, tabs and the open-access
        // block touch them, and the presenter must already hold the navigation model read in
        // onCreate.
        View view = inflater.inflate(R.layout.fragment_explore_single_journal, container, false);
        ButterKnife.bind(this, view);
        setUpThemes();
        setUpTabs();
        setOaInfoForJournal();
        mPresenter.setupBannerAdView(mContext, false, mLlAdLayout);
        JournalBean journalBean = mPresenter.getExploreNavigationModel().getJournalBean();
        // The about and related-links requests start only when the model has a journal bean; the
        // about request uses the journal ISSN and the links request uses the journal id as a
        // string.
        if (journalBean != null) {
            mPresenter.getJournalLevelAboutInfo(mContext, mPresenter.getExploreNavigationModel().getJournalIssn(), mAboutInfoObserver);
            mPresenter.getJournalLevelRelatedLinks(mContext, Integer.toString(journalBean.getJournalId()), mRelatedLinksObserver);
        }
        handleLoginInfo(false);
        // This check runs right after the requests start, so it sees only the visibility the
        // observers have set by then.
        if (tvAbouttext.getVisibility() == View.GONE && tvRelatedLinks.getVisibility() == View.GONE)
            aboutSection.setVisibility(View.GONE);
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden, which refreshes the pages and
        // lets the home activity update its own announcement badge.
        if (!hidden) {
            updateExploreScreenFragments();

            if (getActivity() instanceof JournalHomeScreenActivity) {
                ((JournalHomeScreenActivity) getActivity()).handleUnreadAnnouncementsCount();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends every pending request, so no observer touches views after the fragment is
        // destroyed.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mPresenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
    }

    private void setUpThemes() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        // The pager background, the sign-in button and the selected tab text use the primary
        // color; unselected tab text uses the secondary color and the indicator uses the accent
        // color.
        mViewPager.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));
        mSignInButton.setBackgroundColor(Color.parseColor(themeModel.getColorPrimary()));
        mTabLayout.setTabTextColors(Color.parseColor(themeModel.getColorSecondary()),
                Color.parseColor(themeModel.getColorPrimary()));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(themeModel.getColorAccent()));
    }

    private void setOaInfoForJournal() {
        // The presenter fills the four open-access text views and returns whether the block should
        // be shown; a false result removes the whole layout.
        int visibility = mPresenter.shouldDisplayOaLayoutWithOaData(mContext,
                mTvOpenAccessSince,
                mTvOpenAccessStatus,
                mTvOpenArchiveLabel,
                mTvOpenAccessFundedBy) ? View.VISIBLE : View.GONE;

        mLlJournalOaLayout.setVisibility(visibility);
    }

    private void setUpTabs() {
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.explore_tab_journals).setContentDescription(getString(R.string.accessibility_journals_tab)));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.explore_tab_information).setContentDescription(getString(R.string.accessibility_info_tab)));
        if (mPagerAdapter == null) {
            mPagerAdapter = new ExploreFragmentPagerAdapter(getChildFragmentManager());
        }

        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the page count of 2, so both pages stay alive and getExploreFragment
        // can reach the one that is not on screen.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        // Together with the tab listener below, this links the two widgets both ways: swiping
        // moves the tab indicator and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * The flag is stored before the lookup starts, so mLoginInfoObserver reads the value that
     * belongs to this call when it reports an error.
     */
    public void handleLoginInfo(boolean callbackFromLoginScreen) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.setCallbackFromLoginScreen(callbackFromLoginScreen);
        // The application context is passed, so the lookup does not hold the fragment's host
        // directly.
        mPresenter.getLoginInfo(mContext.getApplicationContext(), mLoginInfoObserver);
    }

    @OnClick(R.id.bt_sign_in)
    public void onSignInButtonClicked(View view) {
        // With no network a themed Snackbar is shown; otherwise the login screen is opened through
        // mListener, when set, for this journal's ISSN.
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            if (mListener != null)
                mListener.onOpenLoginScreen(view, mPresenter.getExploreNavigationModel().getJournalIssn());
        } else {
            UIUtils.showSnackBar(mContext, contentContainer, getString(R.string.error_check_your_connection),
                    Snackbar.LENGTH_LONG, mPresenter.getThemeModel().getColorPrimary());
        }
    }

    private void onSignOutButtonClicked() {
        mPresenter.deleteLoginInfo(mContext, mLogoutObserver);
    }

    /**
     * Clears deep-link state in the presenter and, when the host intent still carries deep-link
     * extras, removes them so they are not handled again.
     */
    public void updateExploreScreenFragments() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.clearDeepLinkData();
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)) != null) {
            AppUtils.clearDeepLinkIntentData(getActivity(), getActivity().getIntent());

            // The home activity is also told to drop its deep-link data and hide its banner ad.
            if (getActivity() instanceof JournalHomeScreenActivity) {
                ((JournalHomeScreenActivity) getActivity()).clearDeepLinkData(null);
                ((JournalHomeScreenActivity) getActivity()).hideBannerAd(true);
            }
        }

        //update badge count
        handleUnreadAnnouncementsCount();

        // Pages are updated only when the adapter has created at least one fragment.
        if (mPagerAdapter == null || mPagerAdapter.getFragmentList() == null)
            return;
        if (mPagerAdapter.getFragmentList().size() < 1) return;

        // Only the page currently on screen is refreshed, with the update chosen by its type; the
        // journals page gets the RSS badge flag and sends explore-section analytics, and the
        // information page gets the unread count.
        Fragment fragment = mPagerAdapter.getExploreFragment(mViewPager.getCurrentItem());

        if (fragment instanceof ExploreSingleJournalsTabsFragment) {
            ExploreSingleJournalsTabsFragment exploreJournalsTabsFragment = (ExploreSingleJournalsTabsFragment) fragment;
            exploreJournalsTabsFragment.updateExploreJournalTabsFragment(mPresenter.isDisplayRssBadge());
            if (mPresenter != null) {
                mPresenter.sendAnalyticsForExploreSection(mContext.getApplicationContext(), false);
            }
        } else if (fragment instanceof ExploreSingleJournalInfoTabsFragment) {
            ExploreSingleJournalInfoTabsFragment exploreJournalInfoTabsFragment = (ExploreSingleJournalInfoTabsFragment)
                    fragment;
            exploreJournalInfoTabsFragment.updateExploreJournalInfoTabsFragment(mPresenter.getUnreadAnnouncementCounts());
        } else if (fragment instanceof AnnouncementsFragment) {
            AnnouncementsFragment announcementsFragment = (AnnouncementsFragment) fragment;
            announcementsFragment.updateAnnouncementsScreen();
        } else if (fragment instanceof LatestIssuePreviewFragment) {
            LatestIssuePreviewFragment latestIssuePreviewFragment = (LatestIssuePreviewFragment) fragment;
            latestIssuePreviewFragment.updateLatestIssueScreen();
        } else if (fragment instanceof ArticleInPressPreviewFragment) {
            ArticleInPressPreviewFragment articleInPressPreviewFragment = (ArticleInPressPreviewFragment) fragment;
            articleInPressPreviewFragment.updateAipScreen();
        } else if (fragment instanceof MostReadPreviewFragment) {
            MostReadPreviewFragment mostReadPreviewFragment = (MostReadPreviewFragment) fragment;
            mostReadPreviewFragment.updateMostReadScreen();
        } else if (fragment instanceof AllIssuesPreviewFragment) {
            AllIssuesPreviewFragment allIssuesPreviewFragment = (AllIssuesPreviewFragment) fragment;
            allIssuesPreviewFragment.updateAllIssuesPreviewScreen();
        }
    }

    /**
     * Clears the RSS badge flag in the presenter and in the navigation model, so a journals page
     * created afterwards starts without the badge.
     */
    public void updateRssValueInPresenter() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.setDisplayRssBadge(false);
        if (mPresenter.getExploreNavigationModel() == null) {
            return;
        }
        mPresenter.getExploreNavigationModel().setDisplayRssBadge(false);
    }

    /**
     * Serves the two explore pages and records each fragment it creates in fragmentList, which the
     * outer fragment reads to update pages directly.
     */
    private class ExploreFragmentPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>(2);

        public ExploreFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public List<Fragment> getFragmentList() {
            return fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the journals page with the current RSS badge flag; any other
            // position builds the information page with the current unread count.
            if (position == 0) {
                fragmentList.add(ExploreSingleJournalsTabsFragment.newInstance(mPresenter.getExploreNavigationModel(),
                        mPresenter.isDisplayRssBadge()));
            } else {
                fragmentList.add(ExploreSingleJournalInfoTabsFragment.newInstance(mPresenter.getExploreNavigationModel(),
                        mPresenter.getUnreadAnnouncementCounts()));
            }
            // The return value is read from the list by position, so getItem relies on the list
            // entries lining up with positions 0 and 1.
            return fragmentList.get(position);
        }

        public Fragment getExploreFragment(int position) {
            // Returns null rather than throwing when the requested page is not in the list; for
            // example, with one entry a request for position 1 gives null.
            if (getFragmentList().isEmpty() || position >= getFragmentList().size())
                return null;
            return getFragmentList().get(position);
        }

        @Override
        public int getCount() {
            // This count sets both the number of pages and, through setOffscreenPageLimit, how
            // many of them stay alive.
            return 2; // number of tabs
        }
    }
}
