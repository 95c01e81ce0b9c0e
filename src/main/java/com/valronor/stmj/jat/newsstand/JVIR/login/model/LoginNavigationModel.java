/*
 * Wraps a single journal ISSN so it can cross an activity boundary: writeToParcel writes the one
 * string, and CREATOR rebuilds the object through the protected Parcel constructor.
 */
package com.valronor.stmj.jat.newsstand.JVIR.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies the journal the login screen is opened for; Parcelable so it can be passed as an
 * Intent extra.
 */
public class LoginNavigationModel implements Parcelable {

    /**
     * Android finds this public static field by name when unparcelling; newArray lets arrays of
     * the type be unparcelled too.
     */
    public static final Parcelable.Creator<LoginNavigationModel> CREATOR =
            new Parcelable.Creator<LoginNavigationModel>() {
                @Override
                public LoginNavigationModel createFromParcel(Parcel source) {
                    return new LoginNavigationModel(source);
                }

                @Override
                public LoginNavigationModel[] newArray(int size) {
                    return new LoginNavigationModel[size];
                }
            };

    private String journalIssn;

    /**
     * Leaves journalIssn null; a null ISSN is written to the parcel and read back as null.
     */
    public LoginNavigationModel() {
    }

    public LoginNavigationModel(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected LoginNavigationModel(Parcel in) {
        this.journalIssn = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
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
