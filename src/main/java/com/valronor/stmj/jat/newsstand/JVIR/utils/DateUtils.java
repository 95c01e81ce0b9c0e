package com.valronor.stmj.jat.newsstand.JVIR.utils;

import java.text.DateFormat;

/**
 * Date formatting and parsing: note time stamps, month-year labels, article release dates, the current
 * ISO-8601 date and time, and "time ago" labels of RSS entries. Used through {@link #INSTANCE}.
 */
public final class DateUtils {

    /**
     * The single instance.
     */
    public static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
    }

    /**
     * Parses the saved date of a note into milliseconds.
     */
    public long getDateFromNotesTimeStamp(String savedDate) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Formats the month and year of a note.
     */
    public String getNotesMonthAndYear(long timeInMillis) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the format of the saved dates of notes (with month names).
     */
    public DateFormat getFormatWithMonths() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Formats the release date of an article.
     */
    public String getArticleReleaseDate(String releaseDate) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the current date and time in ISO-8601 form.
     */
    public String getIso8601CurrentDateTime() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets how long ago the date was, e.g. "2 hours ago".
     */
    public static String getTimeAgo(String date) {
        throw new UnsupportedOperationException("not written yet");
    }
}
