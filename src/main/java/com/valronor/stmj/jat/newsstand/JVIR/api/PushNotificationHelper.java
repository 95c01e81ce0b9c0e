package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSegmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Push-segment bookkeeping: the enabled tags from the metadata and the database, the segmentation info,
 * and the content provider operations for push sections.
 */
public final class PushNotificationHelper {

    private PushNotificationHelper() {
    }

    /**
     * Gets the push tags enabled for the given journals, from the metadata and the database.
     */
    public static List<String> retrieveEnabledTagsFromMetadataAndDb(Context context, List<JournalBean> journalBeanList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Inserts or updates the push segmentation info of the given journals.
     */
    public static void insertOrUpdatePushSegmantationInfo(Context context, List<JournalBean> journalBeanList) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Gets the push segments, with their sections, of the enabled journals.
     */
    public static List<PushSegmentBean> getEnabledJournalsSegmentAndSectionData(Context context, List<String> journalIds) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Applies the given push segment operations.
     */
    public static void insertOrUpdatePushSegments(Context context, ArrayList<ContentProviderOperation> operations) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Builds the content provider operations that store the sections of the given segments.
     */
    public static ArrayList<ContentProviderOperation> generateContentProviderOperationsForSections(List<PushSegmentBean> pushSegmentBeanList) {
        throw new UnsupportedOperationException("not written yet");
    }
}
