/*
 * Screen names that a deep link's screen value is matched against ignoring case; they are also the
 * entries of the fetch list.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink;

/**
 * Screens a deep link can lead to, and whose content DeepLinkContentService fetches before the
 * screen opens.
 */
public enum DeepLinkScreenId {
    JOURNAL,
    ISSUE_TOC,
    ISSUE_ARTICLE,
    AIP,
    AIP_ARTICLE,
    TOP_ARTICLES,
    MEDICAL_ALERT_FEED_CENTRAL_JOURNAL,
    MEDICAL_ALERT_FEED_CENTRAL_APP,
    USAGE
}
