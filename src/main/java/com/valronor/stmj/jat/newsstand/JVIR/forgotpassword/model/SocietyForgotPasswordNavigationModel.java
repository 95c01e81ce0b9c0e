/*
 * Holds a journal's ISSN and a forgot-password URL as a Parcelable passed between screens. Both
 * fields are strings, written and read in the order ISSN then URL. Because the types match,
 * reversing the order on only one side would silently swap the two values instead of failing.
 */
package com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SocietyForgotPasswordNavigationModel implements Parcelable {

    private String journalIssn;
    private String forgotPasswordUrl;

    /**
     * Both fields stay null until the setters run.
     */
    public SocietyForgotPasswordNavigationModel() {}

    public SocietyForgotPasswordNavigationModel( final String journalIssn, final String forgotPasswordUrl) {

        this.journalIssn = journalIssn;
        this.forgotPasswordUrl = forgotPasswordUrl;

    }

    /**
     * Must mirror the order in writeToParcel, ISSN first and then URL.
     */
    protected SocietyForgotPasswordNavigationModel(final Parcel in) {
        this.journalIssn = in.readString();
        this.forgotPasswordUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(journalIssn);
        dest.writeString(forgotPasswordUrl);

    }

    /**
     * Android uses this to recreate the object from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<SocietyForgotPasswordNavigationModel> CREATOR = new Creator<SocietyForgotPasswordNavigationModel>() {
        @Override
        public SocietyForgotPasswordNavigationModel createFromParcel(final Parcel source) {
            return new SocietyForgotPasswordNavigationModel(source);
        }

        @Override
        public SocietyForgotPasswordNavigationModel[] newArray(final int size) {
            return new SocietyForgotPasswordNavigationModel[size];
        }
    };

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setForgotPasswordUrl(final String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public void setJournalIssn(final String journalIssn) {
        this.journalIssn = journalIssn;
    }


}
