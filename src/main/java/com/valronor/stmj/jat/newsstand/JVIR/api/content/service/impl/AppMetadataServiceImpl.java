/*
 * Downloads the app-wide metadata and mirrors it into the local database. It covers config, app
 * theme, related links, announcements, licenses, and the journal list with each journal's issue,
 * open-access data, pages, links, push segments and theme. Callers read the last stored date
 * through checkIfRefreshNeeded and subscribe to process to refresh. Concurrent subscribers share
 * one network call through a static cached Single guarded by LOCK. store runs on the io thread
 * inside map, so success reaches subscribers only after the database, preferences and theme cache
 * are all updated. Rows the server no longer sends are pruned by id or ISSN.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentStore;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.AppMetadataService;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.RelatedLinksInfo;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.JVIR.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of {@link AppMetadataService} on the content server. The last call date is the
 * {@code app_metadata_date} (millis) of the app's row (journal id 0) of the {@code dates} table,
 * written only when a fetched metadata is stored.
 * <p>
 * {@link #process} is single-flight: a subscription while a fetch runs joins that fetch (and gets
 * its result); a subscription when none runs starts one. The
 * metadata is stored in one database transaction (everything or, on any failure, nothing), then
 * the journal count and app feed-central preferences are written and the theme cache reloaded,
 * all before the Single succeeds.
 */
public class AppMetadataServiceImpl implements AppMetadataService {

    /**
     * Row of the {@code dates} table that holds the app's own dates.
     */
    private static final String APP_DATES_ROW = "0";

    /**
     * Guards sRunningFetch, so the check-then-assign in getRunningFetch and the clearing in
     * doOnEvent never interleave.
     */
    private static final Object LOCK = new Object();

    /**
     * The fetch in flight, null when none runs.
     */
    private static Single<AppDataResponseBean> sRunningFetch;

    /**
     * No observeOn is applied, so the observer is called on the io thread; callers that touch
     * views must switch threads themselves.
     */
    @Override
    public void checkIfRefreshNeeded(Context context, SingleObserver<Long> lastCallDateObserver) {
        final Context appContext = context.getApplicationContext();
        // A failing query reaches the observer's onError rather than being thrown to the caller.
        Single.fromCallable(() -> getLastCallDate(appContext))
                .subscribeOn(Schedulers.io())
                .subscribe(lastCallDateObserver);
    }

    @Override
    public Single<AppDataResponseBean> process(Context context) {
        final Context appContext = context.getApplicationContext();
        // defer picks the shared fetch only at subscription. A Single obtained earlier but
        // subscribed after a fetch ended therefore starts a new fetch instead of replaying the old
        // result.
        return Single.defer(() -> getRunningFetch(appContext));
    }

    /**
     * Gets the fetch in flight, started now when none runs.
     */
    private static Single<AppDataResponseBean> getRunningFetch(Context appContext) {
        synchronized (LOCK) {
            // Example: two screens subscribing a moment apart both receive the same
            // AppDataResponseBean from one request. A third subscriber arriving after that fetch
            // ended finds null here and makes a new request.
            if (sRunningFetch == null) {
                // cache() keeps the fetch running when a subscriber goes away, and hands its result
                // to every subscriber; the slot is freed when the fetch ends either way, before any
                // subscriber hears of the end.
                sRunningFetch = ContentServiceUtils.getClient(appContext)
                        .getAppMetadata(ContentServiceUtils.getHeaders(appContext))
                        .map(appData -> {
                            // Because store runs inside map, success waits for the whole store. If
                            // store throws, its transaction is rolled back and every joined
                            // subscriber gets that error.
                            store(appContext, appData);
                            return appData;
                        })
                        .subscribeOn(Schedulers.io())
                        .doOnEvent((appData, error) -> {
                            synchronized (LOCK) {
                                // Because the slot is cleared on error too, a failed fetch is
                                // never replayed: the next subscription retries.
                                sRunningFetch = null;
                            }
                        })
                        .cache();
            }
            // Every caller during a fetch receives this same cached instance.
            return sRunningFetch;
        }
    }

