/*
 * Carries four strings to the feed web view through an Intent. writeToParcel flattens them in a
 * fixed order, and CREATOR rebuilds an instance through the protected Parcel constructor, which
 * reads them back in the same order. A field left unset travels as null, because writeString and
 * readString keep null. Swapping two lines in only one of the two methods would put each value
 * into its neighbour's field without any error.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the feed web view: the journal ISSN (null at app level) and the feed's title, URL
 * and description. Parcelable so it can be passed as an Intent extra.
 */
public class RssWebFeedTransferModel implements Parcelable {

    /**
     * The platform calls this to rebuild instances from a Parcel; newArray gives typed arrays of
     * the requested size.
     */
    public static final Parcelable.Creator<RssWebFeedTransferModel> CREATOR =
            new Parcelable.Creator<RssWebFeedTransferModel>() {
                @Override
                public RssWebFeedTransferModel createFromParcel(Parcel source) {
                    return new RssWebFeedTransferModel(source);
                }

                @Override
                public RssWebFeedTransferModel[] newArray(int size) {
                    return new RssWebFeedTransferModel[size];
                }
            };

    private String journalIssn;
    private String feedTitle;
    private String feedUrl;
    private String feedDescription;

    public RssWebFeedTransferModel() {
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected RssWebFeedTransferModel(Parcel in) {
        this.journalIssn = in.readString();
        this.feedTitle = in.readString();
        this.feedUrl = in.readString();
        this.feedDescription = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public String getFeedDescription() {
        return feedDescription;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public void setFeedDescription(String feedDescription) {
        this.feedDescription = feedDescription;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.journalIssn);
        dest.writeString(this.feedTitle);
        dest.writeString(this.feedUrl);
        dest.writeString(this.feedDescription);
    }
}
