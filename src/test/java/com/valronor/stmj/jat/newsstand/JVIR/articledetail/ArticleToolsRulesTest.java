/*
 * Robolectric tests of the article pager, each driving an ArticleDetailActivity against the stub
 * content server that ContentServerRule supplies. Each test first stores a journal's issues and
 * articles through the app's own services with startAndStoreIssues, and only then builds the pager
 * with openPager, so the pager finds stored articles. Link rules are checked by handing URLs
 * straight to the page's WebViewClient and reading the Intent the pager starts. The tests share
 * singleton state (the IP banner session hash and the shadow accessibility flags), which tearDown
 * resets after each one.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.activities.LicensePopUpActivity;
import com.valronor.stmj.jat.newsstand.JVIR.api.AppURLs;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleContentInnovationModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailContentInnovationActivity;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleFullPageAdFragment;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ArticleZoomImageModel;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view.ArticleZoomImageActivity;
import com.valronor.stmj.jat.newsstand.JVIR.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.JVIR.referencelinking.ReferenceLinkViewActivity;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the article's tools rest on, in the article pager opened on stored articles: where each
 * kind of link in the page leads, where the full-page ad pages go among the articles, and the IP
 * banner of an article read through an institution's IP access.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ArticleToolsRulesTest {

    /**
     * Used with journal id 101 and "Free Abstract" access; OPEN_JOURNAL_ISSN goes with id 102 and
     * "Free Access".
     */
    private static final String JOURNAL_ISSN = "90000011";
    private static final String OPEN_JOURNAL_ISSN = "90000022";
    /**
     * The link test selects this article and also lists it first, so the full-text folder and
     * crossmark URL it checks are this article's.
     */
    private static final String OPEN_ARTICLE = "J2-V5-N2-A1";

    /**
     * Besides serving content, the ad test rewrites the server's data and restarts it through this
     * field.
     */
    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @After
    public void tearDown() {
        // The manager is a singleton that outlives a test; the IP banner test leaves FALSE stored
        // for its address, and closing state kept there hides the banner.
        IPAuthManager.getInstance().getBannerSessionHash().clear();
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The accessibility test turns both flags on in the shadow; without this reset, later
        // pagers would take the accessibility path.
        shadowOf(accessibility).setEnabled(false);
        shadowOf(accessibility).setTouchExplorationEnabled(false);
    }

    @Test
    public void eachKindOfLinkInThePageOpensItsScreen() throws Exception {
        // Stores the open journal's issue list and the articles of issue J2-V5-N2 before any pager
        // exists.
        Application app = startAndStoreIssues(OPEN_JOURNAL_ISSN, 102, "Free Access", "J2-V5-N2");
        Activity pager = openPager(OPEN_JOURNAL_ISSN, OPEN_ARTICLE, OPEN_ARTICLE, "J2-V5-N2-A2");
        // tap calls the page's client directly, so nothing can be tapped until that client is set.
        WebView page = awaitPageClient(pager);

        Intent reference = tap(pager, page, "https://refs.example.org/link?url=https://example.org/paper");
        assertEquals(ReferenceLinkViewActivity.class.getName(), reference.getComponent().getClassName());
        // The reference link wraps its target in the url query parameter; the ReferenceLink
        // carries the unwrapped target only.
        assertEquals("https://example.org/paper", referenceLink(reference).getReferenceLinkUrl());

        ReferenceLink pubmed = referenceLink(tap(pager, page, "https://linking.example.org/pubmed/900001"));
        // Host and path of the tapped link go after "content/" on the content services base:
        // linking.example.org/pubmed/900001 becomes base +
        // "content/linking.example.org/pubmed/900001".
        assertEquals(AppURLs.getContentServicesBaseUrl(app) + "content/linking.example.org/pubmed/900001", pubmed.getReferenceLinkUrl());
        assertEquals("PubMed", pubmed.getTitle());

        // A CrossMark link without an article is the article's own CrossMark page.
        ReferenceLink crossmark = referenceLink(tap(pager, page, "https://check.example.org/crossmark/dialog?doi=10.9999/x"));
        // The URL is built from the journal ISSN and the article shown; the doi in the tapped link
        // does not appear in the expected value.
        assertEquals(AppURLs.getCrossmarkLinkUrl(app, OPEN_JOURNAL_ISSN, OPEN_ARTICLE), crossmark.getReferenceLinkUrl());

        // The ctitle parameter "Risk%20chart" decodes to the widget name "Risk chart", while the
        // model keeps the whole link, still encoded, as its source URL.
        String widgetLink = AppURLs.getContentServicesBaseUrl(app) + "ci/v1/widget/view?journal=90000022&widget=0&ctitle=Risk%20chart";
        Intent widget = tap(pager, page, widgetLink);
        assertEquals(ArticleDetailContentInnovationActivity.class.getName(), widget.getComponent().getClassName());
        ArticleContentInnovationModel widgetModel = (ArticleContentInnovationModel) widget.getSerializableExtra("arg_param_article_content_innovation_model");
        assertEquals("Risk chart", widgetModel.getWidgetName());
        assertEquals(widgetLink, widgetModel.getWidgetSrcUrl());

        // A link that matches none of the app's kinds goes out as a plain ACTION_VIEW with the URL
        // as its data.
        Intent browser = tap(pager, page, "https://www.example.org/heart");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/heart", browser.getDataString());

        // Only the started screen's class is checked here, not what license it shows.
        assertEquals(LicensePopUpActivity.class.getName(), tap(pager, page, "file:///show/CC%20BY%204.0").getComponent().getClassName());

        // The page's figure opens zoomed under its caption; the picture of a table opens the tables.
        File text = DownloadUtils.getPathFolderArticleFullText(app, OPEN_JOURNAL_ISSN, OPEN_ARTICLE);
        // The figure lies under the article's full-text folder; the model carries its absolute
        // path and the caption as its announcement text.
        Intent zoom = tap(pager, page, Uri.fromFile(new File(text, "image/fig1.png")).toString());
        assertEquals(ArticleZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        ArticleZoomImageModel image = zoom.getParcelableExtra("arg_param_article_zoom_image_model");
        assertEquals(new File(text, "image/fig1.png").getAbsolutePath(), image.getImageFilePath());
        assertEquals("Figure 1. Sample figure.", image.getAnnouncementText());
        // Adds a second table row for the article to article_media_type, so the media screen has
        // more than the tapped table to choose from.
        ContentValues table = new ContentValues();
        table.put("article_info_id", OPEN_ARTICLE);
        table.put("file_name", "table2.html");
        table.put("media_type", "table");
        DBHelper.getInstance(app).getWritableDatabase().insert("article_media_type", null, table);
        Intent tables = tap(pager, page, Uri.fromFile(new File(text, "image/table1_lrg.gif")).toString());
        assertEquals(ArticleDetailMediaActivity.class.getName(), tables.getComponent().getClassName());
        // Of the article's two tables, the one tapped.
        Activity media = Robolectric.buildActivity(ArticleDetailMediaActivity.class, tables).setup().get();
        assertTrue(ContentServerRule.await(() -> {
            RecyclerView list = media.findViewById(R.id.tables_list);
            WebView shown = media.findViewById(R.id.wvArticleTable);
            // The tapped picture table1_lrg.gif maps to table1.html, the page the table view
            // loads.
            return list.getAdapter().getItemCount() == 1 && shown != null && shadowOf(shown).getLastLoadedUrl().endsWith("/table1.html");
        }));
    }

    @Test
    public void aFullPageAdFollowsEachIntervalOfArticlesButNeverBesideACmeArticle() throws Exception {
        // Ads after every article, with the journal's full-page ad units.
        Path data = mServerRule.restartWith(JOURNAL_ISSN);
        // A plain text replace: the file must contain exactly "\"adInterval\": 0", or it is
        // written back unchanged and the page count check below fails.
        Path app = data.resolve("app.json");
        FileUtils.write(app.toFile(), FileUtils.readFileToString(app.toFile(), StandardCharsets.UTF_8)
                .replace("\"adInterval\": 0", "\"adInterval\": 1"), StandardCharsets.UTF_8);
        // Copies the journal's article stubs into the data folder the restarted server reads.
        FileUtils.copyDirectory(new File("stubs/contentserver/data/journals/" + JOURNAL_ISSN + "/articles"),
                data.resolve("journals").resolve(JOURNAL_ISSN).resolve("articles").toFile());
        Path journal = data.resolve("journals").resolve(JOURNAL_ISSN).resolve("journal.json");
        // Puts the two ad unit keys just after the opening brace of the existing ads object,
        // leaving its other entries as they were.
        FileUtils.write(journal.toFile(), FileUtils.readFileToString(journal.toFile(), StandardCharsets.UTF_8).replace("\"ads\": {",
                "\"ads\": {\"fullPagePortraitSmall\": \"/ads/small\", \"fullPagePortraitLarge\": \"/ads/large\", "), StandardCharsets.UTF_8);
        // The edited files take effect only once the server restarts on that folder.
        mServerRule.restart(data);
        startAndStoreIssues(JOURNAL_ISSN, 101, "Free Abstract", "J1-V12-N3", "J1-V12-N2", "J1-V12-N1");
        // The update runs after storing, since it changes nothing unless the article's row already
        // exists.
        ContentValues cme = new ContentValues();
        cme.put("is_cme", 1);
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .update("article", cme, "article_info_id = ?", new String[]{"J1-V12-N2-A1"});

        // The list order sets the pager order: N3-A1, N3-A2, N2-A1 (CME), N1-A1; the selected
        // N1-A1 is the fourth.
        Activity pager = openPager(JOURNAL_ISSN, "J1-V12-N1-A1", "J1-V12-N3-A1", "J1-V12-N3-A2", "J1-V12-N2-A1", "J1-V12-N1-A1");
        // Four articles with an ad after each give at most eight pages, but the two ads beside the
        // CME article N2-A1 are dropped: ads follow only N3-A1 and N1-A1, six pages in all.
        assertTrue(ContentServerRule.await(() -> pagerSize(pager) == 6));
        // The counter counts articles only, so ad pages never change its total of 4.
        AppDriver.waitForText(pager, "4 of 4 articles");
        pager.findViewById(R.id.ivArticleSwipeRight).performClick();
        // Idling the main looper lets the pager's page change run before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentFragment(pager) instanceof ArticleFullPageAdFragment);
        // The stub server serves no ad, so the ad page shows its empty text.
        AppDriver.waitForText(pager, "No advertisement to show.");
        // The screen here is 1000dp tall: a phone at least 568dp tall takes the large unit.
        ViewGroup adHolder = currentFragment(pager).getView().findViewById(R.id.llFullPageAdHolder);
        // The unit id is read by reflection from the ad view; "/ads/large" comes from the key
        // added to journal.json above.
        assertEquals("/ads/large", ReflectionHelpers.getField(adHolder.getChildAt(0), "mAdUnitId"));
        // The ad after N1-A1 is the last page, so the right arrow is hidden.
        assertFalse(pager.findViewById(R.id.ivArticleSwipeRight).isShown());
        // Three steps left: ad, then N1-A1, then N2-A1, then N3-A2.
        for (int i = 0; i < 3; i++) {
            pager.findViewById(R.id.ivArticleSwipeLeft).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // N3-A2 is the second of four articles.
        AppDriver.waitForText(pager, "2 of 4 articles");
        pager.findViewById(R.id.ivArticleSwipeLeft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One more step left reaches the ad between N3-A1 and N3-A2.
        assertTrue(currentFragment(pager) instanceof ArticleFullPageAdFragment);
    }

    @Test
    public void theIpBannerOfAnArticleReadThroughIpAccessStaysClosedOnceClosed() throws Exception {
        Application app = startAndStoreIssues(JOURNAL_ISSN, 101, "Free Abstract", "J1-V12-N2");
        // The row an IP-entitled download stores.
        ContentValues authentication = new ContentValues();
        authentication.put("article_info_id", "J1-V12-N2-A1");
        authentication.put("authenticated_ip_address", "192.0.2.10");
        authentication.put("banner_text", "Access provided by Sample University");
        // CONFLICT_REPLACE makes the insert replace any row it conflicts with instead of failing.
        DBHelper.getInstance(app).getWritableDatabase().insertWithOnConflict("AuthenticationTbl", null, authentication,
                SQLiteDatabase.CONFLICT_REPLACE);

        Activity pager = openPager(JOURNAL_ISSN, "J1-V12-N2-A1", "J1-V12-N2-A1");
        File fullText = new File(DownloadUtils.getPathFolderArticleFullText(app, JOURNAL_ISSN, "J1-V12-N2-A1"), "main.html");
        ArticleReadingTest.awaitPage(pager, fullText);
        WebView page = ArticleReadingTest.currentPage(pager);
        View banner = pager.findViewById(R.id.cvArticleIpBannerHolder);
        // The test calls onPageFinished itself; the banner check below passes only after this
        // call.
        shadowOf(page).getWebViewClient().onPageFinished(page, Uri.fromFile(fullText).toString());
        assertTrue(ContentServerRule.await(banner::isShown));
        assertEquals("Access provided by Sample University", ((TextView) pager.findViewById(R.id.tvArticleIpBannerText)).getText().toString());

        pager.findViewById(R.id.ibArticleAuthorizationClose).performClick();
        assertTrue(ContentServerRule.await(() -> !banner.isShown()));
        // Closing stores FALSE under the banner's IP address in the session hash that tearDown
        // clears.
        assertEquals(Boolean.FALSE, IPAuthManager.getInstance().getBannerSessionHash().get("192.0.2.10"));
        // A second page finish, as a reload would give; idleFor then leaves time for the banner to
        // come back, since await cannot show that something stays hidden.
        shadowOf(page).getWebViewClient().onPageFinished(page, Uri.fromFile(fullText).toString());
        ContentServerRule.idleFor(500);
        assertFalse(banner.isShown());
        // The article has no widgets: no widget button.
        assertFalse(pager.findViewById(R.id.ibArticleCiButtonImage).isShown());
    }

    @Test
    public void theAccessibilityMenuActsOnTheArticleShownAndGoesOn() throws Exception {
        Application app = startAndStoreIssues(JOURNAL_ISSN, 101, "Free Abstract", "J1-V12-N3");
        AccessibilityManager accessibility = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With both flags on, the pager's article menu is the accessibility dialog driven by
        // tapInMenu.
        shadowOf(accessibility).setEnabled(true);
        shadowOf(accessibility).setTouchExplorationEnabled(true);
        Activity pager = openPager(JOURNAL_ISSN, "J1-V12-N3-A1", "J1-V12-N3-A1", "J1-V12-N3-A2");

        // The full text read, the menu comes; its bookmark changes the article and the menu's row.
        // Each end that the article's download announces reloads the page and its menu: the page is
        // read once its downloads have ended and the last reload has run its table script.
        ArticleReadingTest.awaitPage(pager, new File(DownloadUtils.getPathFolderArticleFullText(app, JOURNAL_ISSN, "J1-V12-N3-A1"), "main.html"));
        ContentServerRule.awaitDownloadQueue();
        // The last URL loaded being the table script call marks the final reload as done, so the
        // menu taps below act on a settled page.
        assertTrue(ContentServerRule.await(() -> "javascript: attachTableEvents();".equals(
                shadowOf(ArticleReadingTest.currentPage(pager)).getLastLoadedUrl())));
        // "Other options" opens the rows that include the bookmark row.
        tapInMenu(pager, "Other options");
        tapInMenu(pager, "Bookmark article");
        assertTrue(ContentServerRule.await(() -> isBookmarked("J1-V12-N3-A1")));
        tapInMenu(pager, "Remove bookmark");
        assertTrue(ContentServerRule.await(() -> !isBookmarked("J1-V12-N3-A1")));
        // Goes back from the options to the main rows, which hold "Next article".
        tapInMenu(pager, "Go back to article");
        tapInMenu(pager, "Next article");
        AppDriver.waitForText(pager, "2 of 2 articles");

        // An abstract's menu comes on a long press; its download asks a signed-out reader to sign in.
        assertTrue(ContentServerRule.await(() -> ArticleReadingTest.currentPage(pager) != null
                && ArticleReadingTest.currentPage(pager).isLongClickable()));
        // Long clicks become possible only once the abstract's page is ready, which the wait above
        // checks first.
        ArticleReadingTest.currentPage(pager).performLongClick();
        tapInMenu(pager, "Download article");
        assertTrue(ContentServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("I am an existing member")));
    }

    /**
     * Waits for the row of the accessibility menu and taps it.
     */
    private static void tapInMenu(Activity pager, String option) throws Exception {
        // A one-element array lets the lambda hand the found view back, since it cannot assign a
        // local variable.
        View[] row = new View[1];
        // The option is the assertion message, so a failed wait names the missing row.
        assertTrue(option, ContentServerRule.await(() -> {
            // The dialog is null until the fragment shows it, so each check needs both the
            // fragment and its dialog.
            Fragment menu = ((FragmentActivity) pager).getSupportFragmentManager().findFragmentByTag("ArticleAccessibilityFragment");
            return menu instanceof DialogFragment && ((DialogFragment) menu).getDialog() != null
                    && (row[0] = AppDriver.findText(((DialogFragment) menu).getDialog().getWindow().getDecorView(), option)) != null;
        }));
        // The text found may sit inside its row; the loop climbs to the first clickable ancestor,
        // which takes the tap.
        while (!row[0].isClickable()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
        // Runs the work the click posts, so the next call sees its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isBookmarked(String articleInfoId) {
        try (Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT is_bookmarked FROM article WHERE article_info_id = ?", new String[]{articleInfoId})) {
            // False both when the article has no row and when its flag is not 1.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    /**
     * Starts the app and stores the journal's issues and the articles of the given issues, as the
     * journal's screens do.
     */
    private static Application startAndStoreIssues(String issn, int journalId, String accessType, String... issuePiis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the app to its home screen before any content service call.
        AppDriver.startToHome();
        // blockingGet waits for each service to finish, so the rows are stored before the caller
        // opens the pager.
        ContentServiceFactory.getIssueListService().process(app, journalId, issn, accessType).blockingGet();
        for (String issuePii : issuePiis) {
            ContentServiceFactory.getIssueArticleListService().processForLatestIssueArticles(app, journalId, issn, issuePii, null)
                    .blockingGet();
        }
        return app;
    }

    /**
     * Opens the article pager of a journal's list on the selected article.
     */
    private static Activity openPager(String issn, String selected, String... articleInfoIds) {
        // The ids' order becomes the pager's order.
        List<String> ids = Arrays.asList(articleInfoIds);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        // Only issn, selected and ids vary between tests; the other model values are passed as
        // they stand.
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL),
                new ArticleDetailTransferModel(2, 1, "Latest issue", issn, "", selected, ids));
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    /**
     * Waits until the page shown handles its links, and gives its web view.
     */
    private static WebView awaitPageClient(Activity pager) throws Exception {
        // Both the current page and its client can be null until the page fragment has loaded.
        assertTrue(ContentServerRule.await(() -> ArticleReadingTest.currentPage(pager) != null
                && shadowOf(ArticleReadingTest.currentPage(pager)).getWebViewClient() != null));
        return ArticleReadingTest.currentPage(pager);
    }

    /**
     * Taps a link of the page, and gives the screen it starts.
     */
    private static Intent tap(Activity pager, WebView page, String url) throws Exception {
        // The client's return value is ignored; the result is judged only by the intent the pager
        // starts.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so each tap sees only
        // the screen it started.
        assertTrue(url, ContentServerRule.await(() -> (started[0] = shadowOf(pager).getNextStartedActivity()) != null));
        return started[0];
    }

    private static ReferenceLink referenceLink(Intent intent) {
        return intent.getParcelableExtra(RuntimeEnvironment.getApplication().getString(R.string.EXTRA_REFERENCE_LINK));
    }

    /**
     * The pager's page count; 0 until the screen's articles arrive and it gets its adapter.
     */
    private static int pagerSize(Activity pager) {
        // A null adapter counts as 0 pages, so a wait on the count keeps polling rather than
        // failing.
        PagerAdapter adapter = ((android.support.v4.view.ViewPager) pager.findViewById(R.id.viewPagerArticleDetail)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private static Fragment currentFragment(Activity pager) {
        android.support.v4.view.ViewPager viewPager = pager.findViewById(R.id.viewPagerArticleDetail);
        for (Fragment fragment : ((FragmentActivity) pager).getSupportFragmentManager().getFragments()) {
            // The fragment manager holds more than pages; only a visible fragment whose view sits
            // directly in the pager counts.
            if (fragment.getUserVisibleHint() && fragment.getView() != null && fragment.getView().getParent() == viewPager) {
                return fragment;
            }
        }
        // Null when no page matches, which makes the instanceof checks of callers fail.
        return null;
    }
}
