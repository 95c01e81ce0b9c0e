/*
 * Builds context-data maps for the Adobe Mobile analytics library and sends them as page states
 * through Analytics.trackState or as actions through Analytics.trackAction, each call wrapped in a
 * Completable subscribed on the RxJava io scheduler. A shared global context map holds the current
 * page name, previous page, page type, journal info, connection state and date-time. Most tag
 * methods update that map, then copy it into a per-call map that also gets bibliographic,
 * content-usage, product and entitlement entries before firing. Entitlement entries come from
 * login and IP maps keyed by journal ISSN, which callers fill through the two setters, and login
 * context data lives in its own map that the login screen tag sends. initialize must run before
 * any tagging, because it gives the SDK its context and configuration stream and seeds the fixed
 * page fields of the global map.
 */
package com.valronor.stmj.jat.newsstand.JVIR.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.adobe.mobile.Media;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.core.AnalyticsConstants;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean.ArticleAnalyticsBean;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean.ExternalLinkBean;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean.JournalAnalyticsBean;
import com.valronor.stmj.jat.newsstand.JVIR.analytics.core.bean.JournalEntitlementBean;
import com.valronor.stmj.jat.newsstand.JVIR.api.ServiceUtils;
import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.JVIR.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
abstract class AnalyticsBaseClass {

    /**
     * Value callers may pass as pageAction to tagContentNextPrevArticle. That method compares only
     * against PAGE_PREV, so this value, like any other value that is not PAGE_PREV, produces the
     * next-article action.
     */
    static final int PAGE_NEXT = 2;
    /**
     * The only pageAction value that tagContentNextPrevArticle turns into the previous-article
     * action text.
     */
    static final int PAGE_PREV = 1;
    /**
     * Default shared preferences that hold the last timestamp used by getFormattedTime. initialize
     * sets it, and getFormattedTime fetches it lazily if it runs first, so the time throttle works
     * either way.
     */
    private SharedPreferences mSiteCatalystPreferences;

    /**
     * Shared page state sent with most events: page.name, page.previous, page.type,
     * page.openedMeta, page.openedVia, journal.info, page.appConnection, page.dateTime and the
     * fixed fields seeded by initialize. Entries persist across calls, so a value set by one tag
     * method rides along on every later event until it is overwritten or removed.
     */
    private final HashMap<String, Object> mGlobalContextMap = new HashMap<>();

    /**
     * Login context data. addLoginAnalyticsInfo fills it, tagLoginScreen adds a copy of the global
     * map to it, removeLoginAnalyticsInfo removes selected keys, and only tagLogoutAction empties
     * it completely.
     */
    private final HashMap<String, Object> mLoginContextMap = new HashMap<>();

    /**
     * Login-based entitlement beans keyed by journal ISSN. setLoginEntitlementMap merges into it,
     * removeLoginAnalyticsInfo clears it, and insertEntitlementAnalytics checks it before the IP
     * map.
     */
    private Map<String, JournalEntitlementBean> mLoginEntitlementMap = new HashMap<>();
    /**
     * IP-based entitlement beans keyed by ISSN. setIpEntitlementMap replaces this reference rather
     * than merging, so after a call the field points at the map object the caller passed in.
     */
    private Map<String, JournalEntitlementBean> mIpEntitlementMap = new HashMap<>();

    /**
     * Returns a new one-entry map under the bibliographic key, filling the resource template with
     * the two array values in order; every caller passes volume first and issue second. A blank
     * slot becomes "none" and any other value is lowercased, so {"XII", null} fills the template
     * with "xii" and "none". The array must be non-null and hold at least two elements, because
     * both indexes are read without checks.
     */
    private HashMap<String, Object> createBibliographicInfo(final Context context, final String[] bibliographicInfo) {

        final HashMap<String, Object> bibliographicMap = new HashMap<>();

        bibliographicMap.put(context.getString(R.string.content_bibliographicInfo), context.getString(R.string.content_value_bibliographicInfo,
                (StringUtils.isBlank(bibliographicInfo[0]) ? "none" : bibliographicInfo[0].toLowerCase()),
                (StringUtils.isBlank(bibliographicInfo[1]) ? "none" : bibliographicInfo[1].toLowerCase())));
        return bibliographicMap;
    }

    /**
     * Event counters for an HTML article view: content view and HTML view are "1", while
     * turn-away, login, PDF view and upsell are "0". The values are strings because they go
     * straight into the SDK context data; tagArticleContentView merges this map after all other
     * content keys except entitlement data.
     */
    private HashMap<String, Object> createEventMapForArticle(Context context) {

        final HashMap<String, Object> eventMap = new HashMap<>();

        eventMap.put(context.getString(R.string.event_content_turn_away), "0");
        eventMap.put(context.getString(R.string.event_content_view), "1");
        eventMap.put(context.getString(R.string.event_html_view), "1");
        eventMap.put(context.getString(R.string.event_content_login), "0");
        eventMap.put(context.getString(R.string.event_content_pdf_view), "0");
        eventMap.put(context.getString(R.string.event_content_upsell), "0");

        return eventMap;
    }

    /**
     * Event counters for a PDF view: only the PDF view counter is "1". Unlike the HTML variant it
     * contains no login key, so merging it never sets or resets that counter.
     */
    private HashMap<String, Object> createEventMapForPdf(Context context) {

        final HashMap<String, Object> eventMap = new HashMap<>();

        eventMap.put(context.getString(R.string.event_content_turn_away), "0");
        eventMap.put(context.getString(R.string.event_content_view), "0");
        eventMap.put(context.getString(R.string.event_html_view), "0");
        eventMap.put(context.getString(R.string.event_content_pdf_view), "1");
        eventMap.put(context.getString(R.string.event_content_upsell), "0");

        return eventMap;
    }

