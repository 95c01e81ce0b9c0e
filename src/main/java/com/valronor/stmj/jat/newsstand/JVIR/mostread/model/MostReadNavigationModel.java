/*
 * Parcelable carrier for the journal a most-read screen shows (id, ISSN, name), so it can travel
 * between Android components. The presenter reads the id and ISSN for queries, downloads and theme
 * lookup, and the name for analytics tagging. A round trip through a Parcel keeps all three
 * fields.
 */
package com.valronor.stmj.jat.newsstand.JVIR.mostread.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MostReadNavigationModel implements Parcelable {

    /**
     * Android rebuilds instances through CREATOR, which delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<MostReadNavigationModel> CREATOR =
            new Parcelable.Creator<MostReadNavigationModel>() {
                @Override
                public MostReadNavigationModel createFromParcel(Parcel source) {
                    return new MostReadNavigationModel(source);
                }

                @Override
                public MostReadNavigationModel[] newArray(int size) {
                    return new MostReadNavigationModel[size];
                }
            };

    private int journalId;
    private String journalIssn;
    private String journalName;

    public MostReadNavigationModel() {
    }

    public MostReadNavigationModel(int journalId, String journalIssn, String journalName) {
        this.journalId = journalId;
        this.journalIssn = journalIssn;
        this.journalName = journalName;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (id, ISSN, name); changing one
     * order without the other would mix up the fields.
     */
    protected MostReadNavigationModel(Parcel in) {
        this.journalId = in.readInt();
        this.journalIssn = in.readString();
        this.journalName = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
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

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.journalId);
        dest.writeString(this.journalIssn);
        dest.writeString(this.journalName);
    }
}
