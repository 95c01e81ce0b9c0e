/*
 * Builds every on-disk location of downloaded content from one root,
 * DownloadConstants.getDefaultDownloadDirectory, with each journal's content under .<issn> in it.
 * Article folders are <root>/.<issn>/<articleInfoId>/<text or abstract folder>, PDFs sit under the
 * journal's PDF folder by article id, and supplements under the journal's suppl folder. Apart from
 * the two existence checks, the methods only build File objects and create nothing on disk. Folder
 * and file names kept in string resources are read from the given Context on every call.
 * convertTimeToString turns a millisecond count into a short localized remaining-time text.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.R;

import java.io.File;

/**
 * File-system layout of the downloaded content: the folders of journals, issues and articles (full text,
 * abstract, PDF, supplements, branding images, cover images), existence checks and time formatting.
 * Not to be confused with {@link com.valronor.stmj.jat.newsstand.JVIR.utils.DownloadUtils}.
 */
public final class DownloadUtils {

    /**
     * Folder of a journal's branding images (logo, default covers), in the journal's folder.
     */
    private static final String FOLDER_BRANDING_IMAGES = "branding_images";

    /**
     * Folder of the issue cover images kept for offline use, in the journal's folder.
     */
    private static final String FOLDER_ISSUE_COVERS = "issue_covers";

    /**
     * The society forgot-password script, in the js folder of the journal's JS/CSS package.
     */
    private static final String FILE_FORGOT_PASSWORD_JS = "js/forgot_password.js";

    /**
     * Folder of the articles' supplements, in the journal's folder.
     */
    private static final String FOLDER_SUPPLEMENTS = "suppl";

    /**
     * Folder of the figures and media images, in an article's full-text or abstract folder.
     */
    private static final String FOLDER_IMAGES = "image";

    /**
     * Folder of the app-level images (media overlays, content-innovation icons), in the download
     * directory.
     */
    private static final String FOLDER_APP_IMAGES = "app_images";

    /**
     * Static helpers only.
     */
    private DownloadUtils() {
    }

    /**
     * The folder of a journal's content: {@code .<issn>} in the download directory.
     */
    private static File getJournalFolder(Context context, String journalIssn) {
        // The root is looked up again on every call; an ISSN of 1234-5678 gives <root>/.1234-5678,
        // and a null ISSN gives a folder named .null.
        return new File(DownloadConstants.getDefaultDownloadDirectory(context), "." + journalIssn);
    }

    /**
     * Gets the path of an app-level image (icon) file.
     */
    public static String getAppImagesIconPath(String fileName, Context context) {
        // App images sit beside the journal folders, not inside any: <root>/app_images/<fileName>.
        return new File(new File(DownloadConstants.getDefaultDownloadDirectory(context), FOLDER_APP_IMAGES), fileName).getAbsolutePath();
    }

    /**
     * Gets the folder of the single supplements of an article.
     */
    public static File getPathFolderSingleSupplement(Context context, String journalIssn, String articleInfoId) {
        // The article's supplements folder: single files land beside the ones of its package.
        return getPathFolderArticleSupplements(context, journalIssn, articleInfoId);
    }

    /**
     * Gets the full-text folder of an article.
     */
    public static File getPathFolderArticleFullText(Context context, String journalIssn, String articleInfoId) {
        // Gives <root>/.<issn>/<articleInfoId>/ followed by the folder_text resource name.
        return new File(new File(getJournalFolder(context, journalIssn), articleInfoId), context.getString(R.string.folder_text));
    }

    /**
     * Gets the PDF folder of an article.
     */
    public static File getPathFolderArticlePdf(Context context, String journalIssn, String articleInfoId) {
        // The PDF service writes <articleInfoId>/main.pdf below the journal's PDF folder.
        return new File(new File(getJournalFolder(context, journalIssn), context.getString(R.string.folder_pdf)), articleInfoId);
    }

