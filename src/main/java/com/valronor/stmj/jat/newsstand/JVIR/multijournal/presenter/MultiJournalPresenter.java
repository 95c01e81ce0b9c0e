package com.valronor.stmj.jat.newsstand.JVIR.multijournal.presenter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.app.AppConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.explore.helper.ExploreHelper;
import com.valronor.stmj.jat.newsstand.JVIR.explore.view.ExploreMultiJournalFragment;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenFragment;
import com.valronor.stmj.jat.newsstand.JVIR.notes.view.MultiJournalNotesFragment;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.readinglist.view.MultiJournalReadingListFragment;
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
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class MultiJournalPresenter {

	/**
	 * The presenter keeps the context it was given for its own lifetime. The ad and back-press
	 * code casts it to the home screen activity.
	 */
	@SuppressLint("StaticFieldLeak")
	private Context mContext;

	/**
	 * Only changes through setBookmarkedJournalCount. Nothing in this class computes it.
	 */
	private int bookmarkedJournalCount = 0;

	private AppConfigModel mAppConfigModel = new AppConfigModel();

	/**
	 * Starts true, so the first eligible check can show the upgrade dialog.
	 */
	private boolean mShouldRemindForUpgradeVersion = true;

	private ThemeModel mAppThemeModel = new ThemeModel();

	/**
	 * Set together with mDeepLinkInfoModel by setDeepLinkInfoModel.
	 */
	private boolean mIsFromPushNotificationDeepLink = false;

	private DeepLinkInfoModel mDeepLinkInfoModel;
	// Number of unread announcements
	private int mUnreadAnnouncementCounts = 0;

	private boolean isDisplayRssBadge = false;
	
	/**
	 * Stays -1 until setSelectedTab is called.
	 */
	private int selectedTab = -1;

	/**
	 * The theme is read once at construction. Later theme changes need setAppThemeModel.
	 */
	public MultiJournalPresenter(@NonNull Context context) {
		mContext = context;
		setAppThemeModel(ThemeHelper.getInstance().getAppThemeModel());
	}

	/**
	 * Saves the banner ad ids and loads the banner ad into the layout
	 *
	 * @param adLayout
	 * 		container of the banner ad
	 */
	private void displayBannerAdView(final LinearLayout adLayout) {

		// Save to shared preferences
		JBSMSharedPreference.INSTANCE.saveBannerAdPhonePortrait(mContext, getAppConfigModel()
				.getAdPhonePortraitBannerAd());
		// Both phone and tablet ids are stored before the ad lookup, whatever the current device
		// type.
		JBSMSharedPreference.INSTANCE.saveBannerAdTabletPortrait(mContext, getAppConfigModel()
				.getAdTabletPortraitBannerAd());

		final PublisherAdView publisherAdview = AppUtils.getPublisherAdview(mContext);
		AdDetail adDetail = AppUtils.getAdIdOnConfiguration(mContext, AdDetail.AdType.AD_TYPE_BANNER,
				AdDetail.AdLevel.AD_LEVEL_APP);
		// When no ad is configured, the container is hidden and no view or listener is attached.
		if (!adDetail.isAvailable()) {
			adLayout.setVisibility(View.GONE);
			return;
		}

		// Earlier ad views are removed first, so repeated calls do not stack banners in the
		// container.
		adLayout.removeAllViews();
		publisherAdview.setAdUnitId(adDetail.getAdId());
		publisherAdview.setAdSizes(adDetail.getAdSizes());

		adLayout.addView(publisherAdview);

		final PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		publisherAdview.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// A closed ad goes through the same delayed visibility check as a freshly loaded
				// one.
				adLayout.setVisibility(View.GONE);
				loadAdAfterDelay(adLayout);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// After a failed load the container stays hidden. Nothing here retries the
				// request.
				adLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded() {
				// A loaded ad is hidden at first. loadAdAfterDelay then decides whether to reveal
				// it, so the banner never shows over the Explore screen.
				adLayout.setVisibility(View.GONE);
				loadAdAfterDelay(adLayout);
			}
		});
		publisherAdview.loadAd(adRequest);
	}

	/**
	 * Handle activity result with appropriate fragment screen actions
	 *
	 * @param currentFragment
	 * 		last displayed screen
	 * @param requestCode
	 * 		request code of the finished activity
	 * @param resultCode
	 * 		result code posted on close of the activity
	 * @param data
	 * 		intent data returned with the result
	 */
	private void handleFragmentOnActivityResult(Fragment currentFragment, int requestCode, int resultCode, @Nullable Intent data) {
		// The first matching type wins. Order matters only if one of these fragments extends
		// another.
		if (currentFragment instanceof SearchFragment) {
			((SearchFragment) currentFragment).onUpdateSearchChildFragment();
		} else if (currentFragment instanceof MultiJournalNotesFragment) {
			((MultiJournalNotesFragment) currentFragment).updateNotesFragment();
		} else if (currentFragment instanceof MultiJournalReadingListFragment) {
			((MultiJournalReadingListFragment) currentFragment).updateReadingListFragment();
		} else if (currentFragment instanceof ExploreMultiJournalFragment) {
			((ExploreMultiJournalFragment) currentFragment).updateExploreScreenFragments();
		} else if (currentFragment instanceof MultiJournalHomeScreenFragment) {
			((MultiJournalHomeScreenFragment) currentFragment).updateMultiJournalFragment();
		} else if (currentFragment instanceof MedicalAlertMediaListFragment) {
			// Only the media list fragment gets the raw request and result codes. The others just
			// refresh and ignore them.
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Method called for ad display on main screen after 1000 ms
	 *
	 * @param adLayout
	 * 		container of the banner ad
	 */
	@SuppressLint("CheckResult")
	private void loadAdAfterDelay(@NonNull final LinearLayout adLayout) {
		// The context must be a MultiJournalHomeScreenActivity. Any other context fails this cast
		// when the ad callback fires.
		MultiJournalHomeScreenActivity activity = (MultiJournalHomeScreenActivity) mContext;
		// The fragment is captured now, when the ad event arrives. The later visibility check runs
		// against this instance, not whatever is on top when the callback runs.
		final Fragment fragment = activity.getLastStackedFragment();
		Single.fromCallable(() -> fragment instanceof ExploreMultiJournalFragment)
				.delay(1000L, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableSingleObserver<Boolean>() {

					@Override
					public void onError(Throwable e) {
						Log.e(getClass().getName(), "RxError on loadAdAfterDelay in " +
								getClass().getSimpleName() + " : " + e.getMessage(), e);
						dispose();
					}

					@Override
					public void onSuccess(Boolean isExploreFragment) {
						try {
							// The banner is shown only when the captured fragment is not the
							// Explore screen and is still visible. In every other case it stays
							// hidden.
							adLayout.setVisibility(!isExploreFragment && fragment.isVisible()
									? View.VISIBLE : View.GONE);
						} finally {
							// Disposing in finally releases the observer even if the visibility
							// update throws.
							dispose();
						}
					}
				});
	}

	/**
	 * Display dialog to show suggested update message
	 *
	 * @param title
	 * 		dialog title
	 * @param desc
	 * 		dialog content
	 */
	private void showUpgradeAlert(String title, String desc) {
		AlertDialog.Builder dialogBuilder =
				new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog);

		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(desc)
				.setPositiveButton(R.string.text_upgrade, (dialog, which) -> {
					// Reminders are switched off before the store is opened. The dialog then does
					// not reappear even if the launch fails.
					setShouldRemindForUpgradeVersion(false);

					Uri uri = Uri.parse(mContext.getString(R.string
							.text_upgrade_playstore_url, mContext
							.getPackageName()));
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// These flags are distinct single bits, so adding them equals OR-ing them.
					// Adding the same flag twice would produce a different value.
					myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY + Intent
							.FLAG_ACTIVITY_MULTIPLE_TASK + Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					try {
						mContext.startActivity(myAppLinkToMarket);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				})
				.setNegativeButton(R.string.text_remind_later, (dialog, which) ->
						setShouldRemindForUpgradeVersion(true))
				.setOnCancelListener(dialogInterface -> setShouldRemindForUpgradeVersion(false));

		// Color.parseColor throws IllegalArgumentException if the theme accent colour is not a
		// valid colour string.
		UIUtils.displayAlertDialogWithThemeButtonTextColor(dialogBuilder, Color.parseColor
				(getAppThemeModel().getColorAccent()));
	}

	/**
	 * Call for medical alerts badge counts on navigation items
	 */
	public Maybe<List<MedicalAlertCentralModel>> callMedicalAlertsForBadge() {
		// When feed central is not shown, the badge source yields an empty list and no service
		// call is made.
		if (JBSMSharedPreference.INSTANCE.isAppFeedCentralShow(mContext)) {
			return ContentServiceFactory.getFeedAppService().process(mContext.getApplicationContext());
		}
		// Emits an empty list rather than nothing, so badge consumers still receive a value.
		return Maybe.just(Collections.emptyList());
	}

	public void clearDeepLinkData(@Nullable Intent intent) {
		if (intent != null) {
			DeepLinkInfoModel deepLinkInfoModel = intent
					.getParcelableExtra(mContext.getString(R.string.EXTRA_DEEP_LINK_INFO));
			// Deep-link data is cleared only for the feed-central screen, so other deep links
			// survive. A null intent always clears the stored model.
			if (deepLinkInfoModel != null && deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP) {
				AppUtils.clearDeepLinkIntentData(mContext, intent);
				setDeepLinkInfoModel(null);
			}
		} else {
			setDeepLinkInfoModel(null);
		}
	}

	/**
	 * Display a dialog when new version is available to update
	 */
	public void displayUpdateVersionDialog() {
		// Without a config model there is no server version to compare against.
		if (getAppConfigModel() == null) {
			return;
		}
		// Arriving from a push-notification deep link suppresses the upgrade dialog.
		if (isFromPushNotificationDeepLink()) {
			return;
		}

		int currVersion = AppUtils.getVersionNo(mContext);
		String serverVersion = getAppConfigModel().getUpdateVersion();
		// A blank server version skips the comparison entirely. The dialog shows only while
		// reminders are still enabled.
		if (isShouldRemindForUpgradeVersion() && StringUtils
				.isNotBlank(serverVersion) && AppUtils
				.isUpgradeAvailable(currVersion, serverVersion)) {
			showUpgradeAlert(getAppConfigModel().getUpdateTitle(), getAppConfigModel()
					.getUpdateDesc());
		}
	}

	/**
	 * Fetches the app config data on a background thread
	 */
	public Single<AppConfigModel> getAppConfigData() {
		return Single.fromCallable(() -> new ConfigHelper().getAppConfigData(mContext)).subscribeOn(Schedulers.io());
	}

	/**
	 * Server side app configuration
	 */
	public AppConfigModel getAppConfigModel() {
		return mAppConfigModel;
	}

	/**
	 * Getting application theme configuration
	 */
	public ThemeModel getAppThemeModel() {
		return mAppThemeModel;
	}

	/**
	 * Count of bookmarked journals
	 */
	public int getBookmarkedJournalCount() {
		return bookmarkedJournalCount;
	}

	/**
	 * Deep-linking model Information for navigate to certain screen
	 */
	public DeepLinkInfoModel getDeepLinkInfoModel() {
		return mDeepLinkInfoModel;
	}
	
	public int getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Method called to get the number of unread announcements from the database
	 */
	@SuppressLint("CheckResult")
	public Single<Integer> getUnreadAnnouncementCount() {
		return Single.fromCallable(() -> new ExploreHelper().getAnnouncementCountFromCursor(mContext
				.getApplicationContext())).subscribeOn(Schedulers.io());
	}

	/**
	 * Number of unread announcements
	 */
	public int getUnreadAnnouncementCounts() {
		return mUnreadAnnouncementCounts;
	}

	/**
	 * Disposes the IP access check when no fragments are left on the back stack
	 */
	public void handleBackPress(@NonNull final Context context) {

		MultiJournalHomeScreenActivity activity = (MultiJournalHomeScreenActivity) context;
		// The activity adds its fragments through the support FragmentManager, as
		// handleOnActivityResult reads them.
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() == 0) {
			// There are no fragments in the stack, dispose the IP verification disposable
			LoginIpAccessController.getInstance().disposeCompositeDisposable();
		}
	}

	/**
	 * Handle activity result with appropriate fragment screen actions
	 *
	 * @param fragmentManager
	 * 		manager holding the displayed fragments
	 * @param requestCode
	 * 		request code of the finished activity
	 * @param resultCode
	 * 		result code posted on close of the activity
	 * @param data
	 * 		intent data returned with the result
	 */
	public void handleOnActivityResult(@NonNull FragmentManager fragmentManager, int requestCode, int resultCode, @Nullable Intent data) {
		Fragment currentFragment;
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// The top entry sits at index count - 1. The lookup uses the entry name as a fragment
			// tag, so fragments must be added with a tag equal to their back stack name.
			FragmentManager.BackStackEntry topBackStack = fragmentManager
					.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
			currentFragment = fragmentManager.findFragmentByTag(topBackStack.getName());
			// If no fragment matches the tag, the result is dropped.
			if (currentFragment == null) {
				return;
			}
		} else {
			// With an empty back stack, the fragment currently in the main container receives the
			// result.
			currentFragment = fragmentManager.findFragmentById(R.id.containerMultiJournal);
			if (currentFragment == null) {
				return;
			}
		}
		handleFragmentOnActivityResult(currentFragment, requestCode, resultCode, data);
	}

	public boolean isDisplayRssBadge() {
		return isDisplayRssBadge;
	}

	public boolean isFromPushNotificationDeepLink() {
		return mIsFromPushNotificationDeepLink;
	}

	public boolean isNavigateToExploreSection() {
		// This relies on the deep-link model being non-null whenever the flag is true.
		// setDeepLinkInfoModel keeps the two in step, but setFromPushNotificationDeepLink alone
		// does not.
		return isFromPushNotificationDeepLink() && getDeepLinkInfoModel()
				.getDeepLinkScreenId() == DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP;
	}

	/**
	 * This method returns whether RSS entries available for display
	 */
	public Single<Boolean> isRssEntriesAvailable() {
		return Single.fromCallable(() -> new ConfigHelper().isRssEntriesAvailable(mContext
				.getApplicationContext())).subscribeOn(Schedulers.io());
	}

	/**
	 * Whether the user should be reminded about a newer app version
	 */

	public boolean isShouldRemindForUpgradeVersion() {
		return mShouldRemindForUpgradeVersion;
	}

	/**
	 * Load the banner ad when network and ad configuration are available
	 *
	 * @param adView
	 * 		container of the banner ad
	 */
	public void loadBannerAd(LinearLayout adView) {
		// With no network the container is hidden. A null config returns without touching
		// visibility.
		if (!AppUtils.checkNetwork(mContext)) {
			adView.setVisibility(View.GONE);
			return;
		}
		if (getAppConfigModel() == null) {
			return;
		}

		// Each device type checks only its own banner id. A blank id leaves the container as it
		// was.
		if (AppUtils.isTablet(mContext) && StringUtils.isBlank(getAppConfigModel()
				.getAdTabletPortraitBannerAd())) {
			return;
		} else if (!AppUtils.isTablet(mContext) && StringUtils.isBlank(getAppConfigModel()
				.getAdPhonePortraitBannerAd())) {
			return;
		}
		displayBannerAdView(adView);
	}

	/**
	 * Analytics Screen tracking for the multi journal flow
	 *
	 * @param context
	 * 		Fired the Analytics on user interaction
	 */
	public void sendAnalyticsExploreSection(Context context) {
		AnalyticsManager.getInstance().tagMultiJournalExploreScreen(context);
	}

	/**
	 * Analytics Screen tracking for the journal bookmark clicked
	 *
	 * @param context
	 * 		Fired the Analytics on user interaction
	 * @param isOn
	 * 		On/Off recognised by user tapped on favorite
	 */
	public void sendJournalFavorite(Context context, boolean isOn) {
		AnalyticsManager.getInstance().tagFilterFavoriteJournal(context, isOn);
	}

	/**
	 * Analytics Screen tracking for the multi journal flow
	 *
	 * @param context
	 * 		Fired the Analytics on user interaction
	 */
	public void sendMultiJournalScreenAnalytics(Context context) {
		AnalyticsManager.getInstance().tagMultiJournalScreen(context);
	}

	/**
	 * Setting up the server configuration on application data
	 */
	public void setAppConfigModel(AppConfigModel appConfigModel) {
		mAppConfigModel = appConfigModel;
	}

	/**
	 * Setting application data related to theme changes
	 */
	public void setAppThemeModel(ThemeModel themeModel) {
		mAppThemeModel = themeModel;
	}

	/**
	 * Syncing the bookmarked journals count
	 *
	 * @param bookmarkedJournalCount
	 * 		number of bookmarked journals
	 */
	public void setBookmarkedJournalCount(int bookmarkedJournalCount) {
		this.bookmarkedJournalCount = bookmarkedJournalCount;
	}

	/**
	 * Setting up the DeepLinkInfoModel and the push notification flag
	 *
	 * @param deepLinkInfoModel
	 * 		deep link model
	 */
	public void setDeepLinkInfoModel(@Nullable DeepLinkInfoModel deepLinkInfoModel) {
		mDeepLinkInfoModel = deepLinkInfoModel;
		// The push-notification flag follows the model: set for any non-null model, cleared for
		// null.
		setFromPushNotificationDeepLink(deepLinkInfoModel != null);
	}

	/**
	 * Display rss feed new badge
	 *
	 * @param isDisplayRssBadge
	 * 		whether the badge is displayed
	 */
	public void setDisplayRssBadge(boolean isDisplayRssBadge) {
		this.isDisplayRssBadge = isDisplayRssBadge;
	}

	/**
	 * Setting the flag when receiving DeepLinkInfoModel on the main screen flow
	 *
	 * @param fromPushNotificationDeepLink
	 * 		when come from the push notification
	 */
	public void setFromPushNotificationDeepLink(boolean fromPushNotificationDeepLink) {
		mIsFromPushNotificationDeepLink = fromPushNotificationDeepLink;
	}
	
	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}

	/**
	 * Whether the user should be reminded about a newer app version
	 *
	 * @param shouldRemindForUpgradeVersion
	 * 		remind flag
	 */
	public void setShouldRemindForUpgradeVersion(boolean shouldRemindForUpgradeVersion) {
		mShouldRemindForUpgradeVersion = shouldRemindForUpgradeVersion;
	}

	/**
	 * Number of unread announcement count on Explore/Announcement sub-screen
	 */
	public void setUnreadAnnouncementCounts(int unreadAnnouncementCounts) {
		mUnreadAnnouncementCounts = unreadAnnouncementCounts;
	}

	/**
	 * Resumes or pauses analytics tracking
	 *
	 * @param isOn
	 * 		true to resume, false to pause
	 */
	public void startAnalyticsTracking(boolean isOn) {
		if (isOn) {
			// true resumes and false pauses tracking. Nothing else is changed here.
			AnalyticsManager.getInstance().onResume();
		} else {
			AnalyticsManager.getInstance().onPause();
		}
	}

	/**
	 * This method is used to update the RSS entries in the database
	 */
	@SuppressLint("CheckResult")
	public void updateRssEntriesInDb(boolean isRssEntriesAvailable) {
		// The flag is passed through unchanged. Any effect it has is decided by
		// ConfigHelper.
		new ConfigHelper().updateRssEntriesInDb(mContext.getApplicationContext(), isRssEntriesAvailable);
	}
}
