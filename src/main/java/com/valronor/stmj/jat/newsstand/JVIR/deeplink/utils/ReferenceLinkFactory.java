/*
 * Builds ReferenceLink objects from incoming Uris and uses the ReferenceLinkType to decide which
 * fields to fill. Article links take the journal ISSN, issue PII and article PII from query
 * parameters, URL links keep the raw query with the redirect marker removed, and Crossmark links
 * take only the article PII. CrossRef/Scopus/PubMed links are rebuilt on the content-services base
 * url and then given a sub-type and title from their path segments. A null or blank Uri yields a
 * link that carries only its type.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils;

import android.content.Context;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.JVIR.download.ContentDownloadHelper;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ReferenceLinkFactory {

    /**
     * This segment goes between the content-services base url and the original link's host.
     */
    private static final String REF_LINKING_CONTENT_PATH = "content";

    public enum ReferenceLinkType {
        REFERENCE_LINK_TYPE_ARTICLE,
        REFERENCE_LINK_TYPE_URL,
        REFERENCE_LINK_TYPE_CROSSMARK,
        REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED
    }

    public enum ReferenceLinkSubType {
        REFERENCE_LINK_SUB_TYPE_CROSS_REF,
        REFERENCE_LINK_SUB_TYPE_SCOPUS,
        REFERENCE_LINK_SUB_TYPE_PUBMED,
        REFERENCE_LINK_SUB_TYPE_DEFAULT
    }

    /**
     * Always returns a new ReferenceLink with its type set, even when nothing else could be read
     * from the Uri.
     */
    public static ReferenceLink createReferenceLink(Context context, Uri uri, ReferenceLinkType referenceLinkType) {
        ReferenceLink referenceLink = new ReferenceLink();
        referenceLink.setReferenceLinkType(referenceLinkType);

        if (uri == null || StringUtils.isBlank(uri.toString())) {
            return referenceLink;
        }

        // referenceLinkType must not be null, because switching on a null enum throws
        // NullPointerException.
        switch (referenceLinkType) {
            case REFERENCE_LINK_TYPE_ARTICLE:
                referenceLink.setJournalIssn(uri.getQueryParameter(context.getString(R.string.uri_article_ref_journal_issn)));
                referenceLink.setIssuePii(uri.getQueryParameter(context.getString(R.string.uri_article_ref_issue_pii)));
                referenceLink.setArticlePii(uri.getQueryParameter(context.getString(R.string.uri_article_ref_article_pii)));
                break;
            case REFERENCE_LINK_TYPE_URL:
                if (uri.getQuery() != null) {
                    // replaceAll reads the resource string as a regular expression and removes
                    // every match from the raw query; a Uri without a query leaves the url unset.
                    referenceLink.setReferenceLinkUrl(uri.getQuery().replaceAll(context.getString(R.string.uri_reference_redirect), ""));
                }
                break;
            case REFERENCE_LINK_TYPE_CROSSREF_SCOPUS_PUBMED:
                referenceLink.setReferenceLinkUrl(createReferenceLinkAUrl(context, uri.toString()));
                setSubTypeAndTitleFromUri(context, referenceLink);
                break;
            case REFERENCE_LINK_TYPE_CROSSMARK:
                referenceLink.setArticlePii(uri.getQueryParameter(context.getString(R.string.uri_article_ref_article_pii)));
            default:
                break;
        }

        return referenceLink;
    }

    private static String createReferenceLinkAUrl(Context context, String originalUri) {
        Uri returnedUri = Uri.parse(originalUri);
        return Uri.parse(ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(context))
                .buildUpon().appendEncodedPath(REF_LINKING_CONTENT_PATH).appendEncodedPath(returnedUri.getAuthority())
                .build().toString() + returnedUri.getPath();
    }

    /**
     * Segments are checked in the order CrossRef, Scopus, PubMed, and the first match sets both
     * sub-type and title; when none matches, both keep the values ReferenceLink already had.
     */
    private static void setSubTypeAndTitleFromUri(Context context, ReferenceLink referenceLink) {
        if (StringUtils.isBlank(referenceLink.getReferenceLinkUrl())) {
            return;
        }

        Uri uri = Uri.parse(referenceLink.getReferenceLinkUrl());
        // A url with no path segments cannot match any sub-type, so it returns early.
        if (uri.getPathSegments().isEmpty()) {
            return;
        }

        // Set membership matches whole segments exactly, so a segment only containing the resource
        // text does not count.
        Set<String> paths = new HashSet<>(Uri.parse(referenceLink.getReferenceLinkUrl()).getPathSegments());
        if (paths.contains(context.getString(R.string.uri_cross_reference))) {
            referenceLink.setReferenceLinkSubType(ReferenceLinkSubType.REFERENCE_LINK_SUB_TYPE_CROSS_REF);
            referenceLink.setTitle(context.getString(R.string.title_reference_linking_cross_ref));
        } else if (paths.contains(context.getString(R.string.uri_scopus))) {
            referenceLink.setReferenceLinkSubType(ReferenceLinkSubType.REFERENCE_LINK_SUB_TYPE_SCOPUS);
            referenceLink.setTitle(context.getString(R.string.title_reference_linking_scopus));
        } else if (paths.contains(context.getString(R.string.uri_pubmed))) {
            referenceLink.setReferenceLinkSubType(ReferenceLinkSubType.REFERENCE_LINK_SUB_TYPE_PUBMED);
            referenceLink.setTitle(context.getString(R.string.title_reference_linking_pubmed));
        }
    }

}
