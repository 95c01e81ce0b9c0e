/*
 * Mutable holder for one issue's size row: an ISSN, a PII, dates, a year, a type label, a size
 * kept as text and an int download status. It has only the implicit no-argument constructor and
 * plain accessors, so callers fill it field by field, and nothing is checked or converted.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.model;

public class IssueSizeBean {
	private String issueDate, issueDisplayReleaseDate, issuePII, issueSize, issueTypeDisplay,
			issueYear, journalIssn;
	/**
	 * Unlike the String fields, which stay null until set, this starts at 0 when it is never set.
	 */
	private int issueDownloadStatus;
	public String getIssueDate() {
		return issueDate;
	}
	public String getIssueDisplayReleaseDate() {
		return issueDisplayReleaseDate;
	}
	public int getIssueDownloadStatus() {
		return issueDownloadStatus;
	}
	public String getIssuePII() {
		return issuePII;
	}
	public String getIssueSize() {
		return issueSize;
	}
	public String getIssueTypeDisplay() {
		return issueTypeDisplay;
	}
	public String getIssueYear() {
		return issueYear;
	}
	public String getJournalIssn() {
		return journalIssn;
	}
	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
	public void setIssueDisplayReleaseDate(String issueDisplayReleaseDate) {
		this.issueDisplayReleaseDate = issueDisplayReleaseDate;
	}
	public void setIssueDownloadStatus(int issueDownloadStatus) {
		this.issueDownloadStatus = issueDownloadStatus;
	}
	public void setIssuePII(String issuePII) {
		this.issuePII = issuePII;
	}
	public void setIssueSize(String issueSize) {
		this.issueSize = issueSize;
	}
	public void setIssueTypeDisplay(String issueTypeDisplay) {
		this.issueTypeDisplay = issueTypeDisplay;
	}
	public void setIssueYear(String issueYear) {
		this.issueYear = issueYear;
	}
	public void setJournalIssn(String journalIssn) {
		this.journalIssn = journalIssn;
	}
}
