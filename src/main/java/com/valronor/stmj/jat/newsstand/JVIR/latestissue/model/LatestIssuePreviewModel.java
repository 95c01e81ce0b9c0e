/*
 * Holds the four values that identify which issue a preview shows and flattens them into a Parcel
 * and back. Fields are filled through the setters after the no-arg constructor. writeToParcel then
 * writes an int followed by three strings, and CREATOR rebuilds an instance through the protected
 * Parcel constructor, which must read in that same sequence.
 */
package com.valronor.stmj.jat.newsstand.JVIR.latestissue.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the latest-issue preview: journal id and ISSN, issue PII and the issue's display
 * date. Parcelable so it can be put in fragment arguments.
 */
public class LatestIssuePreviewModel implements Parcelable {

    /**
     * Required by the Parcelable contract: Android looks up this public static field by name to
     * unparcel the class, so it must keep this name; newArray lets arrays of the type be
     * unparcelled too.
     */
    public static final Parcelable.Creator<LatestIssuePreviewModel> CREATOR =
            new Parcelable.Creator<LatestIssuePreviewModel>() {
                @Override
                public LatestIssuePreviewModel createFromParcel(Parcel source) {
                    return new LatestIssuePreviewModel(source);
                }

                @Override
                public LatestIssuePreviewModel[] newArray(int size) {
                    return new LatestIssuePreviewModel[size];
                }
            };

    private int journalId;
    private String journalIssn;
    private String issuePii;
    private String issueDisplayDate;

    /**
     * Leaves every string null and the id zero until the setters run; a null string is written and
     * read back as null.
     */
    public LatestIssuePreviewModel() {
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected LatestIssuePreviewModel(Parcel in) {
        // Reading in any other order would shift values between fields, e.g. the ISSN landing in
        // issuePii; the int must come first because it is written first.
        this.journalId = in.readInt();
        this.journalIssn = in.readString();
        this.issuePii = in.readString();
        this.issueDisplayDate = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getIssueDisplayDate() {
        return issueDisplayDate;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setIssueDisplayDate(String issueDisplayDate) {
        this.issueDisplayDate = issueDisplayDate;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.journalId);
        dest.writeString(this.journalIssn);
        dest.writeString(this.issuePii);
        dest.writeString(this.issueDisplayDate);
    }
}
