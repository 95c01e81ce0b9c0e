/*
 * Walks from a journal's all-issues list into the contents of its latest issue and checks what the
 * contents screen does, both online and with the network gone. openIssueContents brings every test
 * to the same starting point: the journal activity showing the contents fragment. contents scopes
 * view lookups to that fragment, because other tabs hold views with the same ids. The offline test
 * first goes through the same online path, so the issues and articles it expects are already in
 * the database when the network and server are cut.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view.ZoomableImageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all-issues list and an issue's table of contents as a person uses them, from the app's start
 * on the stand-in content server: a journal's "View all" issues, an issue card, the contents'
 * sections, the bookmark filter, an article and the cover zoom; and the same issues and contents
 * from the database when there is no network. The screen is a phone's (the default one leaves the
 * contents list no room below the issue's header).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AllIssuesAndContentsTest {

    /**
     * The latest issue's two articles: the first sits under Original article and the second under
     * Case report.
     */
    private static final String FIRST_ARTICLE = "Exercise and resting heart rate: a sample trial";
    private static final String SECOND_ARTICLE = "Blood pressure at home and in the clinic";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void anIssuesContentsExpandCollapseFilterBookmarksOpenArticlesAndZoomTheCover() throws Exception {
        Activity journal = openIssueContents();

        // Each article type is a section, which a tap on its header collapses and expands.
        AppDriver.tapText(journal, "Original article");
        // findText returns null without waiting, so this checks that the section is collapsed at
        // once.
        assertNull(AppDriver.findText(contents(journal), FIRST_ARTICLE));
        AppDriver.waitForText(journal, "Case report");
        // The other section stays open, because collapsing works per section.
        AppDriver.waitForText(journal, SECOND_ARTICLE);
        AppDriver.tapText(journal, "Original article");
        AppDriver.waitForText(journal, FIRST_ARTICLE);

        AppDriver.tapText(journal, "Collapse all");
        assertNull(AppDriver.findText(contents(journal), FIRST_ARTICLE));
        assertNull(AppDriver.findText(contents(journal), SECOND_ARTICLE));
        AppDriver.tapText(journal, "Expand all");
        View firstTitle = AppDriver.waitForText(journal, FIRST_ARTICLE);

        // The article's bookmark counts in the issue's bookmark filter, which then lists it alone.
        View card = firstTitle;
        // Climbs from the title to the card that holds the bookmark button.
        while (card.findViewById(R.id.ibArticleBookmark) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.ibArticleBookmark).performClick();
        // Idling lets the bookmark be stored and the count refresh before it is read.
        ContentServerRule.idleFor(200);
        assertEquals("1", ((TextView) contents(journal).findViewById(R.id.layout_issue_detail_view_tv_bookmark)).getText().toString());
        contents(journal).findViewById(R.id.layout_issue_detail_view_cv_bookmark).performClick();
        AppDriver.waitForText(journal, "1 Articles");
        RecyclerView articles = contents(journal).findViewById(R.id.rvTocArticles);
        // With the filter on, the heading says 1 Articles yet the adapter counts 2 items, so the
        // list holds one row besides the bookmarked article.
        assertEquals(2, articles.getAdapter().getItemCount());

        // An article opens the article screen from the contents (origin 1).
        AppDriver.tapText(journal, FIRST_ARTICLE);
        // The article screen is started as an activity, and its intent carries the transfer model.
        Intent article = shadowOf(journal).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        ArticleDetailTransferModel model = article.getParcelableExtra(journal.getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL));
        assertEquals(1, model.getArticleOriginScreen());
        // The model carries the tapped article's id and the journal's ISSN.
        assertEquals("J1-V12-N3-A1", model.getSelectedArticleInfoId());
        assertEquals("90000011", model.getJournalIssn());

        contents(journal).findViewById(R.id.layout_issue_detail_view_rl_image_container).performClick();
        // Tapping the cover adds the zoomable image fragment asynchronously, so the test polls
        // until it is attached and visible.
        assertTrue(ContentServerRule.await(() -> zoom(journal) != null && zoom(journal).isVisible()));
        assertTrue(zoom(journal).getView().findViewById(R.id.ivZoomableImage).isShown());
    }

    @Test
    public void withoutNetworkTheStoredIssuesAndContentsShow() throws Exception {
        Activity journal = openIssueContents();
        // With no active network the app sees no connection, and with the server answering 500
        // every request fails, so what shows must come from the database.
        shadowOf((ConnectivityManager) journal.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mServerRule.getServer().setFailureStatus(500);
        // Two backs leave the contents and the all-issues list and return to the journal's home.
        journal.onBackPressed();
        journal.onBackPressed();

        AppDriver.tapText(journal, "View All (3)");
        AppDriver.waitForText(journal, "Vol 12 Issue 2");
        AppDriver.tapText(journal, "Vol 12 Issue 3");
        AppDriver.waitForText(journal, "2 Articles");
        AppDriver.waitForText(journal, FIRST_ARTICLE);
        // The section headers are also built from the stored data.
        assertNotNull(AppDriver.findText(contents(journal), "Original article"));
    }

    /**
     * Opens the heart journal from the home, its all-issues list and the contents of its latest
     * issue; gives the journal's screen.
     */
    private static Activity openIssueContents() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        Activity journal = AppDriver.next(home);
        AppDriver.tapText(journal, "View All (3)");
        // Waiting for Vol 12 Issue 2 makes sure the list has loaded before Vol 12 Issue 3 is
        // tapped.
        AppDriver.waitForText(journal, "Vol 12 Issue 2");
        AppDriver.tapText(journal, "Vol 12 Issue 3");
        AppDriver.waitForText(journal, FIRST_ARTICLE);
        return journal;
    }

    /**
     * The contents screen's view (the journal's tabs hold views with the same ids).
     */
    private static View contents(Activity journal) {
        // The fragment is found by the tag TocFragment, and its view is the root for lookups.
        return ((FragmentActivity) journal).getSupportFragmentManager().findFragmentByTag("TocFragment").getView();
    }

    private static Fragment zoom(Activity journal) {
        // The zoom fragment is tagged with its class's simple name, and the lookup gives null
        // until it has been added.
        return ((FragmentActivity) journal).getSupportFragmentManager().findFragmentByTag(ZoomableImageFragment.class.getSimpleName());
    }
}
