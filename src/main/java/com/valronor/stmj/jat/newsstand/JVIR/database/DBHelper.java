/*
 * Creates and upgrades the local SQLite schema through Android's SQLiteOpenHelper. The framework
 * calls onCreate the first time the file is opened and onUpgrade when the stored version is lower
 * than DATABASE_VERSION. The schema lives in CREATE_TABLES, assembled from shared column strings
 * so that paired tables stay identical. TABLES must name the same tables, so an upgrade can drop
 * everything before recreating it. Callers obtain the shared helper through getInstance, and the
 * database itself opens only when a readable or writable handle is first requested.
 */
package com.valronor.stmj.jat.newsstand.JVIR.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owner of the local SQLite database behind {@link JBSMContentProvider} and the helpers: creates and
 * upgrades the tables of {@link JBSMContract}. One instance per process.
 * <p>
 * Keys: journals by {@code journal_id} (and a unique {@code journal_issn}, written without hyphen),
 * issues by {@code issue_pii}, articles by {@code article_info_id} (PII; an article in press has
 * {@code issue_pii} "0"). Open-access rows are keyed by {@code key_value}: the journal ISSN, the
 * issue PII or the article id. App-level rows of per-journal tables have an empty
 * {@code journal_issn}. Flags are INTEGER 0/1; download states use the app's status codes (0/41 not
 * downloaded, 42 downloading, 43 queued, 44 downloaded, 45 cancelled).
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name of the database.
     */
    private static final String DATABASE_NAME = "jbsm.db";

    /**
     * Version of the database schema.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Colour columns shared by {@code app_theme} and {@code journal_themes}.
     */
    private static final String THEME_COLUMNS = "color_primary TEXT, color_primary_dark TEXT, color_accent TEXT, "
            + "color_secondary TEXT, color_toolbar TEXT, color_toolbar_menu_item TEXT";

    /**
     * Columns shared by the two download queues.
     */
    private static final String DOWNLOAD_COLUMNS = "id INTEGER PRIMARY KEY AUTOINCREMENT, article_info_id TEXT, "
            + "issue_pii TEXT, journal_id INTEGER, journal_issn TEXT, download_status INTEGER DEFAULT 0, "
            + "priority_order INTEGER, cover_title TEXT, release_date TEXT, total_data REAL DEFAULT 0, "
            + "downloaded_data REAL DEFAULT 0, remaining_time REAL DEFAULT 0, entry_type INTEGER, "
            + "entry_sub_type INTEGER, download_url TEXT, issue_article_count INTEGER DEFAULT 0, "
            + "file_name_fulltext TEXT, file_name_abstract TEXT, is_readinglist INTEGER DEFAULT 0, "
            + "download_start_time INTEGER DEFAULT 0, ip_info TEXT, is_entitled INTEGER DEFAULT 0, "
            + "download_media_article_file_name TEXT, is_single_media_download INTEGER DEFAULT 0, "
            + "download_id INTEGER DEFAULT 0, is_issue_download INTEGER DEFAULT 0, "
            + "is_article_images_downloaded INTEGER DEFAULT 0, article_images_download_url TEXT";

    /**
     * Open-access columns, the same in {@code open_access} and on the journal row.
     */
    private static final String OA_COLUMNS = "oa_identifier INTEGER DEFAULT 0, oa_status_display TEXT, "
            + "oa_since_date TEXT, oa_status_archive TEXT, oa_display_sponsor_name TEXT";

    /**
     * Columns shared by the two feed central tables: the item (type is the name of the
     * MedicalAlertType, type_string the type as the server sent it); is_read is set when the reader
     * opens the item, is_new is 1 from the item's first store until its feed central is visited.
     */
    private static final String FEED_CENTRAL_COLUMNS = "title TEXT, description TEXT, type TEXT, type_string TEXT, "
            + "sub_category TEXT, uri TEXT, is_read INTEGER DEFAULT 0, is_new INTEGER DEFAULT 1";

    /**
     * The schema, one statement per table, in the order of the provider's paths.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE journal (journal_id INTEGER PRIMARY KEY, journal_issn TEXT NOT NULL UNIQUE, "
                    + "journal_title TEXT, journal_type TEXT, journal_access_type TEXT, color_code TEXT, "
                    + "journal_description TEXT, facebook_url TEXT, twitter_url TEXT, "
                    + "aip_available INTEGER DEFAULT 0, aip_title TEXT, show_top_article_section INTEGER DEFAULT 0, "
                    + "show_medical_alerts_section INTEGER DEFAULT 0, medical_alerts_section_title TEXT, "
                    + "section_id TEXT, " + OA_COLUMNS + ", latest_issue_pii TEXT, display_order INTEGER DEFAULT 0, "
                    + "is_bookmarked INTEGER DEFAULT 0, is_rss_entries_available INTEGER DEFAULT 0, "
                    + "is_society_info_available INTEGER DEFAULT 0, is_push_enabled INTEGER DEFAULT 0, "
                    + "ad_banner_phone TEXT, ad_banner_tablet TEXT, ad_full_page_portrait_small TEXT, "
                    + "ad_full_page_portrait_large TEXT, ad_full_page_portrait_tablet TEXT, "
                    + "ad_full_page_landscape_tablet TEXT)",
            "CREATE TABLE article (article_info_id TEXT PRIMARY KEY, issue_pii TEXT DEFAULT '0', "
                    + "journal_id INTEGER, journal_issn TEXT, title TEXT, authors TEXT, page_range TEXT, "
                    + "date_of_release TEXT, release_date_display TEXT, doi_link TEXT, citation_text TEXT, "
                    + "copyright_information TEXT, type TEXT, sub_type TEXT, section_color TEXT, access_type TEXT, "
                    + "oa_identifier INTEGER DEFAULT 0, is_aip INTEGER DEFAULT 0, was_aip INTEGER DEFAULT 0, "
                    + "is_cme INTEGER DEFAULT 0, article_order INTEGER DEFAULT 0, has_figures INTEGER DEFAULT 0, "
                    + "has_tables INTEGER DEFAULT 0, has_audio INTEGER DEFAULT 0, has_video INTEGER DEFAULT 0, "
                    + "has_other_files INTEGER DEFAULT 0, audio_count TEXT, video_count TEXT, "
                    + "has_abstract INTEGER DEFAULT 0, has_abstract_image INTEGER DEFAULT 0, "
                    + "has_supplements INTEGER DEFAULT 0, has_abs_supplement INTEGER DEFAULT 0, "
                    + "supplement_size INTEGER DEFAULT 0, download_status INTEGER DEFAULT 0, "
                    + "is_article_downloaded INTEGER DEFAULT 0, is_article_abstract_downloaded INTEGER DEFAULT 0, "
                    + "is_article_images_downloaded INTEGER DEFAULT 0, is_supplement_downloaded INTEGER DEFAULT 0, "
                    + "is_abs_supplement_downloaded INTEGER DEFAULT 0, is_single_supplement_downloaded INTEGER DEFAULT 0, "
                    + "is_bookmarked INTEGER DEFAULT 0, bookmarked_on TEXT, Is_Updated INTEGER DEFAULT 0, "
                    + "abstract_html_text TEXT, fulltext_html_text TEXT)",
            "CREATE TABLE issue (issue_pii TEXT PRIMARY KEY, journal_id INTEGER, journal_issn TEXT, title TEXT, "
                    + "vol TEXT, issue_no TEXT, release_date TEXT, display_date TEXT, year TEXT, type TEXT, "
                    + "issue_label_display TEXT, cover_image TEXT, oa_identifier INTEGER DEFAULT 0, "
                    + "is_free INTEGER DEFAULT 0, is_new_issue INTEGER DEFAULT 0, is_issue_read INTEGER DEFAULT 0, "
                    + "total_article_count INTEGER DEFAULT 0, download_status INTEGER DEFAULT 0, "
                    + "downloaded_articles_count INTEGER DEFAULT 0, is_all_article_downloaded INTEGER DEFAULT 0)",
            "CREATE TABLE journal_link (_id INTEGER PRIMARY KEY AUTOINCREMENT, journal_issn TEXT, title TEXT, "
                    + "url TEXT, link_order INTEGER DEFAULT 0, UNIQUE (journal_issn, url))",
            "CREATE TABLE config (_id INTEGER PRIMARY KEY, update_title TEXT, update_link TEXT, "
                    + "update_description TEXT, update_version TEXT, facebook_url TEXT, twitter_url TEXT, "
                    + "about_description TEXT, app_banner_portrait_splash_screen_ad_iphone TEXT, "
                    + "app_banner_portrait_splash_screen_ad_ipad TEXT, mj_banner_portrait_ad_iphone TEXT, "
                    + "mj_banner_portrait_ad_ipad TEXT, mj_full_page_portrait_ad_iphone4 TEXT, "
                    + "mj_full_page_portrait_ad_iphone5 TEXT, mj_full_page_portrait_ad_ipad TEXT, "
                    + "mj_full_page_landscape_ad_ipad TEXT, is_society_info_available INTEGER DEFAULT 0, "
                    + "local_timer_interval INTEGER DEFAULT 30, ip_timeout_interval INTEGER DEFAULT 7200, "
                    + "login_timeout_interval INTEGER DEFAULT 7200, ad_interval INTEGER DEFAULT 0, "
                    + "is_rss_entries_available INTEGER DEFAULT 0, support_html TEXT, faq_html TEXT, terms_html TEXT, "
                    + "feedback_email TEXT)",
            "CREATE TABLE society_link (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT UNIQUE, "
                    + "link_order INTEGER DEFAULT 0)",
            "CREATE TABLE section (_id INTEGER PRIMARY KEY AUTOINCREMENT, article_info_id TEXT, name TEXT, "
                    + "position INTEGER DEFAULT 0, UNIQUE (article_info_id, name))",
            "CREATE TABLE article_media_type (_id INTEGER PRIMARY KEY AUTOINCREMENT, article_info_id TEXT, "
                    + "file_name TEXT, media_type TEXT, title TEXT, caption TEXT, media_text TEXT, duration TEXT, "
                    + "file_size INTEGER DEFAULT 0, is_full_text_asset INTEGER DEFAULT 1, "
                    + "is_downloaded INTEGER DEFAULT 0, media_order INTEGER DEFAULT 0, "
                    + "UNIQUE (article_info_id, file_name))",
            "CREATE TABLE author (_id INTEGER PRIMARY KEY AUTOINCREMENT, article_info_id TEXT, name TEXT, "
                    + "author_order INTEGER DEFAULT 0)",
            "CREATE TABLE article_date (_id INTEGER PRIMARY KEY AUTOINCREMENT, article_info_id TEXT, "
                    + "date_type TEXT, date_value TEXT, UNIQUE (article_info_id, date_type))",
            "CREATE TABLE aim_and_scope (journal_id INTEGER PRIMARY KEY, journal_issn TEXT, html_txt TEXT)",
            "CREATE TABLE editors_and_board (journal_id INTEGER PRIMARY KEY, journal_issn TEXT, html_txt TEXT)",
            "CREATE TABLE file_size (article_info_id TEXT PRIMARY KEY, fulltext_article_size INTEGER DEFAULT 0, "
                    + "abstract_size INTEGER DEFAULT 0, pdf_size INTEGER DEFAULT 0, supplement_size INTEGER DEFAULT 0, "
                    + "filesize_abs_suppl INTEGER DEFAULT 0, unzipped_fulltext_article_size INTEGER DEFAULT 0, "
                    + "unzipped_supplement_size INTEGER DEFAULT 0)",
            "CREATE TABLE new_aip_table (article_info_id TEXT PRIMARY KEY, journal_id INTEGER, "
                    + "is_new INTEGER DEFAULT 1, fetched_on INTEGER DEFAULT 0)",
            "CREATE TABLE highlight_object (_id TEXT PRIMARY KEY, note TEXT, select_text TEXT, saved_on_date TEXT, "
                    + "selected_article_info_id TEXT, note_position TEXT, journal_id TEXT, issue_pii TEXT)",
            "CREATE TABLE announcements (_id TEXT PRIMARY KEY, journal_issn TEXT DEFAULT '', title TEXT, "
                    + "text TEXT, announcement_date TEXT, is_read INTEGER DEFAULT 0)",
            "CREATE TABLE license (license_name TEXT PRIMARY KEY, html_content TEXT)",
            "CREATE TABLE AuthenticationTbl (article_info_id TEXT PRIMARY KEY, session TEXT, "
                    + "primary_usage_info TEXT, title_id TEXT, auth_token TEXT, authenticated_ip_address TEXT, "
                    + "organization_name TEXT, banner_text TEXT)",
            "CREATE TABLE top_articles (_id INTEGER PRIMARY KEY AUTOINCREMENT, journal_id INTEGER, "
                    + "article_info_id TEXT, rank INTEGER DEFAULT 0, UNIQUE (journal_id, article_info_id))",
            "CREATE TABLE dates (journal_id INTEGER PRIMARY KEY, app_metadata_date INTEGER DEFAULT 0, "
                    + "css_date TEXT, journal_branding_image_date TEXT, issue_list_date TEXT, aip_date TEXT, "
                    + "top_articles_date TEXT, feed_date TEXT)",
            "CREATE TABLE open_access (key_value TEXT PRIMARY KEY, oa_info_html TEXT, oa_display_license TEXT, "
                    + OA_COLUMNS + ")",
            "CREATE TABLE feed_central_app (id INTEGER PRIMARY KEY, " + FEED_CENTRAL_COLUMNS + ")",
            "CREATE TABLE feed_entries (entryId INTEGER PRIMARY KEY, feed_id INTEGER, title TEXT, content TEXT, "
                    + "date TEXT, icon_url TEXT, uri TEXT, is_read INTEGER DEFAULT 0)",
            "CREATE TABLE feed_central_journal (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, "
                    + "journal_issn TEXT, " + FEED_CENTRAL_COLUMNS + ", UNIQUE (journal_issn, id))",
            "CREATE TABLE journal_themes (journal_issn TEXT PRIMARY KEY, " + THEME_COLUMNS + ")",
            "CREATE TABLE app_theme (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + THEME_COLUMNS + ")",
            "CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, search_text TEXT UNIQUE, "
                    + "searched_on INTEGER DEFAULT 0)",
            "CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, partner_id INTEGER, partner_name TEXT, "
                    + "identifier TEXT, password TEXT, session TEXT, idp TEXT, user_id TEXT, analytics TEXT, "
                    + "login_updated_timestamp INTEGER DEFAULT 0, UNIQUE (partner_id, identifier))",
            "CREATE TABLE journal_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, journal_issn TEXT UNIQUE, "
                    + "partner_id INTEGER, user_id TEXT, is_entitled INTEGER DEFAULT 0)",
            "CREATE TABLE sequential_download (" + DOWNLOAD_COLUMNS + ")",
            "CREATE TABLE parallel_download (" + DOWNLOAD_COLUMNS + ")",
            "CREATE TABLE push_segment (_id INTEGER PRIMARY KEY AUTOINCREMENT, journal_issn TEXT, "
                    + "segment_name TEXT, UNIQUE (journal_issn, segment_name))",
            "CREATE TABLE push_section (_id INTEGER PRIMARY KEY AUTOINCREMENT, journal_issn TEXT, "
                    + "segment_name TEXT, section_name TEXT, tag TEXT, is_enabled INTEGER DEFAULT 1, "
                    + "UNIQUE (journal_issn, segment_name, section_name))",
    };

    /**
     * Tables dropped on upgrade, every table of {@link #CREATE_TABLES}.
     */
    private static final String[] TABLES = {"journal", "article", "issue", "journal_link", "config",
            "society_link", "section", "article_media_type", "author", "article_date", "aim_and_scope",
            "editors_and_board", "file_size", "new_aip_table", "highlight_object", "announcements", "license",
            "AuthenticationTbl", "top_articles", "dates", "open_access", "feed_central_app", "feed_entries",
            "feed_central_journal", "journal_themes", "app_theme", "search_history", "users", "journal_user",
            "sequential_download", "parallel_download", "push_segment", "push_section"};

    /**
     * This is set on the first getInstance call and kept for the life of the process. All callers
     * therefore share one helper and its single open database handle.
     */
    private static DBHelper sInstance;

    /**
     * The constructor is private so instances come only from getInstance. The context it receives
     * is always the application context.
     */
    private DBHelper(Context context) {
        // The null argument selects the default cursor factory. Opening is lazy: the file is
        // created or upgraded only on the first getReadableDatabase or getWritableDatabase call.
        // Raising DATABASE_VERSION is what makes the framework run onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Gets the single instance, created on first use with the application context.
     */
    public static synchronized DBHelper getInstance(Context context) {
        // The method is synchronized, so two threads arriving together on first use cannot both
        // see null and build two helpers.
        if (sInstance == null) {
            // The application context is kept instead of the caller's, because this static helper
            // outlives any Activity or Service that first asks for it. Holding that caller's
            // context would keep it from being collected.
            sInstance = new DBHelper(context.getApplicationContext());
        }
        // Later calls ignore their context argument and return this same helper.
        return sInstance;
    }

    /**
     * Creates the tables, with the indexes of the lookups the lists make.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The framework runs onCreate inside a transaction, so if any statement throws, no table
        // remains and the next open tries again. No statement declares a foreign key, so array
        // order does not matter to SQLite.
        for (String sql : CREATE_TABLES) {
            // These are plain CREATE TABLE statements without IF NOT EXISTS, so this loop works
            // only on a database without these tables. onCreate is called on a new file and, from
            // onUpgrade, after the drops.
            db.execSQL(sql);
        }
        // The indexes come after the loop because each needs its table to exist. This one serves
        // finding an issue's articles by issue_pii, articles in press ("0") included.
        db.execSQL("CREATE INDEX article_issue_idx ON article (issue_pii)");
        // The article table is keyed by article_info_id, so finding a journal's articles by
        // journal_id would otherwise scan every article.
        db.execSQL("CREATE INDEX article_journal_idx ON article (journal_id)");
        // This does the same for a journal's issues, since the issue table is keyed by issue_pii.
        db.execSQL("CREATE INDEX issue_journal_idx ON issue (journal_id)");
        // This serves reading one article's media rows by article_info_id.
        db.execSQL("CREATE INDEX media_article_idx ON article_media_type (article_info_id)");
    }

    /**
     * Upgrades the tables from an older schema version. There is one version so far: the tables are
     * made again (the data is refetched from the content server).
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table listed in TABLES is dropped whatever oldVersion and newVersion are. Each
        // upgrade therefore discards all rows: those written on the device, such as
        // highlight_object, search_history, users and the two download queues, as well as fetched
        // content. A table added to CREATE_TABLES but not to TABLES would make the following
        // onCreate fail with "table already exists".
        for (String table : TABLES) {
            // IF EXISTS lets the loop run on a database that lacks some of the tables. Dropping a
            // table also drops its indexes, so the indexes need no separate statements.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Recreating through onCreate keeps a single definition of the schema. It runs in the same
        // framework transaction as the drops, so a failure leaves the old tables and the stored
        // version unchanged.
        onCreate(db);
    }
}