    /**
     * Tells whether the abstract file of an article is on disk.
     */
    public static boolean isArticleAbstractFileAvailable(Context context, String journalIssn, String articleInfoId) {
        // Checks only for the file named by file_name_abs_html; a folder that exists without that
        // file counts as unavailable.
        return new File(getPathFolderArticleAbstract(context, journalIssn, articleInfoId), context.getString(R.string.file_name_abs_html)).exists();
    }

    /**
     * Gets the abstract folder of an article.
     */
    public static File getPathFolderArticleAbstract(Context context, String journalIssn, String articleInfoId) {
        // A sibling of the full-text folder under the same article folder.
        return new File(new File(getJournalFolder(context, journalIssn), articleInfoId), context.getString(R.string.folder_abstract));
    }

    /**
     * Gets the supplements folder of an article.
     */
    public static File getPathFolderArticleSupplements(Context context, String journalIssn, String articleInfoId) {
        // The article id with the ext_supplements resource appended, inside the journal's suppl
        // folder, so all articles' supplements share one parent.
        return new File(getPathFolderJournalSupplements(context, journalIssn), articleInfoId + context.getString(R.string.ext_supplements));
    }

    /**
     * Gets the supplements folder of a journal.
     */
    public static File getPathFolderJournalSupplements(Context context, String journalIssn) {
        // The full text links its supplements as ../../suppl/<id>_suppl…, from .<issn>/<id>/text.
        return new File(getJournalFolder(context, journalIssn), FOLDER_SUPPLEMENTS);
    }

    /**
     * Formats a remaining time for display.
     */
    public static String convertTimeToString(Context context, long timeInMillis) {
        // "" when no time is known, e.g. 42 000 ms give "42 s left", 150 000 ms "2 min 30 s left".
        final long seconds = timeInMillis / 1000;
        // Integer division drops the milliseconds, so anything under 1 000 ms, or negative, gives
        // the empty string.
        if (seconds <= 0) {
            return "";
        }
        if (seconds < 60) {
            return context.getString(R.string.text_remaining_time_seconds, seconds);
        }
        if (seconds < 3600) {
            // Below one hour the leftover seconds are shown next to the minutes.
            return context.getString(R.string.text_remaining_time_minutes, seconds / 60, seconds % 60);
        }
        // From one hour up the seconds are dropped: 3 900 s gives 1 hour and 5 minutes.
        return context.getString(R.string.text_remaining_time_hours, seconds / 3600, seconds % 3600 / 60);
    }

    /**
     * Gets the society forgot-password script file of a journal.
     */
    public static File getPathForgotPasswordJsFile(Context context, String journalIssn) {
        // The slash in the constant makes it a sub-path: <root>/.<issn>/js/forgot_password.js.
        return new File(getJournalFolder(context, journalIssn), FILE_FORGOT_PASSWORD_JS);
    }

    /**
     * Tells whether the folder of a journal exists.
     */
    public static boolean isJournalFolderExistInFileSystem(Context context, String journalIssn) {
        // Also true when .<issn> exists as a plain file.
        return getJournalFolder(context, journalIssn).exists();
    }

    /**
     * Gets the branding images folder of a journal.
     */
    public static File getPathFolderJournalBrandingImages(Context context, String journalIssn) {
        // Gives <root>/.<issn>/branding_images.
        return new File(getJournalFolder(context, journalIssn), FOLDER_BRANDING_IMAGES);
    }

    /**
     * Gets the cover images folder of a journal.
     */
    public static File getIssueCoverImagePath(Context context, String journalIssn) {
        // Gives <root>/.<issn>/issue_covers; only the folder, not a cover file.
        return new File(getJournalFolder(context, journalIssn), FOLDER_ISSUE_COVERS);
    }

    /**
     * Gets the folder of an image requested by an article.
     */
    public static File getPathFolderArticleRequestedImage(Context context, String journalIssn, String articleInfoId, String imageFolder) {
        // The images of an article's folder (full text or abstract) are in its "image" folder.
        return new File(new File(new File(getJournalFolder(context, journalIssn), articleInfoId), imageFolder), FOLDER_IMAGES);
    }
}
