/*
 * Mutable record of one issue that the screens fill through setters and compare by issuePII alone.
 * Every other field can change without affecting equals or hashCode, so an updated copy still
 * matches the stored one in lists and hash collections.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model;

import com.valronor.stmj.jat.newsstand.JVIR.bean.OAInfo;

import java.io.Serializable;

/**
 * An issue record: PII, journal ISSN, title, volume and number, dates, year, type and label, cover
 * image, open-access info of the issue and of its journal, free/new/read flags, article,
 * downloaded-article, bookmark and note counts, size of the downloaded content and download
 * status. Two instances are equal when their issue PIIs are equal. Serializable because the
 * journal record carries its current issue.
 */
public class IssueInfo implements Serializable {

    /**
     * A fixed version id, so serialized journal records that carry this issue stay readable while
     * the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The identity key: equals and hashCode read nothing else. It may be null, and then the record
     * equals only other records whose issuePII is also null.
     */
    private String issuePII;
    private String journalIssn;
    private String title;
    private String vol;
    private String issueNo;
    private String releaseDate;
    private String displayDate;
    private String year;
    private String type;
    private String issueLabelDisplay;
    private String coverImage;
    private OAInfo issueOaInfo;
    private OAInfo journalOaInfo;
    private boolean free;
    private boolean newIssue;
    private boolean issueRead;
    private int totalArticleCount;
    private int totalDownloadArticle;
    private int bookmarkCount;
    private int totalNotes;
    /**
     * Kept as text as supplied; this class does no parsing or unit conversion on it.
     */
    private String totalSize;
    /**
     * A plain int code with no range check here; it stays 0 until setDownloadStatus is called.
     */
    private int downloadStatus;

    /**
     * Leaves every field at its default: null strings and OA info, false flags and zero counts
     * until the setters run.
     */
    public IssueInfo() {
    }

    /**
     * All other fields stay at their defaults, and since equals compares only the key, this object
     * can stand in for the full record in a lookup.
     */
    public IssueInfo(String issuePII) {
        this.issuePII = issuePII;
    }

    public String getIssuePII() {
        return issuePII;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getTitle() {
        return title;
    }

    public String getVol() {
        return vol;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getYear() {
        return year;
    }

    public String getType() {
        return type;
    }

    public String getIssueLabelDisplay() {
        return issueLabelDisplay;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public OAInfo getIssueOaInfo() {
        return issueOaInfo;
    }

    public OAInfo getJournalOaInfo() {
        return journalOaInfo;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isNewIssue() {
        return newIssue;
    }

    public boolean isIssueRead() {
        return issueRead;
    }

    public int getTotalArticleCount() {
        return totalArticleCount;
    }

    public int getTotalDownloadArticle() {
        return totalDownloadArticle;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public int getTotalNotes() {
        return totalNotes;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Changing the key changes both equality and the hash code. An instance already held in a
     * HashSet or as a HashMap key must be removed before this call and added again after it, or
     * lookups will miss it.
     */
    public void setIssuePII(String issuePII) {
        this.issuePII = issuePII;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIssueLabelDisplay(String issueLabelDisplay) {
        this.issueLabelDisplay = issueLabelDisplay;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setIssueOaInfo(OAInfo issueOaInfo) {
        this.issueOaInfo = issueOaInfo;
    }

    public void setJournalOaInfo(OAInfo journalOaInfo) {
        this.journalOaInfo = journalOaInfo;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setNewIssue(boolean newIssue) {
        this.newIssue = newIssue;
    }

    public void setIssueRead(boolean issueRead) {
        this.issueRead = issueRead;
    }

    public void setTotalArticleCount(int totalArticleCount) {
        this.totalArticleCount = totalArticleCount;
    }

    public void setTotalDownloadArticle(int totalDownloadArticle) {
        this.totalDownloadArticle = totalDownloadArticle;
    }

    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public void setTotalNotes(int totalNotes) {
        this.totalNotes = totalNotes;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Two IssueInfo objects are equal when their issuePII values are equal, so a probe built from
     * the issuePII alone finds the stored item with indexOf or contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals an IssueInfo
        // even with the same issuePII, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IssueInfo that = (IssueInfo) o;
        // Null-safe comparison: two null keys count as equal, and a null key never equals a
        // non-null one. For example, two records with PII "A" are equal whatever their titles,
        // counts or status.
        return issuePII != null
                ? issuePII.equals(that.issuePII) : that.issuePII == null;
    }

    @Override
    public int hashCode() {
        // Derived from the same single field as equals, so equal objects share a hash; a null key
        // hashes to 0.
        return issuePII != null ? issuePII.hashCode() : 0;
    }
}
