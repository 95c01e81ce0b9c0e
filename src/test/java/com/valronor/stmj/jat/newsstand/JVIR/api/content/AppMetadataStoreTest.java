/*
 * Fetches the app metadata from the rule's server through ContentServiceFactory's service and
 * checks what the app then stores and reads. That covers the journal cards, the single- or
 * multi-journal choice, the journal count in the shared preferences, and what stays when a fetch
 * or a store fails. Most tests block on the fetch with blockingGet; the last one subscribes twice
 * with test() to see two calls in flight share one fetch. restartWith and restart change the
 * served data within a test.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api.content;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.ConfigHelper;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.JournalUiModel;
import com.valronor.stmj.jat.newsstand.JVIR.providers.JBSMSharedPreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app metadata from the content server, stored, is what the homes read: one journal or several,
 * and a failing server leaves the stored data as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMetadataStoreTest {

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void severalJournalsMakeAMultiJournalAppWithTheirCardsReadable() {
        // blockingGet waits for the fetch and its store before the reads below.
        ContentServiceFactory.getAppMetadataService().process(mContext).blockingGet();

        List<JournalUiModel> cards = new JournalHelper().getJournalUiModelList(mContext, false);
        assertEquals(2, cards.size());
        assertEquals("Sample Journal of Heart Research", cards.get(0).getJournalName());
        assertEquals("12", cards.get(0).getIssueVolNo());
        // The cover URL carries this test's server port, so it points at the server that served
        // the metadata.
        assertEquals("http://127.0.0.1:" + mServerRule.getServer().getPort() + "/covers/90000011/J1-V12-N3.png",
                cards.get(0).getCoverImage());
        assertEquals("Open Access", cards.get(1).getJournalOaInfo().getOaStatusDisplay());
        assertTrue(new JournalHelper().isMultiJournalApp(mContext));
        assertEquals(2, JBSMSharedPreference.INSTANCE.getJournalCount(mContext));
    }

    @Test
    public void oneJournalMakesASingleJournalAppWithItsLatestIssue() throws Exception {
        // Only the journal 90000022 is served, from a copy of the sample data.
        mServerRule.restartWith("90000022");
        ContentServiceFactory.getAppMetadataService().process(mContext).blockingGet();

        assertFalse(new JournalHelper().isMultiJournalApp(mContext));
        assertEquals(1, JBSMSharedPreference.INSTANCE.getJournalCount(mContext));
        JournalBean journal = new JournalHelper().getJournalDataFromDb(mContext, "90000022");
        assertNotNull(journal.getIssue());
        assertEquals("J2-V5-N2", journal.getIssue().getIssuePII());
    }

    @Test
    public void aRefreshKeepsTheReadersFavourite() {
        ContentServiceFactory.getAppMetadataService().process(mContext).blockingGet();
        // Marks 90000022 a favourite between two fetches; it is the second card, at index 1, as
        // the later assertion reads.
        JournalHelper.updateJournalBookmark(mContext, "90000022", true);

        ContentServiceFactory.getAppMetadataService().process(mContext).blockingGet();

        assertTrue(new JournalHelper().getJournalUiModelList(mContext, false).get(1).isFavorite());
    }

    @Test
    public void aFailingServerFailsTheFetchAndKeepsTheStoredData() {
        ContentServiceFactory.getAppMetadataService().process(mContext).blockingGet();
        // From now on the server answers 500.
        mServerRule.getServer().setFailureStatus(500);

        try {
            ContentServiceFactory.getAppMetadataService().process(mContext).blockingGet();
            fail("a 500 answer must fail the fetch");
        } catch (RuntimeException expected) {
            // retrofit's HttpException, wrapped by blockingGet
        }

        // Both counts are still those of the first fetch.
        assertEquals(2, new JournalHelper().getJournalUiModelList(mContext, false).size());
        assertEquals(2, JBSMSharedPreference.INSTANCE.getJournalCount(mContext));
    }

    @Test
    public void metadataThatCannotBeStoredWholeStoresNothing() throws Exception {
        // The second journal comes without ISSN: the first one is written before the store fails.
        Path data = mServerRule.restartWith("90000011", "90000022");
        // The path lies within the copy returned by restartWith, so the edit leaves the sample
        // data untouched.
        Path secondJournal = data.resolve("journals/90000022/journal.json");
        // The replace needs the JSON's exact spacing. If that text is not found, nothing changes,
        // the store succeeds and fail() is reached.
        Files.write(secondJournal, new String(Files.readAllBytes(secondJournal), StandardCharsets.UTF_8)
                .replace("\"journalIssn\": \"90000022\"", "\"journalIssn\": \"\"").getBytes(StandardCharsets.UTF_8));
        // restart(data) serves the edited files from a new server on a new port.
        mServerRule.restart(data);

        try {
            ContentServiceFactory.getAppMetadataService().process(mContext).blockingGet();
            fail("a journal without ISSN must fail the store");
        } catch (IllegalArgumentException expected) {
            // thrown by the store
        }

        // Neither the first journal nor the app config stays, and the count is 0.
        assertTrue(new JournalHelper().getJournalUiModelList(mContext, false).isEmpty());
        assertNull(new ConfigHelper().getAppConfigData(mContext).getUpdateTitle());
        assertEquals(0, JBSMSharedPreference.INSTANCE.getJournalCount(mContext));
    }

    @Test
    public void aCallDuringAFetchJoinsIt() throws Exception {
        // test() subscribes without blocking, so the second call starts while the first fetch is
        // still going.
        TestObserver<AppDataResponseBean> first = ContentServiceFactory.getAppMetadataService().process(mContext).test();
        TestObserver<AppDataResponseBean> second = ContentServiceFactory.getAppMetadataService().process(mContext).test();
        first.await(10, TimeUnit.SECONDS);
        second.await(10, TimeUnit.SECONDS);

        // One fetch: both calls get the one response it stored.
        assertSame(first.values().get(0), second.values().get(0));
        // A call made after both ended starts a fetch of its own, so its response is another
        // object.
        TestObserver<AppDataResponseBean> later = ContentServiceFactory.getAppMetadataService().process(mContext).test();
        later.await(10, TimeUnit.SECONDS);
        assertNotSame(first.values().get(0), later.values().get(0));
    }
}
