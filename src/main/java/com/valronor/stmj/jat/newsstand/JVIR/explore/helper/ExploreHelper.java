/*
 * Each method runs one ContentResolver query, maps the first row or every row into a model or
 * primitive, and closes the cursor through try-with-resources whatever the outcome. Nothing is
 * kept between calls. A null cursor or an empty result yields a neutral value: 0, an empty list,
 * an AboutInfo of nulls, false or an empty string; only getLoginInfoObject throws instead. The
 * related-links and about readers share private helpers that differ only in URI, description
 * column and selection.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

import com.valronor.stmj.jat.newsstand.JVIR.explore.model.AboutInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.LoginInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.RelatedLinksInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-access helper of the Explore menu (a new instance per use): unread announcements, related links and
 * "about" information of the app or a journal, login information, and whether to show the push button.
 * Everything is read from the rows the app metadata stored (config, journal, society_link, journal_link)
 * and the sign-in rows (users, journal_user).
 */
public class ExploreHelper {

    /**
     * Counts the unread announcements.
     */
    public Integer getAnnouncementCountFromCursor(Context context) {
        // Announcements of the app and of every journal that the reader has not opened.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.AnnouncementsTable.CONTENT_URI,
                new String[]{"_id"}, "is_read = 0", null, null)) {
            // Only the row count is needed, so just _id is projected; a null cursor counts as
            // none.
            return cursor != null ? cursor.getCount() : 0;
        }
    }

    /**
     * Gets the app-level related links.
     */
    public List<RelatedLinksInfo> getRelatedLinksInfo(Context context) {
        // No selection, so every society link row is returned, sorted by link_order.
        return readRelatedLinks(context, JBSMContract.SocietyLinkTable.CONTENT_URI, null, null);
    }

    /**
     * Gets the related links of a journal, given by its journal id (as the Explore screen passes it).
     */
    public List<RelatedLinksInfo> getJournalLevelRelatedLinksInfo(Context context, String journalId) {
        // The subquery maps the journal id to its ISSN inside SQL, so the caller needs only the
        // id; an unknown id matches no rows and gives an empty list.
        return readRelatedLinks(context, JBSMContract.JournalLinkTable.CONTENT_URI,
                "journal_issn IN (SELECT journal_issn FROM journal WHERE journal_id = ?)", new String[]{journalId});
    }

    /**
     * Gets the app-level "about" information.
     */
    public AboutInfo getAboutInfoObject(Context context) {
        // With no selection, the first row the config table returns supplies the description from
        // about_description.
        return readAboutInfo(context, JBSMContract.ConfigTable.CONTENT_URI, "about_description", null, null);
    }

    /**
     * Gets the "about" information of a journal.
     */
    public AboutInfo getJournalLevelAboutInfoObject(Context context, String journalIssn) {
        // Same three-column read as the app level, but from the journal row with this ISSN; a
        // missing journal gives an AboutInfo whose fields are all null.
        return readAboutInfo(context, JBSMContract.JournalsTable.CONTENT_URI, "journal_description",
                "journal_issn = ?", new String[]{journalIssn});
    }

    /**
     * Gets the login information of a journal: the stored user whose partner login entitles the
     * journal. Fails when there is none, which the Explore screen takes as "not signed in".
     */
    public LoginInfo getLoginInfoObject(Context context, String journalIssn) {
        // The subquery picks the partners entitled to this ISSN in journal_user, then the outer
        // query takes the users of those partners; is_entitled = 1 excludes rows stored with 0.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.UsersTable.CONTENT_URI,
                new String[]{"identifier", "partner_name"},
                "partner_id IN (SELECT partner_id FROM journal_user WHERE journal_issn = ? AND is_entitled = 1)",
                new String[]{journalIssn}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                // The try-with-resources still closes the cursor before this exception leaves the
                // method.
                throw new IllegalStateException("no signed-in user entitled to the journal " + journalIssn);
            }
            LoginInfo loginInfo = new LoginInfo();
            // Column indexes follow the projection order: 0 is identifier, 1 is partner_name.
            loginInfo.setUsername(cursor.getString(0));
            loginInfo.setPartnerName(cursor.getString(1));
            return loginInfo;
        }
    }

    /**
     * Tells whether the push notifications button is shown for the journal: when the metadata gave
     * it push segments.
     */
    public Boolean shouldDisplayPushNotificationsButton(Context context, String journalIssn) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"is_push_enabled"}, "journal_issn = ?", new String[]{journalIssn}, null)) {
            // True only when a row exists and is_push_enabled is exactly 1; a missing journal, a
            // null cursor or any other value gives false.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    /**
     * Gets a text of the app's config row, such as the HTML of an information page (support_html,
     * faq_html, terms_html) or the feedback address (feedback_email); empty when there is none.
     */
    public String getAppInfoText(Context context, String column) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ConfigTable.CONTENT_URI,
                new String[]{column}, null, null, null)) {
            // getString(0) is read twice, once to test for null and once to return; a NULL column,
            // an absent row or a null cursor all give the empty string.
            return cursor != null && cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }

    /**
     * Shared by both about readers: the projection puts the description column first, so index 0
     * maps to the description whichever table is queried.
     */
    private AboutInfo readAboutInfo(Context context, Uri uri, String descriptionColumn, String selection,
                                    String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{descriptionColumn, "facebook_url", "twitter_url"}, selection, selectionArgs, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                // An AboutInfo is always returned, never null, so callers can use its getters
                // without a null check.
                return new AboutInfo(null, null, null);
            }
            return new AboutInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        }
    }

    private List<RelatedLinksInfo> readRelatedLinks(Context context, Uri uri, String selection, String[] selectionArgs) {
        List<RelatedLinksInfo> links = new ArrayList<>();
        // Rows are sorted by link_order, so the list keeps the stored display order.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"title", "url"}, selection,
                selectionArgs, "link_order")) {
            // The null check sits in the loop condition, so a null cursor leaves the list empty;
            // the cursor starts before the first row, so moveToNext reads every row.
            while (cursor != null && cursor.moveToNext()) {
                RelatedLinksInfo link = new RelatedLinksInfo();
                link.setTitle(cursor.getString(0));
                link.setUrl(cursor.getString(1));
                links.add(link);
            }
        }
        return links;
    }
}
