/*
 * Hosts the home screen for one journal. It shows a five-option bottom bar and a single container
 * in which every screen is a fragment. Tapping a tab clears the fragment back stack and replaces
 * the container's fragment. Screens opened through the fragment callbacks are added on top of the
 * current fragment, which is hidden, and each gets a back-stack entry named by its class's simple
 * name, so getLastStackedFragment can find the top screen by tag. Startup reads the navigation
 * model from the intent or a push deep link, applies the theme and starts asynchronous loads
 * through the presenter. Journal data then builds the bottom bar and starts a chain that computes
 * the Explore badge; all subscriptions live in one CompositeDisposable that onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.view;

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
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view.ArticleInPressFragment;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.AnnouncementBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.explore.view.ExploreSingleJournalFragment;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view.ZoomableImageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.AllIssuesTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view.AllIssuesFragment;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.adapter.JournalBottomNavRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.presenter.JournalActivityPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.view.MostReadFragment;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.MultiJournalBottomNavOptionModel;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.notes.view.SingleJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.JVIR.onboarding.model.IntroScreenNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.onboarding.view.IntroActivity;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.pushnotification.view.SingleJournalPushNotificationsFragment;
import com.valronor.stmj.jat.newsstand.JVIR.readinglist.view.SingleJournalReadingListFragment;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.MedicalAlertMediaListFragment;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.RssFeedFragment;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.SingleJournalRssFragment;
import com.valronor.stmj.jat.newsstand.JVIR.search.model.SearchNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.search.view.SearchFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.AimsAndScopeFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.AnnouncementsFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.EditorialBoardFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.FaqFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.FeedbackFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.SingleAnnouncementFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.SupportFragment;
import com.valronor.stmj.jat.newsstand.JVIR.supportandinfo.view.TermsAndConditionsFragment;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.IssuesUsageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.MultiJournalUsageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.SingleJournalUsageFragment;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.JVIR.view.base.GenericBaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the listener interfaces so that hosted fragments call back into this activity to open
 * screens, which all go into R.id.activity_journal_home_screen_container.
 */
