/*
 * Walks whole reading flows from the app's start and also gives the static helpers that the other
 * article tests share. Every flow starts with openArticle, which returns the pager activity.
 * awaitPage then waits until the primary page's web view has loaded the downloaded file. After
 * that the tests use the bottom bar through tapOption and read the effects from the shadow web
 * view's last URL, the article table and the latest dialog. Downloaded files are checked under the
 * app's download directory, in a folder named with a dot and the journal's ISSN.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.BottomSheetBehavior;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailFragment;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading an article from the app's start: a journal's latest-issue row opens the article pager,
 * whose page shows the full text of an open-access article once downloaded, pages to the next
 * article, changes the text size, bookmarks the article and opens its PDF; a subscription article
 * read signed out stays at its abstract and asks for a sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ArticleReadingTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void openAccessArticleReadsPagesAndHasItsTools() throws Exception {
        Activity article = openArticle("Sample Open Medicine", "Vitamin D in a sample population");
        // The journal's folder under the download directory. Each article's full text sits in it
        // at <articleInfoId>/text/main.html.
        File root = new File(DownloadConstants.getDefaultDownloadDirectory(article), ".90000022");
        awaitPage(article, new File(root, "J2-V5-N2-A1/text/main.html"));
        assertTrue(FileUtils.readFileToString(new File(root, "J2-V5-N2-A1/text/main.html"), StandardCharsets.UTF_8)
                .contains("Sample full text"));
        // 44 is the status stored once the article's download has ended.
        assertEquals(44, articleColumn("J2-V5-N2-A1", "download_status"));
        // The page's own script and stylesheet are where the stored page links them, and the
        // script has each function that the app calls into the page.
        File page = new File(root, "J2-V5-N2-A1/text/main.html");
        String html = FileUtils.readFileToString(page, StandardCharsets.UTF_8);
        for (String linked : new String[]{"notes_js/custom.js", "notes_js/css/sample.css"}) {
            // Group 1 captures the whole attribute value up to the linked path, so the folders
            // before it are kept and resolved against the page's own location.
            Matcher link = Pattern.compile("(?:src|href)=\"([^\"]*" + linked + ")\"").matcher(html);
            // The linked path is the failure message, so the missing file is named.
            assertTrue(linked, link.find() && new File(page.toURI().resolve(link.group(1))).isFile());
        }
        String script = FileUtils.readFileToString(notesScript(page), StandardCharsets.UTF_8);
        for (String function : new String[]{"zoomIn(step)", "getSelectedText()", "highlightsText()", "wrapNotesAndAddNotesIcon()",
                "clearSelection()", "deleteTagValue(noteId)", "closeIPInfoWithoutTitleAndroid()",
                "populateArticleInfoHtmlForAndroid(oaInfoHtml, isUpdated, isAbstract)", "handleReferenceLinks(url, consumerId)",
                "attachTableEvents()"}) {
            // The test looks for "function name(args) {" exactly, so a change to a parameter name
            // or to the spacing fails here as well.
            assertTrue(function, script.contains("function " + function + " {"));
        }
        // The counter counts the articles of the list that the article was opened from.
        assertEquals("1 of 2 articles", text(article, R.id.tvArticleCountInfo));

        article.findViewById(R.id.ivArticleSwipeRight).performClick();
        AppDriver.waitForText(article, "2 of 2 articles");
        // The second article's file is awaited as well, because it loads after paging to it.
        awaitPage(article, new File(root, "J2-V5-N2-A2/text/main.html"));

        tapOption(article, "Text size");
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(article.findViewById(R.id.bottomSheetArticleFonts)).getState());
        article.findViewById(R.id.ivArticleFontSizeHuge).performClick();
        // The largest size stores zoom level 4 in the preferences and passes the same value to the
        // page's zoomIn.
        assertEquals(4, JBSMSharedPreference.INSTANCE.getZoomLevel(article));
        assertEquals("javascript:zoomIn(4);", shadowOf(currentPage(article)).getLastLoadedUrl());

        tapOption(article, "Bookmark article");
        assertEquals(1, articleColumn("J2-V5-N2-A2", "is_bookmarked"));
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Added to Reading List"));
        // Closed so that later calls to getLatestDialog do not return this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        tapOption(article, "Article outline");
        AppDriver.tapText(article, "2. Introduction");
        // The outline entry loads a script into the page that looks up the body element.
        assertTrue(shadowOf(currentPage(article)).getLastLoadedUrl().contains("getElementById(\"body\")"));

        tapOption(article, "Citation");
        AppDriver.waitForText(article, "L. Moreau. Telephone follow-up after discharge. Sample Open Medicine. 2024;5(2):e202.");
        tapOption(article, "Share article");
        // Sharing starts a chooser, and the share intent with its subject is wrapped inside it.
        Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Article from Sample Open Medicine", share.getStringExtra(Intent.EXTRA_SUBJECT));

        tapOption(article, "View PDF");
        // The option opens a sheet that has its own "View PDF" entry, and tapping that entry
        // starts the download.
        AppDriver.tapText(article, "View PDF");
        File pdf = new File(root, "pdf/J2-V5-N2-A2/main.pdf");
        AppDriver.waitForText(article, "Opening PDF…");
        // Advances the main looper by one second, after the "Opening PDF…" text, so that the
        // chooser to open the file is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent chooser = shadowOf(article).getNextStartedActivity();
        // US-ASCII is enough here, because only the PDF's header and a text operator are checked.
        String pdfText = FileUtils.readFileToString(pdf, StandardCharsets.US_ASCII);
        assertTrue(pdfText.startsWith("%PDF-1.4") && pdfText.contains("(Telephone follow-up after discharge) Tj"));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        AppDriver.tapText(article, "Share PDF");
        Intent sharePdf = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sharePdf.getAction());
        // The file is named from the title with spaces and hyphens made into underscores:
        // "Telephone follow-up after discharge" becomes "Telephone_follow_up_after_discharge.pdf".
        assertEquals("Telephone_follow_up_after_discharge.pdf",
                sharePdf.<android.net.Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).getLastPathSegment());
    }

    @Test
    public void aTouchOnATableInThePageHoldsThePagerUntilTheTouchEnds() throws Exception {
        Activity article = openArticle("Sample Open Medicine", "Vitamin D in a sample population");
        awaitPage(article, new File(DownloadConstants.getDefaultDownloadDirectory(article), ".90000022/J2-V5-N2-A1/text/main.html"));
        Object bridge = shadowOf(currentPage(article)).getJavascriptInterface("MyJavaScriptInterface");
        View pager = article.findViewById(R.id.viewPagerArticleDetail);
        // The bridge's table-touch methods are looked up by reflection, as the page's script would
        // call them.
        Method touchDown = bridge.getClass().getMethod("onTableClickedDown");
        Method touchUp = bridge.getClass().getMethod("onTableClickedUp");
        touchDown.setAccessible(true);
        touchUp.setAccessible(true);

        touchDown.invoke(bridge);
        // While a touch on a table is down, the pager refuses touch events, so a drag inside a
        // table does not change the article.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        touchUp.invoke(bridge);
        // Once the touch has ended, the pager takes touch events again.
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void subscriptionArticleSignedOutShowsTheAbstractAndAsksForASignIn() throws Exception {
        Activity article = openArticle("Sample Journal of Heart Research", "Blood pressure at home and in the clinic");
        File articleFolder = new File(DownloadConstants.getDefaultDownloadDirectory(article), ".90000011/J1-V12-N3-A2");
        // Signed out, only the abstract of the subscription article is stored and shown.
        awaitPage(article, new File(articleFolder, "abstract/abstract.html"));

        AppDriver.waitForText(article, "1 May 2024");
        article.findViewById(R.id.ibArticleDetailArticleDownload).performClick();
        // Runs the main looper so the tap's sign-in dialog appears.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(signIn.getWindow().getDecorView()).contains("I am an existing member"));
        // Waits a second so that a download, if one had started, would have had time to write its
        // files.
        ContentServerRule.idleFor(1000);
        assertFalse(new File(articleFolder, "text").exists());
        // The status stays 0, matching the absence of any text folder.
        assertEquals(0, articleColumn("J1-V12-N3-A2", "download_status"));
    }

    /**
     * From the app's start, opens the journal and, on its latest-issue tab, the article; the
     * journal's screen pauses as the article's screen comes up.
     */
    public static Activity openArticle(String journalTitle, String articleTitle) throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, journalTitle);
        Activity journal = AppDriver.next(home);
        // A one-element array, so that the lambda can keep the row it found.
        View[] row = new View[1];
        assertTrue(ContentServerRule.await(() -> journal.findViewById(R.id.id_rv_latest_issue) != null
                && (row[0] = AppDriver.findText(journal.findViewById(R.id.id_rv_latest_issue), articleTitle)) != null));
        // Climbs from the matched text view up to the nearest clickable ancestor, which is the row
        // that opens the article.
        while (!row[0].isClickable()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
        // Runs the main looper so the click's activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Pauses the journal's screen by hand before taking the article's screen, which the next
        // call returns.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(journal);
        return AppDriver.next(journal);
    }

    /**
     * Waits until the page shown loads the file (or has gone on to the scripts that follow a full
     * text, 2 s after it).
     */
    public static void awaitPage(Activity article, File page) throws Exception {
        assertTrue("page " + page, ContentServerRule.await(() -> {
            WebView webView = currentPage(article);
            String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
            // && binds tighter than ||. The page is reached either when the URL ends with the
            // file's path, or when the file is a main.html and the last URL is the table script.
            return url != null && page.exists() && (url.endsWith(page.getAbsolutePath())
                    || page.getName().equals("main.html") && url.equals("javascript: attachTableEvents();"));
        }));
    }

    /**
     * The page's own script, as the stored page links it.
     */
    static File notesScript(File page) {
        // Against .../.90000022/J2-V5-N2-A1/text/main.html the first ".." leads to the article
        // folder, the second to the journal folder, and the third to the download directory, which
        // holds notes_js.
        return new File(page.toURI().resolve("../../../notes_js/custom.js"));
    }

    /**
     * The web view of the page shown (the pager's primary page).
     */
    static WebView currentPage(Activity article) {
        for (Fragment fragment : ((FragmentActivity) article).getSupportFragmentManager().getFragments()) {
            // The pager keeps fragments beside the one shown. Only the fragment whose user-visible
            // hint is set and which has a view is the page on screen.
            if (fragment instanceof ArticleDetailFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return ((ArticleDetailFragment) fragment).webViewArticleDetail;
            }
        }
        // Returns null before the pager has any article fragment, which is why callers poll this
        // method.
        return null;
    }

    /**
     * Taps the option of the bottom bar that has the description, and waits for its sheet.
     */
    static void tapOption(Activity article, String description) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        article.findViewById(R.id.layout_bottom_nav_holder_rv_options).findViewsWithText(found, description,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((View) found.get(0).getParent()).performClick();
        // Advances the main looper 700 ms, giving the option's sheet time to open before the
        // caller uses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static int articleColumn(String articleInfoId, String column) {
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM article WHERE article_info_id = ?", new String[]{articleInfoId})) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }
}
