/*
 * Carries the values the article media screens need when they are passed through an Android
 * Parcel. They are written as a flat sequence: the enum as its constant name, twelve strings, one
 * int and one byte flag. The public constructor sets every field, and CREATOR rebuilds an instance
 * through the protected Parcel constructor. That constructor must read the values in exactly the
 * order writeToParcel writes them. journalName is the only value with a setter, so every other
 * value stays as the constructor left it.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleSupplementOption;

/**
 * Arguments of the article media screens: the supplement type and its label, the article id and
 * title, issue PII, journal ISSN and id, the media file to show (null for all), authors, journal
 * name, issue details, citation, DOI, copyright, and whether the media is streamed because the
 * article is not downloaded. Parcelable so it can be passed as an Intent extra and in fragment
 * arguments.
 */
public class ArticleMediaTransferModel implements Parcelable {

    /**
     * The Android framework uses this to rebuild instances when unparceling, and newArray sizes
     * the typed arrays it needs for lists of them.
     */
    public static final Parcelable.Creator<ArticleMediaTransferModel> CREATOR =
            new Parcelable.Creator<ArticleMediaTransferModel>() {
                @Override
                public ArticleMediaTransferModel createFromParcel(Parcel source) {
                    // Delegates to the Parcel constructor, so all reading of the fields stays in
                    // one place, next to the matching write order.
                    return new ArticleMediaTransferModel(source);
                }

                @Override
                public ArticleMediaTransferModel[] newArray(int size) {
                    return new ArticleMediaTransferModel[size];
                }
            };

    /**
     * May be null; it then travels through the parcel as a null string and comes back as null.
     */
    private ArticleSupplementOption.SupplementType supplementType;
    private String supplementTitle;
    private String articleInfoId;
    private String articleTitle;
    private String issuePii;
    private String journalIssn;
    /**
     * A primitive, so it crosses the parcel with writeInt and readInt and has no null state.
     */
    private int journalId;
    private String mediaFileName;
    private String authors;
    private String journalName;
    private String issueDetails;
    private String citationInfo;
    private String doiLink;
    private String copyrightInfo;
    /**
     * Packed into the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean streamMedia;

    /**
     * Argument order is the one ArticleDetailActivityPresenter passes.
     */
    public ArticleMediaTransferModel(ArticleSupplementOption.SupplementType supplementType,
            String supplementTitle, String articleInfoId, String articleTitle, String issuePii,
            String journalIssn, int journalId, String mediaFileName, String authors,
            String journalName, String issueDetails, String citationInfo, String doiLink,
            String copyrightInfo, boolean streamMedia) {
        this.supplementType = supplementType;
        this.supplementTitle = supplementTitle;
        this.articleInfoId = articleInfoId;
        this.articleTitle = articleTitle;
        this.issuePii = issuePii;
        this.journalIssn = journalIssn;
        this.journalId = journalId;
        this.mediaFileName = mediaFileName;
        this.authors = authors;
        this.journalName = journalName;
        this.issueDetails = issueDetails;
        this.citationInfo = citationInfo;
        this.doiLink = doiLink;
        this.copyrightInfo = copyrightInfo;
        this.streamMedia = streamMedia;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected ArticleMediaTransferModel(Parcel in) {
        // The enum crosses the parcel as its constant name; a null string read back means no type
        // was set when the model was written.
        String supplementTypeName = in.readString();
        // valueOf throws IllegalArgumentException for a name that matches no constant, so the name
        // written must be one this enum still declares.
        this.supplementType = supplementTypeName == null ? null
                : ArticleSupplementOption.SupplementType.valueOf(supplementTypeName);
        this.supplementTitle = in.readString();
        this.articleInfoId = in.readString();
        this.articleTitle = in.readString();
        this.issuePii = in.readString();
        this.journalIssn = in.readString();
        // The int sits between the journal ISSN and the media file name here and in writeToParcel;
        // moving it on one side only would shift every later read and corrupt the remaining
        // fields.
        this.journalId = in.readInt();
        this.mediaFileName = in.readString();
        this.authors = in.readString();
        this.journalName = in.readString();
        this.issueDetails = in.readString();
        this.citationInfo = in.readString();
        this.doiLink = in.readString();
        this.copyrightInfo = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.streamMedia = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    public ArticleSupplementOption.SupplementType getSupplementType() {
        return supplementType;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public String getAuthors() {
        return authors;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getIssueDetails() {
        return issueDetails;
    }

    public String getCitationInfo() {
        return citationInfo;
    }

    public String getDoiLink() {
        return doiLink;
    }

    public String getCopyrightInfo() {
        return copyrightInfo;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the constant name rather than the ordinal, so reordering the enum's constants
        // does not change what is read back; a null type is written as a null string.
        dest.writeString(this.supplementType == null ? null : this.supplementType.name());
        dest.writeString(this.supplementTitle);
        dest.writeString(this.articleInfoId);
        dest.writeString(this.articleTitle);
        dest.writeString(this.issuePii);
        dest.writeString(this.journalIssn);
        dest.writeInt(this.journalId);
        dest.writeString(this.mediaFileName);
        dest.writeString(this.authors);
        dest.writeString(this.journalName);
        dest.writeString(this.issueDetails);
        dest.writeString(this.citationInfo);
        dest.writeString(this.doiLink);
        dest.writeString(this.copyrightInfo);
        // The flag goes out as one byte, which the Parcel constructor turns back into a boolean
        // with its non-zero test.
        dest.writeByte((byte) (this.streamMedia ? 1 : 0));
    }
}
