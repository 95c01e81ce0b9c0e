/*
 * Hosts the multi-journal home screen: a five-tab bottom bar whose tabs each reset a single
 * fragment container, plus an overlay stack of detail fragments opened from callbacks. Tab roots
 * are put into the container by replace with no back stack entry, while detail screens are
 * hidden-and-added on top with a back stack entry tagged by class name. getLastStackedFragment
 * relies on that tag to find the visible fragment. At start the activity runs a chain of Rx calls,
 * from config to announcement count to medical alerts to the feeds table, whose results combine
 * into the Explore tab badge. All subscriptions share one CompositeDisposable that is disposed in
 * onDestroy.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.explore.view.ExploreMultiJournalFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalBaseFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.adapter.MultiJournalBottomNavRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.MultiJournalBottomNavOptionModel;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.presenter.MultiJournalPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.notes.view.MultiJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.view.MultiJournalPushNotificationsFragment;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.view.SingleJournalPushNotificationsFragment;
import com.valronor.stmj.jat.newsstand.JVIR.readinglist.view.MultiJournalReadingListFragment;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.MedicalAlertMediaListFragment;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.MultiJournalRssFragment;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.RssFeedFragment;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.view.SearchFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.AnnouncementsFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.FaqFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.FeedbackFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.SingleAnnouncementFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.SupportFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.TermsAndConditionsFragment;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.IssuesUsageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.MultiJournalUsageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.SingleJournalUsageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;


import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class MultiJournalHomeScreenActivity extends MultiJournalHomeScreenBaseActivity
        implements JournalBaseFragment.OnMultiJournalInteractionListener,
        AnnouncementsFragment.OnAnnouncementOpenedListener,
        IssuesUsageFragment.OnIssueUsageScreenOpenedListener,
        MultiJournalUsageFragment.OnJournalUsageScreenOpenedListener {

    /**
     * Tab indices into the bottom bar list built in setupNavBarOptions; the add order there must
     * match these values, since the adapter reports and selects items by position.
     */
    public static final int POSITION_TAB_MULTI_JOURNAL   = 0;
    public static final int POSITION_TAB_MULTI_SEARCH    = 1;
    public static final int POSITION_TAB_EXPLORE         = 2;
    public static final int POSITION_TAB_MULTI_NOTES     = 3;
    public static final int POSITION_TAB_MULTI_BOOKMARK  = 4;
    @BindView(R.id.rvBottomNavOption)
    RecyclerView mRvBottomNavOption;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.ivBrandingImage)
    ImageView ivBrandingImage;
    @BindView(R.id.llBannedAd)
    LinearLayout mLlBannerAdView;
    @BindView(R.id.bottomOptionContainer)
    View mBottomOptionContainer;
    @BindView(R.id.closeButton)
    View mCloseButton;
    /**
     * Created in setupNavBarOptions; several methods check it for null because the badge chain and
     * onActivityResult may run when it is not set.
     */
    private MultiJournalBottomNavRecyclerAdapter    mMultiJournalBottomNavRecyclerAdapter;
    /**
     * Holds tab selection, theme, config and badge state; set to null in onDestroy, so callbacks
     * that can arrive later check it first.
     */
    private MultiJournalPresenter                   mPresenter;
    /**
     * Collects every Rx subscription made here so a single dispose in onDestroy cancels pending
     * config, announcement and feed callbacks.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Back stack size seen at the previous change; comparing it with the new size tells a pop from
     * a push in handleBackStackChangesForAnalytics.
     */
    private int mLastStackCount = 0;

    /**
     * Bottom bar click handler: first guards against leaving a push notification screen with
     * unsaved settings, then ignores or handles a reselected tab, and otherwise stores the tab,
     * updates the ad and highlight, and swaps in that tab's root fragment.
     */
    public MultiJournalBottomNavRecyclerAdapter.OnMultiJournalBottomNavItemSelectedListener mOnMultiJournalBottomNavItemSelectedListener = new MultiJournalBottomNavRecyclerAdapter.OnMultiJournalBottomNavItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            // The visible fragment is the top back stack entry or, with an empty stack, the
            // container's tab root.
            Fragment fragment = getLastStackedFragment();
            // Unsaved push notification settings: ask to save before leaving (dialog id is tab position + 3)
            switch (position) {
                // The cases have no break, so a tab whose checks fail runs the later cases' checks
                // too; they test the same save-enabled flag, so once it is false for the shown
                // fragment no later case opens a dialog either.
                case POSITION_TAB_MULTI_JOURNAL:
                    if (fragment instanceof MultiJournalPushNotificationsFragment) {
                        final MultiJournalPushNotificationsFragment multiJournalPushNotificationsFragment = (MultiJournalPushNotificationsFragment) fragment;
                        if (multiJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            multiJournalPushNotificationsFragment.displaySaveDialog(3, multiJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
                    if (fragment instanceof SingleJournalPushNotificationsFragment) {
                        final SingleJournalPushNotificationsFragment singleJournalPushNotificationsFragment = (SingleJournalPushNotificationsFragment) fragment;
                        if (singleJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            singleJournalPushNotificationsFragment.displaySaveDialog(3, singleJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
                case POSITION_TAB_MULTI_SEARCH:
                    if (fragment instanceof MultiJournalPushNotificationsFragment) {
                        final MultiJournalPushNotificationsFragment multiJournalPushNotificationsFragment = (MultiJournalPushNotificationsFragment) fragment;
                        if (multiJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            multiJournalPushNotificationsFragment.displaySaveDialog(4, multiJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
                    if (fragment instanceof SingleJournalPushNotificationsFragment) {
                        final SingleJournalPushNotificationsFragment singleJournalPushNotificationsFragment = (SingleJournalPushNotificationsFragment) fragment;
                        if (singleJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            singleJournalPushNotificationsFragment.displaySaveDialog(4, singleJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
                case POSITION_TAB_EXPLORE:
                    if (fragment instanceof MultiJournalPushNotificationsFragment) {
                        final MultiJournalPushNotificationsFragment multiJournalPushNotificationsFragment = (MultiJournalPushNotificationsFragment) fragment;
                        if (multiJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            multiJournalPushNotificationsFragment.displaySaveDialog(5, multiJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
                    if (fragment instanceof SingleJournalPushNotificationsFragment) {
                        final SingleJournalPushNotificationsFragment singleJournalPushNotificationsFragment = (SingleJournalPushNotificationsFragment) fragment;
                        if (singleJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            singleJournalPushNotificationsFragment.displaySaveDialog(5, singleJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
                case POSITION_TAB_MULTI_NOTES:
                    if (fragment instanceof MultiJournalPushNotificationsFragment) {
                        final MultiJournalPushNotificationsFragment multiJournalPushNotificationsFragment = (MultiJournalPushNotificationsFragment) fragment;
                        if (multiJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            multiJournalPushNotificationsFragment.displaySaveDialog(6, multiJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
                    if (fragment instanceof SingleJournalPushNotificationsFragment) {
                        final SingleJournalPushNotificationsFragment singleJournalPushNotificationsFragment = (SingleJournalPushNotificationsFragment) fragment;
                        if (singleJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            singleJournalPushNotificationsFragment.displaySaveDialog(6, singleJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
                case POSITION_TAB_MULTI_BOOKMARK:
                    if (fragment instanceof MultiJournalPushNotificationsFragment) {
                        final MultiJournalPushNotificationsFragment multiJournalPushNotificationsFragment = (MultiJournalPushNotificationsFragment) fragment;
                        if (multiJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            multiJournalPushNotificationsFragment.displaySaveDialog(7, multiJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
                    if (fragment instanceof SingleJournalPushNotificationsFragment) {
                        final SingleJournalPushNotificationsFragment singleJournalPushNotificationsFragment = (SingleJournalPushNotificationsFragment) fragment;
                        if (singleJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                            singleJournalPushNotificationsFragment.displaySaveDialog(7, singleJournalPushNotificationsFragment.mDialogButtonListener);
                            return;
                        }
                    }
					// Reached when no dialog was shown; control then goes on to the normal tab
					// switch below.
					break;
				default:
					break;
            }
            // Tapping the current tab does not rebuild it; only Explore reacts, by popping any
            // detail screens back to the Explore root.
            if (mPresenter.getSelectedTab() == position) {
                if (position == POSITION_TAB_EXPLORE) {
                    clearBackStackUpToExploreFragment();
                }
                return;
            }
            // The presenter's selected tab is updated before the fragment swap, so the Explore
            // fragment and later reselect checks see the new tab.
            mPresenter.setSelectedTab(position);
            // The banner ad is hidden only while Explore is selected and shown again for every
            // other tab.
            hideBannerAd(position == POSITION_TAB_EXPLORE);
            mMultiJournalBottomNavRecyclerAdapter.setItemSelected(position);
            switch (position) {
                case POSITION_TAB_MULTI_JOURNAL:
                default:
                    // default shares this branch, so any unexpected position falls back to the
                    // all-journals home.
                    switchFragmentWithClearBackStack(MultiJournalHomeScreenFragment.newInstance(),
                            MultiJournalHomeScreenFragment.class.getSimpleName());
                    break;
                case POSITION_TAB_MULTI_SEARCH:
                    switchFragmentWithClearBackStack(SearchFragment.newInstance(new SearchNavigationModel()),
                            SearchFragment.class.getSimpleName());
                    break;
                case POSITION_TAB_EXPLORE:
                    // Explore is built with the config's phone and tablet banner ads, any stored
                    // deep link and the current RSS badge flag.
                    switchFragmentWithClearBackStack(ExploreMultiJournalFragment.newInstance(new ExploreNavigationModel(
                            mPresenter.getAppConfigModel().getAdPhonePortraitBannerAd(),
                            mPresenter.getAppConfigModel().getAdTabletPortraitBannerAd(),
                            mPresenter.getDeepLinkInfoModel(),
                            mPresenter.isDisplayRssBadge())),
                            ExploreMultiJournalFragment.class.getSimpleName());
                    mPresenter.sendAnalyticsExploreSection(getApplicationContext());
                    break;
                case POSITION_TAB_MULTI_NOTES:
                    switchFragmentWithClearBackStack(MultiJournalNotesFragment.newInstance(),
                            MultiJournalNotesFragment.class.getSimpleName());
                    break;
                case POSITION_TAB_MULTI_BOOKMARK:
                    switchFragmentWithClearBackStack(MultiJournalReadingListFragment.newInstance(),
                            MultiJournalReadingListFragment.class.getSimpleName());
                    break;
            }
        }
    };
    
    /**
     * Sets the RSS part of the Explore badge from the app feeds table. feedCount is the
     * number of medical alert items fetched for the badge, and it is 0 when that fetch failed.
     */
    private void checkRssEntriesAvailableInDb(final int feedCount) {
        // Queries the local feeds table for unread app feeds, then sets the RSS badge flag and
        // refreshes the Explore badge on the main thread.
        mCompositeDisposable.add(FeedServiceHelper.hasUnreadAppFeeds(MultiJournalHomeScreenActivity.this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasUnreadAppFeeds -> {
                    // The presenter is told to update the feeds table only when the table has no
                    // unread entries but the network fetch returned items; e.g. feedCount 3 with
                    // no unread rows triggers it, while feedCount 0 never does.
                    if (!hasUnreadAppFeeds && feedCount > 0) {
                        mPresenter.updateRssEntriesInDb(feedCount > 0);
                    }
                    // The RSS badge needs both the stored app-feed-central preference and unread
                    // feeds in the table.
                    mPresenter.setDisplayRssBadge(JBSMSharedPreference.INSTANCE.isAppFeedCentralShow(MultiJournalHomeScreenActivity.this) && hasUnreadAppFeeds);
                    displayExploreBadge();
                }, throwable -> {
                    // On a database error the RSS part of the badge is cleared, but the badge is
                    // still redrawn so the announcement count can show.
                    mPresenter.setDisplayRssBadge(false);
                    displayExploreBadge();
                    Log.e(this.getClass().getName(), "RxError on checkRssEntriesAvailableInDb Call: " + throwable.getMessage(), throwable);
                })
        );
    }
    
    /**
     * Used when Explore is reselected; it pops the whole back stack so the Explore root in the
     * container is visible again.
     */
    private void clearBackStackUpToExploreFragment() {
        // With an empty back stack the Explore root is already on top.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            final Fragment currentFragment = getLastStackedFragment();
            if (currentFragment == null) {
                return;
            }
            // The Explore root is found here only when the top lookup lands on it, so no pop is
            // needed.
            if (currentFragment instanceof ExploreMultiJournalFragment) {
                return;
            }
            // Entry 0 is the oldest detail screen; popping it inclusively removes it and every
            // entry above it.
            final FragmentManager.BackStackEntry fragmentBackStackEntry = getSupportFragmentManager().getBackStackEntryAt(0);
            if (fragmentBackStackEntry == null) {
                return;
            }
            // switchFragment names each entry with its tag, so a blank name marks an entry this
            // code did not add, and the stack is left alone.
            if (StringUtils.isBlank(fragmentBackStackEntry.getName())) {
                return;
            }
            getSupportFragmentManager().popBackStack(fragmentBackStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Runs the pop at once so the back stack and visible fragment are settled before the
            // method returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }
    
    /**
     * Redraws the Explore badge from the two sources; for example 0 unread announcements with the
     * RSS flag true still shows it.
     */
    private void displayExploreBadge() {
        // The badge chain can finish before the adapter exists, so it is skipped then.
        if (mMultiJournalBottomNavRecyclerAdapter == null) {
            return;
        }
        mMultiJournalBottomNavRecyclerAdapter.updateBadge(POSITION_TAB_EXPLORE,
                mPresenter.getUnreadAnnouncementCounts() > 0 || (mPresenter.isDisplayRssBadge()));
    }
    
    /**
     * Fires only on pops: when the stack goes from 2 entries to 1, mLastStackCount 2 exceeds 1 and
     * the fragment now on top re-sends its screen analytics; going from 1 to 2 sends nothing here.
     */
    private void handleBackStackChangesForAnalytics() {
        final int currentStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (getLastStackedFragment() != null && getLastStackedFragment() instanceof GenericBaseFragment) {
            if (mLastStackCount > currentStackCount) {
                ((GenericBaseFragment) getLastStackedFragment()).onSendAnalyticsForScreen();
            }
        }
        // Always recorded, so the next change compares against the current size.
        mLastStackCount = currentStackCount;
    }
    
    /**
     * Last network step of the badge chain; it fetches medical alerts off the main thread and
     * passes the count to the feeds table check.
     */
    private void handleRssBadge() {
        // Offline, no fetch or database check is made and the badge is redrawn from the values
        // already held.
        if (!AppUtils.checkNetwork(getApplicationContext())) {
            displayExploreBadge();
            return;
        }
        mCompositeDisposable.add(mPresenter.callMedicalAlertsForBadge()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(medicalAlertMediaModels -> checkRssEntriesAvailableInDb(medicalAlertMediaModels.size()),
                        throwable -> {
                            // A failed fetch counts as zero items, so the feeds table update is
                            // skipped but the unread check still runs.
                            checkRssEntriesAvailableInDb(0);
                            Log.e(this.getClass().getName(), "RxError on handleRssBadge Call: " + throwable.getMessage(), throwable);
                        }));
    }
    
    /**
     * Startup chain: config, then banner ad and version dialog, then the announcement count, then
     * the RSS badge. The first tab is selected once the config has arrived or failed.
     */
    private void loadConfigData() {
        // Both the success and error branches start the announcement count and select the first
        // tab, so the screen is usable even without config.
        mCompositeDisposable.add(mPresenter.getAppConfigData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appConfigModel -> {
                    mPresenter.setAppConfigModel(appConfigModel);
                    // The banner ad and version dialog need the config, so they run only on
                    // success.
                    mPresenter.loadBannerAd(mLlBannerAdView);
                    mPresenter.displayUpdateVersionDialog();
                    handleUnreadAnnouncementsCount();
                    if (mMultiJournalBottomNavRecyclerAdapter != null) {
                        // Explore is selected first when the presenter asks to open that section;
                        // otherwise the all-journals tab is.
                        mMultiJournalBottomNavRecyclerAdapter.onItemSelect(mPresenter.isNavigateToExploreSection() ? POSITION_TAB_EXPLORE : POSITION_TAB_MULTI_JOURNAL);
                    }
                }, error -> {
                    Log.e(getClass().getName(), "RxError on loadConfigData in " + getClass().getSimpleName() + " : " + error.getMessage(), error);
                    handleUnreadAnnouncementsCount();
                    if (mMultiJournalBottomNavRecyclerAdapter != null) {
                        mMultiJournalBottomNavRecyclerAdapter.onItemSelect(mPresenter.isNavigateToExploreSection() ? POSITION_TAB_EXPLORE : POSITION_TAB_MULTI_JOURNAL);
                    }
                }));
    }
    
    /**
     * Passes the theme's toolbar menu item color to the base activity's download badge setup; it
     * runs at create time and again after each activity result.
     */
    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(null, mPresenter.getAppThemeModel().getColorToolBarMenuItem());
    }
    
    /**
     * Stores any deep link parcel from the launching intent in the presenter; Explore later
     * receives it through ExploreNavigationModel.
     */
    private void setUpIntentData() {
        if (getIntent() == null) {
            return;
        }
        mPresenter.setDeepLinkInfoModel(getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)));
    }
    
    private void setupAppTheme() {
        // Color.parseColor throws IllegalArgumentException on a malformed string, so the theme
        // colors must be valid color strings.
        UIUtils.setStatusBarColor(this, Color.parseColor(mPresenter.getAppThemeModel().getColorPrimaryDark()));
        // The status bar is colored even when there is no action bar; only the toolbar background
        // needs one.
        if (getSupportActionBar() == null) {
            return;
        }
        UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(mPresenter.getAppThemeModel().getColorToolBar()));
    }
    
    /**
     * Builds the five bottom bar entries, each with the theme accent as highlight and a shared
     * default color, and marks one as selected up front.
     */
    private void setupNavBarOptions() {
        final String highlightColor = mPresenter.getAppThemeModel().getColorAccent();
        final List<MultiJournalBottomNavOptionModel> moduleList = new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvBottomNavOption.setLayoutManager(layoutManager);
        mRvBottomNavOption.setHasFixedSize(true);
        // Selected at start unless the screen opens on Explore; the Explore entry below takes the
        // opposite flag, so exactly one of the two starts selected.
        moduleList.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_all_journals), Color.parseColor(highlightColor), ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color), R.drawable.ic_all_journals_24dp, !mPresenter.isNavigateToExploreSection()));
        moduleList.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_search), Color.parseColor(highlightColor), ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color), R.drawable.ic_search_24dp, false));
        moduleList.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_explore), Color.parseColor(highlightColor), ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color), R.drawable.ic_explore_24dp, mPresenter.isNavigateToExploreSection()));
        moduleList.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_notes), Color.parseColor(highlightColor), ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color), R.drawable.ic_notes_24dp, false));
        moduleList.add(new MultiJournalBottomNavOptionModel(getString(R.string.title_reading), Color.parseColor(highlightColor), ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color), R.drawable.ic_reading_24dp, false));
        mRvBottomNavOption.setItemAnimator(new DefaultItemAnimator());
        UIUtils.removeItemAnimatorOfRecyclerView(mRvBottomNavOption);
        // The adapter reports clicks to mOnMultiJournalBottomNavItemSelectedListener, which drives
        // all tab switching.
        mMultiJournalBottomNavRecyclerAdapter = new MultiJournalBottomNavRecyclerAdapter(moduleList, mOnMultiJournalBottomNavItemSelectedListener);
        mRvBottomNavOption.setAdapter(mMultiJournalBottomNavRecyclerAdapter);
    }
    
    /**
     * Gives this window a slide exit transition from the activity_slide resource, used when
     * another activity opens on top; onCreate calls it only on Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimations() {
        final Slide slide = (Slide) TransitionInflater.from(this).inflateTransition(R.transition.activity_slide);
        getWindow().setExitTransition(slide);
    }
    
    /**
     * Opens a detail screen over the current one: the current fragment is hidden rather than
     * removed, so its view and state stay, and the new one is added with a back stack entry named
     * by tag.
     */
    private void switchFragment(final Fragment fragment, final String tag) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // setReorderingAllowed is used on Android O and later, and the older setAllowOptimization
        // call is used below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragmentTransaction.setReorderingAllowed(true);
        } else {
            fragmentTransaction.setAllowOptimization(true);
        }
        final Fragment currentFragment = getLastStackedFragment();
        // With nothing in the container there is nothing to hide, and the new fragment is not
        // added.
        if (currentFragment == null) {
            return;
        }
        fragmentTransaction.hide(currentFragment);
        // The back stack name equals the tag, which lets getLastStackedFragment and
        // clearBackStackUpToExploreFragment find entries by name.
        fragmentTransaction.add(R.id.containerMultiJournal, fragment, tag).addToBackStack(tag).commit();
    }
    
    /**
     * Makes a tab root: any detail screens are popped first, then the container is replaced
     * without adding to the back stack, so the stack is empty and the root is found by container
     * id.
     */
    private void switchFragmentWithClearBackStack(final Fragment fragment, final String tag) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            final FragmentManager.BackStackEntry fragmentBackStackEntry = getSupportFragmentManager().getBackStackEntryAt(0);
            getSupportFragmentManager().popBackStack(fragmentBackStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The pop must finish before the replace, or the replace would act on a container
            // still holding the popped fragments.
            getSupportFragmentManager().executePendingTransactions();
        }
        fragmentManager.beginTransaction().replace(R.id.containerMultiJournal, fragment, tag).commit();
    }
    
    /**
     * Does nothing after onDestroy, when the presenter has been set to null.
     */
    public void clearDeepLinkData(final Intent intent) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.clearDeepLinkData(intent);
    }
    
    public void configureBrandingLogoInToolBar(final ImageView imageView) {
        final JBSMApplication jbsmApplication = (JBSMApplication) getApplicationContext();
        jbsmApplication.imageLoader.displayImage("drawable://" + R.drawable.brand_logo_phone, imageView);
        // Gives the logo the app name for screen readers.
        imageView.setContentDescription(getString(R.string.app_name));
    }
    
    /**
     * Returns the fragment now visible: the top back stack entry looked up by its name, which
     * switchFragment sets to the tag, or the tab root in the container when the stack is empty.
     */
    public Fragment getLastStackedFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            final FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            return fragmentManager.findFragmentByTag(backStackEntry.getName());
        } else {
            return fragmentManager.findFragmentById(R.id.containerMultiJournal);
        }
    }
    
    /**
     * Starts the badge chain from the announcement step; whether the count loads or fails, the RSS
     * step runs next, so the badge is always redrawn at the end.
     */
    public void handleUnreadAnnouncementsCount() {
        mCompositeDisposable.add(mPresenter.getUnreadAnnouncementCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unReadCount -> {
                    // The stored count is read by displayExploreBadge once the RSS step finishes.
                    mPresenter.setUnreadAnnouncementCounts(unReadCount);
                    handleRssBadge();
                }, error -> {
                    handleRssBadge();
                    Log.e(this.getClass().getName(), "RxError on handleUnreadAnnouncementsCount Call: " + error.getMessage(), error);
                }));
    }
    
    /**
     * true hides the banner with GONE so it takes no space; false shows it.
     */
    public void hideBannerAd(final boolean isHide) {
        mLlBannerAdView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Enters full screen with hidden status and navigation bars; with IMMERSIVE rather than
     * IMMERSIVE_STICKY the bars stay visible after the user swipes them in.
     */
    public void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content doesn't resize when the system bars hide and show.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns from child screens refresh the bottom bar, restart the badge chain and reapply
        // the base activity data before the presenter handles the result.
        if (getSupportFragmentManager() == null){
            return;
        }
        if (mMultiJournalBottomNavRecyclerAdapter != null) {
            mMultiJournalBottomNavRecyclerAdapter.notifyDataSetChanged();
        }
        handleUnreadAnnouncementsCount();
        setAppBaseActivityData();
        mPresenter.handleOnActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }
    
    @Override
    public void onAnnouncementOpened(final AnnouncementBean announcementBean) {
        // The announcement's title and text are passed on, with empty strings for the last two
        // arguments.
        switchFragment(SingleAnnouncementFragment.newInstance(announcementBean.getAnnouncementTitle(), announcementBean
                .getAnnouncementText(), "", ""), SingleAnnouncementFragment.class.getSimpleName());
    }
    
    /**
     * Called by the base activity's foreground listener registered in onCreate; it reuses the
     * activity result handler with -1 codes and null data.
     */
    @Override
    public void onApplicationForeground() {
        if (mPresenter != null){
            if (getSupportFragmentManager() == null){
                return;
            }
            mPresenter.handleOnActivityResult(getSupportFragmentManager(), -1, -1, null);
        }
    }
    
    /**
     * A visible fragment that implements OnBackPressedListener decides alone: true lets the
     * default back run, false consumes the press and the presenter is not called.
     */
    @Override
    public void onBackPressed() {
        if (getLastStackedFragment() instanceof OnBackPressedListener) {
            if (((OnBackPressedListener) getLastStackedFragment()).onBackPressed()){
                super.onBackPressed();
            }
            return;
        }
        if (mPresenter != null) {
            mPresenter.handleBackPress(MultiJournalHomeScreenActivity.this);
        }
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before the toolbar is set, the disposable and presenter
        // exist before any method that uses them, and deep link data is stored before the nav bar
        // and config load, which both ask the presenter whether to open Explore.
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_multi_journal_home_screen);
        ButterKnife.bind(this);
        super.registerForegroundListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupWindowAnimations();
        }
        AppUtils.setPortraitMode(this);
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            configureBrandingLogoInToolBar(ivBrandingImage);
        }
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new MultiJournalPresenter(this);
        mPresenter.startAnalyticsTracking(true);
        setUpIntentData();
        setupAppTheme();
        setupNavBarOptions();
        loadConfigData();
        setAppBaseActivityData();
        // Registered last, so the back stack changes from the initial tab setup are seen with
        // mLastStackCount starting at 0.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> handleBackStackChangesForAnalytics());
    }
    
    @Override
    protected void onDestroy() {
        // Disposing cancels pending badge and config callbacks that would otherwise run after the
        // presenter is cleared below.
        super.onDestroy();
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mPresenter.startAnalyticsTracking(false);
        // Later callbacks such as clearDeepLinkData and onBackPressed check for this null.
        mPresenter = null;
    }
    
    @Override
    public void onIssueUsageScreenOpened(final View view, final JournalSizeBean journalSizeBean) {
        // The usage screens pass the journal id, name and ISSN from the selected size entry.
        switchFragment(IssuesUsageFragment.newInstance(journalSizeBean.getJournalId(), journalSizeBean.getJournalName(), journalSizeBean
                .getJournalIssn()), IssuesUsageFragment.class.getSimpleName());
    }
    
    @Override
    public void onJournalSelected(View view, String journalIssn) {
        // Opens the single-journal screen for the ISSN; the request code makes its result come
        // back through onActivityResult.
        final Intent intent = new Intent(MultiJournalHomeScreenActivity.this, JournalHomeScreenActivity.class);
        intent.putExtra(getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL),
                new JournalNavigationModel(journalIssn));
        final String sharedElementName = getString(R.string.title_journal);
        startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_JOURNAL_SCREEN));
    }
    
    @Override
    public void onJournalUsageScreenOpened(final View view, final JournalSizeBean journalSizeBean) {
        switchFragment(SingleJournalUsageFragment.newInstance(journalSizeBean.getJournalId(), journalSizeBean.getJournalName(), journalSizeBean
                        .getJournalIssn()),
                SingleJournalUsageFragment.class.getSimpleName());
    }
    
    @Override
    public void onMediaFeedSelected(final ArrayList<MedicalAlertMediaModel> medicalAlertMediaModels, final String toolbarTitle, final MedicalAlertType medicalAlertType) {
        switchFragment(MedicalAlertMediaListFragment.newInstance(medicalAlertType, medicalAlertMediaModels, toolbarTitle, null, null), MedicalAlertMediaListFragment
                .class.getSimpleName());
    }
    
    @Override
    public void onOpenAnnouncementsFragment(final View view) {
        switchFragment(AnnouncementsFragment.newInstance(null, null), AnnouncementsFragment.class.getSimpleName());
    }
    
    @Override
    public void onOpenArticleDetail(
            final View view,
            final int articleOriginScreen,
            final String screenTitle,
            final ArticleInfo articleInfo,
            final List<String> articleInfoIdList) {
        // Builds the transfer model from the article's ISSN, issue PII and id plus the id list, so
        // the detail screen gets the list along with the chosen article.
        final ArticleDetailTransferModel articleDetailTransferModel = new ArticleDetailTransferModel(
                2,
                articleOriginScreen,
                screenTitle,
                articleInfo.getJournalISSN(),
                articleInfo.getIssuePII(),
                articleInfo.getArticleInfoId(),
                articleInfoIdList);
        final Intent intent = new Intent(MultiJournalHomeScreenActivity.this, ArticleDetailActivity.class);
        intent.putExtra(getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL), articleDetailTransferModel);
        startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS));
    }
    
    @Override
    public void onOpenArticleDetail(final View view, final ArticleDetailTransferModel articleDetailTransferModel) {
        final Intent intent = new Intent(MultiJournalHomeScreenActivity.this, ArticleDetailActivity.class);
        intent.putExtra(getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL), articleDetailTransferModel);
        // Uses the clicked view as a shared element under the transition_string_article name for
        // the scene transition into the detail screen.
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition_string_article));
        ActivityCompat.startActivityForResult(this, intent, getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS), options.toBundle());
    }
    
    @Override
    public void onOpenFaqFragment(final View view) {
        switchFragment(FaqFragment.newInstance(), FaqFragment.class.getSimpleName());
    }
    
    @Override
    public void onOpenFeedbackFragment(final View view) {
        switchFragment(FeedbackFragment.newInstance(null, null), FeedbackFragment.class.getSimpleName());
    }
    
    @Override
    public void onOpenMultiJournalPushNotificationsFragment(final View view) {
        switchFragment(MultiJournalPushNotificationsFragment.newInstance(), MultiJournalPushNotificationsFragment
                .class
                .getSimpleName());
    }
    
    @Override
    public void onOpenRssFragment(final View view) {
        // Clears the RSS badge flag before opening the feed list; the badge itself changes only
        // when displayExploreBadge next runs.
        mPresenter.setDisplayRssBadge(false);
        switchFragment(MultiJournalRssFragment.newInstance(), MultiJournalRssFragment.class.getSimpleName());
    }
    
    @Override
    public void onOpenSingleJournalPushNotificationsFragment(final View view, final String journalTitle, final String journalIssn) {
        // The first argument is passed as true for this screen opened from the multi-journal home.
        switchFragment(SingleJournalPushNotificationsFragment.newInstance(true, journalTitle, journalIssn), SingleJournalPushNotificationsFragment.class.getSimpleName());
    }
    
    @Override
    public void onOpenSupportFragment(final View view) {
        switchFragment(SupportFragment.newInstance(), SupportFragment.class.getSimpleName());
    }
    
    @Override
    public void onOpenTermsAndConditionsFragment(final View view) {
        switchFragment(TermsAndConditionsFragment.newInstance(), TermsAndConditionsFragment.class.getSimpleName());
    }
    
    @Override
    public void onOpenUsageFragment(final View view) {
        switchFragment(MultiJournalUsageFragment.newInstance(null), MultiJournalUsageFragment.class.getSimpleName());
    }
    
    @Override
    public void onRssFeedSelected(View view, RssFeedInfo rssFeedInfo) {
        switchFragment(RssFeedFragment.newInstance(rssFeedInfo.getFeedId(), null, null, rssFeedInfo.getRssFeedTitle()),
                RssFeedFragment.class.getSimpleName());
    }
    
    /**
     * In full screen, the bottom bar, close button and action bar are hidden; leaving full screen
     * shows them again.
     */
    @Override
    public void onVideoRssFullScreen(boolean isFullscreen) {
        // Without an action bar nothing changes, including the bottom bar and close button.
        if (getSupportActionBar() == null) {
            return;
        }
        mBottomOptionContainer.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        mCloseButton.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        if (isFullscreen) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }
    
    public void showSystemUI() {
        // Shows the system bars by removing all the flags
        // except for the ones that make the content appear under the system bars.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    
    /**
     * Lets a visible fragment intercept back presses; return true to let the activity run its
     * default back, or false to consume the press.
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }
}
