/*
 * Holds the provider's authority and, for each table, the content URI that callers pass to a
 * ContentResolver. Each URI is built once, at class initialisation, from BASE_CONTENT_URI plus one
 * path segment. FeedServiceHelper reads and writes through the three feed URIs and NotesHelper
 * queries the highlight URI, so each segment must stay in step with what the provider matches.
 * Every class here only holds static values: private constructors stop instances, and each nested
 * class implements BaseColumns, which adds the _ID ("_id") and _COUNT constants.
 */
package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract of {@link JBSMContentProvider}: one nested class per table with the content URI the
 * provider's UriMatcher matches for it (and, for articles, the URIs of the joins with the issue
 * and file-size tables).
 */
public final class JBSMContract {

    /**
     * Authority of the content provider.
     */
    public static final String CONTENT_AUTHORITY = "com.valronor.stmj.jat.newsstand.JVIR.database.provider";

    /**
     * Base of every content URI of the provider.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private JBSMContract() {
    }

    /**
     * Journals (table {@code journal}).
     */
    public static final class JournalsTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("journal").build();
        /**
         * Journals joined with their latest issues (the SQL is
         * {@link DatabaseQueries#getQueryForJournalIssueJoin()}).
         */
        public static final Uri JOURNALS_JOIN_ISSUE_CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("JournalJoinIssuesTbl").build();