    /**
     * Gets the date of the last stored metadata in millis, 0 when there is none.
     */
    private static long getLastCallDate(Context context) {
        // The selection restricts the read to the app's row, so journal rows of the dates table
        // are never read here.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.DatesTable.CONTENT_URI,
                new String[]{"app_metadata_date"}, "journal_id = ?", new String[]{APP_DATES_ROW}, null)) {
            // A null cursor or no row gives 0, which callers read as "never stored".
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    /**
     * Stores the metadata in one transaction, then the preferences, then reloads the themes.
     */
    private static void store(Context context, AppDataResponseBean appData) {
        ContentResolver resolver = context.getContentResolver();
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        // The provider runs on this thread with the same database, so its writes (and the nested
        // transaction of its applyBatch) join this transaction.
        db.beginTransaction();
        // Any exception from here up to setTransactionSuccessful rolls back every write below and
        // propagates out of store. In that case no preference is written and the date is not
        // advanced.
        try {
            storeConfig(resolver, appData.getConfig());
            ThemeHelper.getInstance().insertAppThemeData(context, appData.getAppTheme());
            replaceLinks(resolver, JBSMContract.SocietyLinkTable.CONTENT_URI, null, appData.getRelatedLinks());
            List<String> announcementIds = new ArrayList<>();
            // App-level announcements are stored with an empty ISSN. App and journal announcement
            // ids are collected into one list for the prune after the loop.
            storeAnnouncements(resolver, "", appData.getAnnouncements(), announcementIds);
            // Licenses are fully replaced: all rows are deleted, then the sent ones are inserted.
            // An empty list leaves the table empty.
            resolver.delete(JBSMContract.LicenseTable.CONTENT_URI, null, null);
            for (AppDataResponseBean.License license : appData.getLicenses()) {
                ContentValues values = new ContentValues();
                values.put("license_name", license.name);
                values.put("html_content", license.html);
                resolver.insert(JBSMContract.LicenseTable.CONTENT_URI, values);
            }

            List<String> issns = new ArrayList<>();
            ArrayList<ContentProviderOperation> themeOperations = new ArrayList<>();
            List<AppDataResponseBean.Journal> journals = appData.getJournals();
            // The loop index becomes display_order, so journals keep the server's order, with the
            // first one sent at 0.
            for (int i = 0; i < journals.size(); i++) {
                AppDataResponseBean.Journal journal = journals.get(i);
                // A blank ISSN aborts the whole store, because the ISSN keys the journal upsert
                // and the pruning below. The transaction then discards everything already written.
                if (StringUtils.isBlank(journal.getJournalIssn())) {
                    throw new IllegalArgumentException("journal without ISSN in the app metadata");
                }
                issns.add(journal.getJournalIssn());
                storeJournal(resolver, journal, i);
                storeAnnouncements(resolver, journal.getJournalIssn(), journal.announcements, announcementIds);
                // A journal sent without a theme still gets a theme row, built from an empty
                // ThemeModel, so every kept journal has one.
                ContentValues themeValues = getThemeValues(journal.theme != null ? journal.theme : new ThemeModel());
                themeValues.put("journal_issn", journal.getJournalIssn());
                // Theme inserts are collected into one batch and applied after the loop instead of
                // being written one by one.
                themeOperations.add(ContentProviderOperation.newInsert(JBSMContract.JournalThemesTable.CONTENT_URI)
                        .withValues(themeValues).build());
            }
            // Pruning runs after all upserts so the id and ISSN lists are complete. Example: with
            // journals A, B and C stored and only B and C sent, A's journal and theme rows are
            // deleted.
            ContentStore.deleteRowsNotIn(resolver, JBSMContract.AnnouncementsTable.CONTENT_URI, "_id", announcementIds);
            ContentStore.deleteRowsNotIn(resolver, JBSMContract.JournalsTable.CONTENT_URI, "journal_issn", issns);
            ContentStore.deleteRowsNotIn(resolver, JBSMContract.JournalThemesTable.CONTENT_URI, "journal_issn", issns);
            // An empty batch skips the call. A null result from the theme batch is treated as
            // failure and rolls the transaction back.
            if (!themeOperations.isEmpty()
                    && ThemeHelper.getInstance().insertOrUpdateThemesData(context, themeOperations) == null) {
                throw new IllegalStateException("journal themes not stored");
            }

            // The date is written last inside the transaction, so it advances only when everything
            // above was stored.
            ContentValues dateValues = new ContentValues();
            dateValues.put("journal_id", APP_DATES_ROW);
            dateValues.put("app_metadata_date", System.currentTimeMillis());
            ContentStore.upsert(resolver, JBSMContract.DatesTable.CONTENT_URI, dateValues, "journal_id = ?", APP_DATES_ROW);
            // This must stay the final step of the try: endTransaction in finally commits only if
            // this line was reached.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after the commit. An exception from here on does not undo the stored rows or date,
        // though subscribers still get the error.
        JBSMSharedPreference.INSTANCE.setJournalCount(context, appData.getJournals().size());
        JBSMSharedPreference.INSTANCE.setAdInterval(context, appData.getConfig().adInterval);
        JBSMSharedPreference.INSTANCE.setAppFeedCentral(context, appData.getFeedCentral().show,
                appData.getFeedCentral().title);
        // Reloaded after every write so the theme cache reflects the new app and journal themes.
        ThemeHelper.getInstance().loadThemeData(context);
    }

    private static void storeConfig(ContentResolver resolver, AppDataResponseBean.Config config) {
        // Row 1 is the config; is_rss_entries_available is the app's own and is not written here.
        ContentValues values = new ContentValues();
        // The fixed _id makes the upsert below match and replace that one row rather than add
        // another.
        values.put("_id", 1);
        values.put("update_title", config.updateTitle);
        values.put("update_link", config.updateLink);
        values.put("update_description", config.updateDescription);
        values.put("update_version", config.updateVersion);
        values.put("facebook_url", config.facebookUrl);
        values.put("twitter_url", config.twitterUrl);
        values.put("about_description", config.aboutDescription);
        values.put("app_banner_portrait_splash_screen_ad_iphone", config.splashBannerAdPhone);
        values.put("app_banner_portrait_splash_screen_ad_ipad", config.splashBannerAdTablet);
        values.put("mj_banner_portrait_ad_iphone", config.bannerAdPhone);
        values.put("mj_banner_portrait_ad_ipad", config.bannerAdTablet);
        values.put("mj_full_page_portrait_ad_iphone4", config.fullPagePortraitAdPhoneSmall);
        values.put("mj_full_page_portrait_ad_iphone5", config.fullPagePortraitAdPhoneLarge);
        values.put("mj_full_page_portrait_ad_ipad", config.fullPagePortraitAdTablet);
        values.put("mj_full_page_landscape_ad_ipad", config.fullPageLandscapeAdTablet);
        // Booleans are stored as 1 or 0 integers, as in the other tables written here.
        values.put("is_society_info_available", config.societyInfoAvailable ? 1 : 0);
        values.put("local_timer_interval", config.localTimerInterval);
        values.put("ip_timeout_interval", config.ipTimeoutInterval);
        values.put("login_timeout_interval", config.loginTimeoutInterval);
        values.put("ad_interval", config.adInterval);
        values.put("support_html", config.supportHtml);
        values.put("faq_html", config.faqHtml);
        values.put("terms_html", config.termsHtml);
        values.put("feedback_email", config.feedbackEmail);
        ContentStore.upsert(resolver, JBSMContract.ConfigTable.CONTENT_URI, values, "_id = ?", "1");
    }

    /**
     * Stores a journal row (favourite and RSS flags of a known journal stay), its latest issue, its
     * open-access rows, HTML pages, related links and push segments.
     */
    static void storeJournal(ContentResolver resolver, AppDataResponseBean.Journal journal, int displayOrder) {
        String issn = journal.getJournalIssn();
        IssueInfo issue = journal.getIssue();
        // Missing ads fall back to an empty JournalAdsConfigModel, so the ad columns are filled
        // from its getters instead of failing on null.
        JournalAdsConfigModel ads = journal.ads != null ? journal.ads : new JournalAdsConfigModel();
        ContentValues values = new ContentValues();
        values.put("journal_id", journal.getJournalId());
        values.put("journal_issn", issn);
        values.put("journal_title", journal.getJournalTitle());
        values.put("journal_type", journal.getJournalType());
        values.put("journal_access_type", journal.getJournalAccessType());
        values.put("color_code", journal.getColorCode());
        values.put("journal_description", journal.getJournalDescription());
        values.put("facebook_url", journal.getJournalFacebookUrl());
        values.put("twitter_url", journal.getJournalTwitterUrl());
        values.put("aip_available", journal.isAipAvailable() ? 1 : 0);
        values.put("aip_title", journal.getAipTitle());
        values.put("show_top_article_section", journal.isShowTopArticleSection() ? 1 : 0);
        values.put("show_medical_alerts_section", journal.isShowMedicalAlertsSection() ? 1 : 0);
        values.put("medical_alerts_section_title", journal.getMedicalAlertsSectionTitle());
        // A journal without a section gets a null section_id.
        values.put("section_id", journal.getJournalSection() != null ? journal.getJournalSection().getSectionId() : null);
        values.put("oa_identifier", journal.getOaIdentifier());
        values.put("oa_status_display", journal.getOaStatusDisplay());
        values.put("oa_since_date", journal.getOaSinceDate());
        values.put("oa_status_archive", journal.getOaStatusArchive());
        values.put("oa_display_sponsor_name", journal.getOaDisplaySponsorName());
        // Without an issue, latest_issue_pii is stored as null.
        values.put("latest_issue_pii", issue != null ? issue.getIssuePII() : null);
        values.put("display_order", displayOrder);
        values.put("is_society_info_available", journal.societyInfoAvailable ? 1 : 0);
        // Push counts as enabled when at least one segment is sent; pushSegments must not be null
        // here.
        values.put("is_push_enabled", journal.pushSegments.isEmpty() ? 0 : 1);
        values.put("ad_banner_phone", ads.getBannerPhone());
        values.put("ad_banner_tablet", ads.getBannerTablet());
        values.put("ad_full_page_portrait_small", ads.getFullPagePortraitSmall());
        values.put("ad_full_page_portrait_large", ads.getFullPagePortraitLarge());
        values.put("ad_full_page_portrait_tablet", ads.getFullPagePortraitTablet());
        values.put("ad_full_page_landscape_tablet", ads.getFullPageLandscapeTablet());
        // The row is matched by ISSN, not by journal id. Columns absent from values are left as
        // they were on an existing row.
        ContentStore.upsert(resolver, JBSMContract.JournalsTable.CONTENT_URI, values, "journal_issn = ?", issn);

        // The journal's open-access fields, plus its OA HTML and license, are copied into an
        // OAInfo. The shared open-access store then keeps them under the ISSN.
        OAInfo journalOaInfo = new OAInfo();
        journalOaInfo.setOaIdentifier(journal.getOaIdentifier());
        journalOaInfo.setOaStatusDisplay(journal.getOaStatusDisplay());
        journalOaInfo.setOaSinceDate(journal.getOaSinceDate());
        journalOaInfo.setOaStatusArchive(journal.getOaStatusArchive());
        journalOaInfo.setOaDisplaySponsorName(journal.getOaDisplaySponsorName());
        journalOaInfo.setOaInfoHtml(journal.oaInfoHtml);
        journalOaInfo.setOaDisplayLicense(journal.oaDisplayLicense);
        ContentStore.storeOpenAccess(resolver, issn, journalOaInfo);

        // Only an issue with a non-blank PII is stored, because the PII identifies the issue row.
        if (issue != null && StringUtils.isNotBlank(issue.getIssuePII())) {
            ContentStore.storeIssue(resolver, journal.getJournalId(), issn, issue);
        }

        ContentValues aimsValues = new ContentValues();
        aimsValues.put("journal_id", journal.getJournalId());
        aimsValues.put("journal_issn", issn);
        aimsValues.put("html_txt", journal.aimsAndScope);
        // The aims-and-scope and editorial-board pages carry the same journal keys. editorsValues
        // copies aimsValues and only swaps in the board HTML.
        resolver.insert(JBSMContract.AimAndScopeTable.CONTENT_URI, aimsValues);
        ContentValues editorsValues = new ContentValues(aimsValues);
        editorsValues.put("html_txt", journal.editorialBoard);
        resolver.insert(JBSMContract.EditorsTable.CONTENT_URI, editorsValues);

        // The journal's links are deleted by ISSN and rewritten in the order sent.
        replaceLinks(resolver, JBSMContract.JournalLinkTable.CONTENT_URI, issn, journal.relatedLinks);
        storePushSegments(resolver, issn, journal.pushSegments);
    }

    /**
     * Stores announcements; the read flag of a known one stays. Their ids are added to the list.
     */
    private static void storeAnnouncements(ContentResolver resolver, String issn,
                                           List<AppDataResponseBean.Announcement> announcements, List<String> ids) {
        // Each id is added to ids so the caller can later delete announcements no longer sent. An
        // empty list adds nothing.
        for (AppDataResponseBean.Announcement announcement : announcements) {
            ContentValues values = new ContentValues();
            values.put("_id", announcement.id);
            values.put("journal_issn", issn);
            values.put("title", announcement.title);
            values.put("text", announcement.text);
            values.put("announcement_date", announcement.date);
            // Upserting by id leaves the read flag alone, because it is not among the columns
            // written.
            ContentStore.upsert(resolver, JBSMContract.AnnouncementsTable.CONTENT_URI, values, "_id = ?", announcement.id);
            ids.add(announcement.id);
        }
    }

    /**
     * Replaces the related links of the app (issn null, table society_link) or of a journal.
     */
    private static void replaceLinks(ContentResolver resolver, Uri uri, String issn, List<RelatedLinksInfo> links) {
        // With a null issn the whole table is cleared; otherwise only that journal's rows are
        // deleted.
        if (issn == null) {
            resolver.delete(uri, null, null);
        } else {
            resolver.delete(uri, "journal_issn = ?", new String[]{issn});
        }
        // link_order is the position in the sent list, so reading links back by it keeps the
        // server's order.
        for (int i = 0; i < links.size(); i++) {
            ContentValues values = new ContentValues();
            if (issn != null) {
                values.put("journal_issn", issn);
            }
            values.put("title", links.get(i).getTitle());
            values.put("url", links.get(i).getUrl());
            values.put("link_order", i);
            resolver.insert(uri, values);
        }
    }

    /**
     * Stores a journal's push segments and sections; a known section keeps the reader's choice, a
     * new one starts as the metadata says, a section no longer sent is removed.
     */
    public static void storePushSegments(ContentResolver resolver, String issn, List<PushSegmentBean> segments) {
        // Segments are fully replaced on every call. Sections are not, because their rows carry
        // the reader's enabled flag.
        resolver.delete(JBSMContract.PushSegmentTable.CONTENT_URI, "journal_issn = ?", new String[]{issn});
        List<String> sectionKeys = new ArrayList<>();
        for (PushSegmentBean segment : segments) {
            ContentValues segmentValues = new ContentValues();
            segmentValues.put("journal_issn", issn);
            segmentValues.put("segment_name", segment.getSegmentName());
            resolver.insert(JBSMContract.PushSegmentTable.CONTENT_URI, segmentValues);
            for (PushSectionBean section : segment.getSections()) {
                // A section row is identified by ISSN, segment name and section name together.
                String[] key = {issn, segment.getSegmentName(), section.getSectionName()};
                // The stale check below compares against these slash-joined keys. For example,
                // segment News with section Alerts gives News/Alerts.
                sectionKeys.add(segment.getSegmentName() + "/" + section.getSectionName());
                try (Cursor cursor = resolver.query(JBSMContract.PushSectionTable.CONTENT_URI, new String[]{"_id"},
                        "journal_issn = ? AND segment_name = ? AND section_name = ?", key, null)) {
                    // An existing row is left untouched so is_enabled keeps the reader's choice;
                    // continue skips the insert.
                    if (cursor != null && cursor.getCount() > 0) {
                        continue;
                    }
                }
                // Starts from the segment values, so journal_issn and segment_name are already
                // set.
                ContentValues sectionValues = new ContentValues(segmentValues);
                sectionValues.put("section_name", section.getSectionName());
                // The tag joins ISSN, segment and section with underscores. For example,
                // 1234-5678, News and Alerts give 1234-5678_News_Alerts.
                sectionValues.put("tag", issn + "_" + segment.getSegmentName() + "_" + section.getSectionName());
                sectionValues.put("is_enabled", section.isEnabled() ? 1 : 0);
                resolver.insert(JBSMContract.PushSectionTable.CONTENT_URI, sectionValues);
            }
        }
        // Stale ids are gathered first and deleted only after the cursor is closed, so no delete
        // runs while the query's cursor is open.
        List<String> staleIds = new ArrayList<>();
        try (Cursor cursor = resolver.query(JBSMContract.PushSectionTable.CONTENT_URI,
                new String[]{"_id", "segment_name", "section_name"}, "journal_issn = ?", new String[]{issn}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (!sectionKeys.contains(cursor.getString(1) + "/" + cursor.getString(2))) {
                    staleIds.add(cursor.getString(0));
                }
            }
        }
        // Example: if News/Alerts and News/Weekly are stored and only News/Alerts is sent, the
        // Weekly row is deleted here.
        for (String id : staleIds) {
            resolver.delete(JBSMContract.PushSectionTable.CONTENT_URI, "_id = ?", new String[]{id});
        }
    }

    /**
     * Maps a ThemeModel's colour getters onto the theme columns; the caller adds journal_issn.
     */
    private static ContentValues getThemeValues(ThemeModel theme) {
        ContentValues values = new ContentValues();
        values.put("color_primary", theme.getColorPrimary());
        values.put("color_primary_dark", theme.getColorPrimaryDark());
        values.put("color_accent", theme.getColorAccent());
        values.put("color_secondary", theme.getColorSecondary());
        values.put("color_toolbar", theme.getColorToolBar());
        values.put("color_toolbar_menu_item", theme.getColorToolBarMenuItem());
        return values;
    }

}
