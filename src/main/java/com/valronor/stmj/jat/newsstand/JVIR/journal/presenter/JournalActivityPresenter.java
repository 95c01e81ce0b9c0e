/*
 * Holds the state of one journal home screen and does the non-view work for it. The activity
 * stores journal data, theme, ad config, app config, deep-link data and the unread announcement
 * count in setters, and the other methods read them back through getters. Database and config
 * reads are returned as RxJava Singles subscribed on the io scheduler, so the caller chooses where
 * to observe. Banner ads, the upgrade dialog and activity-result routing act directly on views and
 * fragments of the JournalHomeScreenActivity that the Context must be.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.valronor.stmj.jat.newsstand.JVIR.ConfigHelper;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.LoginIpAccessController;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.app.AppConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view.ArticleInPressFragment;
import com.valronor.stmj.jat.newsstand.JVIR.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.JVIR.explore.helper.ExploreHelper;
import com.valronor.stmj.jat.newsstand.JVIR.explore.view.ExploreSingleJournalFragment;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view.AllIssuesFragment;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.view.TocFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalFragment;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.view.MostReadFragment;
import com.valronor.stmj.jat.newsstand.JVIR.notes.view.SingleJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.readinglist.view.SingleJournalReadingListFragment;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.MedicalAlertMediaListFragment;
import com.valronor.stmj.jat.newsstand.JVIR.search.view.SearchFragment;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.reactivex.Maybe;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter acts as the middleman between Model and View.
 * It retrieves the data from the Model and returns it formatted to the View.
 * It decides what happens when you interact with the View.
 * The presenter is also responsible for handing off persistence tasks,
 * such as storing and retrieving data from a database,
 * to the Model.
 */
public class JournalActivityPresenter {

    private Context mContext;
    /**
     * Starts at -1 and only changes through setSelectedTab.
     */
    private int mSelectedTab = -1;
    private JournalNavigationModel mJournalNavigationModel = new JournalNavigationModel();
    private ThemeModel mThemeModel = new ThemeModel();
    private JournalBean mJournalBean = new JournalBean();
    private AppConfigModel mAppConfigModel = new AppConfigModel();
    /**
     * Starts true so the first displayUpdateVersionDialog call can show the dialog. The dialog
     * buttons then change it.
     */
    private boolean mShouldRemindForUpgradeVersion = true;
    /**
     * setDeepLinkInfoModel keeps this flag in step with mDeepLinkInfoModel, setting it true
     * exactly when a model is stored.
     */
    private boolean mIsFromPushNotificationDeepLink = false;
    private JournalAdsConfigModel mJournalAdsConfigModel = new JournalAdsConfigModel();
    private int mUnreadAnnouncementCounts = 0;
    private DeepLinkInfoModel mDeepLinkInfoModel;
    private boolean isDisplayRssBadge = false;

    public JournalActivityPresenter(Context context) {
        this.setContext(context);
    }