        private JournalsTable() {
        }
    }

    /**
     * Articles (table {@code article}).
     */
    public static final class ArticleTable implements BaseColumns {
        /**
         * The four article URIs share the base but use the segments "article",
         * "ArticleJoinIssuesTbl", "ArticleJoinFileSizeTbl" and "article_search_info", each a
         * separate route that must be spelled exactly.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("article").build();
        /**
         * Articles joined with their issues.
         */
        public static final Uri ARTICLES_JOIN_ISSUE_CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("ArticleJoinIssuesTbl").build();
        /**
         * Articles joined with the sizes of their downloaded files.
         */
        public static final Uri ARTICLES_JOIN_FILE_SIZE_CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("ArticleJoinFileSizeTbl").build();
        /**
         * Articles found by a search, with their journals and issues (the selection is the whole query).
         */
        public static final Uri ARTICLE_SEARCH_INFO_CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("article_search_info").build();

        private ArticleTable() {
        }
    }

    /**
     * Issues (table {@code issue}).
     */
    public static final class IssueTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("issue").build();

        private IssueTable() {
        }
    }

    /**
     * Aims-and-scope text of the journals (table {@code aim_and_scope}).
     */
    public static final class AimAndScopeTable implements BaseColumns {
        /**
         * The segment matches the table name, aim_and_scope. appendPath percent-encodes characters
         * outside the allowed set, but none occur in these segments.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("aim_and_scope").build();

        private AimAndScopeTable() {
        }
    }

    /**
     * Editorial boards of the journals (table {@code editors_and_board}).
     */
    public static final class EditorsTable implements BaseColumns {
        /**
         * Only the path is fixed here; column names are left to the callers, as the feed helpers
         * show by passing string literals.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("editors_and_board").build();

        private EditorsTable() {
        }
    }

    /**
     * Sizes of the downloaded content (table {@code file_size}).
     */
    public static final class FileSizeTable implements BaseColumns {
        /**
         * File sizes are also reachable through ArticleTable's file-size join URI, which is a
         * separate segment.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("file_size").build();

        private FileSizeTable() {
        }
    }

    /**
     * Highlight objects of the notes (table {@code highlight_object}).
     */
    public static final class HighLightObjectTable implements BaseColumns {
        /**
         * NotesHelper queries this URI for _id, note, select_text, saved_on_date and issue_pii,
         * filtered by selected_article_info_id, so the rows it returns must carry those columns.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("highlight_object").build();

        private HighLightObjectTable() {
        }
    }

    /**
     * Licence texts (table {@code license}).
     */
    public static final class LicenseTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("license").build();

        private LicenseTable() {
        }
    }

    /**
     * Stored IP-authentication rows (table {@code AuthenticationTbl}).
     */
    public static final class AuthenticationTable implements BaseColumns {
        /**
         * Unlike most segments this one is mixed case, AuthenticationTbl, and must be written
         * exactly so.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("AuthenticationTbl").build();

        private AuthenticationTable() {
        }
    }

    /**
     * Open-access info (table {@code open_access}).
     */
    public static final class OpenAccessTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("open_access").build();

        private OpenAccessTable() {
        }
    }

    /**
     * App-level feed central items (table {@code feed_central_app}).
     */
    public static final class FeedCentralAppTable implements BaseColumns {
        /**
         * FeedServiceHelper updates, inserts, deletes and queries through this URI, with either no
         * selection or one on id, and never with a journal_issn clause.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("feed_central_app").build();

        private FeedCentralAppTable() {
        }
    }

    /**
     * Journal-level feed central items (table {@code feed_central_journal}).
     */
    public static final class FeedCentralJournalTable implements BaseColumns {
        /**
         * FeedServiceHelper scopes its work on this URI by journal_issn, except setFeedRead, which
         * updates by id alone.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("feed_central_journal").build();

        private FeedCentralJournalTable() {
        }
    }

    /**
     * Entries of the RSS feeds (table {@code feed_entries}).
     */
    public static final class FeedEntriesTable implements BaseColumns {
        /**
         * FeedServiceHelper keys rows here by entryId, and feed_id ties each entry to its feed.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("feed_entries").build();

        private FeedEntriesTable() {
        }
    }

    /**
     * The app configuration, one row (table {@code config}).
     */
    public static final class ConfigTable implements BaseColumns {
        /**
         * The URI carries no row id, so callers choose the single row with their own selection.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("config").build();

        private ConfigTable() {
        }
    }

    /**
     * Related links of the journals (table {@code journal_link}).
     */
    public static final class JournalLinkTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("journal_link").build();

        private JournalLinkTable() {
        }
    }

    /**
     * App-level (society) related links (table {@code society_link}).
     */
    public static final class SocietyLinkTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("society_link").build();

        private SocietyLinkTable() {
        }
    }

    /**
     * Announcements of the app and the journals (table {@code announcements}).
     */
    public static final class AnnouncementsTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("announcements").build();

        private AnnouncementsTable() {
        }
    }

    /**
     * Dates of the last service calls and downloads, per journal id; row 0 is the app (table
     * {@code dates}).
     */
    public static final class DatesTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("dates").build();

        private DatesTable() {
        }
    }

    /**
     * Themes of the journals (table {@code journal_themes}).
     */
    public static final class JournalThemesTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("journal_themes").build();

        private JournalThemesTable() {
        }
    }

    /**
     * Push segments of the journals (table {@code push_segment}).
     */
    public static final class PushSegmentTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("push_segment").build();

        private PushSegmentTable() {
        }
    }

    /**
     * Push sections of the segments (table {@code push_section}).
     */
    public static final class PushSectionTable implements BaseColumns {
        /**
         * Push sections and push segments have separate URIs with no join URI here, so they are
         * queried one at a time.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("push_section").build();

        private PushSectionTable() {
        }
    }

    /**
     * Most-read ranking of the journals (table {@code top_articles}).
     */
    public static final class TopArticlesTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("top_articles").build();

        private TopArticlesTable() {
        }
    }

    /**
     * Searched texts (table {@code search_history}).
     */
    public static final class SearchHistoryTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("search_history").build();

        private SearchHistoryTable() {
        }
    }

    /**
     * Signed-in partner accounts (table {@code users}).
     */
    public static final class UsersTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("users").build();

        private UsersTable() {
        }
    }

    /**
     * Journals a signed-in account gives access to (table {@code journal_user}).
     */
    public static final class JournalUserTable implements BaseColumns {
        /**
         * Accounts and the journals they open have separate URIs; the contract defines no join of
         * the two.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("journal_user").build();

        private JournalUserTable() {
        }
    }
}
