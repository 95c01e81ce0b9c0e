/*
 * Finds the root folder that every download path helper builds on.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils;

import android.content.Context;

import java.io.File;

/**
 * Constants of the download manager.
 */
public final class DownloadConstants {

    /**
     * Not instantiable; static members only.
     */
    private DownloadConstants() {
    }

    /**
     * Root folder of the downloaded content: the app's folder on external storage, or its internal
     * files folder when external storage is not available. Journal content lives below it in
     * {@code .<issn>} folders.
     */
    public static String getDefaultDownloadDirectory(Context context) {
        File directory = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage isn't mounted; the lookup is
        // repeated on every call, so different calls may get different roots.
        if (directory == null) {
            directory = context.getFilesDir();
        }
        return directory.getAbsolutePath();
    }
}