    /**
     * Joins journal name, specialty, section, ISSN, issue and volume with "|" and lowercases the
     * result. Blank fields other than the name are replaced by resource defaults, and a non-blank
     * ISSN goes through ServiceUtils.addHyphenInJournalISSN. Every caller in this class passes ""
     * for specialty and section, so those two slots always hold their defaults. A null context
     * returns "" before any resource lookup, and that "" is what the callers then store as
     * journal.info.
     */
    private String createJournalInfo(final Context context, final String journalName, final String specialty, final String section,
                                     final String issn, String issueNo, final String volumeNo) {

        if (context == null) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();

            // A null journal name is appended by StringBuilder as the text "null", because only
            // the other five fields have defaults. For example, name "Heart", issue "4" and volume
            // "12" give "heart|<no specialty>|<no section>|<hyphenated issn>|4|12", where the
            // angle-bracket parts stand for the resource defaults and the helper's output.
            stringBuilder.append(journalName).append("|")
                    .append(StringUtils.isBlank(specialty) ? context.getString(R.string.default_no_specialty) : specialty)
                    .append("|")
                    .append(StringUtils.isBlank(section) ? context.getString(R.string.default_no_section) : section)
                    .append("|")
                    .append(StringUtils.isBlank(issn) ? context.getString(R.string.default_no_issn) : ServiceUtils.addHyphenInJournalISSN(issn))
                    .append("|")
                    .append(StringUtils.isBlank(issueNo) ? context.getString(R.string.default_no_issue_number) : issueNo)
                    .append("|")
                    .append(StringUtils.isBlank(volumeNo) ? context.getString(R.string.default_no_volume_number) : volumeNo);

            // Lowercasing runs on the whole joined string, so the resource defaults and the
            // hyphenated ISSN appear in lowercase as well.
            return stringBuilder.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Builds the content-usage entries. Each optional field is added only when it is non-blank,
     * and it is lowercased. The bibliographic entry is always added. Access type and type pass
     * through their resource templates, while format, innovation name, status, title and view
     * state are stored as they are. Both callers in this class pass "" for innovation name, status
     * and view state, so those three keys are never added from here.
     */
    private HashMap<String, Object> createMapForContentUsage(final Context context, final String accessType, final String articleInfoId,
                                                             final String[] bibliographicInfo, final String format, final String innovationName,
                                                             final String status, final String title, final String type, final String viewState) {

        final HashMap<String, Object> contentUsageMap = new HashMap<>();

        if (StringUtils.isNotBlank(accessType)) {
            contentUsageMap.put(context.getString(R.string.content_access_type), context.getString(R.string.content_value_access_type,
                    accessType
                            .toLowerCase()));
        }

        if (StringUtils.isNotBlank(articleInfoId)) {
            contentUsageMap.put(context.getString(R.string.content_id), context.getString(R.string.content_value_id, articleInfoId));
        }

        // Same bibliographic entry as createBibliographicInfo builds. Here too the array must be
        // non-null with two elements, whereas createProductInfoForEventAction accepts null.
        contentUsageMap.put(context.getString(R.string.content_bibliographicInfo), context.getString(R.string.content_value_bibliographicInfo,
                (StringUtils.isBlank(bibliographicInfo[0]) ? "none" : bibliographicInfo[0].toLowerCase()),
                (StringUtils.isBlank(bibliographicInfo[1]) ? "none" : bibliographicInfo[1].toLowerCase())));

        if (StringUtils.isNotBlank(format)) {
            contentUsageMap.put(context.getString(R.string.content_format), format.toLowerCase());
        }

        if (StringUtils.isNotBlank(innovationName)) {
            contentUsageMap.put(context.getString(R.string.content_innovation_name), innovationName.toLowerCase());
        }

        if (StringUtils.isNotBlank(status)) {
            contentUsageMap.put(context.getString(R.string.content_status), status.toLowerCase());
        }

        if (StringUtils.isNotBlank(title)) {
            contentUsageMap.put(context.getString(R.string.content_title), title.toLowerCase());
        }

        if (StringUtils.isNotBlank(type)) {
            contentUsageMap.put(context.getString(R.string.content_type), context.getString(R.string.content_value_type,
                    type
                            .toLowerCase()));
        }

        if (StringUtils.isNotBlank(viewState)) {
            contentUsageMap.put(context.getString(R.string.content_view_state), viewState.toLowerCase());
        }

        return contentUsageMap;
    }

    /**
     * Builds the product string. It starts with the product-id label and the id followed by
     * ";;;;", then adds labelled segments that each end in "|", drops the final character and
     * lowercases the result. The bibliographic segment is always appended, with "none" for both
     * slots when the array is null, so the string is never empty and always ends in "|" before
     * trimming. For example, id "A1", format "HTML", title "Cardio" and the array {"4","12"} give
     * "<id label>a1;;;;<format label>html|<bib label><bib text with 4, 12>|<title label>cardio".
     */
    private String createProductInfoForEventAction(final Context context, final String articleInfoId, final String fileFormat,
                                                   final String contentType, final String[] bibliographicInfo, final String articleStatus,
                                                   final String articleTitle, final String accessType) {

        final StringBuilder productInfoBuilder = new StringBuilder();

        // The id segment ends in ";;;;" rather than "|". The trim only ever removes a "|", because
        // at least the bibliographic segment always follows the id.
        if (StringUtils.isNotBlank(articleInfoId)) {
            productInfoBuilder.append(context.getString(R.string.event_product_variable_product_id))
                    .append(articleInfoId).append(";;;;");
        }

        if (StringUtils.isNotBlank(fileFormat)) {
            productInfoBuilder.append(context.getString(R.string.event_product_variable_file_format))
                    .append(fileFormat).append("|");
        }

        if (StringUtils.isNotBlank(contentType)) {
            productInfoBuilder.append(context.getString(R.string.event_product_variable_content_type))
                    .append(context.getString(R.string.content_value_type, contentType)).append("|");
        }

        // Values are not lowercased here, unlike in createBibliographicInfo; the final toLowerCase
        // on the whole string covers them.
        if (bibliographicInfo != null) {
            productInfoBuilder.append(context.getString(R.string.event_product_variable_bibliographic))
                    .append(context.getString(R.string.content_value_bibliographicInfo, (StringUtils.isBlank(bibliographicInfo[0])
                            ? "none" : bibliographicInfo[0]),
                            (StringUtils.isBlank(bibliographicInfo[1]) ? "none" : bibliographicInfo[1])))
                    .append("|");
        } else {
            productInfoBuilder.append(context.getString(R.string.event_product_variable_bibliographic))
                    .append(context.getString(R.string.content_value_bibliographicInfo, "none", "none"))
                    .append("|");
        }

        if (StringUtils.isNotBlank(articleStatus)) {
            productInfoBuilder.append(context.getString(R.string.event_product_variable_article_status))
                    .append(articleStatus).append("|");
        }

        if (StringUtils.isNotBlank(articleTitle)) {
            productInfoBuilder.append(context.getString(R.string.event_product_variable_article_title))
                    .append(articleTitle).append("|");
        }

        if (StringUtils.isNotBlank(accessType)) {
            productInfoBuilder.append(context.getString(R.string.event_product_variable_access_type))
                    .append(context.getString(R.string.content_value_access_type, accessType)).append("|");
        }

        // Drop the trailing separator
        return productInfoBuilder.toString().substring(0, productInfoBuilder.toString().length() - 1).toLowerCase();
    }

    /**
     * Sends a page state with the caller's map instead of the global map. page.appConnection is
     * written into that map first, so the caller's map is modified in place, and page.dateTime is
     * not refreshed here. The SDK call runs inside a Completable on the io scheduler, so this
     * method returns before tracking happens and the map is read later on that thread.
     */
    private void fireTrackPage(final Context context, final String pageName, final HashMap<String, Object> contextData) {

        contextData.put("page.appConnection", getConnectionAnalytics(context));
        Completable.fromAction(() ->
                Analytics.trackState(pageName, contextData))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Delegates to the bean and passes back the bean's own page value, so the name depends only on
     * that bean. Only tagArticleContentView uses it.
     */
    private String getArticlePageName(final Context context, final ArticlePageNameAndType articlePageNameAndType) {
        return articlePageNameAndType.getArticlePageName(context, articlePageNameAndType.getArticlePage());
    }

    /**
     * Counterpart of getArticlePageName for the page type. tagArticleContentView stores the result
     * as page.type before it shifts page.name into page.previous.
     */
    private String getArticlePageType(final Context context, final ArticlePageNameAndType articlePageNameAndType) {
        return articlePageNameAndType.getArticlePageType(context, articlePageNameAndType.getArticlePage());
    }

    /**
     * Picks the online or offline resource string according to AppUtils.checkNetwork at call time.
     * The fire methods and several tag methods refresh page.appConnection with it so the event
     * carries the state at the moment it is built.
     */
    private String getConnectionAnalytics(final Context context) {
        return context.getString(
                AppUtils.checkNetwork(context) ? R.string.page_connection_type_online : R.string.page_connection_type_offline);
    }

    /**
     * Base payload for article action events. Side effect: journal.info in the global map is
     * overwritten with this article's journal, so later events without a bean still carry it.
     * Merge order is the bibliographic entry, then the whole global map, then the content-usage
     * entries, then product info; later puts win on equal keys. The article type fills both the
     * usage format slot and the product file-format slot.
     */
    private HashMap<String, Object> getContentMap(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {

        final String journalInfo = createJournalInfo(context, articleAnalyticsBean.getJournalName(),
                "", "", articleAnalyticsBean.getJournalIssn(),
                articleAnalyticsBean.getIssueNo(), articleAnalyticsBean.getIssueVolNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                articleAnalyticsBean.getIssueVolNo(),
                articleAnalyticsBean.getIssueNo()
        });

        contentMap.putAll(mGlobalContextMap);

        contentMap.putAll(createMapForContentUsage(context, articleAnalyticsBean.getJournalAccessType(),
                articleAnalyticsBean.getArticleInfoId(),
                new String[] {
                        articleAnalyticsBean.getIssueVolNo(),
                        articleAnalyticsBean.getIssueNo()
                }, articleAnalyticsBean.getArticleType(), "", "", articleAnalyticsBean.getArticleTitle(), "", ""));

        // Copying into a separate map gives every caller a fresh map to which it can add event
        // keys without touching the global map.
        final HashMap<String, Object> eventMap = new HashMap<>();

        eventMap.putAll(contentMap);

        final String productInfo = createProductInfoForEventAction(context, articleAnalyticsBean.getArticleInfoId(),
                articleAnalyticsBean.getArticleType(), "", new String[] {
                        articleAnalyticsBean.getIssueNo(),
                        articleAnalyticsBean.getIssueVolNo()
                }, "", articleAnalyticsBean.getArticleTitle(), articleAnalyticsBean.getJournalAccessType());

        // The product string is wrapped in the action_product_info template before it is stored
        // under the product-info event key; tagArticleContentView wraps it the same way.
        eventMap.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, productInfo));

        return eventMap;
    }

