/*
 * Carries a journal's ISSN, partner id and title between screens as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order (string, int, string), or
 * values land in the wrong fields.
 */
package com.valronor.stmj.jat.newsstand.JVIR.forgotpassword.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ForgotPasswordNavigationModel implements Parcelable {

    private String journalIssn;
    private int    partnerId;
    private String journalTitle;

    /**
     * Leaves both strings null and partnerId at 0 until the setters run.
     */
    public ForgotPasswordNavigationModel() {}

    public ForgotPasswordNavigationModel(final String journalIssn, final int partnerId, final String journalTitle) {
        this.journalIssn = journalIssn;
        this.partnerId = partnerId;
        this.journalTitle = journalTitle;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding a field means changing both
     * methods.
     */
    protected ForgotPasswordNavigationModel(final Parcel in) {
        this.journalIssn = in.readString();
        this.partnerId = in.readInt();
        this.journalTitle = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(journalIssn);
        dest.writeInt(partnerId);
        dest.writeString(journalTitle);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ForgotPasswordNavigationModel> CREATOR = new Creator<ForgotPasswordNavigationModel>() {
        @Override
        public ForgotPasswordNavigationModel createFromParcel(final Parcel source) {
            return new ForgotPasswordNavigationModel(source);
        }

        @Override
        public ForgotPasswordNavigationModel[] newArray(final int size) {
            return new ForgotPasswordNavigationModel[size];
        }
    };

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setJournalIssn(final String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalTitle(final String journalTitle) {
        this.journalTitle = journalTitle;
    }

    public void setPartnerId(final int partnerId) {
        this.partnerId = partnerId;
    }
}
