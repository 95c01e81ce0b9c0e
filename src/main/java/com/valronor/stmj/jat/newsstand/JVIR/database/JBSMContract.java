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

        private JournalsTable() {
        }
    }

    /**
     * Articles (table {@code article}).
     */
    public static final class ArticleTable implements BaseColumns {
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
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("aim_and_scope").build();

        private AimAndScopeTable() {
        }
    }

    /**
     * Editorial boards of the journals (table {@code editors_and_board}).
     */
    public static final class EditorsTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("editors_and_board").build();

        private EditorsTable() {
        }
    }

    /**
     * Sizes of the downloaded content (table {@code file_size}).
     */
    public static final class FileSizeTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("file_size").build();

        private FileSizeTable() {
        }
    }

    /**
     * Highlight objects of the notes (table {@code highlight_object}).
     */
    public static final class HighLightObjectTable implements BaseColumns {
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
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("feed_central_app").build();

        private FeedCentralAppTable() {
        }
    }

    /**
     * Journal-level feed central items (table {@code feed_central_journal}).
     */
    public static final class FeedCentralJournalTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("feed_central_journal").build();

        private FeedCentralJournalTable() {
        }
    }

    /**
     * Entries of the RSS feeds (table {@code feed_entries}).
     */
    public static final class FeedEntriesTable implements BaseColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath("feed_entries").build();

        private FeedEntriesTable() {
        }
    }
}