    /**
     * Starts empty and copies the global map. journal.info is refreshed only when the link carries
     * a non-blank journal name; otherwise the journal.info stored by an earlier call is sent
     * unchanged. Issue and volume are passed as "", so the refreshed journal info ends with the
     * default issue and volume texts.
     */
    private HashMap<String, Object> getContentMap(final Context context, final ExternalLinkBean externalLinkBean) {

        final HashMap<String, Object> contentMap = new HashMap<>();

        if (StringUtils.isNotBlank(externalLinkBean.getJournalName())) {

            final String journalInfo = createJournalInfo(context, externalLinkBean.getJournalName(),
                    "", "", externalLinkBean.getJournalIssn(), "", "");

            mGlobalContextMap.put("journal.info", journalInfo);
        }

        contentMap.putAll(mGlobalContextMap);
        return contentMap;
    }

    /**
     * Journal-level base payload: refreshes journal.info from the bean, then returns the
     * bibliographic entry (volume, issue) merged with a copy of the global map. tagIssueDownload
     * is its only caller.
     */
    private HashMap<String, Object> getContentMap(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {

        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());

        mGlobalContextMap.put("journal.info", journalInfo);

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });

        contentMap.putAll(mGlobalContextMap);
        return contentMap;
    }

    /**
     * Produces the page.dateTime text, rounded down to the hour or half hour, for example "9:00 am
     * monday". The timestamp is throttled: if less than AnalyticsConstants.TIME_INTERVAL
     * milliseconds have passed since the stored one, the stored time is reused. Otherwise the
     * current time is stored and used. As a result, events fired close together share one dateTime
     * value.
     */
    private String getFormattedTime(final Context context) {
        // The calendar uses the "EST" zone id; its MINUTE field drives the rounding below.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("EST"));
        long currentTime = System.currentTimeMillis();
        if (mSiteCatalystPreferences == null) {
            mSiteCatalystPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        final long lastTime = mSiteCatalystPreferences.getLong("TimePreferenceSiteCatalyst", 0);
        if (currentTime - lastTime < AnalyticsConstants.TIME_INTERVAL) {
            currentTime = lastTime;
        } else {
            // apply writes asynchronously. The stored value becomes the new start of the
            // TIME_INTERVAL window, so later calls keep reusing this time until the interval has
            // fully passed.
            mSiteCatalystPreferences.edit().putLong("TimePreferenceSiteCatalyst", currentTime).apply();
        }

        calendar.setTimeInMillis(currentTime);

        final int minutes = calendar.get(Calendar.MINUTE);

        // Round down to the half hour
        if (minutes >= 0 && minutes <= 30) {
            // Minutes 0 through 30 become :00 and minutes 31 through 59 become :30. For example,
            // 10:30 reports as 10:00 and 10:45 as 10:30; the pattern below has no seconds field.
            calendar.set(Calendar.MINUTE, 0);
        } else if (minutes > 30 && minutes <= 59) {
            calendar.set(Calendar.MINUTE, 30);
        }

        // The pattern gives 12-hour time, an AM/PM marker and the full weekday in the device
        // locale, e.g. "09:30 AM Monday". After lowercasing and stripping one leading zero this
        // becomes "9:30 am monday". Hours 10 to 12 have no leading zero and are left intact.
        final SimpleDateFormat df = new SimpleDateFormat("hh:mm aa EEEE", Locale.getDefault());
        final String currentDateTime = df.format(calendar.getTime()).toLowerCase();

        return currentDateTime.startsWith("0") ? currentDateTime.substring(1) : currentDateTime;
    }

    /**
     * Maps the four handled alert types to page-name resources; any other enum value returns "".
     * The feed-item tag methods then store that "" as page.name and send it as the state name.
     */
    private String getPageNameForMedicalAlerts(final Context context, final MedicalAlertType type) {
        int pageName;
        switch (type) {
            case MEDICAL_ALERT_TYPE_AUDIO:
                pageName = R.string.page_name_feed_entries_audio;
                break;
            case MEDICAL_ALERT_TYPE_CENTRAL:
                pageName = R.string.page_name_feed_central;
                break;
            case MEDICAL_ALERT_TYPE_RSS:
                pageName = R.string.page_name_feed_entries_rss;
                break;
            case MEDICAL_ALERT_TYPE_VIDEO:
                pageName = R.string.page_name_feed_entries_video;
                break;
            default:
                return "";
        }

        return context.getString(pageName);
    }

    /**
     * Adds one entitlement bean's analytics map into contentMap. The bean is chosen in this order:
     * an entitled login entry for this ISSN, an entitled IP entry for this ISSN, the login entry
     * with the newest lastModified for any journal, and finally the first entry the IP map's
     * iterator yields. With both maps empty nothing is added. An ISSN that is present but not
     * entitled falls through to the fallbacks, so its own bean is used only if a fallback happens
     * to pick it.
     */
    private void insertEntitlementAnalytics(final Map<String, Object> contentMap, final String journalIssn) {

        JournalEntitlementBean journalEntitlementAnalyticsBean;

        if (isCurrentJournalEntitledViaLogin(journalIssn)) {
            journalEntitlementAnalyticsBean = mLoginEntitlementMap.get(journalIssn);
        } else if (isCurrentJournalEntitledViaIp(journalIssn)) {
            journalEntitlementAnalyticsBean = mIpEntitlementMap.get(journalIssn);
        } else {
            // From here on the ISSN plays no role. For example, login entries for two other
            // journals with lastModified 100 and 250 make the 250 bean supply the data.
            if (!mLoginEntitlementMap.isEmpty()) {
                journalEntitlementAnalyticsBean = fetchMostRecentEntitledLoginAnalyticsInfo();
            } else if (!mIpEntitlementMap.isEmpty()) {
                journalEntitlementAnalyticsBean = mIpEntitlementMap.entrySet().iterator().next().getValue();
            } else {
                return;
            }
        }

        // The added entries overwrite same-named keys already in contentMap. In action events,
        // fireTrackAction later copies the global map over them, so global keys win there; page
        // events keep the entitlement values.
        contentMap.putAll(journalEntitlementAnalyticsBean.getAnalyticsMap());
    }

    /**
     * True only when the ISSN is a key of the IP map and its bean reports entitled; a key whose
     * bean is not entitled counts as false.
     */
    private boolean isCurrentJournalEntitledViaIp(final String journalIssn) {
        return mIpEntitlementMap.containsKey(journalIssn) && mIpEntitlementMap.get(journalIssn).isEntitled();
    }

    /**
     * Login counterpart of isCurrentJournalEntitledViaIp; insertEntitlementAnalytics checks it
     * first, so a login entitlement beats an IP entitlement for the same ISSN.
     */
    private boolean isCurrentJournalEntitledViaLogin(final String journalIssn) {
        return mLoginEntitlementMap.containsKey(journalIssn) && mLoginEntitlementMap.get(journalIssn).isEntitled();
    }

    /**
     * Reads the analytics configuration asset as UTF-8 text; the asset name is the concatenation
     * of two resource strings. An IOException is printed and yields "", which initialize still
     * turns into a stream for the SDK.
     */
    private String readConfigurationJSONFromAssets(final Context context) {

        final String configJSONNameWithExtension = context.getString(R.string.analytics_file_name) + context.getString(R.string.data_format_json);

        // try-with-resources closes the buffered stream, and with it the wrapped asset stream, on
        // both success and failure.
        try (InputStream configInputStream = new BufferedInputStream(context.getAssets().open(configJSONNameWithExtension))) {
            return IOUtils.toString(configInputStream, Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Removes every key of data from mLoginContextMap and empties data itself as it goes. The
     * removal goes through the iterator because removing from a HashMap by key while iterating
     * over it throws ConcurrentModificationException.
     */
    private void removeContextData(final HashMap<String, Object> data) {

        final Iterator<Entry<String, Object>> iterator = data.entrySet().iterator();

        while (iterator.hasNext()) {
            final Entry<String, Object> entry = iterator.next();
            mLoginContextMap.remove(entry.getKey());
            iterator.remove();
        }
    }

    /**
     * Merges login context data into mLoginContextMap. The data may be a JSON object string or a
     * Map; any other type, including null, is ignored. Values are collected in a local map and
     * merged only after every key has been read, so a parse failure or a failing get leaves
     * mLoginContextMap unchanged. New values overwrite existing keys.
     */
    void addLoginAnalyticsInfo(final Object data) {
        final HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = null;

        try {
            if (data instanceof String) {
                jsonObject = new JSONObject(((String) data));
            } else if (data instanceof Map) {
                // The raw Map is wrapped in an org.json JSONObject so that both input forms are
                // read by the same keys() loop below.
                jsonObject = new JSONObject((Map) data);
            }

            if (jsonObject == null) {
                return;
            }

            final Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                final String key = iterator.next();
                map.put(key, jsonObject.get(key));
            }

            // The merge is the last step inside the try, so partial results never reach the login
            // map.
            mLoginContextMap.putAll(map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the session as opened from a push notification. The flag stays in the global map, and
     * so on every later event, until removePushNotificationFlag removes it.
     */
    void addPushNotificationFlag(final Context context) {
        mGlobalContextMap.put("page.openedVia",
                context.getString(R.string.page_name_push_launch));
    }

    /**
     * Returns the login entitlement bean with the largest lastModified, regardless of its ISSN or
     * entitlement flag, by sorting the entries newest first and taking one. The map must not be
     * empty, because with no entries get(0) throws; insertEntitlementAnalytics calls it only after
     * an isEmpty check.
     */
    JournalEntitlementBean fetchMostRecentEntitledLoginAnalyticsInfo() {

        // Newest entry first
        final Comparator<Entry<String, JournalEntitlementBean>> comparator = (left, right) -> Long
                .compare(right
                        .getValue().getLastModified(), left.getValue().getLastModified());

        // The comparator compares right against left, so values 100, 250 and 180 sort as 250, 180,
        // 100, and the bean with 250 is returned.
        return Stream.of(mLoginEntitlementMap)
                .sorted(comparator).limit(1L).collect(Collectors.toList()).get(0).getValue();
    }

    /**
     * Sends an action with the global map itself as the context data, after refreshing
     * page.dateTime and page.appConnection in it. The map instance is handed to the io-thread
     * task, so the SDK reads the shared map whenever that task runs, not a copy taken here.
     */
    void fireTrackAction(final Context context, final String action) {
        mGlobalContextMap.put("page.dateTime", getFormattedTime(context));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
        Completable.fromAction(() ->
                Analytics.trackAction(action, mGlobalContextMap))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());

    }

    /**
     * Refreshes page.dateTime and page.appConnection in the global map, then copies the whole
     * global map into contextData. Global entries therefore overwrite same-named keys that the
     * caller or insertEntitlementAnalytics put there. Callers that started from a copy of the
     * global map still receive the refreshed time and connection through this step. The caller's
     * map is the one sent on the io thread.
     */
    void fireTrackAction(final Context context, final String action, final HashMap<String, Object> contextData) {
        mGlobalContextMap.put("page.dateTime", getFormattedTime(context));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
        contextData.putAll(mGlobalContextMap);
        Completable.fromAction(() ->
                Analytics.trackAction(action, contextData))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());

    }

    /**
     * Sends a page state with the shared global map itself. Only page.appConnection is refreshed,
     * so page.dateTime keeps the value set by the last action or by initialize. Screens without a
     * journal bean use it, so no bibliographic or entitlement data is included.
     */
    void fireTrackPage(final Context context, final String pageName) {
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
        Completable.fromAction(() ->
                Analytics.trackState(pageName, mGlobalContextMap))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Copies the article fields into a new bean. The final flag is true only when the download
     * status equals 44; every other status gives false.
     */
    ArticleAnalyticsBean getArticleAnalyticsBean(final ArticleInfo articleInfo) {

        final boolean isDownload = articleInfo.getDownloadStatus() == 44;

        return new ArticleAnalyticsBean(articleInfo.getJournalISSN(),
                articleInfo.getJournalName(), articleInfo.getAccessType(),
                articleInfo.getIssueNo(), articleInfo.getIssueVol(), articleInfo.getArticleInfoId(),
                articleInfo.getTitle(), articleInfo.getType(), isDownload);
    }

    /**
     * Must run before tagging: it gives the SDK the application context, overrides the SDK
     * configuration with the asset JSON, and seeds the global map with connection, business unit,
     * language, product name and a first date-time. The preferences field is set before
     * getFormattedTime runs, so that call does not need its lazy fallback.
     */
    @SuppressWarnings("unused")
    public void initialize(Context context) {
        // The application context is passed rather than the one received, so the SDK keeps a
        // context that lives as long as the app.
        Config.setContext(context.getApplicationContext());

        mSiteCatalystPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        final InputStream configInputStream = new ByteArrayInputStream(readConfigurationJSONFromAssets(context).getBytes());

        Config.overrideConfigStream(configInputStream);

        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
        mGlobalContextMap.put("page.businessUnit", context.getString(R.string.default_page_business_unit));
        mGlobalContextMap.put("page.language", context.getString(R.string.default_page_language));
        mGlobalContextMap.put("page.productName", context.getString(R.string.default_page_product_name));
        // The date-time is seeded last and goes through the same throttle as later action events.
        mGlobalContextMap.put("page.dateTime", getFormattedTime(context));
    }

    /**
     * Pairs with onResume: the SDK stops collecting lifecycle data until onResume calls
     * collectLifecycleData again.
     */
    void onPause() {
        Config.pauseCollectingLifecycleData();
    }

    /**
     * Each resume starts the "TimeUntilFirstProductView" timed action with empty context data
     * before lifecycle collection resumes. Nothing in this class ends that timed action.
     */
    void onResume() {
        Analytics.trackTimedActionStart("TimeUntilFirstProductView", new HashMap<>());
        Config.collectLifecycleData();
    }

    /**
     * Clears the login entitlement map first, so that happens even if parsing fails later. Each
     * JSON string is then parsed into a map with Jackson, and its keys are removed from
     * mLoginContextMap. A string that fails to parse ends the loop, so later strings in the list
     * are not processed. A null list throws inside the try and is only printed, after the clear
     * has already happened.
     */
    void removeLoginAnalyticsInfo(final List<String> loginAnalyticsJSON) {
        try {
            mLoginEntitlementMap.clear();

            for (final String data : loginAnalyticsJSON) {
                final HashMap<String, Object> map = new ObjectMapper()
                        .readValue(data, new TypeReference<HashMap<String, Object>>() {
                        });
                // removeContextData also empties the parsed map, which is local and discarded
                // after this call.
                removeContextData(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of addPushNotificationFlag; from now on events no longer carry page.openedVia.
     */
    void removePushNotificationFlag() {
        mGlobalContextMap.remove("page.openedVia");
    }

    /**
     * Moves the state to the home page without sending anything. The current page.name, if any,
     * becomes page.previous, journal.info is dropped so later events carry no journal, and the
     * connection is refreshed. Unlike setupGettingStarted, page.previous is overwritten even when
     * the current page is already home.
     */
    void resetForMultiJournal(final Context context) {
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_home));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_hp));
        mGlobalContextMap.remove("journal.info");
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
    }

    /**
     * Drops journal.info so that following events go out without journal data until a tag method
     * or updateJournalInfo sets it again.
     */
    void resetJournalInfo() {
        mGlobalContextMap.remove("journal.info");
    }

    /**
     * Sets the splash page name without moving the old name into page.previous, so page.previous
     * keeps whatever it held. Nothing is sent.
     */
    void resetSplash(final Context context) {
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_splash));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_hp));
        mGlobalContextMap.remove("journal.info");
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
    }

    /**
     * Clears the map held so far, then keeps a reference to the argument instead of copying it. If
     * the held map was one passed in by an earlier call, that caller's map is the one emptied.
     * Later changes the caller makes to the new argument are also seen by
     * insertEntitlementAnalytics.
     */
    public void setIpEntitlementMap(final Map<String, JournalEntitlementBean> mIpEntitlementMap) {
        this.mIpEntitlementMap.clear();
        this.mIpEntitlementMap = mIpEntitlementMap;
    }

    /**
     * Merges the argument into the held map: ISSNs missing from the argument keep their earlier
     * beans, and matching ISSNs are replaced. Only removeLoginAnalyticsInfo clears this map.
     */
    public void setLoginEntitlementMap(final Map<String, JournalEntitlementBean> mLoginEntitlementMap) {
        this.mLoginEntitlementMap.putAll(mLoginEntitlementMap);
    }

    /**
     * Moves to the getting-started page without sending anything. page.previous is updated only
     * when the current name differs, ignoring case, from the getting-started name. Calling this
     * twice in a row therefore keeps the page shown before getting started as the previous page.
     * journal.info is dropped and the connection refreshed.
     */
    void setupGettingStarted(final Context context) {
        if (mGlobalContextMap.containsKey("page.name") && !StringUtils.equalsIgnoreCase(((String) mGlobalContextMap.get("page.name")), context.getString(
                R.string.page_name_getting_started))) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.remove("journal.info");
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_getting_started));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_hp));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
    }

    /**
     * Page-state steps repeated by most journal screens below: refresh journal.info, clear
     * page.openedMeta, set page.type, shift page.name into page.previous before writing the new
     * name, then send a fresh map of the bibliographic entry, the global map and entitlement data.
     * The global map keeps the new page values for later events, while the entitlement data stays
     * only in the per-call map.
     */
    void tagAimsAndScopeScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {

        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        // The shift must come before page.name is overwritten; if the order were reversed,
        // page.previous would equal the new page name.
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_aims_scope));

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        // The global map goes in after the bibliographic entry, so a global key with the same name
        // would win.
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_aims_scope), contentMap);
    }

    /**
     * Same steps as tagAimsAndScopeScreen, with the aip page name and an extra page.appConnection
     * refresh in the global map. page.type is set after the shift here, which does not change the
     * result because the shift copies only page.name.
     */
    void tagAipScreen(final Context context, JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_aip));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_aip), contentMap);
    }

    /**
     * Journal page steps with page type pu_pi and an extra page.appConnection refresh, sent under
     * the all-issues page name.
     */
    void tagAllIssueScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {

        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_pu_pi));
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_all_issues));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_all_issues), contentMap);
    }

    /**
     * Action event rather than a page state: the page fields are untouched and only journal.info
     * is refreshed. The event name is the same string as the action. The per-call map copies the
     * global map before entitlement data is added, and fireTrackAction copies the global map over
     * it again.
     */
    void tagAllIssuesFilter(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());

        mGlobalContextMap.put("journal.info", journalInfo);
        final HashMap<String, Object> contentMap = new HashMap<>(mGlobalContextMap);

        contentMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_all_issues_filter));
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_all_issues_filter), contentMap);
    }

    /**
     * Screen without a journal bean: journal.info is not touched, so a journal set by an earlier
     * call is still sent. shouldTrackMeta picks both the page type (np_gp when true, ap_my when
     * false) and the page name (announcements or announcements_open). The global map itself is
     * sent.
     */
    void tagAnnouncementScreen(final Context context, final boolean shouldTrackMeta) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(shouldTrackMeta ? R.string.page_type_np_gp : R.string.page_type_ap_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        final String nameOfThePage = context.getString(
                shouldTrackMeta ? R.string.page_name_announcements : R.string.page_name_announcements_open);
        mGlobalContextMap.put("page.name", nameOfThePage);
        fireTrackPage(context, nameOfThePage);
    }

    /**
     * Journal variant of the announcement page. shouldTrackMeta drives the same type and name
     * choice, and a per-call map adds the bibliographic entry and entitlement data for the
     * journal's ISSN.
     */
    void tagAnnouncementScreen(final Context context, final boolean shouldTrackMeta, final JournalAnalyticsBean journalAnalyticsBean) {

        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(shouldTrackMeta ? R.string.page_type_np_gp : R.string.page_type_ap_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        final String nameOfThePage = context.getString(shouldTrackMeta ? R.string.page_name_announcements : R.string.page_name_announcements_open);
        mGlobalContextMap.put("page.name", nameOfThePage);

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, nameOfThePage, contentMap);
    }

    /**
     * Page state for an article. The page name and type come from the ArticlePageNameAndType bean,
     * and journal.info and the previous-page shift update the global map. The sent map layers the
     * bibliographic entry, the global map, product info, content-usage entries, view event
     * counters and entitlement data in that order, with later layers winning on equal keys.
     */
    void tagArticleContentView(final Context context, final ArticlePageNameAndType articlePageNameAndType, final ArticleAnalyticsBean articleAnalyticsBean) {

        final String journalInfo = createJournalInfo(context, articleAnalyticsBean.getJournalName(),
                "", "", articleAnalyticsBean.getJournalIssn(),
                articleAnalyticsBean.getIssueNo(), articleAnalyticsBean.getIssueVolNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", getArticlePageType(context, articlePageNameAndType));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        // The name is read after the previous-page shift and reused as the state name passed to
        // fireTrackPage, so page.name and the tracked state always match.
        final String pageName = getArticlePageName(context, articlePageNameAndType);
        mGlobalContextMap.put("page.name", pageName);

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                articleAnalyticsBean.getIssueVolNo(),
                articleAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);

        // The content type is the full-text or abstract resource according to isFullText. It fills
        // the usage map's type slot, where the content type template wraps it.
        final String contentType = context.getString(
                articleAnalyticsBean.isFullText() ? R.string.content_value_type_full : R.string.content_value_type_abstract);

        final HashMap<String, Object> usageMap = createMapForContentUsage(context, articleAnalyticsBean.getJournalAccessType(),
                articleAnalyticsBean.getArticleInfoId(), new String[] {
                        articleAnalyticsBean.getIssueVolNo(),
                        articleAnalyticsBean.getIssueNo()
                }, articleAnalyticsBean.getArticleType(), "", "", articleAnalyticsBean.getArticleTitle(), contentType, "");

        final String productInfo = createProductInfoForEventAction(context, articleAnalyticsBean.getArticleInfoId(),
                articleAnalyticsBean.getArticleType(), "", new String[] {
                        articleAnalyticsBean.getIssueNo(),
                        articleAnalyticsBean.getIssueVolNo()
                }, "", articleAnalyticsBean.getArticleTitle(), articleAnalyticsBean.getJournalAccessType());

        contentMap.put(context.getString(R.string.event_product_info), context.getString(R.string.action_product_info, productInfo));
        contentMap.putAll(usageMap);

        // The counters are chosen by comparing the article type, ignoring case, with the HTML
        // format string. A match takes the article map; any other non-blank type takes the PDF
        // map, so "PDF" gives PDF view "1" and content view "0". A blank type adds no counters at
        // all.
        if (StringUtils.isNotBlank(articleAnalyticsBean.getArticleType())) {
            contentMap.putAll(articleAnalyticsBean.getArticleType().equalsIgnoreCase(context.getString(R.string.content_value_format_html))
                    ? createEventMapForArticle(context) : createEventMapForPdf(context));
        }

        // Entitlement data goes in just before sending, so its keys win over everything above;
        // this page path does not copy the global map again afterwards.
        insertEntitlementAnalytics(contentMap, articleAnalyticsBean.getJournalIssn());
        fireTrackPage(context, pageName, contentMap);
    }

    /**
     * Article action steps repeated by the tagContent methods: start from getContentMap, which
     * also refreshes journal.info, add the event-specific counters and event name, add entitlement
     * data for the article's ISSN, and send with the same string as event name and action. This
     * one sets the download counter to "1"; tagIssueDownload sends the same action for a whole
     * issue.
     */
    void tagArticleDownload(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_content_download), "1");
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_download));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_download), eventMap);
    }

    /**
     * Article action with only an event name, no counter; the payload still carries product info
     * and content usage from getContentMap.
     */
    void tagContentAddNoteToArticle(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_add_note_to_article));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_add_note_to_article), eventMap);
    }

    /**
     * isAdd picks the counter key, the event name and the action together. The counter set to "1"
     * is the save-to-list key when adding and the remove-from-list key otherwise.
     */
    void tagContentAddRemoveReadingList(final Context context, final ArticleAnalyticsBean articleAnalyticsBean, final boolean isAdd) {

        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        final String eventKey;
        final String action;

        if (isAdd) {
            eventKey = context.getString(R.string.event_content_save_to_list);
            action = context.getString(R.string.action_content_add_article_to_list);
            eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_add_article_to_list));
        } else {
            eventKey = context.getString(R.string.event_content_remove_from_list);
            action = context.getString(R.string.action_content_remove_article_from_list);
            eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_remove_article_from_list));
        }

        eventMap.put(eventKey, "1");

        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, action, eventMap);
    }

    /**
     * Article action with only the expand/collapse event name; the same string is sent whether the
     * author list opens or closes.
     */
    void tagContentArticleAuthorExpandCollapse(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_article_author_expand_collapse));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_article_author_expand_collapse), eventMap);
    }

    /**
     * Article action for a font size change, carrying only its event name on top of the article
     * payload.
     */
    void tagContentChangeFont(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_change_font_size));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_change_font_size), eventMap);
    }

    /**
     * Shares the content-delete action string with tagIssueDelete, which sends it with a
     * journal-level payload instead of article data.
     */
    void tagContentDelete(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_delete));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_delete), eventMap);
    }

    /**
     * Uses the delete-note action string for both the event name and the action; no counter is
     * set.
     */
    void tagContentDeleteArticleNote(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_delete_note));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_delete_note), eventMap);
    }

    /**
     * Article action for emailing a note, with only an event name on top of the article payload.
     */
    void tagContentEmailNote(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_email_note_to_article));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_email_note_to_article), eventMap);
    }

    /**
     * Link event built on the link's getContentMap plus the link title and URL. A non-blank media
     * play action becomes both the event name and the action, and no link-out counter is set.
     * Otherwise the link-out counter is "1" and the link-out action string is used.
     */
    void tagContentExternalLink(final Context context, final ExternalLinkBean externalLinkBean) {

        final HashMap<String, Object> eventMap = getContentMap(context, externalLinkBean);

        eventMap.put(context.getString(R.string.event_link_name), externalLinkBean.getTitle());
        eventMap.put(context.getString(R.string.event_link_url), externalLinkBean.getUrl());

        // Entitlement data is added before the event keys, so the event name and counters win over
        // any same-named entitlement keys.
        insertEntitlementAnalytics(eventMap, externalLinkBean.getJournalIssn());
        final String action;

        if (StringUtils.isNotBlank(externalLinkBean.getMediaPlayAction())) {
            eventMap.put(context.getString(R.string.event_name), externalLinkBean.getMediaPlayAction());
            action = externalLinkBean.getMediaPlayAction();

        } else {
            eventMap.put(context.getString(R.string.event_link_out), "1");
            eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_link_out));
            action = context.getString(R.string.action_link_out);
        }
        fireTrackAction(context, action, eventMap);
    }

    /**
     * Article action carrying the bean's innovation name and an innovation-click counter of "1",
     * together with its event name.
     */
    void tagContentInnovation(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {

        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_content_innovation_name), articleAnalyticsBean.getContentInnovationName());
        eventMap.put(context.getString(R.string.event_content_innovation_click), "1");
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_innovation_click));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_innovation_click), eventMap);
    }

    /**
     * The action text is the navigate template filled with the previous or the next word. Only
     * PAGE_PREV yields previous, so PAGE_NEXT, 0 or any other value yields next. The same
     * formatted text is used as the event name.
     */
    void tagContentNextPrevArticle(final Context context, final ArticleAnalyticsBean articleAnalyticsBean, final int pageAction) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        final String action = context.getString(R.string.action_content_navigate_to_next_previous,
                (pageAction == PAGE_PREV ? context.getString(R.string.action_previous) : context.getString(R.string.action_next)));
        eventMap.put(context.getString(R.string.event_name), action);
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, action, eventMap);
    }

    /**
     * Article action that sets the reference-link counter to "1" next to its event name.
     */
    void tagContentReferenceLink(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_reference_link));
        eventMap.put(context.getString(R.string.event_reference_link_b), "1");
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_reference_link), eventMap);
    }

    /**
     * Records a search-result click. The click counter is "1" and the bean's position is stored as
     * text, e.g. position 3 becomes "3" through concatenation with "".
     */
    void tagContentSearchSelected(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {

        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_search_result_click), "1");
        eventMap.put(context.getString(R.string.search_click_position), articleAnalyticsBean.getSearchItemPosition() + "");
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_search_results_click));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_search_results_click), eventMap);
    }

    /**
     * Article action that sets the share counter to "1" next to its event name.
     */
    void tagContentShareArticle(final Context context, final ArticleAnalyticsBean articleAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, articleAnalyticsBean);
        eventMap.put(context.getString(R.string.event_content_share), "1");
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_share));
        insertEntitlementAnalytics(eventMap, articleAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_share), eventMap);
    }

    /**
     * Feedback action without a journal. The event map is a copy of the global map and no
     * entitlement data is added, so a journal.info left by an earlier call is still included.
     */
    void tagContentSubmitFeedback(final Context context) {
        final HashMap<String, Object> eventMap = new HashMap<>(mGlobalContextMap);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_submit_feedback));

        fireTrackAction(context, context.getString(R.string.action_content_submit_feedback), eventMap);
    }


    /**
     * Journal variant: journal.info is refreshed first so the copy includes it, and entitlement
     * data for the journal's ISSN is then added.
     */
    void tagContentSubmitFeedback(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(),
                journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        final HashMap<String, Object> eventMap = new HashMap<>(mGlobalContextMap);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_submit_feedback));
        insertEntitlementAnalytics(eventMap, journalAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_submit_feedback), eventMap);
    }

    /**
     * Deletion action without a journal: a copy of the global map plus the event name, with no
     * entitlement data.
     */
    void tagDeleteAnnouncement(final Context context) {
        final HashMap<String, Object> eventMap = new HashMap<>(mGlobalContextMap);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_delete_announcement));
        fireTrackAction(context, context.getString(R.string.action_delete_announcement), eventMap);
    }

    /**
     * Journal variant of the deletion action: journal.info is refreshed before the copy, and
     * entitlement data for the ISSN is added.
     */
    void tagDeleteAnnouncement(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {

        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        final HashMap<String, Object> contextMap = new HashMap<>(mGlobalContextMap);
        contextMap.put(context.getString(R.string.event_name), context.getString(R.string.action_delete_announcement));

        insertEntitlementAnalytics(contextMap, journalAnalyticsBean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_delete_announcement), contextMap);
    }

    /**
     * Download-status page without journal data, sent with the global map itself; page type ap_my.
     */
    void tagDownloadScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_ap_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_download_status));
        fireTrackPage(context, context.getString(R.string.page_name_download_status));
    }

    /**
     * Journal page steps sent under the editors-board page name with page type np_gp.
     */
    void tagEditorsBoardScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_editors_board));

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_editors_board), contentMap);
    }

    /**
     * Explore page without journal data. page.name is written before page.type here; both are set
     * before sending, so the order does not affect the event.
     */
    void tagExploreScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_explore));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        fireTrackPage(context, context.getString(R.string.page_name_explore));
    }

    /**
     * Journal explore page. Unlike most journal pages, the sent map has no bibliographic entry,
     * only a copy of the global map plus entitlement data.
     */
    void tagExploreScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_explore));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        final HashMap<String, Object> contentMap = new HashMap<>(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_explore), contentMap);
    }

    /**
     * FAQ page without journal data, sent with the global map itself, so any journal.info still
     * held is included.
     */
    void tagFaqScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_faq));
        fireTrackPage(context, context.getString(R.string.page_name_info_faq));
    }

    /**
     * Journal FAQ page: the journal page steps with the bibliographic entry and entitlement data
     * for the ISSN.
     */
    void tagFaqScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_faq));

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_info_faq), contentMap);
    }

    /**
     * Feedback page without journal data, sent with the global map itself.
     */
    void tagFeedbackScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_feedback));
        fireTrackPage(context, context.getString(R.string.page_name_info_feedback));
    }

    /**
     * Journal feedback page with the bibliographic entry and entitlement data added to a per-call
     * copy.
     */
    void tagFeedbackScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_feedback));

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_info_feedback), contentMap);
    }

    /**
     * Forgot-password page without journal data; page type ap_up.
     */
    void tagForgotPasswordScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_ap_up));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_forgot_password));
        fireTrackPage(context, context.getString(R.string.page_name_forgot_password));
    }

    /**
     * Action on submitting forgot-password: refreshes journal.info, copies the global map, adds
     * the event name and entitlement data, and sends.
     */
    void tagForgotPasswordSubmit(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.putAll(mGlobalContextMap);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_forgot_password_submit));
        insertEntitlementAnalytics(eventMap, journalAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_forgot_password_submit), eventMap);
    }

    /**
     * Filter-by-bookmark action at journal level: journal.info is refreshed first so the copied
     * map carries this journal.
     */
    void tagIssueBookmarkFilter(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.putAll(mGlobalContextMap);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_issues_filter_by_bookmark));
        insertEntitlementAnalytics(eventMap, journalAnalyticsBean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_issues_filter_by_bookmark), eventMap);
    }

    /**
     * Journal-level delete action; it sends the same action string as tagContentDelete but without
     * article fields.
     */
    void tagIssueDelete(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.putAll(mGlobalContextMap);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_delete));
        insertEntitlementAnalytics(eventMap, journalAnalyticsBean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_delete), eventMap);
    }

    /**
     * Issue download built on the journal payload from getContentMap. It overrides the content
     * type with the issue type wrapped in the content type template and sets a download counter of
     * "1". It shares its action string with tagArticleDownload.
     */
    void tagIssueDownload(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final HashMap<String, Object> eventMap = getContentMap(context, journalAnalyticsBean);
        eventMap.put(context.getString(R.string.content_type), context.getString(R.string.content_value_type,
                context.getString(R.string.content_value_type_issue)));
        eventMap.put(context.getString(R.string.event_content_download), "1");
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_download));
        insertEntitlementAnalytics(eventMap, journalAnalyticsBean.getJournalIssn());
        fireTrackAction(context, context.getString(R.string.action_content_download), eventMap);
    }

    /**
     * isExpandYear true sends the expand action, false the expand-all action; the chosen string is
     * also the event name.
     */
    void tagIssueExpandCollapse(final Context context, final JournalAnalyticsBean journalAnalyticsBean, final boolean isExpandYear) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.putAll(mGlobalContextMap);
        final String action = context.getString(isExpandYear ? R.string.action_content_article_expand : R.string.action_content_article_expand_all);
        eventMap.put(context.getString(R.string.event_name), action);
        insertEntitlementAnalytics(eventMap, journalAnalyticsBean.getJournalIssn());
        fireTrackAction(context, action, eventMap);
    }

    /**
     * Filter-by-notes action at journal level, built the same way as tagIssueBookmarkFilter.
     */
    void tagIssueNotesFilter(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.putAll(mGlobalContextMap);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_issues_filter_by_notes));
        insertEntitlementAnalytics(eventMap, journalAnalyticsBean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_content_issues_filter_by_notes), eventMap);
    }

    /**
     * Journal notes page. It shares the notes page name with tagMultiJournalNotesScreen but adds
     * journal, bibliographic and entitlement data.
     */
    void tagJournalNotesScreen(final Context context, JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_notes));
        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });

        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_notes), contentMap);
    }

    /**
     * Latest-issue page reported under the preview page name, with an extra page.appConnection
     * refresh.
     */
    void tagLatestIssueScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_preview));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_preview), contentMap);
    }

    /**
     * Account-selection action during login: journal.info is refreshed, the global map copied, and
     * entitlement data for the ISSN added.
     */
    void tagLoginAccountSelected(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {

        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);

        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.putAll(mGlobalContextMap);
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_select_account_for_login));
        insertEntitlementAnalytics(eventMap, journalAnalyticsBean.getJournalIssn());

        fireTrackAction(context, context.getString(R.string.action_select_account_for_login), eventMap);
    }

    /**
     * Starts from an empty map with the login counter and event name. Page fields and journal.info
     * reach the event only through fireTrackAction's copy of the global map, and no entitlement
     * data is added.
     */
    void tagLoginAction(final Context context) {
        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(context.getString(R.string.event_content_login), "1");
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_login));
        fireTrackAction(context, context.getString(R.string.action_content_login), eventMap);
    }

    /**
     * The success event sets only the login-success counter; unlike tagLoginAction it has no
     * event-name key.
     */
    void tagLoginActionSuccess(final Context context) {
        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(context.getString(R.string.event_login_success), "1");
        fireTrackAction(context, context.getString(R.string.action_content_login_success), eventMap);
    }

    /**
     * After the usual page shift, the whole global map is copied into mLoginContextMap, so the
     * login map gathers global fields next to the data from addLoginAnalyticsInfo. That persistent
     * map is what gets sent, and the private fireTrackPage also writes page.appConnection into it.
     */
    void tagLoginScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_ap_lp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_login));
        mLoginContextMap.putAll(mGlobalContextMap);
        fireTrackPage(context, context.getString(R.string.page_name_login), mLoginContextMap);
    }

    /**
     * Empties only the login context map; the entitlement maps and the global map are left as they
     * are, and the context argument is not used.
     */
    void tagLogoutAction(final Context context) {
        mLoginContextMap.clear();

    }

    /**
     * Journal page steps under the most-read page name, with an extra page.appConnection refresh.
     */
    void tagMostReadScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_most_read));
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_most_read), contentMap);
    }

    /**
     * Reading-list page without journal data. It shares its page name with
     * tagSingleJournalBookmarkScreen, which adds journal, bibliographic and entitlement data.
     */
    void tagMultiJournalBookmarkScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_reading_list));
        fireTrackPage(context, context.getString(R.string.page_name_reading_list));
    }

    /**
     * Feed-central page without journal data; page type np_my.
     */
    void tagMultiJournalFeedCentral(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_feed_central));
        fireTrackPage(context, context.getString(R.string.page_name_feed_central));
    }

    /**
     * Feed-item page whose name comes from getPageNameForMedicalAlerts. An unhandled type leaves
     * page.name as "" and sends the state with an empty name.
     */
    void tagMultiJournalFeedItem(final Context context, final MedicalAlertType medicalAlertType) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        final String pageName = getPageNameForMedicalAlerts(context, medicalAlertType);
        mGlobalContextMap.put("page.name", pageName);
        fireTrackPage(context, pageName);
    }

    /**
     * Notes page without journal data, sent with the global map itself.
     */
    void tagMultiJournalNotesScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_notes));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        fireTrackPage(context, context.getString(R.string.page_name_notes));
    }

    /**
     * The title is the name the SDK uses to match this close with the earlier play and complete
     * calls for the same media.
     */
    void tagMultimediaClose(final String videoTitle) {
        Media.close(videoTitle);
    }

    /**
     * startedToPlay true reports play, false reports completion, each with the duration as the
     * caller supplies it. A null total play time becomes 0, because unboxing null would throw.
     */
    void tagMultimediaPlay(final String videoTitle, final Long totalPlayTime, final boolean startedToPlay) {
        final long duration = totalPlayTime == null ? 0 : totalPlayTime;

        if (startedToPlay) {
            Media.play(videoTitle, duration);
        } else {
            Media.complete(videoTitle, duration);
        }
    }

    /**
     * Push-notification page without journal data. Unlike the journal variant it does not set
     * page.openedMeta.
     */
    void tagPushNotificationScreen(final Context context) {
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_push_notification));
        fireTrackPage(context, context.getString(R.string.page_name_push_notification));
    }

    /**
     * Journal push-notification page. The sent map is a copy of the global map plus entitlement
     * data, without a bibliographic entry.
     */
    void tagPushNotificationScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_push_notification));

        final HashMap<String, Object> contentMap = new HashMap<>(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());

        fireTrackPage(context, context.getString(R.string.page_name_push_notification), contentMap);
    }

    /*
    * Make page type as np:hp
    * */
    void tagSearchScreen(final Context context) {
        // The search page carries no journal data and sends the global map itself, so a
        // journal.info stored by an earlier screen is still included.
        mGlobalContextMap.put("page.openedMeta", "");
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_search));
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_hp));
        fireTrackPage(context, context.getString(R.string.page_name_search));
    }

    /**
     * Journal reading-list page. It does not clear page.openedMeta, so that key keeps the value
     * from earlier calls.
     */
    void tagSingleJournalBookmarkScreen(final Context context, JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_reading_list));
        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_reading_list), contentMap);
    }

    /**
     * Journal feed-central page: a copy of the global map plus entitlement data, with no
     * bibliographic entry.
     */
    void tagSingleJournalFeedCentral(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_feed_central));
        final HashMap<String, Object> contentMap = new HashMap<>(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_feed_central), contentMap);
    }

    /**
     * Journal feed-item page named by getPageNameForMedicalAlerts; an unhandled type gives "" as
     * both page.name and the state name.
     */
    void tagSingleJournalFeedItem(final Context context, final MedicalAlertType medicalAlertType, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        final String pageName = getPageNameForMedicalAlerts(context, medicalAlertType);
        mGlobalContextMap.put("page.name", pageName);

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });

        contentMap.putAll(mGlobalContextMap);

        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, pageName, contentMap);
    }

    /**
     * Support page without journal data, sent with the global map itself.
     */
    void tagSupportScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_support));
        fireTrackPage(context, context.getString(R.string.page_name_info_support));
    }

    /**
     * Journal support page: a copy of the global map plus entitlement data, with no bibliographic
     * entry.
     */
    void tagSupportScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {

        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_support));
        final HashMap<String, Object> contentMap = new HashMap<>(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_info_support), contentMap);
    }

    /**
     * Terms-and-conditions page without journal data, sent with the global map itself.
     */
    void tagTermsAndConditionScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_tc));
        fireTrackPage(context, context.getString(R.string.page_name_info_tc));
    }

    /**
     * Journal terms-and-conditions page with the bibliographic entry and entitlement data.
     */
    void tagTermsAndConditionScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_info_tc));

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_info_tc), contentMap);
    }

    /**
     * Issue table-of-contents page, reported under the issue page name with the usual journal page
     * steps.
     */
    void tagTocScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_issue));
        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });

        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(R.string.page_name_issue), contentMap);
    }

    /**
     * Multi-journal usage page without journal data; page type np_gp.
     */
    void tagUsageScreen(final Context context) {
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_np_gp));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(R.string.page_name_multi_journal_usage));
        fireTrackPage(context, context.getString(R.string.page_name_multi_journal_usage));
    }

    /**
     * Journal usage page with page type ap_my. isIndividual picks the individual or the general
     * usage page name, both for page.name and for the state name sent.
     */
    void tagUsageScreen(final Context context, final JournalAnalyticsBean journalAnalyticsBean, final boolean isIndividual) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.openedMeta", "");
        mGlobalContextMap.put("page.type", context.getString(R.string.page_type_ap_my));
        if (mGlobalContextMap.containsKey("page.name")) {
            mGlobalContextMap.put("page.previous", mGlobalContextMap.get("page.name"));
        }
        mGlobalContextMap.put("page.name", context.getString(
                isIndividual ? R.string.page_name_journal_individual_usage : R.string.page_name_journal_usage));

        final HashMap<String, Object> contentMap = createBibliographicInfo(context, new String[] {
                journalAnalyticsBean.getVolumeNo(),
                journalAnalyticsBean.getIssueNo()
        });
        contentMap.putAll(mGlobalContextMap);
        insertEntitlementAnalytics(contentMap, journalAnalyticsBean.getJournalIssn());
        fireTrackPage(context, context.getString(isIndividual ? R.string.page_name_journal_individual_usage
                : R.string.page_name_journal_usage), contentMap);
    }

    /**
     * Updates journal.info and page.appConnection in the global map without sending an event, so
     * the next event of any kind carries this journal.
     */
    void updateJournalInfo(final Context context, final JournalAnalyticsBean journalAnalyticsBean) {
        final String journalInfo = createJournalInfo(context, journalAnalyticsBean.getJournalName(),
                "", "", journalAnalyticsBean.getJournalIssn(),
                journalAnalyticsBean.getIssueNo(), journalAnalyticsBean.getVolumeNo());
        mGlobalContextMap.put("journal.info", journalInfo);
        mGlobalContextMap.put("page.appConnection", getConnectionAnalytics(context));
    }
}
