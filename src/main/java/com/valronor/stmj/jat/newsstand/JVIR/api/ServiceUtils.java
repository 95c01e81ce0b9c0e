/*
 * Holds static formatting helpers for web service parameters, such as putting the hyphen into an
 * ISSN.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api;

/**
 * Helpers for the web services.
 */
public final class ServiceUtils {

    /**
     * Private, so this holder of static helpers is never instantiated.
     */
    private ServiceUtils() {
    }

    /**
     * Adds the hyphen to an ISSN written without it, e.g. "12345678" gives "1234-5678".
     */
    public static String addHyphenInJournalISSN(String journalIssn) {
        // Anything but eight characters without a hyphen (already hyphenated, blank, odd) is
        // returned as it is.
        if (journalIssn == null || journalIssn.length() != 8 || journalIssn.contains("-")) {
            return journalIssn;
        }
        return journalIssn.substring(0, 4) + "-" + journalIssn.substring(4);
    }
}
