/*
 * Carries one search tab's inputs between components as a Parcelable. The Parcel constructor and
 * writeToParcel must list the six fields with matching read and write types as well as the same
 * order, or values land in the wrong fields. CREATOR lets Android rebuild instances from a Parcel
 * through the protected constructor. Only searchText can change after construction.
 */
package com.valronor.stmj.jat.newsstand.JVIR.search.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of one search tab: the journal ISSN, name and id, the issue PII, the search text and
 * the tab id (1 issue, 2 journal, 3 all journals). Parcelable so it can be put in fragment
 * arguments.
 */
public class SearchChildNavigationModel implements Parcelable {

    /**
     * Android looks up a public static field named CREATOR to unparcel the class; newArray
     * supplies typed arrays of the given size.
     */
    public static final Parcelable.Creator<SearchChildNavigationModel> CREATOR =
            new Parcelable.Creator<SearchChildNavigationModel>() {
                @Override
                public SearchChildNavigationModel createFromParcel(Parcel source) {
                    return new SearchChildNavigationModel(source);
                }

                @Override
                public SearchChildNavigationModel[] newArray(int size) {
                    return new SearchChildNavigationModel[size];
                }
            };

    private String journalIssn;
    private String journalName;
    private int journalId;
    private String issuePii;
    private String searchText;
    private int tabId;

    /**
     * Leaves the strings null and the ints 0.
     */
    public SearchChildNavigationModel() {
    }

    public SearchChildNavigationModel(String journalIssn, String journalName, int journalId,
            String issuePii, String searchText, int tabId) {
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.journalId = journalId;
        this.issuePii = issuePii;
        this.searchText = searchText;
        this.tabId = tabId;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected SearchChildNavigationModel(Parcel in) {
        this.journalIssn = in.readString();
        this.journalName = in.readString();
        this.journalId = in.readInt();
        this.issuePii = in.readString();
        this.searchText = in.readString();
        this.tabId = in.readInt();
    }

    /**
     * 0 means the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * The only setter, so a tab can take new search text while keeping its journal, issue and tab
     * id.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getTabId() {
        return tabId;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null strings through as null.
        dest.writeString(this.journalIssn);
        dest.writeString(this.journalName);
        dest.writeInt(this.journalId);
        dest.writeString(this.issuePii);
        dest.writeString(this.searchText);
        dest.writeInt(this.tabId);
    }
}
