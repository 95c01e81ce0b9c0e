/*
 * Carries the identifiers and display values of one journal issue as a Parcelable, so a
 * table-of-contents screen can receive them through Android's parcel mechanism. writeToParcel
 * writes journalId as an int and then eight strings, and the private Parcel constructor reads them
 * back in the same order through the setters. The two sequences must stay aligned, or every later
 * field shifts. The two filter flags are set only through their setters and are not part of the
 * parcel.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TocTransferModel implements Parcelable {

    private int journalId;
    private String journalIssn;
    private String journalAccessType;
    private String journalColorCode;
    private String journalType;
    private String issuePii;
    private String issueReleaseDate;
    private String issueVol;
    private String issueNo;
    /**
     * Set only through setBookmarkFiltered, as notesFiltered is only through setNotesFiltered;
     * neither constructor nor the parcel touches these flags, so a copy rebuilt from a parcel
     * starts with both false.
     */
    private boolean bookmarkFiltered;
    private boolean notesFiltered;

    /**
     * Leaves every string null, journalId 0 and both flags false. Callers fill it through the
     * public setters, but issueReleaseDate and journalColorCode have private setters, so they stay
     * null on this path.
     */
    public TocTransferModel() {
    }

    public TocTransferModel(int journalId, String journalIssn, String journalAccessType, String journalColorCode, String journalType, String issuePii, String issueReleaseDate, String issueVol, String issueNo) {
        setJournalId(journalId);
        setJournalIssn(journalIssn);
        setJournalAccessType(journalAccessType);
        setJournalColorCode(journalColorCode);
        setJournalType(journalType);
        setIssuePii(issuePii);
        setIssueReleaseDate(issueReleaseDate);
        setIssueVol(issueVol);
        setIssueNo(issueNo);
    }

    /**
     * Reads one int and eight strings in exactly the order writeToParcel wrote them. Parcel reads
     * are positional, so reordering either side assigns values to the wrong fields. A null string
     * written out comes back as null.
     */
    private TocTransferModel(Parcel in) {
        setJournalId(in.readInt());
        setJournalIssn(in.readString());
        setJournalAccessType(in.readString());
        setJournalColorCode(in.readString());
        setJournalType(in.readString());
        setIssuePii(in.readString());
        setIssueReleaseDate(in.readString());
        setIssueVol(in.readString());
        setIssueNo(in.readString());
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * instance and newArray to allocate typed arrays, whose slots start null.
     */
    public static final Creator<TocTransferModel> CREATOR = new Creator<TocTransferModel>() {
        @Override
        public TocTransferModel createFromParcel(Parcel in) {
            return new TocTransferModel(in);
        }

        @Override
        public TocTransferModel[] newArray(int size) {
            return new TocTransferModel[size];
        }
    };

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getIssueReleaseDate() {
        return issueReleaseDate;
    }

    public String getIssueVol() {
        return issueVol;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getJournalColorCode() {
        return journalColorCode;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalType() {
        return journalType;
    }

    public boolean isBookmarkFiltered() {
        return bookmarkFiltered;
    }

    public boolean isNotesFiltered() {
        return notesFiltered;
    }

    public void setBookmarkFiltered(boolean bookmarkFiltered) {
        this.bookmarkFiltered = bookmarkFiltered;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    private void setIssueReleaseDate(String issueReleaseDate) {
        this.issueReleaseDate = issueReleaseDate;
    }

    public void setIssueVol(String issueVol) {
        this.issueVol = issueVol;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    private void setJournalColorCode(String journalColorCode) {
        this.journalColorCode = journalColorCode;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalType(String journalType) {
        this.journalType = journalType;
    }

    public void setNotesFiltered(boolean notesFiltered) {
        this.notesFiltered = notesFiltered;
    }

    /**
     * Writes through the getters in the same sequence the Parcel constructor reads; flags is not
     * used, since every written field is an int or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getJournalId());
        dest.writeString(this.getJournalIssn());
        dest.writeString(this.getJournalAccessType());
        dest.writeString(this.getJournalColorCode());
        dest.writeString(this.getJournalType());
        dest.writeString(this.getIssuePii());
        dest.writeString(this.getIssueReleaseDate());
        dest.writeString(this.getIssueVol());
        dest.writeString(this.getIssueNo());
    }
}
