/*
 * Reads open-access rows from the content provider's open-access table, matched on the key_value
 * column, and turns each row into an OAInfo through getOpenAccessInfo, which all three query
 * methods share. The single-key lookup and the collection lookup with defaults return a default
 * OAInfo for keys that have no row, while getOaInfo returns entries only for keys that have rows.
 * prepareKeysForOaInfo gathers the key values from an existing cursor so they can be passed to
 * those lookups. The remaining static methods classify journal, issue and article codes by plain
 * integer comparisons and never touch the database.
 */
package com.valronor.stmj.jat.newsstand.JVIR.utils;

import android.content.Context;
import android.database.Cursor;

import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.JVIR.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OaUtils {

    /**
     * Never returns null: a null context, a blank key, a null cursor or no matching row all give a
     * new empty OAInfo. Only the first matching row is read, and the try-with-resources closes the
     * cursor on every path.
     */
    public static OAInfo getOaInfoWithDefault(final Context context, final String keyValue) {
        OAInfo openAccessInfo;
        if (context != null && !StringUtils.isBlank(keyValue)) {
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI, null, "key_value = ? ", new String[]{keyValue}, null)) {
                if (cursor != null && cursor.getCount() >= 1) {
                    if (cursor.moveToFirst()) {
                        openAccessInfo = OaUtils.getOpenAccessInfo(cursor);
                    } else {
                        openAccessInfo = new OAInfo();
                    }
                    return openAccessInfo;
                }
                return new OAInfo();
            }
        }
        return new OAInfo();
    }

    /**
     * The list must not be null, because isEmpty is called on it first. getInClause may split the
     * keys into several IN clauses. For each clause, the counter i, starting at 0, is passed to
     * getInClauseParams together with the full key array. Keys with no row get no entry. If two
     * rows share a key_value, the later row overwrites the earlier one in the HashMap.
     */
    public static Map<String, OAInfo> getOaInfo(Context context, List<String> list) {
        if (list.isEmpty()) {
            return Collections.emptyMap();
        }
        final Map<String, OAInfo> oaInfoMap = new HashMap<>();
        int i = 0;
        for (String inClause : DatabaseQueries.getInClause(list, "key_value")) {
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI, null, inClause, DatabaseQueries.getInClauseParams(list.toArray(new String[list.size()]), i++), null)) {
                if (cursor != null && cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String keyValue = cursor.getString(cursor.getColumnIndex("key_value"));
                        OAInfo openAccessInfo = OaUtils.getOpenAccessInfo(cursor);
                        oaInfoMap.put(keyValue, openAccessInfo);
                        cursor.moveToNext();
                    }
                }
            }
        }
        return oaInfoMap;
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position the cursor
     * first. A value is copied only when its column exists, where getColumnIndex is not -1. Text
     * columns must also be non-blank, and oa_identifier must be nonzero. Otherwise the field keeps
     * the default set by OAInfo's constructor.
     */
    public static OAInfo getOpenAccessInfo(Cursor cursor) {
        OAInfo openAccessInfo = new OAInfo();
        if (cursor.getColumnIndex("oa_info_html") != -1 && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_info_html")))) {
            openAccessInfo.setOaInfoHtml(cursor.getString(cursor.getColumnIndex("oa_info_html")));
        }
        // Unlike the other text columns there is no blank check here, so a null or blank license
        // value is copied as it is.
        if (cursor.getColumnIndex("oa_display_license") != -1 && cursor.getColumnIndex("oa_display_license") != -1) {
            openAccessInfo.setOaDisplayLicense(cursor.getString(cursor.getColumnIndex("oa_display_license")));
        }
        if (cursor.getColumnIndex("oa_display_sponsor_name") != -1 && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_display_sponsor_name")))) {
            openAccessInfo.setOaDisplaySponsorName(cursor.getString(cursor.getColumnIndex("oa_display_sponsor_name")));
        }
        if (cursor.getColumnIndex("oa_identifier") != -1 && cursor.getInt(cursor.getColumnIndex("oa_identifier")) != 0) {
            openAccessInfo.setOaIdentifier(cursor.getInt(cursor.getColumnIndex("oa_identifier")));
        }
        if (cursor.getColumnIndex("oa_status_archive") != -1 && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_status_archive")))) {
            openAccessInfo.setOaStatusArchive(cursor.getString(cursor.getColumnIndex("oa_status_archive")));
        }
        if (cursor.getColumnIndex("oa_since_date") != -1 && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_since_date")))) {
            openAccessInfo.setOaSinceDate(cursor.getString(cursor.getColumnIndex("oa_since_date")));
        }
        if (cursor.getColumnIndex("oa_status_display") != -1 && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_status_display")))) {
            openAccessInfo.setOaStatusDisplay(cursor.getString(cursor.getColumnIndex("oa_status_display")));
        }
        return openAccessInfo;
    }

    public static boolean isJournalOpenAcess(final int journalIdentifier) {
        return journalIdentifier == 1;
    }

    /**
     * Journal code 1 returns false at once. For journal 4, only issue codes 1 and 8 pass the first
     * check and then reach the last branch, so (4, 8) is true and (4, 7) is false. Journal 2 needs
     * issue 1, and journals 3 and 5 need issue 7, 1 or 8. Any other journal code, such as 0, falls
     * to the last branch and returns false.
     */
    public static boolean isDisplayOaSinceDate(final int journalIdentifier, final int issueIdentifier) {
        if (journalIdentifier != 1) {
            if (journalIdentifier == 4 && issueIdentifier != 8 && issueIdentifier != 1) {
                return false;
            }
            if (journalIdentifier == 2) {
                return issueIdentifier == 1;
            } else if (journalIdentifier == 3) {
                return (issueIdentifier == 7 || issueIdentifier == 1 || issueIdentifier == 8);
            } else if (journalIdentifier == 5) {
                return (issueIdentifier == 7 || issueIdentifier == 1 || issueIdentifier == 8);
            } else {
                return (journalIdentifier == 4);
            }
        }
        return false;
    }

    public static boolean isJournalOpenArchive(final int journalIdentifier) {
        return journalIdentifier == 3 || journalIdentifier == 5;
    }

    /**
     * True when either code is 1. For example, (0, 1) and (1, 0) both return true.
     */
    public static boolean isOpenAccessAip(final int issueIdentifier, final int articleIdentifier) {
        return issueIdentifier == 1 || articleIdentifier == 1;
    }

    public static boolean isIssueOpenArchive(final int issueIdentifier) {
        return issueIdentifier == 7;
    }

    /**
     * With requireOpenAccessIssue true, the article must also be in an open-access issue. With it
     * false, the three-argument overload applies instead, which requires the issue not to be open
     * access.
     */
    public static boolean isOpenAccessIndividualArticle(final int journalIdentifier, final int issueIdentifier, final int articleIdentifier, final boolean requireOpenAccessIssue) {
        // Example (2, 1, 0): the article check is true because journal is 2 and issue is 1, and
        // the issue check is also true. The result is true here, but false through the
        // three-argument overload.
        if (requireOpenAccessIssue) {
            return isOpenAccessArticle(journalIdentifier, issueIdentifier, articleIdentifier) && isOpenAccessIssue(journalIdentifier, issueIdentifier);
        }
        return isOpenAccessIndividualArticle(journalIdentifier, issueIdentifier, articleIdentifier);
    }

    /**
     * Example (4, 0, 1): the article check is true through the clause for journal 4 with article
     * 1. The issue check fails because issue 0 is neither 1 nor 8, so the result is true.
     */
    public static boolean isOpenAccessIndividualArticle(final int journalIdentifier, final int issueIdentifier, final int articleIdentifier) {
        return isOpenAccessArticle(journalIdentifier, issueIdentifier, articleIdentifier) && !isOpenAccessIssue(journalIdentifier, issueIdentifier);
    }

    /**
     * Issue codes 1 and 8 count as open access with any journal code, not only with journals 2, 3
     * and 4. Issue code 7 counts only with journal code 3, 5 or 0. Journal code 1 makes any issue
     * open access.
     */
    public static boolean isOpenAccessIssue(final int journalIdentifier, final int issueIdentifier) {
        return journalIdentifier == 1 || (journalIdentifier == 2 && (issueIdentifier == 1 || issueIdentifier == 8)) || (journalIdentifier == 4 && (issueIdentifier == 1 || issueIdentifier == 8)) || (journalIdentifier == 3 && (issueIdentifier == 1 || issueIdentifier == 8 || issueIdentifier == 7)) || (journalIdentifier == 5 && issueIdentifier == 7) || (issueIdentifier == 1 || issueIdentifier == 8) || (journalIdentifier == 0 && issueIdentifier == 7);
    }

    public static boolean isArticleOaIdentifierOpenAccess(int articleOaId) {
        return articleOaId == 1;
    }

    public static boolean isIssueOpenAccessOrOpenArchiveOrOpenAccessFundedBy(final int issueIdentifier) {
        return issueIdentifier == 1 || issueIdentifier == 7 || issueIdentifier == 8;
    }

    /**
     * Unlike isOpenAccessIssue, issue codes 1 and 8 alone are not enough here: they also need
     * journal 2, 3, 4 or 5. For example, (0, 1, 0) is false here, while isOpenAccessIssue(0, 1) is
     * true. Article code 1 counts only with journal 4 or 5, or when the journal and issue codes
     * are both 0.
     */
    public static boolean isOpenAccessArticle(final int journalIdentifier, final int issueIdentifier, final int articleIdentifier) {
        return journalIdentifier == 1 || (journalIdentifier == 2 && (issueIdentifier == 1 || issueIdentifier == 8)) || (journalIdentifier == 4 && (issueIdentifier == 1 || issueIdentifier == 8)) || (journalIdentifier == 3 && (issueIdentifier == 1 || issueIdentifier == 8 || issueIdentifier == 7)) || (journalIdentifier == 4 && articleIdentifier == 1) || (journalIdentifier == 5 && (issueIdentifier == 7 || issueIdentifier == 1 || issueIdentifier == 8 || articleIdentifier == 1)) || (journalIdentifier == 0 && issueIdentifier == 0 && articleIdentifier == 1);
    }

    /**
     * The LinkedHashSet keeps the keys in first-seen row order and drops repeated values.
     */
    public static Collection<String> prepareKeysForOaInfo(Cursor cursor, String key) {
        Collection<String> keys = new LinkedHashSet<>();
        try {
            // Resetting the cursor to before the first row makes the loop cover every row,
            // whatever position the caller left it at. The reset in finally hands the cursor back
            // unread, even if a read throws.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(cursor.getColumnIndex(key)));
            }
            return keys;
        } finally {
            cursor.moveToPosition(-1);
        }
    }

    /**
     * Every input key is first mapped to one shared defaultOAInfo object, so the result has an
     * entry per distinct key. Rows that are found then replace those entries. All keys without a
     * row point to that same instance.
     */
    public static Map<String, OAInfo> getOaInfoWithDefault(Context context, Collection<String> list) {
        if (list.isEmpty()) {
            return Collections.emptyMap();
        }
        final Map<String, OAInfo> oaInfoMap = new HashMap<>();
        final OAInfo defaultOAInfo = new OAInfo();
        Stream.of(list).filter(keyValue -> !oaInfoMap.containsKey(keyValue)).forEach(keyValue -> {
            oaInfoMap.put(keyValue, defaultOAInfo);
        });

        int i = 0;
        // Uses the same clause batching and parameter counter as getOaInfo.
        for (String inClause : DatabaseQueries.getInClause(list, "key_value")) {
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI, null, inClause, DatabaseQueries.getInClauseParams(list.toArray(new String[list.size()]), i++), null)) {
                if (cursor != null && cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String keyValue = cursor.getString(cursor.getColumnIndex("key_value"));
                        OAInfo openAccessInfo = OaUtils.getOpenAccessInfo(cursor);
                        oaInfoMap.put(keyValue, openAccessInfo);
                        cursor.moveToNext();
                    }
                }
            }
        }
        return oaInfoMap;
    }
}
