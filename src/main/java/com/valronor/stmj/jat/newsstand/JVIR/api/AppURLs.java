/*
 * Builds service URLs from one base, getContentServicesBaseUrl, which always ends in a slash so
 * each builder can append a relative path. It also classifies links met in the article web view.
 * The reference and path-segment checks first pass the URL through parseHttpUrl, so null URLs and
 * URLs without the scheme_http prefix never match. The view-in-article check goes through
 * DeepLinkManager instead.
 */
package com.valronor.stmj.jat.newsstand.JVIR.api;

import android.content.Context;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkManager;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;

import org.apache.commons.lang3.StringUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Builds and recognises the app's service and web URLs: the services base URL, cross-reference,
 * crossmark and media stream URLs, and the link classifiers used in the article web view.
 */
public final class AppURLs {

    /**
     * System property that, when set, replaces the string resource {@code content_services_base_url}
     * (tests and the start command point the app at a content server on another port with it).
     */
    public static final String CONTENT_SERVICES_BASE_URL_PROPERTY = "jvir.content_services_base_url";

    private AppURLs() {
    }

    /**
     * Gets the base URL of the content services (metadata, feeds, issues, articles, packages,
     * covers), ending with "/": the system property {@link #CONTENT_SERVICES_BASE_URL_PROPERTY} when
     * set, else the string resource {@code content_services_base_url}.
     */
    public static String getContentServicesBaseUrl(Context context) {
        // The system property is checked first; isBlank treats null, empty and whitespace-only
        // values as unset, so they fall back to the resource.
        String baseUrl = System.getProperty(CONTENT_SERVICES_BASE_URL_PROPERTY);
        if (StringUtils.isBlank(baseUrl)) {
            baseUrl = context.getString(R.string.content_services_base_url);
        }
        // Appends a slash only when one is missing: a base ending in "/api" becomes ".../api/",
        // while one already ending in "/" is kept as it is.
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /**
     * Gets the base URL of the app's web services: the content services serve them too.
     */
    public static String getJbsmServicesBaseUrl(Context context) {
        // Shares the content base, so a base set through the system property moves both.
        return getContentServicesBaseUrl(context);
    }

    /**
     * Gets the cross-reference data URL of an article.
     */
    public static String getCrossReferenceUrl(Context context, String journalIssn, String articleInfoId) {
        // e.g. ".../journals/90000011/articles/J1-V12-N3-A1/references"
        return getContentServicesBaseUrl(context) + "journals/" + journalIssn + "/articles/" + articleInfoId + "/references";
    }

    /**
     * Builds the URL that streams a media file of an article.
     */
    public static String createMediaStreamUrl(Context context, String journalIssn, String articleInfoId, String fileName, boolean isAbstractSupplement) {
        // e.g. ".../media/90000022/J2-V5-N2-A1_supplements/interview.mp3?consumerid=..."; a player
        // sends no headers, so the consumer id goes in the query.
        return getContentServicesBaseUrl(context) + "media/" + journalIssn + "/" + articleInfoId
                + context.getString(isAbstractSupplement ? R.string.ext_abs_supplements : R.string.ext_supplements)
                + "/" + Uri.encode(fileName) + "?consumerid=" + Uri.encode(context.getString(R.string.content_consumer_id));
    }

    /**
     * Tells whether the URL is a reference link.
     */
    public static boolean isReferenceLinkUrl(Context context, String url) {
        // A reference link hands its target on in its query: "...?url=<target>".
        Uri uri = parseHttpUrl(context, url);
        // The query is matched with find, so the resource pattern may occur anywhere in it; a URL
        // with no query, or one that parseHttpUrl rejects, gives false.
        return uri != null && uri.getQuery() != null
                && Pattern.compile(context.getString(R.string.uri_reference_redirect)).matcher(uri.getQuery()).find();
    }

    /**
     * Tells whether the URL is a "view in article" link.
     */
    public static boolean isViewInArticleLinkUrl(Context context, String url) {
        // A deep link to an article (DeepLinkManager's form), which the view-in-app screen shows.
        DeepLinkInfoModel deepLinkInfoModel = DeepLinkManager.getInstance().parseDeepLink(Uri.parse(url));
        // Both must hold: a URL that DeepLinkManager accepts as a deep link but whose article id
        // is blank gives false.
        return DeepLinkManager.getInstance().isDeepLink(deepLinkInfoModel)
                && StringUtils.isNotBlank(deepLinkInfoModel.getArticleInfoId());
    }

    /**
     * Tells whether the URL is a cross-reference link.
     */
    public static boolean isCrossReferenceUrl(Context context, String url) {
        // Matches a whole path segment, not a substring: a path ".../a/<segment>/b" matches, while
        // ".../a/<segment>x" does not.
        return hasPathSegment(context, url, R.string.uri_cross_reference);
    }

    /**
     * Tells whether the URL is a Scopus link.
     */
    public static boolean isScopusUrl(Context context, String url) {
        return hasPathSegment(context, url, R.string.uri_scopus);
    }

    /**
     * Tells whether the URL is a PubMed link.
     */
    public static boolean isPubmedUrl(Context context, String url) {
        return hasPathSegment(context, url, R.string.uri_pubmed);
    }

    /**
     * Tells whether the URL is a crossmark link.
     */
    public static boolean isCrossmarkLinkUrl(Context context, String url) {
        return hasPathSegment(context, url, R.string.uri_crossmark);
    }

    /**
     * Gets the crossmark URL of an article.
     */
    public static String getCrossmarkLinkUrl(Context context, String journalIssn, String articlePii) {
        // e.g. ".../journals/90000011/articles/J1-V12-N3-A1/crossmark"
        return getContentServicesBaseUrl(context) + "journals/" + journalIssn + "/articles/" + articlePii + "/crossmark";
    }

    /**
     * Tells whether the URL is an http(s) link with the path segment given by the string resource
     * (the link kinds that ReferenceLinkFactory also tells apart by a path segment).
     */
    private static boolean hasPathSegment(Context context, String url, int segmentResId) {
        Uri uri = parseHttpUrl(context, url);
        // getPathSegments splits the path on "/" and decodes each segment, and contains compares
        // the resource text with each segment exactly, case included.
        return uri != null && uri.getPathSegments().contains(context.getString(segmentResId));
    }

    /**
     * Returns null for a null URL or one without the prefix; every caller treats null as no match.
     */
    private static Uri parseHttpUrl(Context context, String url) {
        // Lowercasing with Locale.US makes the check case-blind and keeps locale rules (such as
        // Turkish dotted i) out of it; the prefix can only match if the scheme_http resource is
        // itself lowercase.
        return url != null && url.toLowerCase(Locale.US).startsWith(context.getString(R.string.scheme_http)) ? Uri.parse(url) : null;
    }
}
