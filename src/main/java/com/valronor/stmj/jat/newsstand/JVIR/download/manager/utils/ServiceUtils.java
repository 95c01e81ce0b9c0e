/*
 * Supplies the download services with a network check that defers to AppUtils, and a recursive
 * move of one folder's content into another that merges into what the destination already holds.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Helpers of the download services: network check and moving a folder's content.
 * Not to be confused with {@link com.valronor.stmj.jat.newsstand.JVIR.api.ServiceUtils}.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * Tells whether a network connection is available.
     */
    public static boolean checkNetworkConnection(Context context) {
        return AppUtils.checkNetwork(context);
    }

    /**
     * Moves the content of a folder into another folder.
     */
    public static void moveDirContent(String sourceDirPath, String destinationDirPath) {
        // Files of the source replace those of the same name in the destination; the emptied source
        // folder is removed. A missing source moves nothing.
        final File sourceDir = new File(sourceDirPath);
        // listFiles gives null when the source is missing or not a folder.
        final File[] files = sourceDir.listFiles();
        if (files == null) {
            return;
        }
        try {
            final File destinationDir = new File(destinationDirPath);
            // Creates the destination and any parents; fails if a file stands at that path.
            FileUtils.forceMkdir(destinationDir);
            for (File file : files) {
                final File target = new File(destinationDir, file.getName());
                if (file.isDirectory()) {
                    moveDirContent(file.getAbsolutePath(), target.getAbsolutePath());
                    // The recursive call logs its own failures instead of throwing, so a source
                    // folder still present is how that failure shows here; throwing stops the loop
                    // and keeps this source.
                    if (file.exists()) {
                        throw new IOException("Could not move " + file.getAbsolutePath());
                    }
                } else {
                    // commons-io moveFile refuses an existing target, so any file of that name is
                    // deleted first.
                    FileUtils.deleteQuietly(target);
                    FileUtils.moveFile(file, target);
                }
            }
            // Reached only when every entry moved.
            FileUtils.deleteDirectory(sourceDir);
        } catch (IOException e) {
            // Failures end in the log and the method returns normally; files moved before the
            // error stay in the destination.
            Log.e(ServiceUtils.class.getName(), "Moving " + sourceDirPath + " failed: " + e.getMessage(), e);
        }
    }
}
