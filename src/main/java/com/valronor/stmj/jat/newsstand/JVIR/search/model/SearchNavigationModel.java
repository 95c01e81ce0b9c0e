/*
 * Carries the search screen's scope from whoever opens it into SearchFragment, which unpacks it in
 * onCreate and hands it to its presenter. Values are set once through the five-value constructor
 * and only read afterwards, since no setters exist. Android rebuilds an instance by calling
 * CREATOR, which runs the Parcel constructor. That constructor and writeToParcel must list the
 * same types in the same order, or every later value is read from the wrong place.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the search screen: the journal ISSN, name and id and the issue PII and date it
 * searches in (all empty at app level). Parcelable so it can be put in fragment arguments.
 */
public class SearchNavigationModel implements Parcelable {

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and
     * called CREATOR.
     */
    public static final Parcelable.Creator<SearchNavigationModel> CREATOR =
            new Parcelable.Creator<SearchNavigationModel>() {
                @Override
                public SearchNavigationModel createFromParcel(Parcel source) {
                    return new SearchNavigationModel(source);
                }

                @Override
                public SearchNavigationModel[] newArray(int size) {
                    return new SearchNavigationModel[size];
                }
            };

    private String journalIssn;
    private String journalName;
    /**
     * Written and read as an int, unlike the other four values, which are strings and may be null.
     */
    private int journalId;
    private String issuePii;
    private String issueDate;

    public SearchNavigationModel() {
    }

    public SearchNavigationModel(String journalIssn, String journalName, int journalId,
            String issuePii, String issueDate) {
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.journalId = journalId;
        this.issuePii = issuePii;
        this.issueDate = issueDate;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected SearchNavigationModel(Parcel in) {
        this.journalIssn = in.readString();
        this.journalName = in.readString();
        this.journalId = in.readInt();
        this.issuePii = in.readString();
        this.issueDate = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getIssueDate() {
        return issueDate;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.journalIssn);
        dest.writeString(this.journalName);
        dest.writeInt(this.journalId);
        dest.writeString(this.issuePii);
        dest.writeString(this.issueDate);
    }
}
