/*
 * Drives the app from its start through the app's Explore screen and then one journal's Explore
 * screen, checking what each button shows or starts. Every step goes through AppDriver taps and
 * waits. The private helpers each return the screen to the Explore list before the next button is
 * tried, so the steps can run one after another on the same activity. Pages are checked by the
 * HTML last loaded into the visible WebView. Outside links and other activities are checked by the
 * next intent recorded as started, which must be read right after the tap that caused it, because
 * reading takes it off the queue.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.articleinpress.view.ArticleInPressFragment;
import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.view.AllIssuesFragment;
import com.valronor.stmj.jat.newsstand.JVIR.login.view.LoginActivity;
import com.valronor.stmj.jat.newsstand.JVIR.mostread.view.MostReadFragment;
import com.valronor.stmj.jat.newsstand.JVIR.onboarding.view.IntroActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Explore job from the app's start: the app's Explore with its about text, its information
 * pages from the sample metadata, an announcement opened (the badge falls) and a related link in the
 * browser; then a journal's Explore with its about text, its aims and scope and editorial board,
 * the other jobs' buttons opening their screens and its related link in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    /**
     * Runs the content server for each test; its static await and idleFor are the polling and
     * idling used throughout.
     */
    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void exploreOfTheAppAndOfAJournalShowTheirPagesAndLinks() throws Exception {
        // The app's Explore belongs to the home activity, so every app-level step below acts on
        // this one activity.
        Activity home = AppDriver.startToHome();
        AppDriver.tapText(home, "Explore");
        // Waiting for the about text makes sure the Explore content has arrived before any of its
        // buttons are tapped.
        AppDriver.waitForText(home, "Sample journals of the JVIR stand-in content server.");
        assertPage(home, "Support", "write to <a href=\"mailto:support@example.org\">");
        assertPage(home, "FAQ", "How do I read an issue offline?");
        assertPage(home, "Terms and Conditions", "for testing the app only");
        // Feedback is checked by its shown text rather than through assertPage, so it needs its
        // own back to return to Explore.
        AppDriver.tapText(home, "Feedback");
        AppDriver.waitForText(home, "Tell us what you think. Your message is sent by email to feedback@example.org.");
        back(home);

        // The badge starts at "2", and opening one announcement must bring it down to "1".
        assertEquals("2", badge(home, "Announcements"));
        AppDriver.tapText(home, "Announcements");
        AppDriver.waitForText(home, "New editor");
        // openListItem clicks the row through its list, so the item listener runs as it would for
        // a real tap on the row.
        openListItem(home, "Welcome");
        AppDriver.waitForText(home, "Two sample journals are available.");
        // Two backs are needed: the first closes the announcement and the second closes the
        // announcement list, so Explore and its badge show again.
        back(home);
        back(home);
        // The badge changes asynchronously, so it is polled rather than read once.
        assertTrue(ContentServerRule.await(() -> "1".equals(badge(home, "Announcements"))));

        AppDriver.tapText(home, "Sample society");
        // The link leaves the app, so only the ACTION_VIEW intent and its URL are checked.
        assertBrowserOpened(home, "http://127.0.0.1/sample-society");

        AppDriver.tapText(home, "All Journals");
        AppDriver.tapText(home, "Sample Journal of Heart Research");
        // The journal's Explore lives in the activity this tap started, so the steps from here on
        // act on journal and not on home.
        Activity journal = AppDriver.next(home);
        AppDriver.tapText(journal, "Explore");
        AppDriver.waitForText(journal, "A sample subscription journal with some open-access articles.");
        assertPage(journal, "Aims and Scope", "publishes sample research on the heart and circulation");
        assertPage(journal, "Editorial Board", "<p>O. Sample</p>");
        // These buttons swap fragments inside the journal activity instead of starting activities,
        // so assertOpens checks the fragment in the journal home container.
        assertOpens(journal, "Most Read", MostReadFragment.class);
        assertOpens(journal, "All Issues", AllIssuesFragment.class);
        assertOpens(journal, "Articles in press", ArticleInPressFragment.class);
        AppDriver.tapText(journal, "Getting Started");
        // Getting Started and Sign In each start an activity, and each intent is read straight
        // after its own tap so the two can't be mixed up.
        assertEquals(IntroActivity.class.getName(), shadowOf(journal).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tapText(journal, "Sign In");
        assertEquals(LoginActivity.class.getName(), shadowOf(journal).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tapText(journal, "Author guidelines");
        assertBrowserOpened(journal, "http://127.0.0.1/sample-society/heart/authors");
    }

    /**
     * Taps the Explore button, waits for the HTML its page shows, and goes back.
     */
    private static void assertPage(Activity activity, String button, String html) throws Exception {
        // The page's HTML arrives asynchronously, so the visible WebView is polled until the data
        // it last loaded contains the expected fragment.
        AppDriver.tapText(activity, button);
        // A one-element array lets the lambda pass the last seen HTML out for the failure message,
        // because a lambda can't assign to a local variable.
        String[] shown = new String[1];
        boolean loaded = ContentServerRule.await(() -> {
            WebView webView = findWebView(activity.getWindow().getDecorView());
            // This stays null while no WebView is shown, or while nothing has gone through
            // loadDataWithBaseURL, since only that kind of load is recorded by the shadow.
            shown[0] = webView == null || shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null
                    : shadowOf(webView).getLastLoadDataWithBaseURL().data;
            return shown[0] != null && shown[0].contains(html);
        });
        assertTrue(button + " shows " + shown[0], loaded);
        // Going back to Explore lets the next button be tapped on the same list.
        back(activity);
    }

    /**
     * The badge count on the Explore button with the title.
     */
    private static String badge(Activity activity, String button) throws Exception {
        // Waits for the button's label, then goes up two parents to the button's layout and looks
        // there for its notification badge, so the badge must sit inside that grandparent.
        View label = AppDriver.waitForText(activity, button);
        TextView badge = ((View) label.getParent().getParent()).findViewById(R.id.notification_badge);
        // A badge that isn't shown reads as "", so the comparisons above match only a count that
        // is visible.
        return badge.isShown() ? badge.getText().toString() : "";
    }

    /**
     * Taps the row of a list that shows the text.
     */
    private static void openListItem(Activity activity, String text) throws Exception {
        View row = AppDriver.waitForText(activity, text);
        // Climbs from the text view to the list's direct child, because performItemClick needs the
        // row itself; the loop stops only when the parent is a ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // The position and id are taken from the list itself, so the item listener gets the same
        // values a real tap would give.
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        // Idling lets the click's work run before the caller waits for the next screen.
        ContentServerRule.idleFor(100);
    }

    /**
     * Presses back and then lets the main thread run for a moment, so the returning screen is in
     * place before the next tap.
     */
    private static void back(Activity activity) throws Exception {
        activity.onBackPressed();
        ContentServerRule.idleFor(100);
    }

    /**
     * The fragment is read without waiting, so this relies on the tap's fragment change being done
     * when tapText returns; a subclass of the expected class fails the equality.
     */
    private static void assertOpens(Activity activity, String button, Class<? extends Fragment> screen) throws Exception {
        AppDriver.tapText(activity, button);
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.activity_journal_home_screen_container);
        assertEquals(screen, shown.getClass());
        back(activity);
    }

    /**
     * Takes the next started intent, so it must follow directly after the tap that opened the
     * browser; if nothing was started, getAction throws on null.
     */
    private static void assertBrowserOpened(Activity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * A depth-first search that returns the first shown WebView; hidden subtrees are skipped
     * whole, so a WebView on a page left behind is never found.
     */
    private static WebView findWebView(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView webView = findWebView(((ViewGroup) view).getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }
}
