/*
 * Before each test the app is launched, and the latest issue's articles for journal 101 and ISSN
 * 90000011 are fetched and stored, blocking until done. Notes are written straight into the
 * highlights table with the app's own date format, read back through NotesPresenter and bound
 * through NotesRecyclerAdapter to read the month headers. The reading-list test bookmarks through
 * ArticleHelper and removes bookmarks through ReadingListPresenter. Its listener is called
 * asynchronously, so each outcome is awaited before the next call.
 */
package com.valronor.stmj.jat.newsstand.JVIR.notes;

import android.app.Application;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.AppDriver;
import com.valronor.stmj.jat.newsstand.JVIR.ContentServerRule;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.notes.adapter.NotesRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.JVIR.notes.presenter.NotesPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.readinglist.presenter.ReadingListPresenter;
import com.valronor.stmj.jat.newsstand.JVIR.utils.DateUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the notes and reading list tabs rest on, on the articles the app stores from the
 * server's issue: notes run newest first by their saved dates (not by the text of them), each
 * month headed once, and an article with several notes paged through once; removing a bookmark
 * reports whether an article was unmarked.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesAndReadingListRulesTest {

    private static final String JOURNAL_ISSN = "90000011";
    private static final String FIRST_ARTICLE = "J1-V12-N3-A1";
    private static final String SECOND_ARTICLE = "J1-V12-N3-A2";

    @Rule
    public ContentServerRule mServerRule = new ContentServerRule();

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        AppDriver.startToHome();
        // blockingGet waits until the issue's articles are stored, so the notes and bookmarks
        // below refer to articles that exist.
        ContentServiceFactory.getIssueArticleListService().processForLatestIssueArticles(mApp, 101, JOURNAL_ISSN, "J1-V12-N3", null)
                .blockingGet();
    }

    @Test
    public void notesRunNewestFirstEachMonthHeadedOnceAndTheirArticlesArePagedOnce() throws Exception {
        // Saved out of order: notes 1 and 3 fall in December and note 2 in November. Sorted by
        // date the order is 10 Dec (3), 3 Dec (1), 28 Nov (2).
        saveNote("1", FIRST_ARTICLE, "03 Dec 2024 10:00:00");
        saveNote("2", SECOND_ARTICLE, "28 Nov 2024 10:00:00");
        saveNote("3", FIRST_ARTICLE, "10 Dec 2024 09:00:00");

        NotesPresenter presenter = new NotesPresenter();
        List<NotesBean> notes = presenter.updateSingleJournalNotesScreen(mApp, JOURNAL_ISSN).blockingGet();
        List<String> ids = new ArrayList<>();
        for (NotesBean note : notes) {
            ids.add(note.getNotesId());
        }
        assertEquals(Arrays.asList("3", "1", "2"), ids);
        // The sorted notes 3, 1 and 2 belong to A1, A1 and A2, so A1 is listed once although it
        // has two notes.
        assertEquals(Arrays.asList(FIRST_ARTICLE, SECOND_ARTICLE), presenter.getArticlesPiiList(notes));

        // Each position is bound into a fresh holder, so no header state carries over. Note 3
        // heads Dec 2024, note 1 is in the same month and shows no header, and note 2 heads Nov
        // 2024.
        NotesRecyclerAdapter adapter = new NotesRecyclerAdapter(mApp, notes, null, true);
        List<String> headers = new ArrayList<>();
        for (int position = 0; position < notes.size(); position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(mApp), 0);
            adapter.onBindViewHolder(holder, position);
            TextView header = holder.itemView.findViewById(R.id.tvNoteMonthYear);
            headers.add(header.getVisibility() == View.VISIBLE ? header.getText().toString() : "");
        }
        assertEquals(Arrays.asList("Dec 2024", "", "Nov 2024"), headers);
    }

    @Test
    public void removingABookmarkReportsWhetherAnArticleWasUnmarked() throws Exception {
        // One bookmarked article gives a reading list of one.
        new ArticleHelper().updateArticleBookmarkStatus(mApp, true, FIRST_ARTICLE);
        ReadingListPresenter presenter = new ReadingListPresenter();
        assertEquals(1, presenter.updateSingleJournalReadingListScreen(mApp, JOURNAL_ISSN).blockingGet().size());

        List<String> outcomes = new ArrayList<>();
        ReadingListPresenter.IReadingListInteractionListener listener = new ReadingListPresenter.IReadingListInteractionListener() {
            @Override
            public void onBookmarkDeleted(int position) {
                outcomes.add("deleted " + position);
            }

            @Override
            public void onBookmarkDeletionFailed() {
                outcomes.add("failed");
            }
        };
        ContentValues unmarked = new ContentValues();
        unmarked.put("is_bookmarked", 0);
        // An id matching no stored article unmarks nothing and is reported as failed;
        // FIRST_ARTICLE then reports deletion at position 0. Awaiting each outcome before the next
        // call keeps their order fixed.
        presenter.deleteBookmark(mApp, 0, unmarked, "J9-UNKNOWN", listener);
        assertTrue(ContentServerRule.await(() -> outcomes.size() == 1));
        presenter.deleteBookmark(mApp, 0, unmarked, FIRST_ARTICLE, listener);
        assertTrue(ContentServerRule.await(() -> outcomes.size() == 2));

        assertEquals(Arrays.asList("failed", "deleted 0"), outcomes);
        assertTrue(presenter.updateSingleJournalReadingListScreen(mApp, null).blockingGet().isEmpty());
    }

    /**
     * Stores a note on the article as the article screen stores one, saved at the given date.
     */
    private void saveNote(String noteId, String articleInfoId, String savedOn) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_id", noteId);
        values.put("note", "note " + noteId);
        values.put("select_text", "text " + noteId);
        // The date is parsed in US English and rewritten with DateUtils' month format, so the
        // presenter reads the same form the app stores.
        values.put("saved_on_date", DateUtils.INSTANCE.getFormatWithMonths().format(
                new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US).parse(savedOn)));
        values.put("selected_article_info_id", articleInfoId);
        // Position, journal and issue are fixed; only the id, article and date differ between
        // notes, so those alone decide order and headers.
        values.put("note_position", "0");
        values.put("journal_id", "101");
        values.put("issue_pii", "J1-V12-N3");
        mApp.getContentResolver().insert(JBSMContract.HighLightObjectTable.CONTENT_URI, values);
    }
}
