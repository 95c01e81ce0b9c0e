/*
 * Keeps the reader's push choices in push_section and combines them with the metadata's push
 * segments. A section's tag is ISSN, segment name and section name joined by underscores. A tag
 * already stored is taken as the reader left it, and only tags not yet stored fall back to the
 * metadata default. Updates are built as batch operations keyed by tag and then applied in one
 * applyBatch call.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.JVIR.api.content.service.impl.AppMetadataServiceImpl;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Push-segment bookkeeping: the enabled tags from the metadata and the database, the segmentation info,
 * and the content provider operations for push sections. A section is a row of {@code push_section}
 * (journal_issn, segment_name, section_name, tag, is_enabled); its tag is what the push server keeps.
 */
public final class PushNotificationHelper {

    /**
     * Only static methods are offered, so no instance is needed.
     */
    private PushNotificationHelper() {
    }

    /**
     * Gets the push tags enabled for the given journals, from the metadata and the database: a stored
     * section counts as the reader left it, a section only the metadata names as the metadata says.
     */
    public static List<String> retrieveEnabledTagsFromMetadataAndDb(Context context, List<JournalBean> journalBeanList) {
        List<String> tags = new ArrayList<>();
        for (JournalBean journal : journalBeanList) {
            // Reset for each journal, so a tag only counts as stored for its own journal.
            Set<String> storedTags = new HashSet<>();
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.PushSectionTable.CONTENT_URI,
                    new String[]{"tag", "is_enabled"}, "journal_issn = ?", new String[]{journal.getJournalIssn()}, "_id")) {
                while (cursor != null && cursor.moveToNext()) {
                    storedTags.add(cursor.getString(0));
                    // A stored row counts only when is_enabled is 1, even if the metadata enables
                    // the same tag.
                    if (cursor.getInt(1) == 1) {
                        tags.add(cursor.getString(0));
                    }
                }
            }
            // Only journals parsed from the metadata carry pushSegments; a plain JournalBean adds
            // just its stored tags.
            if (!(journal instanceof AppDataResponseBean.Journal)) {
                continue;
            }
            for (PushSegmentBean segment : ((AppDataResponseBean.Journal) journal).pushSegments) {
                for (PushSectionBean section : segment.getSections()) {
                    // Example: ISSN "X", segment "S", section "T" give "X_S_T". This must match
                    // the stored tag for the storedTags check to skip it.
                    String tag = journal.getJournalIssn() + "_" + segment.getSegmentName() + "_" + section.getSectionName();
                    if (section.isEnabled() && !storedTags.contains(tag)) {
                        tags.add(tag);
                    }
                }
            }
        }
        return tags;
    }

    /**
     * Inserts or updates the push segmentation info of the given journals (those that carry the
     * metadata's push segments).
     */
    public static void insertOrUpdatePushSegmantationInfo(Context context, List<JournalBean> journalBeanList) {
        for (JournalBean journal : journalBeanList) {
            if (journal instanceof AppDataResponseBean.Journal) {
                AppMetadataServiceImpl.storePushSegments(context.getContentResolver(), journal.getJournalIssn(),
                        ((AppDataResponseBean.Journal) journal).pushSegments);
            }
        }
    }

    /**
     * Gets the push segments, with their sections, of the enabled journals (given by ISSN), in the
     * order they were stored.
     */
    public static List<PushSegmentBean> getEnabledJournalsSegmentAndSectionData(Context context, List<String> journalIssns) {
        Map<String, PushSegmentBean> segments = new LinkedHashMap<>();
        // Adds one placeholder per ISSN, so three ISSNs give "journal_issn IN (?, ?, ?)", bound in
        // list order.
        StringBuilder selection = new StringBuilder("journal_issn IN (");
        for (int i = 0; i < journalIssns.size(); i++) {
            selection.append(i == 0 ? "?" : ", ?");
        }
        selection.append(")");
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.PushSectionTable.CONTENT_URI,
                new String[]{"journal_issn", "segment_name", "section_name", "tag", "is_enabled"},
                selection.toString(), journalIssns.toArray(new String[0]), "_id")) {
            while (cursor != null && cursor.moveToNext()) {
                // Keying on ISSN plus segment name keeps equally named segments of different
                // journals apart. The LinkedHashMap, together with the _id sort, keeps the order
                // in which segments were first seen.
                String key = cursor.getString(0) + "_" + cursor.getString(1);
                PushSegmentBean segment = segments.get(key);
                if (segment == null) {
                    segment = new PushSegmentBean();
                    segment.setSegmentName(cursor.getString(1));
                    segments.put(key, segment);
                }
                PushSectionBean section = new PushSectionBean();
                section.setSectionName(cursor.getString(2));
                section.setTag(cursor.getString(3));
                section.setEnabled(cursor.getInt(4) == 1);
                segment.getSections().add(section);
            }
        }
        return new ArrayList<>(segments.values());
    }

    /**
     * Applies the given push segment operations.
     */
    public static void insertOrUpdatePushSegments(Context context, ArrayList<ContentProviderOperation> operations) {
        try {
            context.getContentResolver().applyBatch(JBSMContract.CONTENT_AUTHORITY, operations);
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers get no signal that the batch was not
            // applied.
            Log.e(PushNotificationHelper.class.getName(), "insertOrUpdatePushSegments: " + e.getMessage(), e);
        }
    }

    /**
     * Builds the content provider operations that store the sections of the given segments: each
     * section's enabled state, found by its tag.
     */
    public static ArrayList<ContentProviderOperation> generateContentProviderOperationsForSections(List<PushSegmentBean> pushSegmentBeanList) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (PushSegmentBean segment : pushSegmentBeanList) {
            for (PushSectionBean section : segment.getSections()) {
                // Only updates are built: every row with this tag is updated, and a tag with no
                // stored row changes nothing.
                operations.add(ContentProviderOperation.newUpdate(JBSMContract.PushSectionTable.CONTENT_URI)
                        .withSelection("tag = ?", new String[]{section.getTag()})
                        .withValue("is_enabled", section.isEnabled() ? 1 : 0)
                        .build());
            }
        }
        return operations;
    }
}
