/*
 * Presenter for the medical alert screens. It loads feed central lists for the app or for one
 * journal, either through network services or from the local database, and loads RSS feed entries
 * a page at a time with a limit and an offset. Results go to whichever of the two listener
 * interfaces the constructor received. As a loader callback it builds CursorLoaders for three
 * loader ids and turns the finished cursors into models. It also groups central models under
 * header objects, tags analytics events and opens the web view activity. The fetch methods call
 * their listener without a null check, so fetchCentralMedicalAlerts needs the heading-listener
 * constructor and fetchMedicalRssAlerts needs the RSS one.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.widget.Toast;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.JVIR.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.JVIR.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.JVIR.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.JVIR.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.JVIR.loader.JBSMLoaderCallback;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback.OnMedicalAlertHeadingInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback.OnMedicalAlertRssInteractionListener;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertHeaderType;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.view.MedicalAlertsRssWebViewActivity;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import io.reactivex.MaybeObserver;
import io.reactivex.observers.DisposableMaybeObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class MedicalAlertPresenter implements JBSMLoaderCallback {

    /**
     * Limit passed with every feed entries request; the caller supplies the offset.
     */
    private static final int DEFAULT_PAGE_LIMIT = 25;

    private Context mContext;
    private OnMedicalAlertHeadingInteractionListener mHeadingInteractionListener;
    private OnMedicalAlertRssInteractionListener mRssInteractionListener;
    /**
     * Used only by the analytics methods; a blank value selects multi-journal tagging.
     */
    private String mJournalIssn;

    /**
     * Leaves both listeners null, so only the listener-free methods, such as the list getters,
     * analytics and web view launchers, can be used.
     */
    public MedicalAlertPresenter(Context context) {
        mContext = context;
    }

    /**
     * Sets only the heading listener; the RSS listener stays null, and the loader callbacks skip
     * it.
     */
    public MedicalAlertPresenter(Context context, OnMedicalAlertHeadingInteractionListener listener) {
        mContext = context;
        mHeadingInteractionListener = listener;
    }

    /**
     * Sets only the RSS listener; the heading listener stays null.
     */
    public MedicalAlertPresenter(Context context, OnMedicalAlertRssInteractionListener listener) {
        mContext = context;
        mRssInteractionListener = listener;
    }

    public void setJournalIssn(String journalIssn) {
        mJournalIssn = journalIssn;
    }

    /**
     * Builds one observer used for both the app and the journal feed central services; each
     * request gets a fresh instance. Network results reach the listener with the flag true, while
     * loadFeedCentralDataFromDatabase passes false.
     */
    private MaybeObserver<List<MedicalAlertCentralModel>> getFeedAppAndFeedJournalApiObserver() {
        return new DisposableMaybeObserver<List<MedicalAlertCentralModel>>() {
            @Override
            public void onError(Throwable e) {
                // Any failure is reported as "unavailable" with the network flag set; the finally
                // block disposes the observer even if the listener throws.
                try {
                    mHeadingInteractionListener.onMedicalAlertDataUnavailable(true);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onComplete() {
                dispose();
            }

            @Override
            public void onSuccess(List<MedicalAlertCentralModel> medicalAlertModels) {
                try {
                    // An empty result is reported as unavailable, so the listener never receives
                    // an empty list from this path.
                    if (medicalAlertModels.isEmpty()) {
                        mHeadingInteractionListener.onMedicalAlertDataUnavailable(true);
                    } else {
                        mHeadingInteractionListener.onMedicalAlertDataAvailable(medicalAlertModels, true);
                    }
                } finally {
                    dispose();
                }
            }
        };
    }

    /**
     * Builds the observer for one page of RSS entries; unlike the central observer, it logs
     * errors.
     */
    private MaybeObserver<List<MedicalAlertRssEntriesModel>> getFeedEntriesApiObserver() {
        return new DisposableMaybeObserver<List<MedicalAlertRssEntriesModel>>() {

            @Override
            public void onError(Throwable e) {
                try {
                    // Notifies the listener before logging, so the "unavailable" view is shown
                    // even when the exception has no message.
                    mRssInteractionListener.onMedicalAlertDataUnavailable();
                    Log.e(getClass().getName(), e.getMessage(), e);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onComplete() {
                dispose();
            }

            @Override
            public void onSuccess(List<MedicalAlertRssEntriesModel> list) {
                try {
                    if (list.isEmpty()) {
                        // Display no item view.
                        mRssInteractionListener.onMedicalAlertDataUnavailable();
                    } else {
                        // Enable loadmore pagination.
                        MedicalAlertRssEntriesModel model = list.get(list.size() - 1);
                        // Only the final entry of the page is flagged, so one row per page carries
                        // the load-more marker.
                        model.setLoadMore(true);
                        mRssInteractionListener.onMedicalAlertRssDataAvailable(list);
                    }
                } finally {
                    dispose();
                }
            }
        };
    }

    /**
     * Offline fallback: reads the cached feed central rows for the given type and ISSN and reports
     * them with the flag false. An empty read is reported as unavailable.
     */
    private void loadFeedCentralDataFromDatabase(int feedType, String journalIssn) {
        List<MedicalAlertCentralModel> list = FeedServiceHelper
                .getAllFeedsForFeedCentral(mContext, feedType, journalIssn);

        if (list.isEmpty()) {
            mHeadingInteractionListener.onMedicalAlertDataUnavailable(false);
        } else {
            mHeadingInteractionListener.onMedicalAlertDataAvailable(list, false);
        }
    }

    /**
     * Uses the network only when a connection exists and fetchFromNetwork is true; otherwise it
     * reads the database whatever feedType is. Online, feedType 0 calls the app service with the
     * ISSN, and 1 calls the journal service with feedId and ISSN. Any other value while online
     * starts no request and calls no listener.
     */
    public void fetchCentralMedicalAlerts(int feedType, int feedId, String journalIssn, boolean fetchFromNetwork) {

        if (AppUtils.checkNetwork(mContext) && fetchFromNetwork) {
            switch (feedType) {
                case 0:
                    ContentServiceFactory.getFeedAppService()
                            .process(getFeedAppAndFeedJournalApiObserver(), mContext, journalIssn);
                    break;

                case 1:
                    ContentServiceFactory.getFeedJournalService()
                            .process(getFeedAppAndFeedJournalApiObserver(), mContext, feedId,
                            journalIssn);
                    break;
            }
        } else {
            loadFeedCentralDataFromDatabase(feedType, journalIssn);
        }
    }

    /**
     * Example: fetchMedicalRssAlerts(id, 0) passes limit 25 and offset 0 to the service. When
     * offline there is no database fallback, and the listener is told at once that data is
     * unavailable.
     */
    public void fetchMedicalRssAlerts(long feedId, int offset) {
        if (AppUtils.checkNetwork(mContext)) {
            ContentServiceFactory.getFeedEntriesService()
                    .process(getFeedEntriesApiObserver(), mContext, feedId,
                    DEFAULT_PAGE_LIMIT, offset);

        } else {
            mRssInteractionListener.onMedicalAlertDataUnavailable();

        }
    }

    /**
     * Delegates to FeedServiceHelper; the app variants filter by subcategory only.
     */
    public ArrayList<MedicalAlertMediaModel> getAppMedicalAlertListForAudioType(String subCategory) {
        return FeedServiceHelper.getAppAudioListFromFeedCentral(mContext, subCategory);
    }

    public ArrayList<MedicalAlertMediaModel> getAppMedicalAlertListForVideoType(String subCategory) {
        return FeedServiceHelper.getAppVideoListFromFeedCentral(mContext, subCategory);
    }

    /**
     * The journal variants filter by ISSN as well as by subcategory.
     */
    public ArrayList<MedicalAlertMediaModel> getJournalMedicalAlertListForAudioType(String journalIssn, String subCategory) {
        return FeedServiceHelper.getJournalAudioListFromFeedCentral(mContext, journalIssn,
                subCategory);
    }

    public ArrayList<MedicalAlertMediaModel> getJournalMedicalAlertListForVideoType(String journalIssn, String subCategory) {
        return FeedServiceHelper.getJournalVideoListFromFeedCentral(mContext, journalIssn,
                subCategory);
    }

    /**
     * Maps a loader id to a content URI, filter and sort order; args must be non-null for ids 155
     * and 154, since both read from the bundle.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String whereClause = null;
        String[] whereArgs = null;
        String sortBy = null;
        CursorLoader loader = null;
        Uri uri = null;

        if (id == 155) {
            //Load entries from Feed Entries Table
            whereArgs = new String[]{String.valueOf(args.getLong("extra_feed_id", 1000L))};
            whereClause = "feed_id=?";
            sortBy = "entryId DESC";
            uri = JBSMContract.FeedEntriesTable.CONTENT_URI;
        } else {
            // Id 153 reads every app feed central row with no filter, highest id first.
            if (id == 153) {
                //Load entries from Feed Central > App type
                sortBy = "id DESC";
                uri = JBSMContract.FeedCentralAppTable.CONTENT_URI;
            } else if (id == 154) {
                //Load entries from Feed Central > Journal type
                sortBy = "id DESC";
                uri = JBSMContract.FeedCentralJournalTable.CONTENT_URI;

                // Id 154 filters journal rows by the journalISSN extra, which is null if the
                // bundle lacks that key.
                String journalISSN = args.getString("journalISSN");
                whereClause = "journal_issn=?";
                whereArgs = new String[]{journalISSN};
            }
        }

        // The URI stays null only for ids other than 153, 154 and 155, and the method then returns
        // null instead of a loader.
        if (uri != null) {
            loader = new CursorLoader(mContext, uri, null, whereClause, whereArgs, sortBy);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor triggers no callback at all, so listeners get no "unavailable"
        // notice from the loader path.
        if (data != null && data.getCount() > 0) {
            if (loader.getId() == 155) {
                //RSS Feed Entries
                List<MedicalAlertRssEntriesModel> medicalAlertRssEntriesModelsList = new ArrayList<>();

                for (int i = 0; i < data.getCount(); i++) {
                    // Each row is selected by position before the helper reads it, so the helper
                    // always sees the row for index i.
                    data.moveToPosition(i);

                    MedicalAlertRssEntriesModel entry = FeedServiceHelper.getMedicalAlertRssEntriesModel(data);

                    medicalAlertRssEntriesModelsList.add(entry);
                }

                // Null checks are needed here because a presenter built with the heading listener
                // still receives loader callbacks.
                if (mRssInteractionListener != null) {
                    mRssInteractionListener.onMedicalAlertRssDataAvailable(medicalAlertRssEntriesModelsList);
                }
            } else {
                //Feed Central
                List<MedicalAlertCentralModel> list;
                if (loader.getId() == 153) {
                    list = new ArrayList<>();
                    for (int i = 0; i < data.getCount(); i++) {
                        data.moveToPosition(i);
                        MedicalAlertCentralModel model = FeedServiceHelper
                                .getMedicalAlertAppCentralModel(data);
                        list.add(model);
                    }
                    if (mHeadingInteractionListener != null) {
                        // Cached rows are passed with the flag true, the same flag the network
                        // observer uses.
                        mHeadingInteractionListener.onMedicalAlertDataAvailable(list, true);
                    }
                } else if (loader.getId() == 154) {
                    list = new ArrayList<>();
                    for (int j = 0; j < data.getCount(); j++) {
                        data.moveToPosition(j);
                        // Journal rows use a separate row converter from the app rows loaded under
                        // id 153.
                        MedicalAlertCentralModel model = FeedServiceHelper
                                .getMedicalAlertJournalCentralModel(data);
                        list.add(model);
                    }

                    if (mHeadingInteractionListener != null) {
                        mHeadingInteractionListener.onMedicalAlertDataAvailable(list, true);
                    }
                }
            }
        }
    }

    /**
     * The presenter keeps no reference to the cursor, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Flattens central models into a list for display. RSS and URL models are added as they are.
     * Other models add only a header, which carries the model: one for each distinct type string
     * when the subcategory is blank, titled with the model title, or one each time a subcategory
     * appears or its type differs from that subcategory's previous model. Example: audio Cardio,
     * audio Cardio, video Cardio, audio Cardio gives headers at the first, third and fourth
     * models.
     */
    public ArrayList<Object> parseMedicalAlertListForTypes(List<MedicalAlertCentralModel> medicalAlertList){
        ArrayList<Object> list = new ArrayList<>();

        LinkedHashSet<String> typeSet = new LinkedHashSet<>();
        LinkedHashMap<String, String> subCategoryMap = new LinkedHashMap<>();

        for(int i=0; i<medicalAlertList.size(); i++){
            MedicalAlertCentralModel model = medicalAlertList.get(i);
            if (model.getType() == MedicalAlertType.MEDICAL_ALERT_TYPE_RSS
                    || model.getType() == MedicalAlertType.MEDICAL_ALERT_TYPE_URL){
                list.add(model);
            } else {
                String subCategory = model.getSubCategory();
                if(StringUtils.isNotBlank(subCategory)){
                    // A subcategory not seen before always gets a header titled with the
                    // subcategory.
                    if(!subCategoryMap.containsKey(subCategory)){
                        MedicalAlertHeaderType medicalAlertHeaderType = new MedicalAlertHeaderType();
                        medicalAlertHeaderType.setTitle(subCategory);
                        medicalAlertHeaderType.setType(model.getType());
                        medicalAlertHeaderType.setModel(model);
                        list.add(medicalAlertHeaderType);
                    } else {
                        // Not null, because the key is known to be present; the comparison ignores
                        // case.
                        String subCategoryType = subCategoryMap.get(subCategory);
                        if(!subCategoryType.equalsIgnoreCase(model.getTypeString())){
                            MedicalAlertHeaderType medicalAlertHeaderType = new MedicalAlertHeaderType();
                            medicalAlertHeaderType.setTitle(subCategory);
                            medicalAlertHeaderType.setType(model.getType());
                            medicalAlertHeaderType.setModel(model);
                            list.add(medicalAlertHeaderType);
                        }
                    }
                    // Records the latest type for the subcategory, so a later model is compared
                    // with its predecessor and not with the first one seen.
                    subCategoryMap.put(subCategory, model.getTypeString());
                } else {
                    String type = model.getTypeString();
                    // Models with no subcategory share headers by type only, and each type string
                    // gets a header just once per call.
                    if(!typeSet.contains(type)){
                        MedicalAlertHeaderType medicalAlertHeaderType = new MedicalAlertHeaderType();
                        medicalAlertHeaderType.setTitle(model.getTitle());
                        medicalAlertHeaderType.setType(model.getType());
                        medicalAlertHeaderType.setModel(model);
                        list.add(medicalAlertHeaderType);
                    }
                    typeSet.add(type);
                }
            }

        }

        typeSet.clear();

        return list;
    }

    /**
     * Tags the media title and video URL as an external link, using the passed context rather than
     * the presenter's.
     */
    public void sendMediaAnalytics(Context context,
                                   MedicalAlertMediaModel mediaModel) {
        AnalyticsHelper.getInstance().createAndTagExternalLink(context, mediaModel.getTitle(), mediaModel.getVideoUrl());
    }

    public void sendPageAnalytics(Context context, MedicalAlertType type) {
        // A null, empty or whitespace ISSN counts as blank and selects multi-journal tagging;
        // otherwise the ISSN is sent with an empty string as the third argument.
        if (StringUtils.isBlank(mJournalIssn)) {
            AnalyticsManager.getInstance().tagMultiJournalFeedItems(context, type);
        } else {
            AnalyticsManager.getInstance().tagSingleJournalFeedItems(context, type, "", mJournalIssn);
        }
    }

    /**
     * The journal branch uses whatever setJournalIssn stored, which is null if it was never
     * called.
     */
    public void sendPageAnalytics(Context context, boolean isApp) {
        if (isApp) {
            AnalyticsManager.getInstance().tagMultiJournalFeedCentral(context);
        } else {
            AnalyticsManager.getInstance().tagSingleJournalFeedCentral(context, mJournalIssn);
        }
    }

    /**
     * When offline, shows a toast and neither tags analytics nor starts the activity. The extra
     * keys come from string resources, so the receiving activity must read the same resource
     * strings.
     */
    public void showMedicalAlertHtmlInWebView(Context context,
                                          MedicalAlertCentralModel model) {
        if (AppUtils.checkNetwork(context)) {
            AnalyticsHelper.getInstance().createAndTagExternalLink(context, model.getTitle(), model.getUri());

            Intent intent = new Intent(context, MedicalAlertsRssWebViewActivity.class);
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_URL), model.getUri());
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_TITLE), model.getTitle());
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_DESCRIPTION), model.getDescription());
            // Section id for a feed HTML page
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_ID), 3);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.error_check_your_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as the HTML variant, but it tags through AnalyticsManager with an empty first
     * argument and takes its title, URL and description as plain strings.
     */
    public void showMedicalAlertRssInWebView(Context context,
                                          String feedTitle, String feedUrl, String description) {
        if (AppUtils.checkNetwork(context)) {
            AnalyticsManager.getInstance().tagExternalLink(context, "", feedTitle, feedUrl);

            Intent intent = new Intent(context, MedicalAlertsRssWebViewActivity.class);
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_URL), feedUrl);
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_TITLE), feedTitle);
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_DESCRIPTION), description);
            // Section id for an RSS entry
            intent.putExtra(context.getString(R.string.EXTRA_WEBVIEW_SECTION_ID), 2);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.error_check_your_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to FeedServiceHelper to mark one entry as read, using the given context.
     */
    public void updateFeedEntryRead(Context context, long entryId){
        FeedServiceHelper.setFeedEntryRead(context, entryId);
    }

    /**
     * Same as updateFeedEntryRead, but marks a whole feed by its feed id.
     */
    public void updateFeedRead(Context context, long feedId){
        FeedServiceHelper.setFeedRead(context, feedId);
    }

}
