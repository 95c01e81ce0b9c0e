/*
 * Checks the rules behind the feeds. End-to-end tests drive the app through Explore with the
 * server failing, with the network gone or with an empty feed list. Plain calls check how
 * RssFeedPresenter groups feeds into rows and how DateUtils.getTimeAgo renders dates. Going
 * offline is simulated by clearing the active network info through Robolectric's
 * ConnectivityManager shadow.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.MediaHeaderItem;
import com.valronor.stmj.jat.newsstand.JVIR.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.JVIR.rss.presenter.RssFeedPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the feeds rest on: what shows without the server or the network, and when nothing is
 * there at all; how the feed list groups the media feeds; how an entry's date reads.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void withTheServerFailingAFeedShowsItsStoredPageAndAnOpenedEntryIsStoredRead() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Explore");
        AppDriver.tapText(home, "Alerts");
        AppDriver.tapText(home, "Society news");
        // The first visit loads and stores the feed's first page; Back returns to the feed list.
        AppDriver.waitForText(home, "Annual meeting");
        home.onBackPressed();

        // From here every request to the server gets a 500.
        mServerRule.getServer().setFailureStatus(500);
        AppDriver.tapText(home, "Society news");
        AppDriver.tapText(home, "Annual meeting");
        // Lets the failed reload and the read update settle before the list is checked.
        ContentServerRule.idleFor(300);

        // The stored first page, once: reading an entry reloads the stored entries in its place.
        RecyclerView entries = home.findViewById(R.id.rss_feeds);
        // 25 entries is one stored page: after the read update, the stored entries replace the
        // list and are not added to it.
        assertEquals(25, entries.getAdapter().getItemCount());
        // Exactly one entry is marked read, and it is the one opened.
        try (Cursor read = home.getContentResolver().query(JBSMContract.FeedEntriesTable.CONTENT_URI, null,
                "is_read = 1", null, null)) {
            read.moveToFirst();
            assertEquals(1, read.getCount());
            assertEquals("Annual meeting", read.getString(read.getColumnIndexOrThrow("title")));
        }
    }

    @Test
    public void offlineTheAppFeedsComeFromTheStoreAndAUrlFeedOpensNothing() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Explore");
        AppDriver.tapText(home, "Alerts");
        AppDriver.waitForText(home, "Society website");
        home.onBackPressed();

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver.tapText(home, "Alerts");

        AppDriver.tapText(home, "Society website");

        // Offline, a URL feed starts no screen and shows the connection toast instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.error_check_your_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoFeedsAJournalSaysSoOrAsksForTheNetwork() throws Exception {
        // restartWith returns the server's data folder; its feeds.json is replaced with an empty
        // array and the server restarted to serve it.
        Path data = mServerRule.restartWith("90000022");
        Files.write(data.resolve("feeds.json"), "[]".getBytes());
        mServerRule.restart(data);
        Activity journal = AppDriver.startToHome();
        AppDriver.tapText(journal, "Explore");
        AppDriver.tapText(journal, "Updates");
        // Online with no feeds the journal says there are none; offline it asks for the network
        // instead.
        AppDriver.waitForText(journal, journal.getString(R.string.layout_text_no_feeds));

        journal.onBackPressed();
        ConnectivityManager connectivity = (ConnectivityManager) journal.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver.tapText(journal, "Updates");
        AppDriver.waitForText(journal, journal.getString(R.string.layout_text_check_network));
    }

    @Test
    public void mediaFeedsGroupUnderOneHeaderPerSubCategoryAndType() {
        RssFeedInfo news = feed(MedicalAlertType.MEDICAL_ALERT_TYPE_RSS, "News");
        RssFeedInfo talk = feed(MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO, "Talks");
        RssFeedInfo podcast = feed(MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO, "Talks");
        RssFeedInfo site = feed(MedicalAlertType.MEDICAL_ALERT_TYPE_URL, "Links");
        RssFeedInfo lesson = feed(MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO, "Lessons");

        // Six feeds go in and five rows come out. RSS and URL feeds stand as themselves. Each pair
        // of media type and sub-category gets one MediaHeaderItem holding the first such feed, so
        // the second Talks video joins talk's header, while the audio Talks feed gets a header of
        // its own.
        List<Object> rows = new RssFeedPresenter().parseMedicalAlertListForTypes(Arrays.asList(news, talk,
                feed(MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO, "Talks"), podcast, site, lesson));

        assertEquals(5, rows.size());
        assertSame(news, rows.get(0));
        assertSame(talk, ((MediaHeaderItem) rows.get(1)).getFeedModel());
        assertSame(podcast, ((MediaHeaderItem) rows.get(2)).getFeedModel());
        assertSame(site, rows.get(3));
        assertSame(lesson, ((MediaHeaderItem) rows.get(4)).getFeedModel());
    }

    @Test
    public void anEntryDateReadsAsTimeAgoOrAsItIs() {
        // UTC ISO form with a trailing Z, the form the entry dates are given in here.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));

        // A timestamp two hours old reads as time ago; a date-only string still shows its year;
        // text that is not a date comes back unchanged.
        assertEquals("2 hours ago", DateUtils.getTimeAgo(iso.format(new Date(System.currentTimeMillis() - 2 * 3600_000L))));
        assertTrue(DateUtils.getTimeAgo("2024-05-03").contains("2024"));
        assertEquals("next week", DateUtils.getTimeAgo("next week"));
    }

    /**
     * Only the type and sub-category are set, which is all the grouping reads.
     */
    private static RssFeedInfo feed(MedicalAlertType type, String subCategory) {
        RssFeedInfo rssFeedInfo = new RssFeedInfo();
        rssFeedInfo.setRssFeedType(type);
        rssFeedInfo.setSubCategory(subCategory);
        return rssFeedInfo;
    }
}
