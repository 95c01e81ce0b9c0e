/*
 * Pairs one journal's name, ISSN and id with its size, all as strings; the presenter's
 * fetchJournalFilesizeInfo delivers a list of these.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.model;

public class JournalSizeBean {
	private String journalName, journalIssn, journalId, size;

	/**
	 * This is the only constructor, so every instance starts with all four values supplied, and
	 * none is checked for null.
	 */
	public JournalSizeBean(String journalName, String journalIssn, String journalId, String size) {
		this.journalName = journalName;
		this.journalIssn = journalIssn;
		this.journalId = journalId;
		this.size = size;
	}

	public String getJournalId() {
		return journalId;
	}

	public String getJournalIssn() {
		return journalIssn;
	}

	public String getJournalName() {
		return journalName;
	}

	public String getSize() {
		return size;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public void setJournalIssn(String journalIssn) {
		this.journalIssn = journalIssn;
	}

	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
