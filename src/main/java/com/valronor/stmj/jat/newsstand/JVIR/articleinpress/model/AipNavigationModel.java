/*
 * Holds the journal id, ISSN, name and article-in-press title that a screen is opened with. It
 * implements Parcelable so it can travel inside an Intent or Bundle. AipPresenter reads the id and
 * ISSN for database queries, downloads and access checks, and uses the title in the delete-all
 * dialog.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articleinpress.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AipNavigationModel implements Parcelable {
    private int journalId;
    private String journalIssn;
    private String journalName;
    private String aipTitle;

    public AipNavigationModel() {

    }

    public AipNavigationModel(int journalId, String journalIssn, String journalName, String aipTitle) {
        this.journalId = journalId;
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.aipTitle = aipTitle;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int id, then ISSN, name
     * and title. If one order changes without the other, every string lands in the wrong field.
     */
    protected AipNavigationModel(Parcel in) {
        journalId = in.readInt();
        journalIssn = in.readString();
        journalName = in.readString();
        aipTitle = in.readString();
    }

    /**
     * The Parcelable contract needs this static CREATOR so the platform can rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<AipNavigationModel> CREATOR = new Creator<AipNavigationModel>() {
        @Override
        public AipNavigationModel createFromParcel(Parcel in) {
            return new AipNavigationModel(in);
        }

        @Override
        public AipNavigationModel[] newArray(int size) {
            return new AipNavigationModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(journalId);
        parcel.writeString(journalIssn);
        parcel.writeString(journalName);
        parcel.writeString(aipTitle);
    }

    public String getAipTitle() {
        return aipTitle;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public void setAipTitle(String aipTitle) {
        this.aipTitle = aipTitle;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }
}
