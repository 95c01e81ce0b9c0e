/*
 * Checks the rules deep links rest on, using DeepLinkManager directly and the app running under
 * Robolectric against the ContentServerRule's server. The first test parses URIs and push-extra
 * bundles and inspects the resulting DeepLinkInfoModel. The other tests start the app through
 * DeepLinkTest's static link, push and open helpers. fetch hands a model to handleDeepLinkWsCall,
 * runs the started services, and polls the static sCompleted field that the Completion callback
 * fills. Because that field is shared, fetch must clear it before each call. The network test
 * relays connectivity broadcasts, records the app's local network broadcasts in a list, and counts
 * shown dialogs by their message text.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkTest.ISSN;
import static com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkTest.link;
import static com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkTest.open;
import static com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules deep links rest on: how a link is read, what a link the app cannot follow opens, when
 * the content service downloads, and the broadcasts of network loss and return, with the
 * no-network dialog of a download (a one-journal app's link: StartRulesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRulesTest {

    /**
     * Gives each test its content server; the network test reaches it through getServer() to hold
     * packages back.
     */
    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    /**
     * Static because the static nested Completion class writes it. fetch resets it to null first,
     * so a completion left over from an earlier fetch cannot satisfy the wait.
     */
    private static DeepLinkInfoModel sCompleted;

    @Test
    public void linksReadAlikeFromAUrlAndAPushAndNeedTheValuesOfTheirScreen() {
        DeepLinkManager manager = DeepLinkManager.getInstance();
        // The URL writes the screen as Issue_Article and the push writes it as issue_article, and
        // both must yield ISSUE_ARTICLE, so the screen value is read regardless of case.
        DeepLinkInfoModel fromUrl = manager.parseDeepLink(Uri.parse("https://example.org/open?screen=Issue_Article&issn=" + ISSN
                + "&issuepii=J2-V5-N2&articlepii=J2-V5-N2-A2&download=true"));
        // getExtras() picks the Bundle overload of parseDeepLink, fed with the same extras a
        // tapped push message carries.
        DeepLinkInfoModel fromPush = manager.parseDeepLink(push("screen", "issue_article", "issn", ISSN, "issuepii", "J2-V5-N2",
                "articlepii", "J2-V5-N2-A2", "download", "true").getExtras());
        // Both models go through identical assertions, so any field parsed differently from the
        // URL and from the push fails here.
        for (DeepLinkInfoModel model : Arrays.asList(fromUrl, fromPush)) {
            assertTrue(manager.isDeepLink(model));
            assertEquals(DeepLinkScreenId.ISSUE_ARTICLE, model.getDeepLinkScreenId());
            // The journal is fetched first: it gives the journal id that the article's fetch reads.
            assertEquals(Arrays.asList(DeepLinkScreenId.JOURNAL, DeepLinkScreenId.ISSUE_ARTICLE), model.getScreenIdList());
            assertEquals(ISSN, model.getJournalNavigationModel().getJournalIssn());
            assertEquals("J2-V5-N2", model.getIssuePii());
            assertEquals("J2-V5-N2-A2", model.getArticleInfoId());
            assertTrue(model.isDownload());
        }
        // A journal link needs only the JOURNAL step, against the two steps of an article link.
        assertEquals(Collections.singletonList(DeepLinkScreenId.JOURNAL),
                manager.parseDeepLink(Uri.parse("jvir://open?screen=journal&issn=" + ISSN)).getScreenIdList());
        // The app's feeds belong to no journal; the usage screen has nothing to fetch.
        DeepLinkInfoModel appFeeds = manager.parseDeepLink(Uri.parse("jvir://open?screen=medical_alert_feed_central_app&issn=" + ISSN));
        // The issn given in the query is dropped for app-wide feeds.
        assertNull(appFeeds.getJournalIssn());
        assertEquals(Collections.singletonList(DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP), appFeeds.getScreenIdList());
        // getDeepLinkInfoForUsage builds a model from the ISSN alone.
        assertTrue(manager.getDeepLinkInfoForUsage(ISSN).getScreenIdList().isEmpty());

        // Each query lacks something its screen needs: an article without articlepii, a contents
        // link without issuepii, an in-press article without articlepii, a journal without issn,
        // front_page even with an issn, and no screen at all. The query doubles as the assertion
        // message, so a failure names the case.
        for (String query : new String[]{"screen=issue_article&issn=" + ISSN + "&issuepii=J2-V5-N2", "screen=issue_toc&issn=" + ISSN,
                "screen=aip_article&issn=" + ISSN, "screen=journal", "screen=front_page&issn=" + ISSN, "issn=" + ISSN}) {
            assertFalse(query, manager.isDeepLink(manager.parseDeepLink(Uri.parse("jvir://open?" + query))));
        }
        // A null bundle must give a model that isDeepLink rejects, with no exception thrown.
        assertFalse(manager.isDeepLink(manager.parseDeepLink((Bundle) null)));
    }

    @Test
    public void linksTheAppCannotFollowOpenTheJournals() throws Exception {
        // open is given no screens below, so it also asserts that nothing else was started after
        // the journals screen.
        Activity home = open(link("screen=issue_toc&issn=" + ISSN));
        assertEquals(MultiJournalHomeScreenActivity.class, home.getClass());
        AppDriver.waitForText(home, "Sample Open Medicine");

        // A journal push whose issn differs from ISSN is not followed either and lands on the
        // journals list.
        home = open(push("screen", "journal", "issn", "90000099"));
        assertEquals(MultiJournalHomeScreenActivity.class, home.getClass());
        AppDriver.waitForText(home, "Sample Open Medicine");
    }

    @Test
    public void withDownloadsOnWifiOnlyALinksContentDownloadsOnWifiAndNotOnMobileData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppDriver.startToHome();
        // The Wi-Fi-only preference is set after startToHome, so the later fetches read it.
        JBSMSharedPreference.INSTANCE.setAutoDownloadWifiOnly(app, true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The test relies on Robolectric's default active network being mobile, so the first fetch
        // runs on mobile data.
        assertEquals(ConnectivityManager.TYPE_MOBILE, connectivity.getActiveNetworkInfo().getType());
        DeepLinkInfoModel issue = DeepLinkManager.getInstance().parseDeepLink(
                Uri.parse("jvir://open?screen=issue_toc&issn=" + ISSN + "&issuepii=J2-V5-N1&download=true"));

        fetch(issue);
        // The issue's article and its abstract are fetched, its full text is not.
        assertTrue(ContentServerRule.await(() -> DeepLinkTest.articleColumn("J2-V5-N1-A1", "is_article_abstract_downloaded") == 1));
        // Lets further work run before the check, so a full-text download that starts late would
        // still change download_status away from 0 and fail.
        ContentServerRule.idleFor(1000);
        assertEquals(0, DeepLinkTest.articleColumn("J2-V5-N1-A1", "download_status"));

        // Switches the active network to a connected Wi-Fi one; the same model fetched again must
        // now bring the full text.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        fetch(issue);
        assertTrue(ContentServerRule.await(() -> DeepLinkTest.fullText(home, "J2-V5-N1-A1").isFile()));
    }

    @Test
    public void networkLossAndReturnAreBroadcastAndALossDuringADownloadSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The system's connectivity state, which a receiver gets as it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        Activity home = AppDriver.startToHome();
        // A journal's latest issue downloads, its packages held by the server.
        AppDriver.tapText(home, "Sample Open Medicine");
        Activity journal = AppDriver.next(home);
        // Holding the packages keeps the download in progress while the connectivity broadcasts
        // below arrive.
        mServerRule.getServer().setPackagesHeld(true);
        // The first match can be the most-read page's hidden one, laid out before the latest issue's header.
        AppDriver.waitForShown(journal, R.id.layout_download_action_view_iv_download).performClick();
        // Waits for two rows in sequential_download, so the download is queued before the network
        // goes.
        assertTrue(ContentServerRule.await(() -> DatabaseUtils.queryNumEntries(DBHelper.getInstance(app).getReadableDatabase(),
                "sequential_download") == 2));
        // Collects the KEY_NETWORK_INFO_STATE extra of each relayed broadcast. The default of true
        // means a broadcast without the extra reads as network present.
        List<Boolean> states = new ArrayList<>();
        // The action comes from the GET_NETWORK_INFO string resource, and the default category is
        // added to match the app's local broadcast.
        IntentFilter filter = new IntentFilter(app.getString(R.string.GET_NETWORK_INFO));
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getBooleanExtra(context.getString(R.string.KEY_NETWORK_INFO_STATE), true));
            }
        }, filter);

        // The network goes during the download: the no-network dialog shows, once while it shows.
        android.net.NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        // Both the shadow's active network and the broadcast's EXTRA_NO_CONNECTIVITY must say the
        // network is gone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        assertTrue(ContentServerRule.await(() -> states.equals(Collections.singletonList(false))));
        // getShownDialogs accumulates across the test, so these counts are totals: one so far.
        assertEquals(1, networkDialogsShown(app));
        // A second loss while the dialog is up is still relayed (false, false) but must not show
        // another dialog.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        assertTrue(ContentServerRule.await(() -> states.equals(Arrays.asList(false, false))));
        assertEquals(1, networkDialogsShown(app));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // It returns, and goes again: the dialog shows again.
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        // Restoring the saved mobile network makes the relay report true.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        assertTrue(ContentServerRule.await(() -> states.equals(Arrays.asList(false, false, true))));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        assertTrue(ContentServerRule.await(() -> states.equals(Arrays.asList(false, false, true, false))));
        // After the positive button dismissed the first dialog, a new loss shows a second one, so
        // the total becomes 2.
        assertEquals(2, networkDialogsShown(app));
    }

    /**
     * Counts the no-network dialogs on download shown so far.
     */
    private static long networkDialogsShown(Context context) {
        // Only AlertDialogs whose message equals text_network_issue_on_download count.
        // contentEquals compares against the CharSequence message regardless of its type.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog
                && context.getString(R.string.text_network_issue_on_download).contentEquals(
                shadowOf((AlertDialog) dialog).getMessage())).count();
    }

    /**
     * Has the content service fetch the link's content, and waits until it is done.
     */
    private static void fetch(DeepLinkInfoModel deepLinkInfoModel) throws Exception {
        sCompleted = null;
        // The service started by handleDeepLinkWsCall does not run by itself under Robolectric;
        // runStartedServices executes it, and without that call the wait below would time out.
        DeepLinkManager.getInstance().handleDeepLinkWsCall(RuntimeEnvironment.getApplication(), deepLinkInfoModel, new Completion());
        AppDriver.runStartedServices();
        assertTrue(ContentServerRule.await(() -> sCompleted != null));
    }

    /**
     * Keeps the model of the content service's completion.
     */
    private static class Completion implements IDeepLinkNotificationCallBack {

        @Override
        public void onComplete(Context context, DeepLinkInfoModel info) {
            // Called when the service finishes; keeping the model is enough for fetch's wait to
            // end.
            sCompleted = info;
        }
    }
}
