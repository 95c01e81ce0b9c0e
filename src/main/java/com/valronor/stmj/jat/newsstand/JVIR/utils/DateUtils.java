/*
 * Formats and parses the app's date strings: note time stamps, article release dates, the current
 * UTC time and relative "time ago" labels. Every method builds a fresh SimpleDateFormat, so no
 * formatter is shared between threads.
 */
package com.valronor.stmj.jat.newsstand.JVIR.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting and parsing: note time stamps, month-year labels, article release dates, the current
 * ISO-8601 date and time, and "time ago" labels of RSS entries. Used through {@link #INSTANCE}.
 */
public final class DateUtils {

    /**
     * The single instance.
     */
    public static final DateUtils INSTANCE = new DateUtils();

    /**
     * Private, so INSTANCE is the only object; getTimeAgo is static and needs no instance.
     */
    private DateUtils() {
    }

    /**
     * Parses the saved date of a note into milliseconds.
     */
    public long getDateFromNotesTimeStamp(String savedDate) {
        // A date in another form counts as saved at the start of 1970.
        try {
            // DateFormat.parse reads from the start and ignores trailing text, so extra characters
            // after the seconds still parse.
            return getFormatWithMonths().parse(savedDate).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Formats the month and year of a note.
     */
    public String getNotesMonthAndYear(long timeInMillis) {
        // e.g. "May 2024"
        return new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * Gets the format of the saved dates of notes (with month names).
     */
    public DateFormat getFormatWithMonths() {
        // e.g. "01 May 2024 09:30:00" in the device's time zone; the month names are English, so a
        // saved date reads back in any locale.
        return new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
    }

    /**
     * Formats the release date of an article.
     */
    public String getArticleReleaseDate(String releaseDate) {
        // The server gives the date as ISO-8601, e.g. "2024-05-01", shown as "1 May 2024"; a date
        // in another form is shown as it is.
        if (releaseDate == null || releaseDate.length() < 10) {
            // Strings shorter than "yyyy-MM-dd" cannot hold a full date, so they skip parsing;
            // null becomes an empty label.
            return releaseDate == null ? "" : releaseDate;
        }
        try {
            // Only the first ten characters are parsed, so "2024-05-01T09:30:00Z" also shows as "1
            // May 2024"; the date is read in the device's time zone.
            final Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(releaseDate.substring(0, 10));
            return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return releaseDate;
        }
    }

    /**
     * Gets the current date and time in ISO-8601 form, in UTC, e.g. "2024-05-01T09:30:00Z".
     */
    public String getIso8601CurrentDateTime() {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The pattern writes a literal 'Z', so the formatter must use UTC for that suffix to be
        // true.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Gets how long ago the date was, e.g. "2 hours ago", from an ISO-8601 date ("2024-05-01") or
     * date and time in UTC ("2024-05-01T09:30:00Z"); a date in another form is shown as it is.
     */
    public static String getTimeAgo(String date) {
        if (date == null) {
            return "";
        }
        // The length picks the pattern: "2024-05-01" (10 characters) uses the date pattern and
        // means midnight UTC, while anything longer must match the full date-time pattern or be
        // returned unchanged.
        final SimpleDateFormat format = new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // MINUTE_IN_MILLIS makes minutes the finest unit, so a span of seconds reads as zero
            // minutes; a date after now gets the "in …" wording.
            return android.text.format.DateUtils.getRelativeTimeSpanString(format.parse(date).getTime(),
                    System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return date;
        }
    }
}
