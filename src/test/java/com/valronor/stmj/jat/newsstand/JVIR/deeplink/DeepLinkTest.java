/*
 * Runs deep links end to end in the two-journal app, from the launcher intent a device delivers to
 * the screen that ends up on top. The ISSN constant and the link, push, open, nextStarted,
 * fullText and articleColumn helpers are package-visible and are reused by DeepLinkRulesTest. open
 * starts the app with AppDriver and then drains Robolectric's queue of started activities to check
 * the screens stacked below the top one. Results are read back from the download directory through
 * fullText and from the article table through articleColumn, while the ContentServerRule serves
 * the content. The h1000dp qualifier gives a tall screen.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.ArticleReadingTest;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailFragment;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.ui.ViewInAppViewActivity;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.usage.view.MultiJournalUsageFragment;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deep links as a reader's device delivers them, in the two-journal app: a link opens the app as
 * its launcher intent's data, a push message as the launcher intent's extras; the app fetches the
 * linked content and opens the linked screen over the home (the journal's home over the journals,
 * an article over its issue). A view-in-article link inside an article opens the linked article,
 * and from it the article in its issue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DeepLinkTest {

    /**
     * The journal the links point at. fullText also builds its download path from this ISSN, so
     * articles of other journals would not be found by it.
     */
    static final String ISSN = "90000022";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void eachScreenOpensFromItsLinkOrPush() throws Exception {
        Activity journal = open(push("screen", "journal", "issn", ISSN), MultiJournalHomeScreenActivity.class);
        // The journal push must leave exactly the journals screen below the journal's home.
        assertEquals(JournalHomeScreenActivity.class, journal.getClass());
        AppDriver.waitForText(journal, "Latest Issue");
        AppDriver.waitForText(journal, "Vitamin D in a sample population");

        // The contents link must open over the journals screen only.
        Activity contents = open(link("screen=issue_toc&issn=" + ISSN + "&issuepii=J2-V5-N1"), MultiJournalHomeScreenActivity.class);
        AppDriver.waitForText(contents, "Vol 5 Issue 1");
        AppDriver.waitForText(contents, "Hand hygiene in sample wards");
        // The issue's abstracts are fetched with it.
        assertTrue(ContentServerRule.await(() -> articleColumn("J2-V5-N1-A1", "is_article_abstract_downloaded") == 1));

        // An article link stacks three screens: the article, the journal's home under it, and the
        // journals under that.
        Activity article = open(push("screen", "issue_article", "issn", ISSN, "issuepii", "J2-V5-N2", "articlepii", "J2-V5-N2-A2"),
                JournalHomeScreenActivity.class, MultiJournalHomeScreenActivity.class);
        assertEquals(ArticleDetailActivity.class, article.getClass());
        // Passes once the article's full text, downloaded at the fullText path, is the shown page.
        ArticleReadingTest.awaitPage(article, fullText(article, "J2-V5-N2-A2"));

        Activity inPress = open(link("screen=aip&issn=" + ISSN), MultiJournalHomeScreenActivity.class);
        AppDriver.waitForText(inPress, "Articles in press");
        AppDriver.waitForText(inPress, "Walking programmes for older adults");

        Activity inPressArticle = open(push("screen", "aip_article", "issn", ISSN, "articlepii", "J2-AIP-1"),
                JournalHomeScreenActivity.class, MultiJournalHomeScreenActivity.class);
        ArticleReadingTest.awaitPage(inPressArticle, fullText(inPressArticle, "J2-AIP-1"));

        Activity mostRead = open(link("screen=top_articles&issn=" + ISSN), MultiJournalHomeScreenActivity.class);
        AppDriver.waitForText(mostRead, "Most Read");
        AppDriver.waitForText(mostRead, "Vitamin D in a sample population");

        Activity journalFeeds = open(push("screen", "medical_alert_feed_central_journal", "issn", ISSN), MultiJournalHomeScreenActivity.class);
        AppDriver.waitForText(journalFeeds, "Open Medicine updates");

        // An upper-case screen value with no issn opens the app feeds on the journals screen
        // itself, with nothing started below.
        Activity appFeeds = open(link("screen=MEDICAL_ALERT_FEED_CENTRAL_APP"));
        assertEquals(MultiJournalHomeScreenActivity.class, appFeeds.getClass());
        AppDriver.waitForText(appFeeds, "Society news");

        Activity usage = open(push("screen", "usage", "issn", ISSN), MultiJournalHomeScreenActivity.class);
        // The usage screen is a fragment found by its class's simple name as tag. It is polled
        // because it is added after the screen opens.
        assertTrue(ContentServerRule.await(() -> ((FragmentActivity) usage).getSupportFragmentManager()
                .findFragmentByTag(MultiJournalUsageFragment.class.getSimpleName()) != null));
        AppDriver.waitForText(usage, "Sample Open Medicine");
    }

    @Test
    public void anIssueLinkAskingForADownloadDownloadsTheOpenAccessIssue() throws Exception {
        // The package is held until the app's own io task has marked the article downloading (42)
        // after queueing it, as a download over a network outlasts that task.
        mServerRule.getServer().setPackagesHeld(true);
        // The issue push asks for a download, so the test must hold the packages before opening.
        Activity contents = open(push("screen", "issue_toc", "issn", ISSN, "issuepii", "J2-V5-N1", "download", "true"),
                MultiJournalHomeScreenActivity.class);
        assertTrue(ContentServerRule.await(() -> articleColumn("J2-V5-N1-A1", "download_status") == 42));
        mServerRule.getServer().setPackagesHeld(false);
        AppDriver.waitForText(contents, "All 1 articles downloaded");
        assertTrue(fullText(contents, "J2-V5-N1-A1").isFile());
        // Once the issue reports all its articles downloaded, the status column holds 44, against
        // 42 while in progress.
        assertEquals(44, articleColumn("J2-V5-N1-A1", "download_status"));
    }

    @Test
    public void aLinkToAnUnknownArticleShowsThatTheArticleIsNotAvailable() throws Exception {
        // articlepii J2-V5-N2-A9 is not among that issue's articles, so the article screen opens
        // with the not-available message.
        Activity article = open(link("screen=issue_article&issn=" + ISSN + "&issuepii=J2-V5-N2&articlepii=J2-V5-N2-A9"),
                JournalHomeScreenActivity.class, MultiJournalHomeScreenActivity.class);
        AppDriver.waitForText(article, "This article is not available.");
    }

    @Test
    public void aViewInArticleLinkOpensTheLinkedArticleAndThenItsIssue() throws Exception {
        Activity article = ArticleReadingTest.openArticle("Sample Open Medicine", "Telephone follow-up after discharge");
        File page = fullText(article, "J2-V5-N2-A2");
        ArticleReadingTest.awaitPage(article, page);
        // Finds the first jvir: href in the saved page; group 1 is the URL between the quotes.
        Matcher link = Pattern.compile("href=\"(jvir:[^\"]*)\"").matcher(FileUtils.readFileToString(page, StandardCharsets.UTF_8));
        assertTrue(link.find());
        WebView pageView = shownPage(article);
        // The HTML escapes & as &amp; inside the attribute, so it is unescaped before being passed
        // on. A true return means the app's client takes the link over instead of loading it.
        assertTrue(shadowOf(pageView).getWebViewClient().shouldOverrideUrlLoading(pageView, link.group(1).replace("&amp;", "&")));

        Activity viewInApp = AppDriver.next(article);
        assertEquals(ViewInAppViewActivity.class, viewInApp.getClass());
        WebView linked = viewInApp.findViewById(R.id.activity_view_in_app_web_view);
        File linkedText = fullText(viewInApp, "J2-V5-N1-A1");
        // Waits until the linked article's full text exists and the view's last load is the
        // table-events script, which follows the page load.
        assertTrue(ContentServerRule.await(() -> linkedText.exists()
                && "javascript: attachTableEvents();".equals(shadowOf(linked).getLastLoadedUrl())));
        // Robolectric does not finish page loads itself, so onPageFinished is called by hand, and
        // the main looper is idled to run what it posts.
        shadowOf(linked).getWebViewClient().onPageFinished(linked, linkedText.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the issue link shows a dialog whose Continue button starts the article in its
        // issue.
        AppDriver.tapText(viewInApp, "View in Issue January 2024");
        View goOn = AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue");
        goOn.performClick();
        Activity inIssue = AppDriver.next(viewInApp);
        assertEquals(ArticleDetailActivity.class, inIssue.getClass());
        ArticleReadingTest.awaitPage(inIssue, linkedText);
        // Below the article in its issue, the journal's home and then the journals are started, in
        // that order.
        assertEquals(JournalHomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MultiJournalHomeScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The launcher intent as a tapped link delivers it: a VIEW of the link, whose query is the
     * given one.
     */
    static Intent link(String query) {
        Intent launcher = launcher();
        launcher.setAction(Intent.ACTION_VIEW);
        // The same scheme and host that DeepLinkRulesTest parses; only the query varies.
        launcher.setData(Uri.parse("jvir://open?" + query));
        return launcher;
    }

    /**
     * The launcher intent as a tapped push message delivers it: with the message's extras (keys and
     * values in turn).
     */
    static Intent push(String... keysAndValues) {
        Intent launcher = launcher();
        // Reads the arguments in key-value pairs. An odd count would throw on keysAndValues[i +
        // 1].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            launcher.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return launcher;
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Opens the app with the launcher intent and gives the screen it opens on top, once the screens
     * opened below it are the given ones (top down).
     */
    static Activity open(Intent launcher, Class<?>... below) throws Exception {
        // startToHome gives the top screen. The screens started under it wait in the application's
        // queue of started activities.
        Activity top = AppDriver.startToHome(launcher);
        for (Class<?> screen : below) {
            // Each expected class is compared with the next queued intent, top down; nextStarted
            // removes it from the queue.
            assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
        }
        // The queue must then be empty, so an unexpected extra screen fails the test.
        assertNull(nextStarted());
        return top;
    }

    static Intent nextStarted() {
        // Returns null once the queue is empty, which is what open relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static File fullText(Activity activity, String articleInfoId) {
        // For example, for J2-V5-N2-A2 the file is .90000022/J2-V5-N2-A2/text/main.html inside the
        // default download directory.
        return new File(DownloadConstants.getDefaultDownloadDirectory(activity), "." + ISSN + "/" + articleInfoId + "/text/main.html");
    }

    static int articleColumn(String articleInfoId, String column) {
        // The column name is concatenated into the SQL; only the article id is bound as a
        // parameter. The cursor is closed by try-with-resources.
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM article WHERE article_info_id = ?", new String[]{articleInfoId})) {
            // Gives -1 when no row exists yet, so awaits for 1, 42 or 44 keep polling until the
            // article is stored.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /**
     * The web view of the article page shown.
     */
    private static WebView shownPage(Activity article) {
        // The article pager can hold several ArticleDetailFragments; the user-visible hint picks
        // the one on screen.
        for (Fragment fragment : ((FragmentActivity) article).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleDetailFragment && fragment.getUserVisibleHint()) {
                return ((ArticleDetailFragment) fragment).webViewArticleDetail;
            }
        }
        // Null when no visible article fragment is found; the caller would then fail on the shadow
        // lookup.
        return null;
    }
}
