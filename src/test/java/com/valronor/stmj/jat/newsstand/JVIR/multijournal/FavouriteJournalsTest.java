/*
 * Launches to the multi-journal home and taps the star and filter buttons, found by content
 * description rather than text, then checks which journal titles remain on screen.
 * waitForDescribed polls for a shown view carrying the description. tapDescribed climbs from that
 * view to the nearest clickable one before clicking, then idles the main looper so the next lookup
 * sees the result.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites on the multi-journal home, from the app's start: the star of a journal's card keeps
 * it among the favourites, and the favourites button of the toolbar shows only those, then all
 * journals again.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteJournalsTest {

    /**
     * The two journals listed on the home; each test stars one and checks that the other leaves
     * the screen under the filter.
     */
    private static final String HEART = "Sample Journal of Heart Research";
    private static final String MEDICINE = "Sample Open Medicine";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Test
    public void aStarredJournalIsAloneUnderTheFavouritesFilter() throws Exception {
        Activity home = AppDriver.startToHome();
        AppDriver.waitForText(home, HEART);
        AppDriver.waitForText(home, MEDICINE);

        tapDescribed(home, "Add " + MEDICINE + " to favourites");
        // After the star is tapped, the home shows a count of 1.
        AppDriver.waitForText(home, "1");

        tapDescribed(home, "Show favourite journals");
        // Absence is awaited by polling until the title is no longer found anywhere in the window.
        assertTrue(ContentServerRule.await(() -> AppDriver.findText(home.getWindow().getDecorView(), HEART) == null));
        AppDriver.waitForText(home, MEDICINE);

        tapDescribed(home, "Show all journals");
        AppDriver.waitForText(home, HEART);
        AppDriver.waitForText(home, MEDICINE);
    }

    @Test
    public void unstarringTheLastFavouriteUnderTheFilterBringsBackAllJournals() throws Exception {
        Activity home = AppDriver.startToHome();
        tapDescribed(home, "Add " + HEART + " to favourites");
        tapDescribed(home, "Show favourite journals");
        assertTrue(ContentServerRule.await(() -> AppDriver.findText(home.getWindow().getDecorView(), MEDICINE) == null));

        // Unstarring the only favourite while the filter is on leaves nothing to show, so the home
        // goes back to all journals rather than an empty list.
        tapDescribed(home, "Remove " + HEART + " from favourites");

        AppDriver.waitForText(home, MEDICINE);
        AppDriver.waitForText(home, HEART);
        // The card's description turning back to Add shows that the star itself was cleared.
        waitForDescribed(home, "Add " + HEART + " to favourites");
    }

    private static View waitForDescribed(Activity activity, String description) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        assertTrue("nothing described \"" + description + "\"", ContentServerRule.await(() -> {
            found.clear();
            // Only content descriptions are matched. Views not shown are dropped, so a description
            // held by a hidden or off-screen view does not count.
            activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.removeIf(view -> !view.isShown());
            return !found.isEmpty();
        }));
        // The first shown match is used; if several views match, traversal order decides which one
        // is tapped.
        return found.get(0);
    }

    /** Taps the visible view described so (or the nearest clickable view holding it). */
    private static void tapDescribed(Activity activity, String description) throws Exception {
        View view = waitForDescribed(activity, description);
        // Climbs parents until one is clickable; if none is, the climb stops at the topmost View,
        // which then gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