    /**
     * load the banner ad
     */
    private void displayBannerAdView(final LinearLayout adLayout) {

        // save config data in shared preferences
        JBSMSharedPreference.INSTANCE.saveBannerAdPhonePortrait(mContext, getJournalAdsConfigModel().getBannerPhone());
        // Both the phone and tablet banner values are stored, whatever the device type.
        JBSMSharedPreference.INSTANCE.saveBannerAdTabletPortrait(mContext, getJournalAdsConfigModel().getBannerTablet());
        PublisherAdView publisherAdview = AppUtils.getPublisherAdview(mContext);
        AdDetail adDetail = AppUtils.getAdIdOnConfiguration(mContext, AdDetail.AdType.AD_TYPE_BANNER, AdDetail.AdLevel.AD_LEVEL_JOURNAL);
        // The ad view is already created at this point, but it is not attached when no banner ad
        // is available.
        if (!adDetail.isAvailable()) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        // Clearing first keeps only one ad view in the layout when the banner is set up again.
        adLayout.removeAllViews();
        publisherAdview.setAdUnitId(adDetail.getAdId());
        publisherAdview.setAdSizes(adDetail.getAdSizes());
        adLayout.addView(publisherAdview);
        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
        // Loading or closing an ad hides the layout, and loadAdAfterDelay shows it again a second
        // later only if the right screen is on top. A failed load leaves the layout hidden and
        // schedules no retry.
        publisherAdview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.GONE);
                loadAdAfterDelay(adLayout);
            }

            @Override
            public void onAdClosed() {
                adLayout.setVisibility(View.GONE);
                loadAdAfterDelay(adLayout);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLayout.setVisibility(View.GONE);
            }
        });
        // The request is sent only after the listener is attached, so the first load result
        // reaches the callbacks above.
        publisherAdview.loadAd(publisherAdRequest);
    }

    /**
     * Method to handle onActivity result for fragment
     *
     * @param currentFrag is a Fragment type
     * @param requestCode is used for code,
     * @param resultCode is used to fetch result of app
     * @param data is a intent
     */
    private void handleFragmentOnActivityResult(Fragment currentFrag, int requestCode, int resultCode,
                                                Intent data) {
        // Only the explore fragment looks at the codes: a successful login result passes true to
        // handleLoginInfo, and any other result refreshes it. The other listed fragments refresh
        // whatever the codes are. MedicalAlertMediaListFragment gets the raw result, and fragments
        // of any other type get nothing.
        if (currentFrag instanceof ExploreSingleJournalFragment) {
            if (requestCode == mContext.getResources().getInteger(R.integer.REQUEST_LOGIN)
                    && resultCode == mContext.getResources()
                    .getInteger(R.integer.LOGIN_SUCCESSFUL)) {
                ((ExploreSingleJournalFragment) currentFrag).handleLoginInfo(true);
            }
            else {
                ((ExploreSingleJournalFragment) currentFrag).updateExploreScreenFragments();
            }
        } else if (currentFrag instanceof JournalFragment) {
            (((JournalFragment) currentFrag)).updateJournalScreenFragments();
        } else if (currentFrag instanceof SearchFragment) {
            (((SearchFragment) currentFrag)).onUpdateSearchChildFragment();
        } else if (currentFrag instanceof SingleJournalNotesFragment) {
            ((SingleJournalNotesFragment) currentFrag).updateNotesFragment();
        } else if (currentFrag instanceof SingleJournalReadingListFragment) {
            ((SingleJournalReadingListFragment) currentFrag).updateReadingListFragment();
        } else if (currentFrag instanceof ArticleInPressFragment) {
            ((ArticleInPressFragment) currentFrag).updateAipScreen();
        } else if (currentFrag instanceof MostReadFragment) {
            ((MostReadFragment) currentFrag).updateMostReadScreen();
        } else if (currentFrag instanceof AllIssuesFragment) {
            ((AllIssuesFragment) currentFrag).updateAllIssuesScreen();
        } else if (currentFrag instanceof TocFragment) {
            ((TocFragment) currentFrag).updateTocScreen();
        } else if (currentFrag instanceof MedicalAlertMediaListFragment) {
            // This forwards requestCode, resultCode and data to the fragment's own handler
            // unchanged.
            currentFrag.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadAdAfterDelay(final LinearLayout adLayout) {
        // The top fragment is captured now, when the call is made, and not after the delay, so the
        // later check uses this instance even if the stack has changed since.
        Fragment fragment = ((JournalHomeScreenActivity) mContext).getLastStackedFragment();
        // The type check runs on the io scheduler when subscribed. Its result is emitted 1000 ms
        // later and handled on the main thread, where the view can be touched.
        Single.fromCallable(() -> fragment instanceof ExploreSingleJournalFragment).delay(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<Boolean>() {
            @Override
            public void onError(Throwable throwable) {
                Log.e(getClass().getName(), "RxError on loadAdAfterDelay in " + getClass().getSimpleName() + " : " + throwable.getMessage(), throwable);
                // The observer disposes itself after one result, because a Single delivers only
                // one.
                this.dispose();
            }

            @Override
            public void onSuccess(Boolean exploreScreenActive) {
                try {
                    // The layout becomes visible only when the captured fragment is non-null, is
                    // not the explore fragment and is still visible. Otherwise the ad stays
                    // hidden.
                    adLayout.setVisibility((exploreScreenActive || fragment == null || !fragment.isVisible() ? View.GONE : View.VISIBLE));
                } finally {
                    this.dispose();
                }
            }
        });
    }

    /**
     * Shows the upgrade dialog that opens the app's store page
     */
    private void showUpgradeAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);
        builder.setTitle(title);
        builder.setMessage(message).setPositiveButton(R.string.text_upgrade, (dialog, which) -> {
            // Choosing upgrade stops further reminders for this presenter, even if the store page
            // cannot be opened.
            setShouldRemindForUpgradeVersion(false);
            // The store URI is built from a string resource formatted with this app's package
            // name.
            Uri uri = Uri.parse(mContext.getString(R.string.text_upgrade_playstore_url, mContext.getPackageName()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store page in its own task and document, kept out of history.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }).setNegativeButton(R.string.text_remind_later, (dialog, which) -> setShouldRemindForUpgradeVersion(true))
                .setOnCancelListener(dialog -> setShouldRemindForUpgradeVersion(false));
        // Color.parseColor throws IllegalArgumentException if the theme's accent string is not a
        // parsable color.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getThemeModel().getColorAccent()));
    }

    /**
     * Builds the feed request from the current journal's id and ISSN.
     */
    public Maybe<List<MedicalAlertCentralModel>> callMedicalAlertsForBadge() {
        if (getJournalBean() == null) {
            // This returns null, not an empty Maybe, when no journal bean is set, so callers must
            // check for null before subscribing.
            return null;
        }
        return ContentServiceFactory.getFeedJournalService().process(mContext.getApplicationContext(), getJournalBean().getJournalId(), getJournalBean().getJournalIssn());
    }

    public void clearDeepLinkData(Intent data) {
        if (data != null) {
            // The deep link is read from the intent extra whose key comes from the
            // EXTRA_DEEP_LINK_INFO string resource.
            DeepLinkInfoModel deepLinkInfoModel = data.getParcelableExtra(mContext.getString(R.string.EXTRA_DEEP_LINK_INFO));
            if (deepLinkInfoModel == null) {
                return;
            }
            // With an intent, data is cleared only when its deep link targets the JOURNAL screen.
            // Links to other screens stay intact for later handling.
            if (deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.JOURNAL) {
                AppUtils.clearDeepLinkIntentData(mContext, data);
                setDeepLinkInfoModel(null);
            }
        } else {
            // Without an intent, the stored deep link is cleared unconditionally, which also
            // resets the push-notification flag.
            setDeepLinkInfoModel(null);
        }
    }

    public void displayUpdateVersionDialog() {
        if (getAppConfigModel() == null) {
            return;
        }
        int currentVersion = AppUtils.getVersionNo(mContext);
        String upgradedVersion = getAppConfigModel().getUpdateVersion();
        // All three must hold: reminders still allowed, a non-blank target version in the config,
        // and AppUtils reporting that version as newer than the installed version number.
        if (isShouldRemindForUpgradeVersion() && StringUtils.isNotBlank(upgradedVersion) && AppUtils.isUpgradeAvailable(currentVersion, upgradedVersion)) {
            showUpgradeAlert(getAppConfigModel().getUpdateTitle(), getAppConfigModel().getUpdateDesc());
        }
    }

    public Single<AppConfigModel> getAppConfigData() {
        // ConfigHelper runs only when the Single is subscribed, on an io thread.
        return Single.fromCallable(() -> {
            ConfigHelper configHelper = new ConfigHelper();
            return configHelper.getAppConfigData(mContext);
        }).subscribeOn(Schedulers.io());
    }

    public AppConfigModel getAppConfigModel() {
        return mAppConfigModel;
    }

    public Context getContext() {
        return mContext;
    }

    public DeepLinkInfoModel getDeepLinkInfoModel() {
        return mDeepLinkInfoModel;
    }

    public JournalAdsConfigModel getJournalAdsConfigModel() {
        return mJournalAdsConfigModel;
    }

    public JournalBean getJournalBean() {
        return mJournalBean;
    }

    public Single<JournalBean> getJournalDataFromDb() {
        return Single.fromCallable(() -> {
            final JournalHelper journalHelper = new JournalHelper();
            // The ISSN is read from the navigation model at subscription time, so
            // setJournalNavigationModel must be called before subscribing.
            return journalHelper.getJournalDataFromDb(mContext.getApplicationContext(), getJournalNavigationModel().getJournalIssn());
        }).subscribeOn(Schedulers.io());
    }

    public JournalNavigationModel getJournalNavigationModel() {
        return mJournalNavigationModel;
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public Single<Integer> getUnreadAnnouncementCount() {
        final ExploreHelper exploreHelper = new ExploreHelper();
        // The announcement count is read from the cursor on the worker scheduler, when the result
        // is subscribed to.
        final Single<Integer> unreadCountSingle = Single.fromCallable(() -> exploreHelper.getAnnouncementCountFromCursor(mContext.getApplicationContext()));
        // The io scheduler applies to the callable above, so the cursor query stays off the
        // caller's thread.
        return unreadCountSingle.subscribeOn(Schedulers.io());
    }

    public int getUnreadAnnouncementCounts() {
        return mUnreadAnnouncementCounts;
    }

    public void handleBackPress(Context context) {
        // This runs only when the fragment back stack is empty, that is, when back will leave the
        // activity's base screen. At that point the login/IP access controller's subscriptions are
        // disposed.
        if (((JournalHomeScreenActivity) context).getSupportFragmentManager().getBackStackEntryCount() == 0) {
            LoginIpAccessController.getInstance().disposeCompositeDisposable();
        }
    }

    /**
     * Forwards an activity result to the fragment currently on top.
     *
     * @param fragmentManager used to find the top fragment
     * @param requestCode request code of the result
     * @param resultCode result code of the result
     * @param data result intent
     * @param openFragmentFromNotification when false, the deep link data is cleared
     */
    public void handleOnActivityResult(FragmentManager fragmentManager, int requestCode, int resultCode, Intent data, boolean openFragmentFromNotification) {
        // A result not tied to a notification ends any pending deep link by clearing the stored
        // model and flag.
        if (!openFragmentFromNotification) {
            clearDeepLinkData(null);
        }
        Fragment currentFrag;
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // The newest back-stack entry's name is used as the fragment tag. For example, with 3
            // entries it reads entry index 2 and looks up the fragment tagged with that name.
            String backstackTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            currentFrag = fragmentManager.findFragmentByTag(backstackTag);
            if (currentFrag == null)
                return;
        } else {
            // With an empty back stack, the fragment in the activity's main container is treated
            // as the top one.
            currentFrag = fragmentManager.findFragmentById(R.id.activity_journal_home_screen_container);
            if (currentFrag == null)
                return;
        }
        handleFragmentOnActivityResult(currentFrag, requestCode, resultCode, data);
    }

    public boolean isDisplayRssBadge() {
        return isDisplayRssBadge;
    }

    public boolean isFromPushNotificationDeepLink() {
        return mIsFromPushNotificationDeepLink;
    }

    public boolean isMultiJournalApp() {
        final JournalHelper journalHelper = new JournalHelper();
        return journalHelper.isMultiJournalApp(mContext.getApplicationContext());
    }

    public boolean isNavigateToExploreSection() {
        // True only for a push deep link aimed at any screen other than the journal. This depends
        // on the flag being true only while a model is stored, because getDeepLinkInfoModel is not
        // null-checked here.
        return (isFromPushNotificationDeepLink() && (getDeepLinkInfoModel().getDeepLinkScreenId() != DeepLinkScreenId.JOURNAL));
    }

    public Single<Boolean> isRssEntriesAvailable() {
        JournalHelper journalHelper = new JournalHelper();
        // The ISSN comes from the current journal bean, so setJournalBean must have supplied one
        // with an ISSN.
        return Single.just(journalHelper.isRssEntriesAvailable(mContext.getApplicationContext(), getJournalBean().getJournalIssn())).subscribeOn(Schedulers.io());
    }

    public boolean isShouldRemindForUpgradeVersion() {
        return mShouldRemindForUpgradeVersion;
    }

    public void sendExploreAnalytics(Context context) {
        // Tags the explore screen with the current journal's title and ISSN.
        AnalyticsManager.getInstance().tagSingleJournalExploreScreen(context, getJournalBean().getJournalTitle(), getJournalBean().getJournalIssn());
    }

    public void setAppConfigModel(AppConfigModel appConfigModel) {
        this.mAppConfigModel = appConfigModel;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setDeepLinkInfoModel(DeepLinkInfoModel deepLinkInfoModel) {
        this.mDeepLinkInfoModel = deepLinkInfoModel;
        // Passing null also clears the push-notification flag, and any non-null model sets it.
        setFromPushNotificationDeepLink(deepLinkInfoModel != null);
    }

    public void setDisplayRssBadge(boolean displayRssBadge) {
        isDisplayRssBadge = displayRssBadge;
    }

    public void setFromPushNotificationDeepLink(boolean fromPushNotificationDeepLink) {
        this.mIsFromPushNotificationDeepLink = fromPushNotificationDeepLink;
    }

    public void setJournalAdsConfigModel(JournalAdsConfigModel journalAdsConfigModel) {
        this.mJournalAdsConfigModel = journalAdsConfigModel;
    }

    public void setJournalBean(JournalBean journalBean) {
        this.mJournalBean = journalBean;
    }

    public void setJournalNavigationModel(JournalNavigationModel journalNavigationModel) {
        this.mJournalNavigationModel = journalNavigationModel;
        // Replacing the navigation model also swaps the theme for the one ThemeHelper holds for
        // the new ISSN, so getThemeModel reflects the latest journal set here.
        ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(journalNavigationModel.getJournalIssn());
        setThemeModel(themeModel);
    }

    public void setSelectedTab(int selectedTab) {
        this.mSelectedTab = selectedTab;
    }

    public void setShouldRemindForUpgradeVersion(boolean shouldRemindForUpgradeVersion) {
        this.mShouldRemindForUpgradeVersion = shouldRemindForUpgradeVersion;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    public void setUnreadAnnouncementCounts(int unreadAnnouncementCounts) {
        this.mUnreadAnnouncementCounts = unreadAnnouncementCounts;
    }

    public Single<JournalAdsConfigModel> setupAdData(final Context context, final String journalIssn) {
        // The context is converted to its application context inside the callable. The query runs
        // on the io scheduler only when subscribed.
        return Single.fromCallable(() -> DatabaseQueries.getJournalAdsConfigModel(context.getApplicationContext(), journalIssn)).subscribeOn(Schedulers.io());
    }

    public void setupBannerAdView(Context context, LinearLayout adLayout) {
        // A null config hides the ad area. When a config is present, the device type picks which
        // banner value must be non-blank, the tablet one on tablets and the phone one otherwise,
        // and a blank value also hides the area.
        if (getJournalAdsConfigModel() == null) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        if (AppUtils.isTablet(context) && StringUtils.isBlank(getJournalAdsConfigModel().getBannerTablet())) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        if (!AppUtils.isTablet(context) && StringUtils.isBlank(getJournalAdsConfigModel().getBannerPhone())) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        displayBannerAdView(adLayout);
    }

    public void startDownloadThemes() {
        // Without a network connection nothing is downloaded and no later attempt is scheduled
        // here.
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            ContentDownloadHelper.getInstance().startDownloadJsCss(mContext.getApplicationContext(), getJournalBean().getJournalIssn(), getJournalBean().getJournalId());
        }
    }

    public void updateRssEntriesInDb(boolean isRssEntriesAvailable) {
        // Update RSS entries
        JournalHelper journalHelper = new JournalHelper();
        // Stores the availability flag against the current journal's ISSN, so the journal bean
        // must be set first.
        journalHelper.updateRssEntriesInDb(mContext.getApplicationContext(), isRssEntriesAvailable, getJournalBean().getJournalIssn());
    }
}
