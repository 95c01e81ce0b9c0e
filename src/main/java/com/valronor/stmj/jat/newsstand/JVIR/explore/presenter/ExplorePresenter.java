package com.valronor.stmj.jat.newsstand.JVIR.explore.presenter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.ConfigHelper;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.explore.helper.ExploreHelper;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.AboutInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.LoginInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.RelatedLinksInfo;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.JVIR.utils.UIUtils;

import io.reactivex.Completable;
import io.reactivex.SingleObserver;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * Presenter class for Explore screen
 */
public class ExplorePresenter {

    private ExploreNavigationModel mExploreNavigationModel;
    private ThemeModel mThemeModel;
    private int mUnreadAnnouncementCounts;
    private final static int OA_STATUS_DISPLAY_CHARACTER_LENGTH = 8;
    private boolean isDisplayRssBadge;
    private boolean isCallbackFromLoginScreen = false;

    public ExplorePresenter() {
        mExploreNavigationModel = new ExploreNavigationModel();
        mThemeModel = new ThemeModel();
    }

    public void setUnreadAnnouncementCounts(int unreadAnnouncementCounts) {
        mUnreadAnnouncementCounts = unreadAnnouncementCounts;
    }

    public int getUnreadAnnouncementCounts() {
        return mUnreadAnnouncementCounts;
    }

    public void setExploreNavigationModel(ExploreNavigationModel exploreNavigationModel) {
        mExploreNavigationModel = exploreNavigationModel;
        // The model must not be null here; unlike clearDeepLinkData and setupBannerAdView, this
        // method dereferences it without a check.
        setDisplayRssBadge(mExploreNavigationModel.isDisplayRssBadge());
        // The theme follows the journal ISSN, falling back to the app-wide theme when the ISSN is
        // blank. The RSS badge state is copied from the new model, so a later badge change made
        // through this presenter does not alter the model.
        if (StringUtils.isBlank(exploreNavigationModel.getJournalIssn())) {
            setThemeModel(ThemeHelper.getInstance().getAppThemeModel());
        } else {
            setThemeModel(ThemeHelper.getInstance().getThemeModel(mExploreNavigationModel.getJournalIssn()));
        }
    }

