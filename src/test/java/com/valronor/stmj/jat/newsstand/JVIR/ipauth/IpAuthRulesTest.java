/*
 * Checks IpUtils' IP authentication against the sign-in server rule. A successful call stores
 * entitlements, which AppUtils then answers per journal and per date. The timer handler calls the
 * server again only once the stored answer has outlived the configured timeout. ipAuth runs the
 * background call to its end, so the stored answer is in place before any check reads it.
 */
package com.valronor.stmj.jat.newsstand.JVIR.ipauth;

import android.content.ContentValues;
import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.database.DBHelper;
import com.valronor.stmj.jat.newsstand.JVIR.login.AEServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import io.reactivex.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The IP authentication's rules, on the stand-in sign-in server: its answer entitles the journals it
 * names from their dates on, and is kept for the IP timeout, after which the access check's next tick
 * asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class IpAuthRulesTest {

    /**
     * The ISSN the server entitles; the other ISSN checked in the first test is one the answer
     * never names.
     */
    private static final String ISSN = "90000011";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    @Rule
    public AEServerRule mAEServerRule = new AEServerRule();

    @Test
    public void theAnswerEntitlesItsJournalsFromTheirDatesOn() throws Exception {
        mAEServerRule.getServer().entitleIpRange("127.0.0.1", "127.0.0.1", "Sample University Library", ISSN, "2024-04-01");

        assertEquals(Boolean.TRUE, ipAuth(RuntimeEnvironment.getApplication()));
        // A date after the entitlement's start date is entitled, and a date before it is not.
        assertTrue(AppUtils.isEntitledByIp(ISSN, "2024-05-01"));
        assertFalse(AppUtils.isEntitledByIp(ISSN, "2024-03-01"));
        // A journal the answer doesn't name gets no IP entitlement, even on a date that would be
        // entitled.
        assertFalse(AppUtils.isEntitledByIpForArticle("90000022", "2024-05-01"));
    }

    @Test
    public void theTimerAsksAgainOnceTheIpTimeoutHasPassed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues config = new ContentValues();
        // An IP timeout of 1 is written to the config table; the 1100 ms sleep below only outlasts
        // it if the timeout counts in seconds.
        config.put("ip_timeout_interval", 1);
        DBHelper.getInstance(context).getWritableDatabase().insert("config", null, config);
        // With an empty start date, the entitlement holds on the date checked later.
        mAEServerRule.getServer().entitleIpRange("127.0.0.1", "127.0.0.1", "Sample University Library", ISSN, "");
        assertEquals(Boolean.TRUE, ipAuth(context));

        new IpUtils().handleIpOnExecutionOfTimerInterval(context);
        // Inside the timeout, the timer tick makes no new call, and the server still has just the
        // one caller from ipAuth.
        assertEquals(1, mAEServerRule.getServer().getIpAuthCallers().size());

        Thread.sleep(1100);
        // Once the timeout has passed, the stored answer no longer entitles, until the next tick
        // asks again and renews it.
        assertFalse(AppUtils.isEntitledByIp(ISSN, "2024-05-01"));
        new IpUtils().handleIpOnExecutionOfTimerInterval(context);
        assertEquals(2, mAEServerRule.getServer().getIpAuthCallers().size());
        assertTrue(AppUtils.isEntitledByIp(ISSN, "2024-05-01"));
    }

    private static Boolean ipAuth(Context context) {
        // The observer waits up to ten seconds; assertNoErrors brings any failure to the surface,
        // and the first value is the Boolean the authentication reports.
        TestObserver<Boolean> observer = new TestObserver<>();
        new IpUtils().performIpAuthInBackground(context, observer);
        observer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        observer.assertNoErrors();
        return observer.values().get(0);
    }
}
