package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.multijournal.model.JournalUiModel;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalContentSizeBean;
import com.valronor.stmj.jat.newsstand.JVIR.usage.model.JournalSizeBean;

import java.util.List;
import java.util.Map;

/**
 * Data-access helper for journals (a new instance per use): journal by ISSN, id by ISSN, name, access
 * types, multi-journal flag, RSS entry flags, bookmarks, the home-grid models, storage usage and article
 * updates.
 */
public class JournalHelper {

    /**
     * Gets, per ISSN (without hyphen), the access type of every journal.
     */
    public Map<String, String> getJournalsAccessTypeWithIssnMap(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets a journal from the database by its ISSN.
     */
    public JournalBean getJournalDataFromDb(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the id of the journal with this ISSN.
     */
    public int getJournalId(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets whether RSS entries are available, for the app or for one journal.
     */
    public void updateRssEntriesInDb(Context context, boolean isRssEntriesAvailable, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the journal has open-archive issues.
     */
    public Boolean isJournalContainsOpenArchiveIssues(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether the app holds more than one journal.
     */
    public boolean isMultiJournalApp(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Tells whether RSS entries are available, for the app or for one journal.
     */
    public boolean isRssEntriesAvailable(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the name of the journal with this ISSN.
     */
    public String getJournalNameFromIssn(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Sets or clears the favourite (bookmark) flag of a journal.
     */
    public static void updateJournalBookmark(Context context, String journalIssn, boolean isBookmarked) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the models of the journals of the home grid, laid out for a tablet or a phone.
     */
    public List<JournalUiModel> getJournalUiModelList(Context context, boolean isTablet) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets, per journal ISSN, whether the journal has a new issue.
     */
    public Map<String, Boolean> getJournalIssnWithNewIssueFlag(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the ISSN, id and name of a journal by its id.
     */
    public JournalBean getJournalIssnIdAndNameFromDb(Context context, String journalId) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the overall downloaded content size of a journal.
     */
    public JournalContentSizeBean getOverallFileSizeInfoFromDb(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the downloaded articles-in-press content size of a journal.
     */
    public JournalContentSizeBean getAipFileSizeInfoFromDb(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the downloaded issues content size of a journal.
     */
    public JournalContentSizeBean getIssuesFileSizeInfoFromDb(Context context, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the downloaded content size of every journal.
     */
    public List<JournalSizeBean> getJournalSizeInfoFromDb(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Clears the downloaded content of a journal chosen by the xpath value (overall, multimedia, articles in press, issues) and updates its article rows.
     */
    public Boolean updateDatabaseForArticles(Context context, int xpathValue, String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