public class JournalHomeScreenActivity extends JournalBaseActivity
        implements JournalBaseFragment.OnFragmentInteractionListener,
        AnnouncementsFragment.OnAnnouncementOpenedListener,
        IssuesUsageFragment.OnIssueUsageScreenOpenedListener,
        MultiJournalUsageFragment.OnJournalUsageScreenOpenedListener {

    //region :: Constants

    public static final int POSITION_TAB_JOURNAL = 0;
    /**
     * These positions, starting with POSITION_TAB_JOURNAL at 0, must match the order in which
     * setupNavBarOptions adds its five options, because the adapter's selected position is
     * compared to them directly here and in isSaveDialogRequiredToDisplay.
     */
    public static final int POSITION_TAB_SEARCH = 1;
    public static final int POSITION_TAB_EXPLORE = 2;
    public static final int POSITION_TAB_NOTES = 3;
    public static final int POSITION_TAB_BOOKMARK = 4;

    //endregion

    //region :: Views

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * The banner container is hidden when there is no network, when the ads config comes back
     * null, and while the Explore tab is selected; several open callbacks show it again.
     */
    @BindView(R.id.ll_banner_ad_view)
    LinearLayout mLlBannerAdView;
    @BindView(R.id.iv_branding_image)
    ImageView ivBrandingImage;
    @BindView(R.id.rv_bottom_nav_option)
    RecyclerView mRvBottomNavOption;
    /**
     * The app bar, bottom bar container and close button are hidden together while an RSS video
     * plays full screen, in onVideoRssFullScreen.
     */
    @BindView(R.id.appBarLayout)
    View mAppBarLayout;
    @BindView(R.id.bottomOptionContainer)
    View mBottomOptionContainer;
    @BindView(R.id.close_button)
    View mCloseButton;

    //endregion

    //region :: Member Variables

    private CompositeDisposable mJournalDisposable;
    /**
     * Holds the back-stack entry count seen on the previous change, so the listener can tell a pop
     * from a push; starting at 0 means the first push never sends analytics.
     */
    private int mLastStackCount = 0;
    /**
     * Holds the shared screen state that the callbacks read: journal bean, navigation model,
     * theme, selected tab, badge flags, ads config and deep-link info. It is set to null in
     * onDestroy.
     */
    private JournalActivityPresenter mJournalActivityPresenter;
    /**
     * Stays null until journal data has loaded and setupNavBarOptions has run, which is why
     * displayExploreBadge and onJournalDataAvailable check it before use.
     */
    private JournalBottomNavRecyclerAdapter mJournalBottomNavRecyclerAdapter;

    //endregion

    //region :: Lifecycle Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled before setContentView so that vector drawables referenced by the layout can
        // inflate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_journal_home_screen);
        super.registerForegroundListener();
        // Binding must follow setContentView so that the @BindView fields resolve; every later
        // step in onCreate uses them.
        ButterKnife.bind(this);

        // Window transitions exist only from Lollipop on, which matches the @TargetApi on
        // setupWindowAnimation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupWindowAnimation();
        }
        AppUtils.setPortraitMode(this);
        // Created before loadData, loadConfigData and setupAdData, each of which adds its
        // subscription to it.
        mJournalDisposable = new CompositeDisposable();
        mJournalActivityPresenter = new JournalActivityPresenter(this);

        if (getIntent() != null) {
            // The deep-link info has to be stored first, because the push-notification check below
            // reads it.
            mJournalActivityPresenter.setDeepLinkInfoModel(getIntent().getParcelableExtra(getString(R.string.EXTRA_DEEP_LINK_INFO)));
            // Taken from the intent's extras by default; a push deep link replaces it below.
            JournalNavigationModel journalNavigationModel = getIntent().getExtras().getParcelable(getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL));
            //if opened from a push notification deep link, use its navigation model instead of the intent's
            if (mJournalActivityPresenter.isFromPushNotificationDeepLink()) {
                journalNavigationModel = mJournalActivityPresenter.getDeepLinkInfoModel().getJournalNavigationModel();
                // Delegates to the presenter, which at this point has just been created, so the
                // null guard in clearDeepLinkData does not stop the call.
                clearDeepLinkData(getIntent());
            }
            // A null model is not passed on, so the presenter keeps whatever navigation model it
            // already holds.
            if (journalNavigationModel != null) {
                mJournalActivityPresenter.setJournalNavigationModel(journalNavigationModel);
            }
        }
        // The action bar has to be installed here, because the branding setup below and
        // setupThemeBasedOnJournal both return or skip work when getSupportActionBar is null.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            // The text title is blanked and the branding image in the toolbar is configured from
            // the journal's ISSN instead.
            getSupportActionBar().setTitle("");
            configureBrandingLogoInToolBar(ivBrandingImage, mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn());
        }
        // The theme comes from the presenter's theme model, so it is applied before any journal
        // data has arrived.
        setupThemeBasedOnJournal();
        // loadData, loadConfigData and setupAdData each start independent asynchronous work, so
        // their callbacks may finish in any order on the main thread.
        loadData();
        loadConfigData();
        setupAdData();
        // Every back-stack change goes to the analytics handler, which sends screen analytics only
        // when the stack has shrunk.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            handleBackStackChangesForAnalytics();
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscriptions stops pending callbacks from touching views or the presenter
        // after destruction.
        super.onDestroy();
        //dispose pending subscriptions
        if ((mJournalDisposable != null) && !mJournalDisposable.isDisposed()) {
            mJournalDisposable.dispose();
        }
        // After this, the null checks in onBackPressed and clearDeepLinkData see no presenter.
        mJournalActivityPresenter = null;
    }

    //endregion

    //region :: Implemented Methods


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive here from ArticleDetailActivity (REQUEST_CODE_ARTICLE_DETAILS) and
        // LoginActivity (REQUEST_LOGIN), both started with startActivityForResult.
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // The fragment on top is shown again after the other activity returns, so its screen
        // analytics are resent before the presenter handles the result.
        handleActivityResultForAnalytics();
        // Refreshes the download badge data from the journal bean and theme, which requires
        // loadData to have set the bean already.
        setAppBaseActivityData();
        // The final false marks a real activity result; onApplicationForeground reuses this path
        // with -1 codes, null data and true.
        mJournalActivityPresenter.handleOnActivityResult(fragmentManager, requestCode, resultCode, data, false);
    }


    @Override
    public void onBackPressed() {
        // The presenter's back handling runs only when at most one journal is stored, and the
        // fragment handling below still runs after it.
        if ((mJournalActivityPresenter != null) && (JBSMSharedPreference.INSTANCE.getJournalCount(this) <= 1)) {
            mJournalActivityPresenter.handleBackPress(this);
        }

        // The first fragment that implements OnBackPressedListener decides alone: true lets the
        // default back action run, false consumes the press, and either way the loop stops there.
        List<Fragment> backStackFragments = getSupportFragmentManager().getFragments();
        if (backStackFragments != null) {
            for (Fragment fragment : backStackFragments) {
                if (fragment instanceof MultiJournalHomeScreenActivity.OnBackPressedListener) {
                    if (((MultiJournalHomeScreenActivity.OnBackPressedListener) fragment).onBackPressed()) {
                        super.onBackPressed();
                    }
                    return;
                }
            }
        }
        // Reached only when no fragment implements the listener, so the default back action pops
        // the back stack or finishes the activity.
        super.onBackPressed();
    }

    //endregion

    //region :: Private Methods


    public void handleUnreadAnnouncementsCount() {
        // Both outcomes continue to handleRssBadge so the Explore badge is always recomputed; on
        // error the presenter keeps its previous unread count.
        mJournalDisposable.add(
                mJournalActivityPresenter.getUnreadAnnouncementCount()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(unreadCount -> {
                            mJournalActivityPresenter.setUnreadAnnouncementCounts(unreadCount);
                            handleRssBadge();
                        }, throwable -> {
                            handleRssBadge();
                            Log.e(this.getClass().getName(), "RxError on handleUnreadAnnouncementsCount Call: " + throwable.getMessage(), throwable);
                        })
        );
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimation() {
        // The casts require the transition resources to inflate as Fade and Slide; any other root
        // type throws ClassCastException.
        Fade fade = (Fade) TransitionInflater.from(this).inflateTransition(R.transition.activity_fade);
        Slide slide = (Slide) TransitionInflater.from(this).inflateTransition(R.transition.activity_slide);
        getWindow().setEnterTransition(fade);
        getWindow().setExitTransition(slide);
    }

    private void loadData() {
        // On success the bean is stored first because every later step reads it through the
        // presenter. On error the activity finishes, since no screen can be built without journal
        // data.
        mJournalDisposable.add(
                mJournalActivityPresenter.getJournalDataFromDb()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(journalBean -> {
                            mJournalActivityPresenter.setJournalBean(journalBean);
                            // The journal title becomes the branding image's content description,
                            // so accessibility services read it instead of an empty label.
                            ivBrandingImage.setContentDescription(mJournalActivityPresenter.getJournalBean().getJournalTitle());
                            setAppBaseActivityData();
                            mJournalActivityPresenter.startDownloadThemes();
                            // Starts the badge chain: announcement count, then handleRssBadge,
                            // then checkRssEntriesAvailableInDb, then displayExploreBadge.
                            handleUnreadAnnouncementsCount();
                            // Runs after the badge chain has started, but that chain's results
                            // arrive later on the main thread, usually once the adapter exists.
                            onJournalDataAvailable();
                        }, throwable -> {
                            Log.e(this.getClass().getName(), "RxError on loadData in " + this.getClass().getSimpleName() + " : " + throwable.getMessage(), throwable);
                            onJournalDataNotAvailable();
                        }));
    }

    /**
     * Needs both the journal bean and the theme model from the presenter; called after loadData
     * succeeds and again on each activity result.
     */
    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(
                mJournalActivityPresenter.getJournalBean().getJournalIssn(),
                mJournalActivityPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    private void loadConfigData() {
        // App config is fetched only when the presenter reports a single-journal app; a failure is
        // only logged, so no update dialog appears.
        if (!mJournalActivityPresenter.isMultiJournalApp()) {
            mJournalDisposable.add(
                    mJournalActivityPresenter.getAppConfigData()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(appConfigModel -> {
                                        mJournalActivityPresenter.setAppConfigModel(appConfigModel);
                                        //Display Update version dialog
                                        mJournalActivityPresenter.displayUpdateVersionDialog();
                                    },
                                    throwable -> {
                                        Log.e(this.getClass().getName(), "RxError on loadConfigData in " + this.getClass().getSimpleName() + " : " + throwable.getMessage(), throwable);

                                    }));
        }
    }

    private void onJournalDataAvailable() {
        // The adapter is built first and then told to select a tab; it was constructed with
        // mOnJournalBottomNavItemSelectedListener, which swaps the fragment.
        setupNavBarOptions();
        if (mJournalBottomNavRecyclerAdapter != null) {
            // select the Journal tab first, or the Explore tab when navigating there
            mJournalBottomNavRecyclerAdapter.onItemSelect(mJournalActivityPresenter.isNavigateToExploreSection() ? POSITION_TAB_EXPLORE : POSITION_TAB_JOURNAL);
        }
    }

    /**
     * Called when the journal cannot be read from the database; the screen has nothing to show, so
     * it closes.
     */
    private void onJournalDataNotAvailable() {
        finish();
    }

    private void setupNavBarOptions() {
        // Color.parseColor throws IllegalArgumentException if the theme's accent string is
        // malformed, which would fail the whole bar setup.
        String selectedColor = mJournalActivityPresenter.getThemeModel().getColorAccent();
        // Options must be added in tab order, since the list index becomes the position matched
        // against the POSITION_TAB constants.
        List<MultiJournalBottomNavOptionModel> optionModelList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvBottomNavOption.setLayoutManager(linearLayoutManager);
        mRvBottomNavOption.setHasFixedSize(true);
        // Journal starts selected unless the presenter asks to navigate to Explore, and the
        // Explore option below uses the inverse flag, so exactly one of the two starts selected.
        optionModelList.add(
                new MultiJournalBottomNavOptionModel(
                        getString(R.string.title_journal),
                        Color.parseColor(selectedColor),
                        ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color),
                        R.drawable.ic_journal_24dp, !mJournalActivityPresenter.isNavigateToExploreSection()));
        optionModelList.add(
                new MultiJournalBottomNavOptionModel(
                        getString(R.string.title_search),
                        Color.parseColor(selectedColor),
                        ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color),
                        R.drawable.ic_search_24dp, false));
        optionModelList.add(
                new MultiJournalBottomNavOptionModel(getString(R.string.title_explore),
                        Color.parseColor(selectedColor),
                        ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color),
                        R.drawable.ic_explore_24dp, mJournalActivityPresenter.isNavigateToExploreSection()));
        optionModelList.add(
                new MultiJournalBottomNavOptionModel(getString(R.string.title_notes),
                        Color.parseColor(selectedColor),
                        ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color),
                        R.drawable.ic_notes_24dp, false));
        optionModelList.add(
                new MultiJournalBottomNavOptionModel(getString(R.string.title_reading),
                        Color.parseColor(selectedColor),
                        ContextCompat.getColor(getApplicationContext(), R.color.navigation_view_tabs_icon_text_default_color),
                        R.drawable.ic_reading_24dp, false));

        // UIUtils.removeItemAnimatorOfRecyclerView runs after the default animator is set, so
        // whatever it changes is what takes effect.
        mRvBottomNavOption.setItemAnimator(new DefaultItemAnimator());
        UIUtils.removeItemAnimatorOfRecyclerView(mRvBottomNavOption);
        mJournalBottomNavRecyclerAdapter = new JournalBottomNavRecyclerAdapter(optionModelList, mOnJournalBottomNavItemSelectedListener);
        mRvBottomNavOption.setAdapter(mJournalBottomNavRecyclerAdapter);
    }

    private void setupThemeBasedOnJournal() {
        ThemeModel themeModel = mJournalActivityPresenter.getThemeModel();

        // The status bar is colored even when there is no action bar; only the toolbar background
        // depends on it.
        UIUtils.setStatusBarColor(this, Color.parseColor(themeModel.getColorPrimaryDark()));

        if (getSupportActionBar() == null) {
            return;
        }

        UIUtils.setToolBarBackground(
                getSupportActionBar(),
                this,
                Color.parseColor(themeModel.getColorToolBar()));
    }

    /**
     * Handles a tap on a bottom option. It checks a pending unsaved-changes dialog, updates the
     * banner, then either handles a repeated tap or records the new tab and swaps the root
     * fragment.
     */
    public JournalBottomNavRecyclerAdapter.OnJournalBottomNavItemSelectedListener mOnJournalBottomNavItemSelectedListener =
            position -> {
                Fragment lastStackedFragment = getLastStackedFragment();
                //check if user is on push notification screen and press on bottom option without performing save action
                if (isSaveDialogRequiredToDisplay(lastStackedFragment, position)) {
                    return;
                }

                // Runs even when the same tab is tapped again: the banner is hidden on Explore and
                // shown on every other tab.
                hideBannerAd(position == POSITION_TAB_EXPLORE);
                //Already selected tab selected again
                if (mJournalActivityPresenter.getSelectedTab() == position) {
                    if (position == POSITION_TAB_EXPLORE) {
                        clearBackStackUpToExploreFragment();
                    }
                    return;
                }
                // The presenter's selected tab and the adapter's highlight are updated before the
                // fragment swap, so a repeated tap is detected next time.
                mJournalActivityPresenter.setSelectedTab(position);
                mJournalBottomNavRecyclerAdapter.setItemSelected(position);

                // The default branch handles POSITION_TAB_JOURNAL and any position outside the
                // other four constants.
                switch (position) {
                    case POSITION_TAB_SEARCH:
                        // Search is seeded with the issue PII and date last stored in shared
                        // preferences for the search tab, along with the journal's identifiers.
                        switchFragmentWithClearBackStack(SearchFragment.newInstance(new SearchNavigationModel(
                                mJournalActivityPresenter.getJournalBean().getJournalIssn(),
                                mJournalActivityPresenter.getJournalBean().getJournalTitle(),
                                mJournalActivityPresenter.getJournalBean().getJournalId(),
                                JBSMSharedPreference.INSTANCE.getSearchTabIssuePii(JournalHomeScreenActivity.this),
                                JBSMSharedPreference.INSTANCE.getSearchTabIssueDate(JournalHomeScreenActivity.this))),
                                SearchFragment.class.getSimpleName());
                        break;

                    case POSITION_TAB_EXPLORE:
                        // Explore receives the banner sizes from the ads config, the deep-link
                        // info, the journal bean and the current RSS badge flag, as they stand at
                        // the moment of the tap.
                        switchFragmentWithClearBackStack(
                                ExploreSingleJournalFragment.newInstance(new ExploreNavigationModel(mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
                                        mJournalActivityPresenter.getJournalAdsConfigModel().getBannerPhone(),
                                        mJournalActivityPresenter.getJournalAdsConfigModel().getBannerTablet(),
                                        mJournalActivityPresenter.getDeepLinkInfoModel(),
                                        mJournalActivityPresenter.getJournalBean(), mJournalActivityPresenter.isDisplayRssBadge())),
                                ExploreSingleJournalFragment.class.getSimpleName());

                        mJournalActivityPresenter.sendExploreAnalytics(getApplicationContext());
                        break;

                    case POSITION_TAB_NOTES:
                        switchFragmentWithClearBackStack(
                                SingleJournalNotesFragment.newInstance(mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
                                        mJournalActivityPresenter.getJournalBean().getJournalTitle()),
                                SingleJournalNotesFragment.class.getSimpleName());
                        break;

                    case POSITION_TAB_BOOKMARK:
                        switchFragmentWithClearBackStack(
                                SingleJournalReadingListFragment.newInstance(mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
                                        mJournalActivityPresenter.getJournalBean().getJournalTitle()),
                                SingleJournalReadingListFragment.class.getSimpleName());
                        break;

                    default:
                        switchFragmentWithClearBackStack(JournalFragment.newInstance(mJournalActivityPresenter.getJournalBean()),
                                JournalFragment.class.getSimpleName());
                        break;
                }
            };

    /**
     * rssCount is the number of medical-alert feed items fetched, or 0 when that fetch failed.
     */
    private void checkRssEntriesAvailableInDb(int rssCount) {
        // The badge flag follows whether the database holds unread feeds for this ISSN; if the
        // query fails the flag becomes false. Either way the Explore badge is redrawn.
        mJournalDisposable.add(FeedServiceHelper.hasUnreadJournalFeeds(this, mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasUnreadJournalFeeds -> {
                    // The database is updated only when items were fetched, and then always with
                    // true. For example, 3 items update the database and a count of 0 skips the
                    // update but still runs the check.
                    if (rssCount > 0) {
                        mJournalActivityPresenter.updateRssEntriesInDb(rssCount > 0);
                    }
                    mJournalActivityPresenter.setDisplayRssBadge(hasUnreadJournalFeeds);
                    displayExploreBadge();
                }, throwable -> {
                    mJournalActivityPresenter.setDisplayRssBadge(false);
                    displayExploreBadge();
                    Log.e(this.getClass().getName(), "RxError on checkRssEntriesAvailableInDb Call: " + throwable.getMessage(), throwable);
                })
        );
    }

    private void handleActivityResultForAnalytics() {
        // Resends screen analytics for the top fragment only when it extends GenericBaseFragment.
        if (getLastStackedFragment() != null && getLastStackedFragment() instanceof GenericBaseFragment) {
            ((GenericBaseFragment) getLastStackedFragment()).onSendAnalyticsForScreen();
        }
    }

    private void handleBackStackChangesForAnalytics() {
        // Example: going from 2 entries to 1 sends analytics for the fragment now on top; going
        // from 1 to 2 does not. The stored count is updated in every case, whatever the fragment
        // type.
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if ((getLastStackedFragment() != null) && (getLastStackedFragment() instanceof GenericBaseFragment)) {
            //only when the back stack has shrunk
            if (mLastStackCount > stackCount) {
                ((GenericBaseFragment) getLastStackedFragment()).onSendAnalyticsForScreen();
            }
        }
        //update latest stack entry count
        mLastStackCount = stackCount;
    }

    /**
     * The Explore root is put in place by replace without a back-stack entry, so it sits beneath
     * every pushed screen. Popping the first entry inclusively removes them all and shows it
     * again.
     */
    private void clearBackStackUpToExploreFragment() {
        // Get the number of entries in the back stack
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            Fragment stackedFragment = getLastStackedFragment();
            if (stackedFragment != null) {
                // Nothing to pop when Explore is already on top; with entries present, the top is
                // the fragment found by the tag of the last entry.
                if (stackedFragment instanceof ExploreSingleJournalFragment) {
                    return;
                }
                FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(0);
                if (backStackEntry != null) {
                    String backStackEntryTitle = backStackEntry.getName();
                    // A first entry with a blank name stops the pop; switchFragment always names
                    // entries by class name, so they are not blank.
                    if (StringUtils.isBlank(backStackEntryTitle)) {
                        return;
                    }
                    // Pop everything including the first entry, back to the Explore fragment
                    getSupportFragmentManager().popBackStack(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // Runs the pop at once, so the back stack and getLastStackedFragment reflect
                    // it before the listener returns.
                    getSupportFragmentManager().executePendingTransactions();
                }
            }
        }
    }

    private void setupAdData() {
        // Check network availability
        if (!AppUtils.checkNetwork(this)) {
            // Without a network the banner is hidden and no ads config is requested, so the
            // presenter's ads config stays unset from this call.
            mLlBannerAdView.setVisibility(View.GONE);
            return;
        }

        mJournalDisposable.add(
                mJournalActivityPresenter.setupAdData(this, mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(journalAdsConfigModel -> {
                            // A null config hides the banner; otherwise the config is stored
                            // first, because setupBannerAdView and the Explore tab read it from
                            // the presenter.
                            if (journalAdsConfigModel == null) {
                                mLlBannerAdView.setVisibility(View.GONE);
                                return;
                            }
                            mJournalActivityPresenter.setJournalAdsConfigModel(journalAdsConfigModel);
                            mJournalActivityPresenter.setupBannerAdView(this, mLlBannerAdView);
                        }, throwable -> {
                            // On error the banner visibility is left as it is and the ads config
                            // is not stored.
                            Log.e(this.getClass().getName(), "RxError on setupAdData in " + this.getClass().getSimpleName() + " : " + throwable.getMessage(), throwable);
                        }));
    }

    /**
     * Returns true only when the push-notifications fragment is on top with its save button
     * enabled. It then shows that fragment's save dialog and blocks the tab switch.
     */
    private boolean isSaveDialogRequiredToDisplay(Fragment fragmentInView, int position) {
        if (fragmentInView instanceof SingleJournalPushNotificationsFragment) {
            int dialogID;
            SingleJournalPushNotificationsFragment singleJournalPushNotificationsFragment = (SingleJournalPushNotificationsFragment) fragmentInView;
            if (!singleJournalPushNotificationsFragment.mPresenter.isSaveButtonEnabled()) {
                return false;
            }
            // The dialog ID equals the tab position plus 3, for example Explore at 2 gives 5; a
            // position outside the five tabs returns false and lets the switch go ahead.
            switch (position) {
                case POSITION_TAB_JOURNAL:
                    dialogID = 3;
                    break;

                case POSITION_TAB_SEARCH:
                    dialogID = 4;
                    break;

                case POSITION_TAB_EXPLORE:
                    dialogID = 5;
                    break;

                case POSITION_TAB_NOTES:
                    dialogID = 6;
                    break;

                case POSITION_TAB_BOOKMARK:
                    dialogID = 7;
                    break;

                default:
                    return false;
            }

            // Reaches directly into the fragment's mPresenter and mDialogButtonListener fields, so
            // those fields must stay visible to this activity.
            singleJournalPushNotificationsFragment.displaySaveDialog(dialogID, singleJournalPushNotificationsFragment.mDialogButtonListener);
            return true;
        }
        return false;

    }

    /**
     * Public so that other code can toggle the banner; here it is called with true only for the
     * Explore tab and with false by several open callbacks.
     */
    public void hideBannerAd(boolean isHidden) {
        mLlBannerAdView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    private void displayExploreBadge() {
        if (mJournalBottomNavRecyclerAdapter == null) {
            return;
        }
        // Explore shows a badge when there is at least one unread announcement or the RSS flag is
        // set; for example, 0 announcements and an RSS flag of true still show it.
        mJournalBottomNavRecyclerAdapter.updateBadge(POSITION_TAB_EXPLORE, ((mJournalActivityPresenter.getUnreadAnnouncementCounts() > 0) || mJournalActivityPresenter.isDisplayRssBadge()));
    }

    private void handleRssBadge() {
        // Offline, the medical-alerts request is skipped and the badge is redrawn from the flags
        // already held by the presenter.
        if (!AppUtils.checkNetwork(getApplicationContext())) {
            displayExploreBadge();
            return;
        }
        mJournalDisposable.add(
                mJournalActivityPresenter.callMedicalAlertsForBadge()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rssFeedInfoList -> {
                            // Success passes the number of fetched items and an error passes 0, so
                            // the database check in checkRssEntriesAvailableInDb runs on both
                            // paths.
                            checkRssEntriesAvailableInDb(rssFeedInfoList.size());
                        }, throwable -> {
                            checkRssEntriesAvailableInDb(0);
                            Log.e(this.getClass().getName(), "RxError on handleRssBadge Call: " + throwable.getMessage(), throwable);
                        }));
    }


    //endregion

    //region :: Public Methods


    public void clearDeepLinkData(Intent intent) {
        // Public and safe to call after onDestroy, because it returns quietly once the presenter
        // is null.
        if (mJournalActivityPresenter == null) {
            return;
        }

        mJournalActivityPresenter.clearDeepLinkData(intent);
    }

    //endregion

    //region :: Fragment Transition & Fragment Interaction

    private void switchFragment(Fragment fragment, String tag, View sharedView, String sharedViewTransitionName) {
        // Adds a screen on top with a shared-element transition, hides the current top fragment
        // and records a back-stack entry named by tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Reordering is enabled on Oreo and later; older versions call setAllowOptimization on the
        // support transaction instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragmentTransaction.setReorderingAllowed(true);
        } else {
            fragmentTransaction.setAllowOptimization(true);
        }


        Fragment fragmentToBeHidden = getLastStackedFragment();
        // With no fragment to hide, the method returns before commit, so the transaction is
        // dropped and nothing opens.
        if (fragmentToBeHidden == null) {
            return;
        }
        fragmentTransaction.hide(fragmentToBeHidden);

        // The plain add runs only on Lollipop or later when the view has no transition name; every
        // other case, including versions below Lollipop, goes to the shared-element branch. On
        // Lollipop and later, sharedView must not be null.
        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && StringUtils.isBlank(sharedView.getTransitionName())) {
            //No shared element transition when the transition name is missing
            fragmentTransaction.add(R.id.activity_journal_home_screen_container, fragment, tag);
        } else {
            fragmentTransaction.addSharedElement(sharedView, sharedViewTransitionName).add(R.id.activity_journal_home_screen_container, fragment, tag);
        }
        // The entry's name equals the fragment tag, which getLastStackedFragment depends on to
        // find the top fragment with findFragmentByTag.
        fragmentTransaction.addToBackStack(tag)
                .commit();
    }

    /**
     * Does the same as the four-argument version without a shared element; here it is used when a
     * single announcement is opened.
     */
    private void switchFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragmentTransaction.setReorderingAllowed(true);
        } else {
            fragmentTransaction.setAllowOptimization(true);
        }

        Fragment fragmentToBeHidden = getLastStackedFragment();
        if (fragmentToBeHidden == null) {
            return;
        }
        fragmentTransaction.hide(fragmentToBeHidden);
        //Add on top of the hidden fragment instead of replacing it
        fragmentTransaction.add(R.id.activity_journal_home_screen_container, fragment, tag)
                .addToBackStack(tag)
                .commit();

    }

    /**
     * Example: with entries Toc and Faq stacked, popping entry 0 inclusively empties the stack.
     * The pending pops run synchronously, then replace puts the new tab root in the container
     * without a back-stack entry.
     */
    private void switchFragmentWithClearBackStack(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Get the number of entries in the back stack
        int backStackCount = fragmentManager.getBackStackEntryCount();
        if (backStackCount > 0) {
            // Clear the whole back stack
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(0);
            getSupportFragmentManager().popBackStack(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().executePendingTransactions();
        }
        // Because the root is not on the back stack, pressing back from a tab root goes straight
        // to the activity's default back handling.
        fragmentManager
                .beginTransaction()
                .replace(R.id.activity_journal_home_screen_container, fragment, tag)
                .commit();
    }

    /**
     * Example: with 3 entries, the tag of entry 2 finds the top screen. With none, the fragment in
     * the container, which is the current tab root, is returned, or null before any tab has been
     * shown.
     */
    public Fragment getLastStackedFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();

        // Get the currently active fragment
        if (backStackEntryCount > 0) {
            String fragmentTag = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName();
            return fragmentManager.findFragmentByTag(fragmentTag);
        }

        return fragmentManager.findFragmentById(R.id.activity_journal_home_screen_container);
    }


    @Override
    public void onOpenTocFragment(View view, TocTransferModel tocTransferModel) {
        // Opens the table of contents from a ready-made transfer model; unlike the IssueInfo
        // overload, it leaves the banner as it is.
        switchFragment(TocFragment.newInstance(tocTransferModel), TocFragment.class.getSimpleName(), view, getString(R.string.transition_string_issue_toc));
    }

    @Override
    public void onOpenFaqFragment(View view) {
        switchFragment(FaqFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalIssn(),
                mJournalActivityPresenter.getJournalBean().getJournalTitle()), FaqFragment.class.getSimpleName(), view, getString(R.string.transition_string_faq));
    }

    @Override
    public void onOpenSupportFragment(View view) {
        switchFragment(SupportFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalIssn(), mJournalActivityPresenter.getJournalBean().getJournalTitle()), SupportFragment.class.getSimpleName(), view, getString(R.string.transition_string_support));
    }


    @Override
    public void onOpenRssFragment(View view, String feedTitle) {
        // The banner is made visible before the screen opens, whatever tab hid it; the AIP, TOC,
        // all-issues and most-read callbacks do the same.
        hideBannerAd(false);
        switchFragment(SingleJournalRssFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalId(), mJournalActivityPresenter.getJournalBean().getJournalIssn(), mJournalActivityPresenter.getJournalBean().getJournalTitle(), feedTitle), SingleJournalRssFragment.class.getSimpleName(), view, getString(R.string.transition_string_journal_central_rss));
    }

    @Override
    public void onRssFeedSelected(View view, RssFeedInfo rssFeedInfo) {
        // The feed ID and title come from the selected feed; the journal ISSN and title come from
        // the presenter's bean.
        switchFragment(RssFeedFragment.newInstance(rssFeedInfo.getFeedId(), mJournalActivityPresenter.getJournalBean().getJournalIssn(),
                mJournalActivityPresenter.getJournalBean().getJournalTitle(), rssFeedInfo.getRssFeedTitle()),
                RssFeedFragment.class.getSimpleName(), view, getString(R.string.transition_string_journal_rss));
    }

    @Override
    public void onMediaFeedSelected(View view, ArrayList<MedicalAlertMediaModel> setOfMedicalAlerts, String name,
                                    MedicalAlertType medicalAlertType) {
        switchFragment(MedicalAlertMediaListFragment.newInstance(medicalAlertType, setOfMedicalAlerts, name,
                mJournalActivityPresenter.getJournalBean().getJournalIssn(), mJournalActivityPresenter.getJournalBean().getJournalTitle()),
                MedicalAlertMediaListFragment.class.getSimpleName(), view, getString(R.string.transition_string_journal_media_feed));
    }

    @Override
    public void onAnnouncementOpened(AnnouncementBean announcementBean) {
        // Uses the switchFragment overload without a shared element, because this callback gives
        // no view.
        switchFragment(SingleAnnouncementFragment.newInstance(
                announcementBean.getAnnouncementTitle(),
                announcementBean.getAnnouncementText(),
                mJournalActivityPresenter.getJournalBean().getJournalTitle(),
                mJournalActivityPresenter.getJournalBean().getJournalIssn()),
                SingleAnnouncementFragment.class.getSimpleName());
    }

    @Override
    public void onIssueUsageScreenOpened(View view, JournalSizeBean journalSizeBean) {
        // The journal ID and name come from the usage row that was tapped, while the ISSN is
        // always that of this screen's journal.
        switchFragment(IssuesUsageFragment.newInstance(journalSizeBean.getJournalId(), journalSizeBean.getJournalName(),
                mJournalActivityPresenter.getJournalBean().getJournalIssn()), IssuesUsageFragment.class.getSimpleName(),
                view, getString(R.string.transition_string_issues_usage));
    }

    @Override
    public void onJournalUsageScreenOpened(View view, JournalSizeBean journalSizeBean) {
        // The journal ID is turned into a string because SingleJournalUsageFragment.newInstance
        // takes it as a String here.
        switchFragment(SingleJournalUsageFragment.newInstance(String.valueOf(journalSizeBean.getJournalId()), journalSizeBean.getJournalName(),
                mJournalActivityPresenter.getJournalBean().getJournalIssn()), SingleJournalUsageFragment.class.getSimpleName(),
                view, getString(R.string.transition_string_single_journal_usage));
    }

    @Override
    public void onOpenAipDetailFragment(View view, AipNavigationModel aipNavigationModel) {
        // With no model given, a default one is built from the current journal's ID, ISSN, title
        // and AIP title.
        if (aipNavigationModel == null) {
            aipNavigationModel = new AipNavigationModel(mJournalActivityPresenter.getJournalBean().getJournalId(),
                    mJournalActivityPresenter.getJournalBean().getJournalIssn(), mJournalActivityPresenter.getJournalBean().getJournalTitle(),
                    mJournalActivityPresenter.getJournalBean().getAipTitle());
        }
        hideBannerAd(false);
        switchFragment(ArticleInPressFragment.newInstance(aipNavigationModel), ArticleInPressFragment.class.getSimpleName(), view, getString(R.string.transition_string_aip));
    }

    @Override
    public void onOpenTermsAndConditionsFragment(View view) {
        switchFragment(TermsAndConditionsFragment.newInstance(), TermsAndConditionsFragment.class.getSimpleName(), view, getString(R.string.transition_string_terms_and_conditions));
    }

    @Override
    public void onOpenAnnouncementsFragment(View view) {
        switchFragment(AnnouncementsFragment.newInstance(
                mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(), mJournalActivityPresenter.getJournalBean().getJournalTitle()),
                AnnouncementsFragment.class.getSimpleName(), view, getString(R.string.transition_string_announcements));
    }

    @Override
    public void onOpenCmeFragment(View view) {

    }


    @Override
    public void onOpenTocFragment(View view, IssueInfo issueInfo, boolean bookmarkListFilter, boolean notesFilter) {
        TocTransferModel tocTransferModel;

        // With no issue given, an IssueInfo is built from the current issue's PII alone; its
        // release date, volume and issue number are whatever that constructor sets.
        if (issueInfo == null) {
            issueInfo = new IssueInfo(mJournalActivityPresenter.getJournalBean().getIssue().getIssuePII());
            tocTransferModel = new TocTransferModel(
                    mJournalActivityPresenter.getJournalBean().getJournalId(),
                    mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
                    mJournalActivityPresenter.getJournalBean().getJournalAccessType(),
                    mJournalActivityPresenter.getJournalBean().getColorCode(),
                    mJournalActivityPresenter.getJournalBean().getJournalType(),
                    issueInfo.getIssuePII(),
                    issueInfo.getReleaseDate(),
                    issueInfo.getVol(),
                    issueInfo.getIssueNo());
        } else {
            // Apart from the IssueInfo source, this branch builds the transfer model with the same
            // fields as the null case.
            tocTransferModel = new TocTransferModel(
                    mJournalActivityPresenter.getJournalBean().getJournalId(),
                    mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
                    mJournalActivityPresenter.getJournalBean().getJournalAccessType(),
                    mJournalActivityPresenter.getJournalBean().getColorCode(),
                    mJournalActivityPresenter.getJournalBean().getJournalType(),
                    issueInfo.getIssuePII(),
                    issueInfo.getReleaseDate(),
                    issueInfo.getVol(),
                    issueInfo.getIssueNo());
        }

        // The bookmark and notes filters are applied after construction, so both branches pick
        // them up.
        tocTransferModel.setBookmarkFiltered(bookmarkListFilter);
        tocTransferModel.setNotesFiltered(notesFilter);

        hideBannerAd(false);
        switchFragment(TocFragment.newInstance(tocTransferModel), TocFragment.class.getSimpleName(),
                view, getString(R.string.transition_string_issue_toc));
    }

    @Override
    public void onOpenAimsAndScopeFragment(View view) {
        switchFragment(AimsAndScopeFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalId()), AimsAndScopeFragment.class.getSimpleName(), view, getString(R.string.transition_string_aims_and_scope));
    }

    @Override
    public void onOpenAllIssuesFragment(String releaseYear, View view) {
        // The transfer model carries the deep-link info, so a pending deep link can reach the
        // issues list.
        AllIssuesTransferModel allIssuesTransferModel = new AllIssuesTransferModel();
        allIssuesTransferModel.setJournalId(mJournalActivityPresenter.getJournalBean().getJournalId());
        allIssuesTransferModel.setJournalIssn(mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn());
        allIssuesTransferModel.setJournalAccessType(mJournalActivityPresenter.getJournalBean().getJournalAccessType());
        allIssuesTransferModel.setSelectedYear(releaseYear);
        allIssuesTransferModel.setDeepLinkInfoModel(mJournalActivityPresenter.getDeepLinkInfoModel());

        hideBannerAd(false);
        switchFragment(AllIssuesFragment.newInstance(allIssuesTransferModel), AllIssuesFragment.class.getSimpleName(), view, getString(R.string.transition_string_all_issues));
    }

    @Override
    public void onOpenMostReadDetailFragment(View view, MostReadNavigationModel mostReadNavigationModel) {
        // With no model given, a default is built from the journal ID, the navigation model's ISSN
        // and the journal title.
        if (mostReadNavigationModel == null) {
            mostReadNavigationModel = new MostReadNavigationModel(mJournalActivityPresenter.getJournalBean().getJournalId(),
                    mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(), mJournalActivityPresenter.getJournalBean().getJournalTitle());
        }
        hideBannerAd(false);
        switchFragment(MostReadFragment.newInstance(mostReadNavigationModel), MostReadFragment.class.getSimpleName(), view, getString(R.string.transition_string_most_read));
    }

    @Override
    public void onOpenZoomableImageFragment(View view, ZoomableImageNavigationModel zoomableImageNavigationModel) {
        switchFragment(ZoomableImageFragment.newInstance(zoomableImageNavigationModel), ZoomableImageFragment.class.getSimpleName(), view, getString(R.string.transition_string_zoomable_image));
    }

    @Override
    public void onOpenUsageFragment(View view) {
        Fragment fragment;
        String tag;
        String sharedElementTransitionString;
        // More than one stored journal opens the multi-journal usage list; otherwise the
        // single-journal view opens directly, with its own transition name.
        if (JBSMSharedPreference.INSTANCE.getJournalCount(getApplicationContext()) > 1) {
            fragment = MultiJournalUsageFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalIssn());
            tag = MultiJournalUsageFragment.class.getSimpleName();
            sharedElementTransitionString = getString(R.string.transition_string_usage);
        } else {
            fragment = SingleJournalUsageFragment.newInstance(String.valueOf(mJournalActivityPresenter.getJournalBean().getJournalId()),
                    mJournalActivityPresenter.getJournalBean().getJournalTitle(), mJournalActivityPresenter.getJournalBean().getJournalIssn());
            tag = SingleJournalUsageFragment.class.getSimpleName();
            sharedElementTransitionString = getString(R.string.transition_string_single_journal_usage);
        }
        switchFragment(fragment, tag, view, sharedElementTransitionString);
    }

    @Override
    public void onOpenArticleDetail(View view,
                                    int articleOriginScreen,
                                    String screenTitle,
                                    ArticleInfo articleInfo,
                                    List<String> articleInfoIdList) {
        // Open article details screen
        ArticleDetailTransferModel articleDetailTransferModel =
                new ArticleDetailTransferModel(
                        2,
                        articleOriginScreen, screenTitle,
                        mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(),
                        articleInfo.getIssuePII(),
                        articleInfo.getArticleInfoId(),
                        articleInfoIdList);
        Intent intent = new Intent(JournalHomeScreenActivity.this, ArticleDetailActivity.class);
        intent.putExtra(getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL), articleDetailTransferModel);
        // The result comes back through onActivityResult under REQUEST_CODE_ARTICLE_DETAILS, which
        // resends analytics and passes the result to the presenter.
        startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS));
    }

    @Override
    public void onOpenArticleDetail(View sharedView, ArticleDetailTransferModel articleDetailTransferModel) {
        // Open article details screen
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra(getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL), articleDetailTransferModel);

        // The tapped view becomes the shared element for the activity transition, named by
        // transition_string_article.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedView, getString(R.string.transition_string_article));
        ActivityCompat.startActivityForResult(this, intent, getResources().getInteger(R.integer.REQUEST_CODE_ARTICLE_DETAILS), options.toBundle());
    }

    @Override
    public void onOpenEditorsAndBoardsFragment(View view) {
        switchFragment(EditorialBoardFragment.newInstance(mJournalActivityPresenter.getJournalBean().getJournalId()), EditorialBoardFragment.class.getSimpleName(), view, getString(R.string.transition_string_editorial_board));
    }

    @Override
    public void onOpenFeedbackFragment(View view) {
        switchFragment(FeedbackFragment.newInstance(mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn(), mJournalActivityPresenter.getJournalBean().getJournalTitle()), FeedbackFragment.class.getSimpleName(), view, getString(R.string.transition_string_feedback));
    }

    @Override
    public void onOpenGettingStartedScreen(View view, boolean showSkipButton) {
        Intent intent = new Intent(this, IntroActivity.class);
        // The intro screen gets the stored journal count and is started without expecting a
        // result.
        IntroScreenNavigationModel introScreenNavigationModel = new IntroScreenNavigationModel(true);
        introScreenNavigationModel.setJournalsCount(JBSMSharedPreference.INSTANCE.getJournalCount(getApplicationContext()));
        intent.putExtra(getString(R.string.EXTRA_INTRO_SCREEN_NAVIGATION_MODEL), introScreenNavigationModel);
        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition_string_getting_started)).toBundle());
    }

    @Override
    public void onVideoRssFullScreen(boolean isFullscreen) {
        // Without an action bar the method returns early, so none of the views below are hidden or
        // shown.
        if (getSupportActionBar() == null) {
            return;
        }
        // All three views and the action bar are toggled together, so exiting full screen restores
        // the same layout that entering it removed.
        mBottomOptionContainer.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        mCloseButton.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        mAppBarLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        if (isFullscreen) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }

    @Override
    public void refreshAipList(List<String> listOfPublishedAIP) {
        // Last stacked fragment check and cast to Journal Fragment
        Fragment stackedFragment = getLastStackedFragment();
        // The list is passed on only when a JournalFragment is on top, or is the container root
        // when the stack is empty; otherwise the call is ignored.
        if (stackedFragment != null && stackedFragment instanceof JournalFragment) {
            ((JournalFragment) stackedFragment).updateAipScreenForRemovingArticles(listOfPublishedAIP);
        }
    }

    //endregion

    @Override
    public void onApplicationForeground() {
        // Reuses the activity-result path with -1 codes, null data and a true flag, so the
        // presenter can tell this call from a real result.
        mJournalActivityPresenter.handleOnActivityResult(getSupportFragmentManager(), -1, -1, null, true);
    }

    @Override
    public void onOpenLoginScreen(View view, String journalIssn) {
        Intent intent = new Intent(this, LoginActivity.class);
        LoginNavigationModel loginNavigationModel = new LoginNavigationModel(journalIssn);
        intent.putExtra(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL), loginNavigationModel);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition_string_login));
        // The result comes back through onActivityResult under REQUEST_LOGIN, with the tapped view
        // as the shared element.
        ActivityCompat.startActivityForResult(this, intent, getResources().getInteger(R.integer.REQUEST_LOGIN), options.toBundle());
    }

    @Override
    public void onOpenPushNotificationsFragment(View view) {
        // While this fragment is on top with unsaved changes, isSaveDialogRequiredToDisplay stops
        // bottom-tab switches and shows its save dialog.
        switchFragment(SingleJournalPushNotificationsFragment.newInstance(false, mJournalActivityPresenter.getJournalBean().getJournalTitle(), mJournalActivityPresenter.getJournalNavigationModel().getJournalIssn()), SingleJournalPushNotificationsFragment.class.getSimpleName(), view, getString(R.string.transition_string_push_notifications));
    }
}
