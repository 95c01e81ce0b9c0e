/*
 * Holds a link tapped in an article; DeepLinkManager.parseReferenceLink gets it from
 * ReferenceLinkFactory.createReferenceLink. DeepLinkManager.fetchInfo reads only its ISSN, issue
 * PII and article PII to build a deep-link model. As a Parcelable it crosses Intent extras field
 * by field, with its two enums written as their names.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.JVIR.deeplink.utils.ReferenceLinkFactory;

/**
 * A reference, crossmark or external link tapped in an article: its URL, type and sub-type, title,
 * and the journal ISSN, issue PII and article PII it points to. Parcelable so it can be passed as
 * an Intent extra.
 */
public class ReferenceLink implements Parcelable {

    /**
     * Parcelable requires this to rebuild the link from a Parcel.
     */
    public static final Parcelable.Creator<ReferenceLink> CREATOR =
            new Parcelable.Creator<ReferenceLink>() {
                @Override
                public ReferenceLink createFromParcel(Parcel source) {
                    return new ReferenceLink(source);
                }

                @Override
                public ReferenceLink[] newArray(int size) {
                    return new ReferenceLink[size];
                }
            };

    /**
     * Every field may be null; the Parcel carries a null as a null string.
     */
    private String referenceLinkUrl;
    private ReferenceLinkFactory.ReferenceLinkType referenceLinkType;
    private ReferenceLinkFactory.ReferenceLinkSubType referenceLinkSubType;
    private String title;
    private String journalIssn;
    /**
     * Together with the ISSN, this and the article PII are all that fetchInfo passes on; the
     * article PII becomes the model's article id.
     */
    private String issuePii;
    private String articlePii;

    public ReferenceLink() {
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected ReferenceLink(Parcel in) {
        this.referenceLinkUrl = in.readString();
        String referenceLinkTypeName = in.readString();
        // A name with no matching constant makes valueOf throw IllegalArgumentException, and the
        // same holds for the sub-type below.
        this.referenceLinkType = referenceLinkTypeName == null ? null
                : ReferenceLinkFactory.ReferenceLinkType.valueOf(referenceLinkTypeName);
        String referenceLinkSubTypeName = in.readString();
        this.referenceLinkSubType = referenceLinkSubTypeName == null ? null
                : ReferenceLinkFactory.ReferenceLinkSubType.valueOf(referenceLinkSubTypeName);
        this.title = in.readString();
        this.journalIssn = in.readString();
        this.issuePii = in.readString();
        this.articlePii = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getReferenceLinkUrl() {
        return referenceLinkUrl;
    }

    public ReferenceLinkFactory.ReferenceLinkType getReferenceLinkType() {
        return referenceLinkType;
    }

    public ReferenceLinkFactory.ReferenceLinkSubType getReferenceLinkSubType() {
        return referenceLinkSubType;
    }

    public String getTitle() {
        return title;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getArticlePii() {
        return articlePii;
    }

    public void setReferenceLinkUrl(String referenceLinkUrl) {
        this.referenceLinkUrl = referenceLinkUrl;
    }

    public void setReferenceLinkType(ReferenceLinkFactory.ReferenceLinkType referenceLinkType) {
        this.referenceLinkType = referenceLinkType;
    }

    public void setReferenceLinkSubType(ReferenceLinkFactory.ReferenceLinkSubType referenceLinkSubType) {
        this.referenceLinkSubType = referenceLinkSubType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.referenceLinkUrl);
        // Type and sub-type go as names, and null as a null string, to match the valueOf reads.
        dest.writeString(this.referenceLinkType == null ? null : this.referenceLinkType.name());
        dest.writeString(this.referenceLinkSubType == null ? null : this.referenceLinkSubType.name());
        dest.writeString(this.title);
        dest.writeString(this.journalIssn);
        dest.writeString(this.issuePii);
        dest.writeString(this.articlePii);
    }
}
