/*
 * Parcelable wrapper of one journal ISSN. writeToParcel writes it, and when the extra is unpacked
 * on the receiving side, CREATOR calls the Parcel constructor to read it back.
 */
package com.valronor.stmj.jat.newsstand.JVIR.journal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies the journal the journal home screen is opened for; Parcelable so it can be passed as
 * an Intent extra.
 */
public class JournalNavigationModel implements Parcelable {

    /**
     * Android finds this public static CREATOR field by name to rebuild instances; without it,
     * unparcelling fails at runtime.
     */
    public static final Parcelable.Creator<JournalNavigationModel> CREATOR =
            new Parcelable.Creator<JournalNavigationModel>() {
                @Override
                public JournalNavigationModel createFromParcel(Parcel source) {
                    return new JournalNavigationModel(source);
                }

                @Override
                public JournalNavigationModel[] newArray(int size) {
                    return new JournalNavigationModel[size];
                }
            };

    /**
     * The only state. It is null unless set, and writeString and readString carry a null through
     * unchanged.
     */
    private String journalIssn;

    public JournalNavigationModel() {
    }

    public JournalNavigationModel(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected JournalNavigationModel(Parcel in) {
        this.journalIssn = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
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
