/*
 * Checks the two-hour refresh rule of the app metadata. Each test writes the time of the last
 * metadata call into the database, then builds and starts a plain Activity so the app comes to the
 * foreground, and reads whether the stored metadata now makes a multi-journal app. The sample
 * server holds two journals, so a refresh that lands turns isMultiJournalApp true, and with no
 * refresh it stays false.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app refreshes its metadata when it comes to the foreground and the last stored metadata is at
 * least two hours old, and not sooner.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMetadataRefreshTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    private Context mContext;
    private ActivityController<Activity> mActivity;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // A test that fails before comeToForeground leaves no activity to tear down.
        if (mActivity == null) {
            return;
        }
        mActivity.pause().stop().destroy();
    }

    @Test
    public void metadataOlderThanTwoHoursIsRefreshedOnForeground() throws Exception {
        // 7200 + 60 = 7260 s ago, one minute past the two hours.
        storeLastCallDate(System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(7200 + 60));

        comeToForeground();

        assertTrue(ContentServerRule.await(() -> new JournalHelper().isMultiJournalApp(mContext)));
    }

    @Test
    public void metadataYoungerThanTwoHoursIsNotRefreshed() throws Exception {
        // 7200 - 60 = 7140 s ago, one minute short of the two hours.
        storeLastCallDate(System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(7200 - 60));

        comeToForeground();

        // Give a refresh, if one were started, the time to land: the sample server answers in ms.
        ContentServerRule.idleFor(2000);
        // Nothing was fetched in this test, so the app is not multi-journal.
        assertFalse(new JournalHelper().isMultiJournalApp(mContext));
    }

    private void storeLastCallDate(long millis) {
        ContentValues values = new ContentValues();
        values.put("journal_id", 0);
        values.put("app_metadata_date", millis);
        DatabaseQueries.insertOrUpdateLastServiceCallDateData(mContext, values);
    }

    private void comeToForeground() {
        // setup() runs create, start and resume, and the controller is kept so tearDown can end
        // the activity.
        mActivity = Robolectric.buildActivity(Activity.class).setup();
    }
}
