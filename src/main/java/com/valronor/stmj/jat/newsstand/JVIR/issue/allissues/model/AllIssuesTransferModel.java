/*
 * Carries the all-issues screen's journal details, selected year and deep link through a Parcel.
 * The Parcel constructor must read values in the same order that writeToParcel writes them, and
 * the framework finds the static CREATOR to rebuild the object. Setters fill the object before it
 * is written, and getters read the values back on the receiving side.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;

/**
 * Arguments of the all-issues screen: journal id, ISSN, title and access type, the year to show,
 * and the deep link being followed. Parcelable so it can be put in fragment arguments.
 */
public class AllIssuesTransferModel implements Parcelable {

    /**
     * Parcelable requires a public static field named CREATOR; the framework uses it to rebuild
     * instances and arrays.
     */
    public static final Parcelable.Creator<AllIssuesTransferModel> CREATOR =
            new Parcelable.Creator<AllIssuesTransferModel>() {
                @Override
                public AllIssuesTransferModel createFromParcel(Parcel source) {
                    return new AllIssuesTransferModel(source);
                }

                @Override
                public AllIssuesTransferModel[] newArray(int size) {
                    return new AllIssuesTransferModel[size];
                }
            };

    private int journalId;
    private String journalIssn;
    private String journalTitle;
    private String journalAccessType;
    private String selectedYear;
    private DeepLinkInfoModel deepLinkInfoModel;

    public AllIssuesTransferModel() {
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected AllIssuesTransferModel(Parcel in) {
        // Reads must follow the write order exactly: int, four strings, then the deep link. Any
        // mismatch shifts every later field.
        this.journalId = in.readInt();
        this.journalIssn = in.readString();
        this.journalTitle = in.readString();
        this.journalAccessType = in.readString();
        this.selectedYear = in.readString();
        // The class loader of DeepLinkInfoModel is needed to create the nested object. A null
        // written by writeParcelable is read back as null.
        this.deepLinkInfoModel =
                in.readParcelable(DeepLinkInfoModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written.
        return 0;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    public DeepLinkInfoModel getDeepLinkInfoModel() {
        return deepLinkInfoModel;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalTitle(String journalTitle) {
        this.journalTitle = journalTitle;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
    }

    public void setDeepLinkInfoModel(DeepLinkInfoModel deepLinkInfoModel) {
        this.deepLinkInfoModel = deepLinkInfoModel;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and the matching readString returns null.
        dest.writeInt(this.journalId);
        dest.writeString(this.journalIssn);
        dest.writeString(this.journalTitle);
        dest.writeString(this.journalAccessType);
        dest.writeString(this.selectedYear);
        // The flags are passed on so the nested object is written under the same write mode.
        dest.writeParcelable(this.deepLinkInfoModel, flags);
    }
}
