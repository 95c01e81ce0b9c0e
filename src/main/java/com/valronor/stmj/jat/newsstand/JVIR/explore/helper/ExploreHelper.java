package com.valronor.stmj.jat.newsstand.JVIR.explore.helper;

import android.content.Context;
import android.database.Cursor;

import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

import com.valronor.stmj.jat.newsstand.JVIR.explore.model.AboutInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.LoginInfo;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.RelatedLinksInfo;

import java.util.List;

/**
 * Data-access helper of the Explore menu (a new instance per use): unread announcements, related links and
 * "about" information of the app or a journal, login information, and whether to show the push button.
 */
public class ExploreHelper {

    /**
     * Counts the unread announcements.
     */
    public Integer getAnnouncementCountFromCursor(Context context) {
        // Announcements of the app and of every journal that the reader has not opened.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.AnnouncementsTable.CONTENT_URI,
                new String[]{"_id"}, "is_read = 0", null, null)) {
            return cursor != null ? cursor.getCount() : 0;
        }
    }

    /**
     * Gets the app-level related links.
     */
    public List<RelatedLinksInfo> getRelatedLinksInfo(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the related links of a journal.
     */
    public List<RelatedLinksInfo> getJournalLevelRelatedLinksInfo(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the app-level "about" information.
     */
    public AboutInfo getAboutInfoObject(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the "about" information of a journal.
     */
    public AboutInfo getJournalLevelAboutInfoObject(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the login information of a journal.
     */
    public LoginInfo getLoginInfoObject(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the push notifications button is shown for the journal.
     */
    public Boolean shouldDisplayPushNotificationsButton(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