    public ExploreNavigationModel getExploreNavigationModel() {
        return mExploreNavigationModel;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public ThemeModel getAppThemeModel() {
        return ThemeHelper.getInstance().getAppThemeModel();
    }

    public void setCallbackFromLoginScreen(boolean isCallbackFromLoginScreen) {
        this.isCallbackFromLoginScreen=isCallbackFromLoginScreen;
    }

    public boolean isCallbackFromLoginScreen() {
        return this.isCallbackFromLoginScreen;
    }

    public boolean isDisplayRssBadge() {
        return isDisplayRssBadge;
    }

    public void setDisplayRssBadge(boolean displayRssBadge) {
        isDisplayRssBadge = displayRssBadge;
    }

    /**
     * Shared analytics for all individual screen
     *
     * @param enable true when the screen is resumed, false when it is paused
     */
    public void sendAnalytics(boolean enable) {
        // Forwards the screen lifecycle to analytics: true on resume, false on pause.
        if (enable)
            AnalyticsManager.getInstance().onResume();
        else
            AnalyticsManager.getInstance().onPause();
    }

    public void sendAnalyticsForExploreSection(Context context, boolean isMultiJournal) {
        if (isMultiJournal) {
            AnalyticsManager.getInstance().tagMultiJournalExploreScreen(context);
        } else {
            // A single-journal screen is tagged only when a JournalBean is present; otherwise
            // nothing is sent.
            if (mExploreNavigationModel.getJournalBean() != null)
                AnalyticsManager.getInstance().tagSingleJournalExploreScreen(context,
                        mExploreNavigationModel.getJournalBean().getJournalTitle(), mExploreNavigationModel.getJournalBean().getJournalIssn());
        }
    }

    public void clearDeepLinkData() {
        // Nothing is cleared when no model is set; otherwise only the deep-link info is reset.
        if (getExploreNavigationModel() == null) return;

        mExploreNavigationModel.setDeepLinkInfoModel(null);
    }



    public void sendAnalyticsForLinkClicked(Context context, String linkName, String linkUrl) {
        // When there is no model, an empty ISSN is sent, so the link click is still tagged.
        String journalIssn = mExploreNavigationModel == null ? "" : mExploreNavigationModel.getJournalIssn();
        AnalyticsManager.getInstance().tagExternalLink(context, journalIssn, linkName, linkUrl);
    }

    /**
     * Get Announcement Count from database
     * @param context Context
     * @param observer Observer object
     */
    public void getUnreadAnnouncementCount(Context context, SingleObserver<Integer> observer) {
        // Each query runs on a background scheduler and delivers its result on the Android main
        // thread, so observers may touch views. The application context is passed so the
        // background work does not hold the caller's context.
        Single.fromCallable(() -> new ExploreHelper().getAnnouncementCountFromCursor(context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Get app related links in a background thread to prevent disturbing of UI thread
     *
     * @param context  context
     * @param observer Observer object
     */
    public void getAppLevelRelatedLinks(Context context, SingleObserver<List<RelatedLinksInfo>> observer) {
        Single.fromCallable(() -> new ExploreHelper().getRelatedLinksInfo(context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Get journal related links in a background thread to prevent disturbing of UI thread
     *
     * @param context  context
     * @param observer Observer object
     */
    public void getJournalLevelRelatedLinks(Context context, String journalISSN, SingleObserver<List<RelatedLinksInfo>> observer) {
        Single.fromCallable(() -> new ExploreHelper().getJournalLevelRelatedLinksInfo(context.getApplicationContext(), journalISSN))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Get about info in a background thread to prevent disturbing of UI thread
     *
     * @param context  context
     * @param observer Observer object
     */
    public void getAppLevelAboutInfo(Context context, SingleObserver<AboutInfo> observer) {
        Single.fromCallable(() -> new ExploreHelper().getAboutInfoObject(context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Get journal level about info in a background thread to prevent disturbing of UI thread
     *
     * @param context  context
     * @param observer Observer object
     */
    public void getJournalLevelAboutInfo(Context context, String journalIssn, SingleObserver<AboutInfo> observer) {
        // An already loaded JournalBean is preferred, and its description and social URLs are
        // built into AboutInfo. Only when no bean is present is the about info read by ISSN
        // through ExploreHelper. The model is read on the background thread, not when this method
        // is called.
        Single.fromCallable(() -> {
            // get data from list
            if (getExploreNavigationModel().getJournalBean() != null) {
                JournalBean journalBean = getExploreNavigationModel().getJournalBean();
                return new AboutInfo(journalBean.getJournalDescription(), journalBean.getJournalFacebookUrl(),
                        journalBean.getJournalTwitterUrl());

            } else return new ExploreHelper().getJournalLevelAboutInfoObject(context.getApplicationContext(), journalIssn);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Display Dialog informing the user that they have been logged out
     *
     * @param context Context
     */
    public void displayLoggedOutDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
        builder.setTitle(R.string.text_title_info);
        builder.setMessage(R.string.text_message_logged_out);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        // The positive button takes the theme's primary colour; Color.parseColor throws if that
        // value is null or not a valid colour string.
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getThemeModel().getColorPrimary()));
    }

    /**
     * Display Dialog for Not Entitled journal credential on explore screen
     *
     * @param context Context
     */
    public void displayNotEntitledCredentialDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
        builder.setTitle(R.string.text_title_info);
        builder.setMessage(R.string.text_message_not_entitled_journal_with_credential);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getThemeModel().getColorPrimary()));
    }


    /**
     * Get Login info for journal in a background thread to prevent disturbing of UI thread
     *
     * @param context  context
     * @param observer Observer object
     */
    public void getLoginInfo(Context context, SingleObserver<LoginInfo> observer) {
        // Unlike the other loaders, this one and shouldDisplayPushNotificationsButton pass the
        // caller's context itself to the background work, not the application context.
        Single.fromCallable(() -> new ExploreHelper().getLoginInfoObject(context, getExploreNavigationModel().getJournalIssn()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void setupBannerAdView(Context context, boolean isAppLevelBottomNav, LinearLayout adViewContainer) {
        if (getExploreNavigationModel() == null) return;

        // Check if Banner Ad available or not
        if (AppUtils.isTablet(context)) {
            if (StringUtils.isBlank(getExploreNavigationModel().getBannerAdIdTablet())) return;
        } else {
            if (StringUtils.isBlank(getExploreNavigationModel().getBannerAdIdPhone())) return;
        }

        // The bottom-navigation flag alone decides whether the ad is reported at app level or
        // journal level.
        AdDetail.AdLevel level = isAppLevelBottomNav ? AdDetail.AdLevel.AD_LEVEL_APP : AdDetail.AdLevel.AD_LEVEL_JOURNAL;
        AppUtils.displayBannerAdView(context, adViewContainer, AppUtils.getPublisherAdview(context), level,
                getExploreNavigationModel().getBannerAdIdPhone(), getExploreNavigationModel().getBannerAdIdTablet());
    }

    public void deleteLoginInfo(Context context, CompletableObserver observer) {
        // Deletes the user and journal-user rows on a background thread, then signals completion
        // on the main thread. A failure reaches the observer's error callback.
        Completable.fromAction(() -> new LoginHelper().deleteUsersAndJournalUserTableEntries(context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Update the app level RSS entries in local DB and the RSS badge state
     *
     * @param context Context
     */
    public void updateAppRssEntriesInDb(Context context, boolean isRssEntriesAvailable) {
        // The badge flag is updated in memory before the database write, so it reflects the
        // requested value even if the write fails.
        setDisplayRssBadge(isRssEntriesAvailable);
        new ConfigHelper().updateRssEntriesInDb(context.getApplicationContext(), isRssEntriesAvailable);
    }

    /**
     * Update the journal level RSS entries in local DB and the RSS badge state
     *
     * @param context Context
     */
    public void updateJournalRssEntriesInDb(Context context, boolean isRssEntriesAvailable) {
        setDisplayRssBadge(isRssEntriesAvailable);
        // Uses the ISSN of the current navigation model, which must already be set.
        new JournalHelper().updateRssEntriesInDb(context.getApplicationContext(), isRssEntriesAvailable, getExploreNavigationModel().getJournalIssn());
    }

    /**
     * Check whether the push notifications button should be displayed, in a background thread
     * to prevent disturbing of UI thread
     *
     * @param context  context
     * @param observer Observer object
     */
    public void shouldDisplayPushNotificationsButton(Context context, SingleObserver<Boolean> observer) {
        Single.fromCallable(() -> new ExploreHelper().shouldDisplayPushNotificationsButton(context, mExploreNavigationModel.getJournalIssn()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Set Journal Open Access details
     *
     * @param context       Context
     * @param openAccessDateTv   TextView with open access date
     * @param openAccessTypeTv   TextView with open access type
     * @param openArchiveTv TextView with open access archive information
     * @param openAccessSponsoredByTv   TextView with open access sponsor information
     */
    public boolean shouldDisplayOaLayoutWithOaData(Context context, TextView openAccessDateTv, TextView openAccessTypeTv,
                                                   TextView openArchiveTv, TextView openAccessSponsoredByTv) {
        // Returns true when any of the status, archive or sponsor views is shown; the OA date
        // alone never makes the layout visible. Each view is explicitly hidden and cleared when
        // its value is missing, so a reused view cannot keep text from a previous journal.
        JournalBean journalBean = getExploreNavigationModel().getJournalBean();
        if (journalBean == null) return false;

        boolean shouldDisplayOA = false;
        // The literal string "null" is treated as absent, the same as blank, so a serialized null
        // value never reaches the screen.
        if (!StringUtils.isBlank(journalBean.getOaStatusDisplay())
                && !journalBean.getOaStatusDisplay().equals("null")) {
            openAccessTypeTv.setVisibility(View.VISIBLE);

            // Only OA identifiers 4 and 5 get the partially coloured status text; every other
            // identifier shows the status string unstyled.
            if (journalBean.getOaIdentifier() == 4
                    || journalBean.getOaIdentifier() == 5) {
                // change the appearance of Open Access status display text view programatically
                SpannableString spannableString = new SpannableString(journalBean.getOaStatusDisplay());
                // Colours only the first OA_STATUS_DISPLAY_CHARACTER_LENGTH (8) characters with
                // the generic text colour; the rest keeps the view's own colour. setSpan throws
                // IndexOutOfBoundsException if the status text is shorter than 8 characters, so
                // identifiers 4 and 5 require a status string of at least that length.
                spannableString.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(context ,R.color.colorGenericText)), 0,
                        OA_STATUS_DISPLAY_CHARACTER_LENGTH, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                openAccessTypeTv.setText(spannableString);
            } else {
                openAccessTypeTv.setText(journalBean.getOaStatusDisplay());
            }
            shouldDisplayOA = true;
        } else {
            openAccessTypeTv.setVisibility(View.GONE);
            openAccessTypeTv.setText("");
        }

        if (!StringUtils.isBlank(journalBean.getOaSinceDate())
                && !journalBean.getOaSinceDate().equals("null")) {
            openAccessDateTv.setVisibility(View.VISIBLE);
            openAccessDateTv.setText(journalBean.getOaSinceDate());
        } else {
            openAccessDateTv.setVisibility(View.GONE);
            openAccessDateTv.setText("");
        }

        if (!StringUtils.isBlank(journalBean.getOaStatusArchive())
                && !journalBean.getOaStatusArchive().equals("null")) {
            shouldDisplayOA = true;
            openArchiveTv.setVisibility(View.VISIBLE);
            openArchiveTv.setText(journalBean.getOaStatusArchive());
        } else {
            openArchiveTv.setVisibility(View.GONE);
            openArchiveTv.setText("");
        }

        // Unlike the other fields, the sponsor name is not compared with "null", and the text is
        // not cleared when hidden.
        if (StringUtils.isBlank(journalBean.getOaDisplaySponsorName())) {
            openAccessSponsoredByTv.setVisibility(View.GONE);
        } else {
            shouldDisplayOA = true;
            openAccessSponsoredByTv.setVisibility(View.VISIBLE);
            openAccessSponsoredByTv.setText(journalBean.getOaDisplaySponsorName());
        }
        return shouldDisplayOA;
    }

    public GridLayoutManager getGridLayoutManager(Context context) {
        if (AppUtils.isTablet(context)) {
            // Larger tablets use a single horizontal row
            if (!AppUtils.isSevenInchTablet(context)) {
                // Larger tablets get one span with horizontal orientation, producing a single
                // scrolling row; phones and seven-inch tablets fall through to a four-column
                // vertical grid.
                return new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
            }
        }
        return new GridLayoutManager(context, 4);
    }

}
