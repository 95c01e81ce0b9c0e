/*
 * Wraps a single journal ISSN so it can travel in an Intent or Bundle. writeToParcel writes the
 * string, and the Parcel constructor, reached through CREATOR, reads it back. A null ISSN survives
 * the round trip as null.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies the journal whose downloads are shown (null for all journals); Parcelable so it can
 * be passed as an Intent extra and in fragment arguments.
 */
public class ContentDownloadNavigationModel implements Parcelable {

    public static final Parcelable.Creator<ContentDownloadNavigationModel> CREATOR =
            new Parcelable.Creator<ContentDownloadNavigationModel>() {
                @Override
                public ContentDownloadNavigationModel createFromParcel(Parcel source) {
                    return new ContentDownloadNavigationModel(source);
                }

                @Override
                public ContentDownloadNavigationModel[] newArray(int size) {
                    return new ContentDownloadNavigationModel[size];
                }
            };

    /**
     * The no-argument constructor leaves this null, the all-journals case.
     */
    private String journalIssn;

    public ContentDownloadNavigationModel() {
    }

    public ContentDownloadNavigationModel(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected ContentDownloadNavigationModel(Parcel in) {
        // writeString and readString both carry null, so an absent ISSN is restored as null and
        // not as an empty string.
        this.journalIssn = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because only a string is written and no file descriptors.
        return 0;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.journalIssn);
    }
}
