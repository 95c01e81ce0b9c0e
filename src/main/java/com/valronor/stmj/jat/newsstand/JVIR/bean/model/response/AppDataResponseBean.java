/*
 * Jackson target for the app-metadata response, filled straight into fields because only getters
 * exist at the top level. Each top-level field is preset to an empty object or list, so a key
 * missing from the JSON leaves a usable empty value, although an explicit JSON null still replaces
 * it with null. The nested static classes mirror the JSON objects with public fields. Journal
 * extends JournalBean, so each parsed journal can be handed on wherever a JournalBean is expected.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean.model.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.JVIR.explore.model.RelatedLinksInfo;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the app-metadata service, {@code GET {content_services_base_url}app/metadata} with
 * header {@code consumerid}: everything the app stores about itself and its journals. JSON (Jackson,
 * field names; unknown keys ignored):
 * <pre>
 * { "config": { "updateTitle", "updateLink", "updateDescription", "updateVersion", "facebookUrl",
 *               "twitterUrl", "aboutDescription", "splashBannerAdPhone", "splashBannerAdTablet",
 *               "bannerAdPhone", "bannerAdTablet", "fullPagePortraitAdPhoneSmall",
 *               "fullPagePortraitAdPhoneLarge", "fullPagePortraitAdTablet", "fullPageLandscapeAdTablet",
 *               "societyInfoAvailable": bool, "localTimerInterval", "ipTimeoutInterval",
 *               "loginTimeoutInterval", "adInterval": int, "supportHtml", "faqHtml", "termsHtml" (the
 *               information pages' HTML), "feedbackEmail" },
 *   "appTheme": ThemeModel { "colorPrimary", "androidColorPrimaryDark", "androidColorAccent",
 *               "colorSecondary", "headerBg", "headerIconColor" },
 *   "feedCentral": { "show": bool, "title" },
 *   "relatedLinks": [ { "title", "url" } ],
 *   "announcements": [ { "id", "title", "text", "date" } ],
 *   "licenses": [ { "name", "html" } ],
 *   "journals": [ JournalBean { "journalId": int, "journalIssn" (no hyphen), "journalTitle", "journalType",
 *               "journalAccessType", "colorCode", "journalDescription", "journalFacebookUrl",
 *               "journalTwitterUrl", "aipAvailable", "aipTitle", "showTopArticleSection",
 *               "showMedicalAlertsSection", "medicalAlertsSectionTitle", "journalSection": { "sectionId" },
 *               "oaIdentifier", "oaStatusDisplay", "oaSinceDate", "oaStatusArchive", "oaDisplaySponsorName",
 *               "issue": IssueInfo (the latest issue: "issuePII", "journalIssn", "title", "vol", "issueNo",
 *                        "releaseDate", "displayDate", "year", "type", "issueLabelDisplay", "coverImage" (URL),
 *                        "issueOaInfo": OAInfo, "journalOaInfo": OAInfo, "free", "newIssue",
 *                        "totalArticleCount"),
 *               and, beyond JournalBean: "oaInfoHtml", "oaDisplayLicense", "societyInfoAvailable",
 *               "theme": ThemeModel, "ads": JournalAdsConfigModel { "bannerPhone", "bannerTablet",
 *               "fullPagePortraitSmall", "fullPagePortraitLarge", "fullPagePortraitTablet",
 *               "fullPageLandscapeTablet" }, "aimsAndScope": HTML, "editorialBoard": HTML,
 *               "relatedLinks": [..], "announcements": [..],
 *               "pushSegments": [ { "segmentName", "sections": [ { "sectionName", "enabled" } ] } ] } ] }
 * </pre>
 * The journals' order is the order of the home grid.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppDataResponseBean {

    /**
     * These presets survive only when the key is absent from the JSON, because Jackson replaces
     * them with whatever the JSON holds.
     */
    private Config config = new Config();
    private ThemeModel appTheme = new ThemeModel();
    private FeedCentral feedCentral = new FeedCentral();
    private List<RelatedLinksInfo> relatedLinks = new ArrayList<>();
    private List<Announcement> announcements = new ArrayList<>();
    private List<License> licenses = new ArrayList<>();
    /**
     * Jackson adds elements in array order, and the class comment relies on that order.
     */
    private List<Journal> journals = new ArrayList<>();

    public AppDataResponseBean() {
    }

    /**
     * The getters hand out the live objects and lists, so a caller that changes them changes this
     * response.
     */
    public Config getConfig() {
        return config;
    }

    public ThemeModel getAppTheme() {
        return appTheme;
    }

    public FeedCentral getFeedCentral() {
        return feedCentral;
    }

    public List<RelatedLinksInfo> getRelatedLinks() {
        return relatedLinks;
    }

    public List<Announcement> getAnnouncements() {
        return announcements;
    }

    public List<License> getLicenses() {
        return licenses;
    }

    public List<Journal> getJournals() {
        return journals;
    }

    /**
     * The app configuration (the {@code config} row).
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        /**
         * Each nested class repeats the Jackson annotations because annotations on a class do not
         * carry over to its nested types. Without ignoreUnknown here, a new key inside config
         * would fail the whole parse under Jackson's default settings.
         */
        public String updateTitle;
        public String updateLink;
        public String updateDescription;
        public String updateVersion;
        public String facebookUrl;
        public String twitterUrl;
        public String aboutDescription;
        public String splashBannerAdPhone;
        public String splashBannerAdTablet;
        public String bannerAdPhone;
        public String bannerAdTablet;
        public String fullPagePortraitAdPhoneSmall;
        public String fullPagePortraitAdPhoneLarge;
        public String fullPagePortraitAdTablet;
        public String fullPageLandscapeAdTablet;
        public boolean societyInfoAvailable;
        /**
         * These presets apply when a key is absent and equal the DEFAULT values of the config
         * table (30, 7200, 7200). An explicit JSON null would instead become 0, because Jackson's
         * defaults coerce null to 0 for primitive fields.
         */
        public int localTimerInterval = 30;
        public int ipTimeoutInterval = 7200;
        public int loginTimeoutInterval = 7200;
        /**
         * This is 0 when absent, the same as the default of the ad_interval column.
         */
        public int adInterval;
        public String supportHtml;
        public String faqHtml;
        public String termsHtml;
        public String feedbackEmail;
    }

    /**
     * Whether the app-level feed central is shown, and its title.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FeedCentral {
        /**
         * When the key is absent, show is false, so feed central reads as hidden unless the server
         * sends true.
         */
        public boolean show;
        public String title;
    }

    /**
     * An announcement of the app or of a journal.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Announcement {
        /**
         * All four fields are strings: id stays text and date is not parsed.
         */
        public String id;
        public String title;
        public String text;
        public String date;
    }

    /**
     * A licence text, shown by name.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class License {
        /**
         * Both fields are null when their keys are absent, and html is kept exactly as sent.
         */
        public String name;
        public String html;
    }

    /**
     * A journal with its latest issue ({@link JournalBean#getIssue()}) and what the app stores beside it.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Journal extends JournalBean {

        /**
         * Journal has its own serial version because it is Serializable through JournalBean.
         */
        private static final long serialVersionUID = 1L;

        /**
         * These public fields sit beside JournalBean's private ones. oaInfoHtml and
         * oaDisplayLicense hold the two OAInfo values that JournalBean has no field for.
         */
        public String oaInfoHtml;
        public String oaDisplayLicense;
        public boolean societyInfoAvailable;
        /**
         * theme and ads stay null when a journal's JSON lacks them, unlike the three lists below,
         * which start empty.
         */
        public ThemeModel theme;
        public JournalAdsConfigModel ads;
        public String aimsAndScope;
        public String editorialBoard;
        /**
         * Each journal instance gets its own new lists, so entries of one journal never appear in
         * another's.
         */
        public List<RelatedLinksInfo> relatedLinks = new ArrayList<>();
        public List<Announcement> announcements = new ArrayList<>();
        public List<PushSegmentBean> pushSegments = new ArrayList<>();
    }
}
