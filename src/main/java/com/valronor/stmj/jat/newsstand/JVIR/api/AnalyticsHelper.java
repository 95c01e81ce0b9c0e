package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Singleton helper that builds analytics maps and tags states and actions.
 */
public class AnalyticsHelper {
    /**
     * This is a container for instance of AnalyticsHelper class
     */
    private static AnalyticsHelper ourInstance = new AnalyticsHelper();
    /**
     * Context stored by initialize()
     */
    private Context mContext;
    /**
     * Preference key for the last page view time stamp of the article.
     * It is used to validate if multiple page_view calls
     * are received for a single view of article details page
     */
    private static final String PAGE_VIEW_MULTIPLE_CALL_TIME = "pag_eview_multiple_call_time";

    /**
     * This returns the live map, not a copy, so callers' changes show up in this shared singleton.
     */
    public HashMap<String, Object> getArticleDetailsContextInfo() {
        return mArticleDetailsContextInfo;
    }

    public void setArticleDetailsContextInfo(HashMap<String, Object> mArticleDetailsContextInfo) {
        this.mArticleDetailsContextInfo = mArticleDetailsContextInfo;
    }

    /**
     * Defines the Actions to be performed in Search Screen
     */
    public enum SearchAction {
        /**
         * Defines the Action to be performed when clicked on a resultItem
         */
        SEARCH_ACTION_RESULT_CLICK,
        /**
         * Defines the Action to be performed when new search performed with same criteria
         */
        SEARCH_ACTION_SAVE
    }

    /**
     * Defines the Actions to be performed in Article Screen
     * for the Context Sensitive Features
     */
    public enum ContentAction {
        /**
         * Defines the Action to be performed when download performed
         */
        CONTENT_ACTION_DOWNLOAD,
        /**
         * Defines the Action to be performed when Saved to Reading List
         */
        CONTENT_ACTION_SAVE_ARTICLE_TO_LIST,
        /**
         * Defines the Action to be performed when Removed from Reading List
         */
        CONTENT_ACTION_REMOVE_ARTICLE_FROM_LIST,
        /**
         * Defines the Action to be performed when Turn Away clicked
         */
        CONTENT_ACTION_TURN_AWAY,
        /**
         * Defines the Action to be performed when Article Shared
         */
        CONTENT_ACTION_SHARE,
        /**
         * Defines the Action to be performed when note is added to any
         */
        CONTENT_ACTION_ADD_NOTE,
        /**
         * Defines the Action to be performed when note is emailed
         */
        CONTENT_ACTION_EMAIL_NOTE,
        /**
         * Defines the Action to be performed when I moved to next article using Navigation Pane
         */
        CONTENT_ACTION_NEXT,
        /**
         * Defines the Action to be performed when I moved to previous article using Navigation Pane
         */
        CONTENT_ACTION_PREVIOUS,
        /**
         * Defines the Action to be performed when ci clicked
         */
        CONTENT_ACTION_CI_CLICK,
        /**
         * Defines the Action to be performed when User Clicks on Login
         */
        CONTENT_ACTION_LOGIN,
        /**
         * Defines the Action to be performed when Login is successful
         */
        CONTENT_ACTION_LOGIN_SUCCESS,
        /**
         * Defines the Action to be performed when Font Made Changes.
         */
        CONTENT_ACTION_FONT,
        /**
         * Defines the Action to be performed when User Submits Feedback.
         */
        CONTENT_ACTION_SUBMIT_FEEDBACK,
        /**
         * Defines the Action to be performed when User deletes a particular Issue
         */
        CONTENT_ACTION_DELETE_ISSUE,
        /**
         * Defines the Action to be performed when User deletes a AIP
         */
        CONTENT_ACTION_DELETE_AIP,
        /**
         * Defines the Action to be performed when User played an audio or video.
         */
        CONTENT_ACTION_PLAY,

        /**
         * Defines the Action to be performed when User clicks on Reference Links
         */
        CONTENT_ACTION_REFERENCE_LINK_B,

        /**
         * Defines the Action to be performed when User clicks on Crossmark
         */
        CONTENT_ACTION_CROSSMARK
    }

    /**
     * This is context info for article
     */
    private HashMap<String, Object> mArticleDetailsContextInfo = new HashMap<>();

    ///////////////////////////////////
    //Constructors
    ///////////////////////////////////

    /**
     * Gives default instance of this class
     */
    private AnalyticsHelper() {
    }

    /**
     * @return AnalyticsHelper object to be singleton
     */
    public static AnalyticsHelper getInstance() {
        return ourInstance;
    }

    ////////////////////////////////////////////
    //Utility Methods
    ////////////////////////////////////////////

