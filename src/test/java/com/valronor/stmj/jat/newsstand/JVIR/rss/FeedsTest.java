/*
 * Walks a reader through the feeds in one long test that keeps the home screen underneath
 * throughout: the app's feeds from Explore, then a journal's feeds from its own Explore.
 * openJournalExplore opens the journal and waits for its unread counts. badgeShown reads a badge's
 * visibility from the view tree next to a text, and is used for both the Explore tab and the
 * Updates button.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.view.MedicalAlertsRssWebViewActivity;
import com.valronor.stmj.jat.newsstand.JVIR.rss.view.RssWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feeds job as a reader meets it, on the stand-in content server: the app's feed list from
 * Explore (an RSS feed paged to its 26th entry, a URL feed in its web view, a video feed's list),
 * then a journal's feed list from its own Explore, whose badge is gone once the feeds were read,
 * and which still shows its stored feeds with the server stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void appAndJournalFeedsAreReadFromExploreAndStayStored() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Explore");
        AppDriver.tapText(home, "Alerts");

        // A URL feed opens MedicalAlertsRssWebViewActivity, which loads the feed's address.
        AppDriver.tapText(home, "Society website");
        Activity web = AppDriver.next(home);
        assertEquals(MedicalAlertsRssWebViewActivity.class, web.getClass());
        assertEquals("http://127.0.0.1/sample-society", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // A video feed lists its entries in place; Back returns to the feed list.
        AppDriver.tapText(home, "Society videos");
        AppDriver.waitForText(home, "Annual meeting highlights");
        home.onBackPressed();

        AppDriver.tapText(home, "Society news");
        AppDriver.waitForText(home, "Annual meeting");
        RecyclerView entries = home.findViewById(R.id.rss_feeds);
        // Each poll scrolls to the last row so the list loads its next page, until entry 26, past
        // the first page, shows.
        assertTrue(ContentServerRule.await(() -> {
            entries.scrollToPosition(entries.getAdapter().getItemCount() - 1);
            return AppDriver.findText(entries, "Bulletin 26") != null;
        }));

        AppDriver.tapText(home, "All Journals");
        Activity journal = openJournalExplore(home);
        // Before the journal's feeds are read its Updates button carries a badge.
        assertTrue(badgeShown(journal, "Updates", R.id.notification_badge));
        AppDriver.tapText(journal, "Updates");

        // A journal's URL feed opens RssWebViewActivity, not the app's web view screen.
        AppDriver.tapText(journal, "Open Medicine blog");
        web = AppDriver.next(journal);
        assertEquals(RssWebViewActivity.class, web.getClass());
        assertEquals("http://127.0.0.1/open-medicine-blog", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        AppDriver.tapText(journal, "Journal videos");
        AppDriver.waitForText(journal, "Author interview");

        // Read once, the journal's feeds carry no badge when it is opened again.
        journal.finish();
        Activity again = openJournalExplore(home);
        assertFalse(badgeShown(again, "Updates", R.id.notification_badge));

        // With the server stopped, the journal still lists its stored feeds.
        mServerRule.getServer().stop();
        AppDriver.tapText(again, "Updates");
        AppDriver.waitForText(again, "Open Medicine updates");
        AppDriver.waitForText(again, "Open Medicine blog");
    }

    /**
     * Opens the journal from the home's list and its Explore once the journal home has counted
     * what is unread (its Explore tab shows a badge: the app's announcements are unread).
     */
    private static Activity openJournalExplore(Activity home) throws Exception {
        AppDriver.tapText(home, "Sample Open Medicine");
        Activity journal = AppDriver.next(home);
        // The journal's Explore tab badge shows once the journal home has counted what is unread;
        // Explore is opened only after that.
        assertTrue(ContentServerRule.await(() -> badgeShown(journal, "Explore", R.id.layout_item_bottom_navigation_tv_badge)));
        AppDriver.tapText(journal, "Explore");
        AppDriver.waitForText(journal, "Updates");
        return journal;
    }

    /**
     * Whether the badge beside the visible text (the button or tab holding it) shows.
     */
    private static boolean badgeShown(Activity activity, String text, int badgeId) {
        // Goes up two parents from the label to the button or tab that holds the badge; isShown
        // also needs every ancestor visible. Gives false when the text is not on screen.
        View label = AppDriver.findText(activity.getWindow().getDecorView(), text);
        return label != null && ((View) label.getParent().getParent()).findViewById(badgeId).isShown();
    }
}
