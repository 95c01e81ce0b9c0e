package com.valronor.stmj.jat.newsstand.JVIR.api;

/**
 * Helpers for the web services.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * Adds the hyphen to an ISSN written without it, e.g. "12345678" gives "1234-5678".
     */
    public static String addHyphenInJournalISSN(String journalIssn) {
        throw new UnsupportedOperationException("not written yet");
    }
}