    /**
     * Returns the connection type value (online or offline) for analytics
     *
     * @return connection type string
     */
    private String getNetworkInfoValueForAnalytics() {
        // This needs initialize() to have run first; otherwise mContext is null and this throws
        // NullPointerException.
        return this.mContext.getString(
                com.valronor.stmj.jat.newsstand.JVIR.download.manager.utils.ServiceUtils.checkNetworkConnection(this.mContext)
                        ? R.string.page_connection_type_online : R.string.page_connection_type_offline);
    }

    /**
     * Reads Analytics properties file to get page names
     * and returns raw JSON format string
     *
     * @param context Application context
     * @return -Properties file JSON format data as string
     */
    private String readConfigurationJSONFromAssets(Context context) {
        String analyticsFileName = context.getString(R.string.analytics_file_name) + context.getString(R.string.data_format_json);
        // try-with-resources closes the asset stream on both success and failure. A missing asset
        // yields "" rather than an exception, so callers must handle empty text.
        try (BufferedInputStream in = new BufferedInputStream(context.getAssets().open(analyticsFileName))) {
            return IOUtils.toString(in, Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * This method creates journal info string, with values separated by "|".
     * Blank values are replaced by their defaults.
     *
     * @param context
     * @param journalName
     * @param specialty
     * @param section
     * @param issn
     * @param issueNumber
     * @param volumeNumber
     * @return journal info string
     */
    public String createJournalInfo(Context context, String journalName, String specialty, String section,
                                    String issn, String issueNumber, String volumeNumber) {
        String journalInfo;

        try {
            // Blank means null, empty or whitespace only, and each such field is replaced by its
            // resource default. journalName gets no default, so a null name becomes the text
            // "null".
            if (StringUtils.isBlank(specialty)) {
                specialty = context.getString(R.string.default_no_specialty);
            }

            if (StringUtils.isBlank(section)) {
                section = context.getString(R.string.default_no_section);
            }
            if (StringUtils.isBlank(issn)) {
                issn = context.getString(R.string.default_no_issn);
            } else {
                // The hyphen is added only to a non-blank ISSN; the default value is left as it
                // is.
                issn = ServiceUtils.addHyphenInJournalISSN(issn);
            }
            if (StringUtils.isBlank(issueNumber)) {
                issueNumber = context.getString(R.string.default_no_issue_number);
            }
            if (StringUtils.isBlank(volumeNumber)) {
                volumeNumber = context.getString(R.string.default_no_volume_number);
            }

            journalInfo = journalName + "|"
                    + specialty + "|"
                    + section + "|"
                    + issn + "|"
                    + issueNumber + "|"
                    + volumeNumber;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // The whole joined string is lowercased with the device locale, so the result depends on
        // the device language.
        return journalInfo.toLowerCase(Locale.getDefault());
    }

    //////////////////////////////////////////////////
    //Initialization Methods
    //////////////////////////////////////////////////

    /**
     * Hook for activity tracking; currently does nothing.
     *
     * @param activity - activity being tracked
     */
    public void tracking(Activity activity, boolean publishKillSwitch) {

    }

    /**
     * Stores the context used by this helper
     *
     * @param context - Activity context
     */
    public void initialize(Context context) {
        this.mContext = context;

    }

    /**
     * Hook for sending offline hits; currently does nothing.
     */
    public void validateOfflineHitsAndSend() {

    }

    /**
     * Hook for updating default configuration params; currently does nothing.
     *
     * @param context
     * @param extras
     */
    public void updateDefaultConfiguration(Context context, Bundle extras) {

    }

    /**
     * Hook for updating default parameters for Login/LogOut; currently does nothing.
     *
     * @param params request parameters for login
     */

    public void updateDefaultConfiguration(HashMap<String, Object> params) {

    }

    /**
     * This method resets default configuration with an empty bundle
     *
     * @param context
     */

    public void removeLoginInfoInDefaultConfiguration(Context context) {
        // This passes an empty Bundle to a hook that currently does nothing, so no stored data is
        // removed.
        updateDefaultConfiguration(context, new Bundle());
    }

    ////////////////////////////////////////////////
    //Push Page Methods
    ////////////////////////////////////////////////

    /**
     * Creates push page package object
     *
     * @param context          Application context
     * @param mIsDeepLinkFlow boolean value specifying notification coming flow
     * @return AnalyticsPushPageOptions object
     */
    public AnalyticsPushPageOptions createPushPagePackage(Context context, boolean mIsDeepLinkFlow) {
        return new AnalyticsPushPageOptions();

    }

    ///////////////////////////////////////////////
    //Tracking Methods
    ///////////////////////////////////////////////

    /**
     * This method tags an action with response map
     * to analytic server
     *
     * @param action  - tag for action on which map should be validated
     * @param edition - product edition tagged with the action
     */
    public void analyticsTagAction(Context context, ContentAction action, String edition) {
        HashMap<String,Object> contextDict=new HashMap<>();
        // A fresh map is built on every call, so entries never carry over between actions. A null
        // action throws NullPointerException from the switch.
        switch (action) {
            case CONTENT_ACTION_ADD_NOTE:
                contextDict.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, edition));
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_add_note_to_article));
                trackAction(context.getString(R.string.action_content_add_note_to_article), contextDict);
                break;
            case CONTENT_ACTION_EMAIL_NOTE:
                contextDict.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, edition));
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_email_note_to_article));
                trackAction(context.getString(R.string.action_content_email_note_to_article), contextDict);
                break;
            case CONTENT_ACTION_NEXT:
                contextDict.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, edition));
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_navigate_to_next_previous, context.getString(R.string.action_next)));
                trackAction(context.getString(R.string.action_content_navigate_to_next_previous, context.getString(R.string.action_next)), contextDict);
                break;
            case CONTENT_ACTION_PREVIOUS:
                contextDict.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, edition));
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_navigate_to_next_previous, context.getString(R.string.action_previous)));
                trackAction(context.getString(R.string.action_content_navigate_to_next_previous, context.getString(R.string.action_previous)), contextDict);
                break;
            case CONTENT_ACTION_SHARE:
                contextDict.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, edition));
                contextDict.put(context.getString(R.string.event_content_share),"1");
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_share));
                trackAction(context.getString(R.string.action_content_share), contextDict);
                break;
            case CONTENT_ACTION_TURN_AWAY:
                contextDict.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, edition));
                contextDict.put(context.getString(R.string.event_content_turn_away),"1");
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_turn_away));
                trackAction(context.getString(R.string.action_content_turn_away), contextDict);
                break;
            case CONTENT_ACTION_LOGIN:
                contextDict.put(context.getString(R.string.event_content_login),"1");
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_login));
                trackAction(context.getString(R.string.action_content_login), contextDict);
                break;
            // Login success sends no event_name entry, unlike the other login case.
            case CONTENT_ACTION_LOGIN_SUCCESS:
                contextDict.put(context.getString(R.string.event_login_success),"1");
                trackAction(context.getString(R.string.action_content_login_success), contextDict);
                break;
            case CONTENT_ACTION_FONT:
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_change_font_size));
                trackAction(context.getString(R.string.action_content_change_font_size), contextDict);
                break;
            case CONTENT_ACTION_SUBMIT_FEEDBACK:
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_submit_feedback));
                trackAction(context.getString(R.string.action_content_submit_feedback), contextDict);
                break;
            case CONTENT_ACTION_DELETE_AIP:
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_delete_aip));
                trackAction(context.getString(R.string.action_content_delete_aip), contextDict);
                break;
            case CONTENT_ACTION_DELETE_ISSUE:
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_delete_issue));
                trackAction(context.getString(R.string.action_content_delete_issue), contextDict);
                break;
            case CONTENT_ACTION_REFERENCE_LINK_B:
                contextDict.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, edition));
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_content_reference_link));
                contextDict.put(context.getString(R.string.event_reference_link_b),"1");
                trackAction(context.getString(R.string.action_content_reference_link), contextDict);
                break;

            // The event_name value comes from event_crossmark, while the action name passed to
            // trackAction comes from action_content_crossmark.
            case CONTENT_ACTION_CROSSMARK:
                contextDict.put(context.getString(R.string.event_name),context.getString(R.string.event_crossmark));
                trackAction(context.getString(R.string.action_content_crossmark), contextDict);
                break;
            // Download, CI click and play fall through to default and send an empty action name
            // with an empty map. Their dedicated data is built by contentDownloadAnalytics and
            // mediaContentAnalyticsTagAction instead.
            case CONTENT_ACTION_DOWNLOAD:

            case CONTENT_ACTION_CI_CLICK:

            case CONTENT_ACTION_PLAY:

            default:
                trackAction("",contextDict);
                break;
        }

    }

    /**
     * This method tags a state with response map
     * to analytic server
     *
     * @param mapId       - tag for state on which map should be validated
     * @param contextDict - response map to tag
     */
    public void analyticsTagScreen(String mapId, String contextDict, Bundle bundle) {
        // A null bundle goes to the two-argument overload. Otherwise an empty map is sent; the
        // contents of the bundle and of contextDict are not used.
        if (bundle == null) {
            analyticsTagScreen(mapId, contextDict);
            return;
        }
        trackState(mapId, new HashMap<String, Object>());

    }

    /**
     * This method tags a state with response map
     * to analytic server
     *
     * @param mapId       - tag for state on which map should be validated
     * @param contextDict - response map to tag
     */
    public void analyticsTagScreen(String mapId, String contextDict) {
        trackState(mapId, new HashMap<String, Object>());
    }

    /**
     * This method parses each login analytics JSON entry;
     * the parsed values are not used further.
     */
    public void removeLoginAnalyticsInfo(ArrayList<String> names) {
        Map map;
        JSONObject jsonObject;

        try {

            for (String loginJson : names) {
                map = new HashMap<>();
                // Each entry is parsed as JSON text, not read as a file name. The first malformed
                // entry aborts the rest of the loop through the catch below. The map built here is
                // discarded after each iteration.
                jsonObject = new JSONObject(loginJson);
                for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    map.put(key, jsonObject.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for processing ip authentication hits; currently does nothing.
     */
    public void processIpAuthAnalytics() {

    }

    /**
     * Hook for saving Ip Auth information; currently does nothing.
     *
     * @param products
     */
    public void saveIpAuthAnalytics(String products) {

    }

    /**
     * Hook for removing Ip Auth information; currently does nothing.
     */
    public void removeIpAuthAnalytics() {

    }

    /**
     * This method converts login data into a map and passes it
     * to updateDefaultConfiguration.
     *
     * @param loginData request parameters as JSON string or map
     */
    public void addLoginAnalyticsInfo(Object loginData) {
        HashMap<String, Object> map;
        JSONObject jsonObject;

        // A malformed JSON string ends up in the catch, so updateDefaultConfiguration is skipped.
        try {

            map = new HashMap<>();
            jsonObject=null;

            // JSON String passed to convert to JSONObject for further
            if (loginData instanceof String) {
                jsonObject = new JSONObject((String) loginData);
            } else if (loginData instanceof Map) {
                jsonObject = new JSONObject((Map) loginData);
            }
            if (jsonObject == null) {
                return;
            }

            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                map.put(key, jsonObject.get(key));
            }

            // The copied map is passed to updateDefaultConfiguration, which does nothing in its
            // current form.
            updateDefaultConfiguration(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This Method Creates ID Info
     *
     * @param context
     * @param articleInfoId
     * @return contentIDInfo Map
     */
    public HashMap<String, Object> createContentIDInfo(Context context, String articleInfoId) {
        HashMap<String, Object> contentIDInfo;

        contentIDInfo = new HashMap<>();
        contentIDInfo.put(context.getString(R.string.content_id), context.getString(R.string.content_value_id, articleInfoId));
        return contentIDInfo;
    }

    /**
     * Creates Bibliographic Info
     *
     * @param context
     * @param values first two entries are used, blank ones become "none"
     * @return bibliographicInfo Map
     */
    public HashMap<String, Object> createBibliographicInfo(Context context, String[] values) {
        HashMap<String, Object> bibliographicInfo;
        String firstValue;
        String secondValue;

        bibliographicInfo = new HashMap<>();
        // values must be non-null with at least two entries; otherwise indexing throws. Entries
        // past the second are ignored.
        if (StringUtils.isBlank(values[0])) {
            firstValue = "none";
        } else {
            firstValue = values[0].toLowerCase(Locale.getDefault());
        }
        if (StringUtils.isBlank(values[1])) {
            secondValue = "none";
        } else {
            secondValue = values[1].toLowerCase(Locale.getDefault());
        }
        bibliographicInfo.put(context.getString(R.string.content_bibliographicInfo), context.getString(R.string.content_value_bibliographicInfo, firstValue, secondValue));
        return bibliographicInfo;
    }

    /**
     * This is Common method to create HashMap of content usage values
     *
     * @param context
     * @param contentType
     * @param contentID
     * @param bibliographicInfo
     * @param format
     * @param innovationName
     * @param status
     * @param title
     * @param type
     * @param viewState
     * @return
     */
    public HashMap<String, Object> createMapForContentUsage(Context context, String contentType, String contentID,
                                                            String[] bibliographicInfo,
                                                            String format, String innovationName, String status, String title, String type, String viewState) {
        HashMap<String, Object> dictionary = new HashMap<>();
        String bibliographicInfoFirst;
        String bibliographicInfoSecond;
        // Blank optional fields are left out of the map entirely rather than stored as empty
        // strings. Only the bibliographic entry is always present, with "none" filling blank
        // parts.
        if (StringUtils.isNotBlank(contentType)) {
            dictionary.put(context.getString(R.string.content_access_type), context.getString(R.string.content_value_access_type, contentType.toLowerCase(Locale.getDefault())));
        }
        if (StringUtils.isNotBlank(contentID)) {
            dictionary.put(context.getString(R.string.content_id), context.getString(R.string.content_value_id, contentID));
        }
        // bibliographicInfo must be non-null with at least two entries. There is no null check
        // here, unlike createProductInfoForEventAction, so a null or short array throws.
        if (StringUtils.isBlank(bibliographicInfo[0])) {
            bibliographicInfoFirst = "none";
        } else {
            bibliographicInfoFirst = bibliographicInfo[0].toLowerCase(Locale.getDefault());
        }
        if (StringUtils.isBlank(bibliographicInfo[1])) {
            bibliographicInfoSecond = "none";
        } else {
            bibliographicInfoSecond = bibliographicInfo[1].toLowerCase(Locale.getDefault());
        }
        dictionary.put(context.getString(R.string.content_bibliographicInfo), context.getString(R.string.content_value_bibliographicInfo, bibliographicInfoFirst,
                bibliographicInfoSecond));
        if (StringUtils.isNotBlank(format)) {
            dictionary.put(context.getString(R.string.content_format), format.toLowerCase(Locale.getDefault()));
        }
        if (StringUtils.isNotBlank(innovationName)) {
            dictionary.put(context.getString(R.string.content_innovation_name), innovationName.toLowerCase(Locale.getDefault()));
        }

        if (StringUtils.isNotBlank(status)) {
            dictionary.put(context.getString(R.string.content_status), status.toLowerCase(Locale.getDefault()));
        }
        if (StringUtils.isNotBlank(title)) {
            dictionary.put(context.getString(R.string.content_title), title.toLowerCase(Locale.getDefault()));
        }
        if (StringUtils.isNotBlank(type)) {
            dictionary.put(context.getString(R.string.content_type), context.getString(R.string.content_value_type, type.toLowerCase(Locale.getDefault())));
        }
        if (StringUtils.isNotBlank(viewState)) {
            dictionary.put(context.getString(R.string.content_view_state), viewState.toLowerCase(Locale.getDefault()));
        }
        return dictionary;
    }


    /**
     * Creates and tags an external link hit
     *
     * @param context Application Context
     * @param name Name of external link
     * @param linkUrl URL to be tagged
     */

    public void createAndTagExternalLink(Context context, String name, String linkUrl) {
        HashMap<String, Object> contextDict= new HashMap<>();
        contextDict.put(context.getString(R.string.event_link_out), "1");
        contextDict.put(context.getString(R.string.event_name),context.getString(R.string.action_link_out));
        contextDict.put(context.getString(R.string.event_link_name), name);
        contextDict.put(context.getString(R.string.event_link_url), linkUrl);

        trackAction(context.getString(R.string.action_link_out),contextDict);
    }
    ////////////////////////////////////////////////////////////////
    //Video Tracking
    ////////////////////////////////////////////////////////////////

    /**
     * Hook for configuring multimedia tracking; currently does nothing.
     *
     * @param mediaName Name of media like audio or video
     * @param duration  media duration in seconds
     * @param id        article id
     * @param url
     */
    public void configureMultimedia(String id, long duration, String mediaName, String url) {

    }

    /**
     * Hook for starting multimedia tracking; currently does nothing.
     *
     * @param isPlay  if un play mode or in pause mode
     * @param id      article id
     * @param seconds media played time in seconds
     */
    public void startMultimediaTracking(boolean isPlay, String id, long seconds) {

    }

    /**
     * Hook for releasing media tracking; currently does nothing.
     *
     * @param id article id
     */
    public void releaseMultimediaTracking(String id) {

    }

    /**
     * Hook for tagging multimedia; currently does nothing.
     *
     * @param id          article id
     * @param contextInfo the context information like product, language, device_type etc.
     */
    public void trackMultimediaWithOptions(String id, HashMap<String, Object> contextInfo) {

    }

    ///////////////////////////////////////////////////////////////////
    //Methods For Article Details Page Analytics
    ///////////////////////////////////////////////////////////////////

    /**
     * Creates Map Info for Article Usage State Tagging
     *
     * @param articleInfo ArticleInfo Object Containing Article Info Details
     * @param isPDFServiceType Indicates If its PDF State
     * @param accessParameters Access Parameters For Article
     * @return A Dictionary with the Parameters For Article Tagging
     */
    public HashMap<String, Object> getMapForContentValuesForAnalytics(Context context, AccessParameters accessParameters, boolean isPDFServiceType, ArticleInfo articleInfo) {
        String contentValueType;
        HashMap<String, Object> articleProperties = new HashMap<>();
        try {
            if (!AppUtils.isFullTextAvailable(accessParameters)) {
                contentValueType = context.getString(R.string.content_value_type_abstract);
            } else {
                contentValueType = context.getString(R.string.content_value_type_full);
            }


            String articleFormat = isPDFServiceType ? context.getString(R.string.content_value_format_pdf) : context.getString(R.string.content_value_format_html);
            // Blank innovation name and status are passed, so those keys are never put for article
            // usage. contentValueType is passed as both type and viewState.
            articleProperties = getInstance().createMapForContentUsage(context, articleInfo.getAccessType(), articleInfo.getArticleInfoId(),
                    new String[] {articleInfo.getIssueVol(),articleInfo.getIssuePII()},
                    articleFormat, "", "", articleInfo.getTitle(), contentValueType, contentValueType);

            //Data points required only when view type is HTML//
            if(!isPDFServiceType){
                articleProperties.put(context.getString(R.string.event_html_view), "1"); //Required Only When Tagged State For HTML View
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleProperties;
    }
    /**
     * Gets Product Info String Used for Tagging Action
     * @param articleInfo ArticleInfo Object Containing Article Info Details
     * @return Formatted String for Tagging Product info
     */
    public String getProductInfoForAnalytics (Context context, AccessParameters accessParameters,
                                              ArticleInfo articleInfo){
        // Full text availability selects the type. The format here is always HTML, even when the
        // article is viewed as a PDF.
        String productVariableContentValueType =  context.getString(!AppUtils.isFullTextAvailable(accessParameters)
                ? R.string.content_value_type_abstract : R.string.content_value_type_full);
        String articleFormat = context.getString(R.string.content_value_format_html);
        String[] bibliographicInfo = new String[] {articleInfo.getIssueVol(),articleInfo.getIssuePII()};
        return createProductInfoForEventAction(context, articleInfo.getArticleInfoId(), articleFormat,
                productVariableContentValueType, bibliographicInfo, "", articleInfo.getTitle(), articleInfo.getAccessType());
    }
    /**
     * Method To Create String for Product Variable used In Events
     *
     * @param context             Context of the Application
     * @param contentID           Content_ID Field as Needed For The Variable
     * @param format              Content Format as Needed For The Variable
     * @param type                Content Type as Needed For The Variable
     * @param bibliographicInfo   Array of Bibliographic Info as Needed For Creating Bibliographic Field For The Variable
     * @param title               Title Of the Article
     * @param status              Article status
     * @param productType         Access type of the article
     * @return The String For The Event's Product Variable
     */
    public String createProductInfoForEventAction(Context context, String contentID, String format, String type, String[] bibliographicInfo,
                                           String status, String title, String productType) {

        StringBuilder builder = new StringBuilder();
        if(StringUtils.isNotBlank(contentID)) {
            builder.append(context.getString(R.string.event_product_variable_product_id));
            builder.append(contentID).append(";;;;");
        }

        if(StringUtils.isNotBlank(format)) {
            builder.append(context.getString(R.string.event_product_variable_file_format));
            builder.append(format).append("|");
        }

        if(StringUtils.isNotBlank(type)) {
            builder.append(context.getString(R.string.event_product_variable_content_type));
            builder.append(context.getString(R.string.content_value_type, type)).append("|");
        }

        // A null array becomes "none","none". A non-null array must hold at least two entries, or
        // indexing [1] throws ArrayIndexOutOfBoundsException, which this method does not catch.
        // Unlike createMapForContentUsage, these values are not lowercased one by one; the whole
        // string is lowercased at the end instead.
        if(bibliographicInfo !=null) {
            builder.append(context.getString(R.string.event_product_variable_bibliographic));
            builder.append(context.getString(R.string.content_value_bibliographicInfo,
                    StringUtils.isBlank(bibliographicInfo[0]) ? "none" : bibliographicInfo[0],
                    StringUtils.isBlank(bibliographicInfo[1]) ? "none" : bibliographicInfo[1])).append("|");
        } else {
            builder.append(context.getString(R.string.event_product_variable_bibliographic));
            builder.append(context.getString(R.string.content_value_bibliographicInfo, "none", "none")).append("|");
        }

        if(StringUtils.isNotBlank(status)) {
            builder.append(context.getString(R.string.event_product_variable_article_status));
            builder.append(status).append("|");
        }

        if(StringUtils.isNotBlank(title)) {
            builder.append(context.getString(R.string.event_product_variable_article_title));
            builder.append(title).append("|");
        }

        if(StringUtils.isNotBlank(productType)) {
            builder.append(context.getString(R.string.event_product_variable_access_type));
            builder.append(context.getString(R.string.content_value_access_type, productType)).append("|");
        }

        // drop the trailing separator
        return builder.toString().substring(0, builder.toString().length() - 1).toLowerCase(Locale.getDefault());
    }

    /**
     * Hook for tracking states; currently does nothing.
     * @param mapId       Page Name
     * @param contextDict Data Dictionary
     */
    public void trackState (String mapId, HashMap<String, Object> contextDict) {

    }

    /**
     * Hook for tracking states; currently does nothing.
     * @param mapId       Page Name
     */
    public void trackState (String mapId) {

    }

    /**
     * Hook for tracking actions; currently does nothing.
     * @param mapId       Event's Name
     * @param contextDict Data Dictionary
     */
    public void trackAction (String mapId, HashMap<String, Object> contextDict) {

    }

    public void trackAction (String mapId) {

    }

    public HashMap<String, Object> contentPDFView (Context context, String productType, HashMap<String, Object> contextDict){
        HashMap<String, Object> contextInfo = new HashMap<>();
        contextInfo.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, productType));
        contextInfo.put(context.getString(R.string.event_pdf_view), "1");
        // putAll runs last, so caller entries override product_info and pdf_view if the keys
        // collide. contextDict must be non-null.
        contextInfo.putAll(contextDict);
        return contextInfo;
    }
    public void contentAddRemoveToReadingList(Context context, boolean isAdd, String productType,
                                               HashMap<String, Object> contextDict) {
        HashMap<String, Object> contextInfo = new HashMap<>();
        // Here the caller's entries go in first and are then overwritten by this method's keys.
        // This is the opposite precedence from contentPDFView and contentDownloadAnalytics.
        contextInfo.putAll(contextDict);
        contextInfo.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, productType));

        String action = isAdd ? context.getString(R.string.event_content_save_to_list) : context.getString(R.string.event_content_remove_from_list);
        contextInfo.put(isAdd ? context.getString(R.string.event_name) : context.getString(R.string.event_name), isAdd ? context.getString(R.string.action_content_add_article_to_list) : context.getString(R.string.action_content_remove_article_from_list));
        contextInfo.put(action, "1");

        String eventName = isAdd ? context.getString(R.string.action_content_add_article_to_list) : context.getString(R.string.action_content_remove_article_from_list);
        trackAction(eventName, contextInfo);

    }

    public void contentInnovationAnalyticsTagAction (Context context, String productType, String innovationName){
        HashMap<String,Object> contextInfo = new HashMap<>();
        contextInfo.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, productType));
        contextInfo.put(context.getString(R.string.event_content_innovation_name), innovationName);
        contextInfo.put(context.getString(R.string.event_content_innovation_click), "1");
        contextInfo.put(context.getString(R.string.event_name), context.getString(R.string.action_content_innovation_click));

        trackAction(context.getString(R.string.action_content_innovation_click), contextInfo);
    }

    public void contentDownloadAnalytics (Context context, String productType, HashMap<String, Object> contextDict){

        HashMap<String, Object> contextInfo = new HashMap<>();
        contextInfo.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, productType));
        contextInfo.put(context.getString(R.string.event_content_download), "1");
        contextInfo.put(context.getString(R.string.event_name), context.getString(R.string.action_content_download));
        // Caller entries are added last and win on key collisions. A null contextDict throws
        // NullPointerException.
        contextInfo.putAll(contextDict);
        trackAction(context.getString(R.string.action_content_download), contextInfo);

    }

    /**
     * Creates Search Screen related map info
     *
     * @param context              used for accessing resources
     * @param currentResults       current number of search results
     * @param query                search criteria
     * @param totalNumberOfResults total number of results available
     * @param newSearch            flag indicating if performing new search or old search
     */
    public void searchAnalyticsTagScreen(Context context, int mapId, String query, int currentResults,
                                         int totalNumberOfResults, boolean newSearch) {

        HashMap<String, Object> contextDict;

        contextDict = new HashMap<>();
        // The new-search flag is only added when newSearch is true; otherwise the key is absent
        // rather than "0". The mapId parameter is not used, and the page name always comes from
        // page_name_search_results.
        if (newSearch) {
            contextDict.put(context.getString(R.string.search_new_search),"1");
        }
        // Result counts are stored as Integer, while the flags in the other maps are the String
        // "1".
        contextDict.put(context.getString(R.string.search_total_results), totalNumberOfResults);
        contextDict.put(context.getString(R.string.search_current_results), currentResults);
        contextDict.put(context.getString(R.string.search_criteria), query);
        contextDict.put(context.getString(R.string.search_type), context.getString(R.string.content_value_search_type));

        trackState(context.getString(R.string.page_name_search_results), contextDict);
    }

    /**
     * This method creates search related map info
     * which would be eventually sent to analytic servers
     *
     * @param context       Used to access resources
     * @param searchAction  search action to tag
     * @param search        search phrase
     * @param clickPosition item clicked position
     */
    public void searchAnalyticsTagAction(Context context, SearchAction searchAction, String search, int clickPosition) {

        HashMap<String, Object> contextDict;

        contextDict = new HashMap<>();
        String mapKey = context.getString(R.string.action_search_results);
        switch (searchAction) {
            case SEARCH_ACTION_RESULT_CLICK:
                contextDict.put(context.getString(R.string.event_search_result_click), "1");
                // The click position is stored as a String, unlike the Integer counts used in
                // searchAnalyticsTagScreen.
                contextDict.put(context.getString(R.string.search_click_position), "" + clickPosition);
                mapKey = context.getString(R.string.action_search_results_click);
                break;
            case SEARCH_ACTION_SAVE:
                // A save action returns before tracking, so nothing is sent for it.
                return;
            default:
                break;
        }
        contextDict.put(context.getString(R.string.search_criteria), search);
        trackAction(mapKey, contextDict);
    }
    /**
     * This method creates pageType needed to track medical alerts screen
     *
     * @param context Application Context
     * @param medicalAlertType Type of Medical Alert Feed
     * @return Page Type Value To Be Tagged For Medical Alerts Feed
     */
    public String getPageTypeForMedicalAlerts (Context context, MedicalAlertType medicalAlertType){
        int pageTypeId;
        switch (medicalAlertType) {
            case MEDICAL_ALERT_TYPE_AUDIO:
                pageTypeId = R.string.page_name_feed_entries_audio;
                break;
            case MEDICAL_ALERT_TYPE_RSS:
                pageTypeId = R.string.page_name_feed_entries_rss;
                break;
            case MEDICAL_ALERT_TYPE_VIDEO:
                pageTypeId = R.string.page_name_feed_entries_video;
                break;
            // Any other alert type yields "" instead of a page name. A null medicalAlertType
            // throws NullPointerException from the switch.
            default:
                //Not Applicable
                return "";

        }
        return context.getString(pageTypeId);
    }

    /**
     * To check application is multi journal
     * @param context Activity context
     */
    public boolean isAppMultiJournal(Context context) {
        // This returns false when the preference was never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.analytics_preference_multi_journal), false);
    }

    /**
     * To store information about the application is Multi Journal or not
     *
     * @param context Activity context
     */
    public void saveIsAppMultiJournal(Context context, boolean isAppMultiJournal) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.analytics_preference_multi_journal), isAppMultiJournal).apply();
    }

    /**
     * Filters repeated article page views: allowed only if more than
     * two seconds passed since the last saved page view time stamp.
     * @return true if article page view timestamp qualifies to pass otherwise false.
     */
    public boolean isLastPageViewTimeStampInArticleAllowed(Context context) {
        // Two seconds converted to milliseconds is 2000, which matches the unit of
        // System.currentTimeMillis().
        final long MIN_WAIT_INTERVAL = TimeUnit.MILLISECONDS.convert(2, TimeUnit.SECONDS);
        long currentTimeStamp = System.currentTimeMillis();
        // The stored time defaults to 0 when nothing was saved, so the first call after install
        // always passes. The comparison is strict: a gap of exactly 2000 ms is rejected and 2001
        // ms is allowed. If the device clock moves backwards, the difference can go negative and
        // views are refused until 2000 ms past the saved stamp.
        return currentTimeStamp - PreferenceManager.getDefaultSharedPreferences(context).getLong(PAGE_VIEW_MULTIPLE_CALL_TIME, 0) > MIN_WAIT_INTERVAL;
    }

    /**
     * Saves last page view time stamp in preference
     * @param context to access preference
     */

    public void saveLastPageViewTimeStampInArticle(Context context) {
        // This only records the time; callers decide when to save it relative to
        // isLastPageViewTimeStampInArticleAllowed. apply() writes asynchronously, so a check made
        // right after this call in the same process still sees the new in-memory value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(PAGE_VIEW_MULTIPLE_CALL_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Creates and tags content like audio or video play action
     * @param context Application Context
     * @param edition Product Edition
     * @param contentTitle the media content title
     * @param mediaType type of media thats being tagged only 1 and 2 are valid
     * types.1 indicates audio while 2 indicates video.
     */
    public void mediaContentAnalyticsTagAction(Context context, String edition, String contentTitle, int mediaType) {
        HashMap<String, Object> contextInfo;
        String mediaTrackingValue;

        contextInfo = new HashMap<>();
        contextInfo.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, edition));
        mediaTrackingValue = context.getString(R.string.event_content_play);
        contextInfo.put(mediaTrackingValue, "1");
        // The content title is formatted into both the event name and the action name, so every
        // title produces a distinct action.
        contextInfo.put(context.getString(R.string.event_name), context.getString(R.string.action_content_play, contentTitle));

        // Only 1 (audio) and 2 (video) add a media type; any other value sends the event without
        // that key.
        if (mediaType == 1) {
            contextInfo.put(context.getString(R.string.content_media_type), context.getString(R.string.media_type_audio));
        } else if (mediaType == 2) {
            contextInfo.put(context.getString(R.string.content_media_type), context.getString(R.string.media_type_video));
        }

        trackAction(context.getString(R.string.action_content_play, contentTitle), contextInfo);
    }
}
