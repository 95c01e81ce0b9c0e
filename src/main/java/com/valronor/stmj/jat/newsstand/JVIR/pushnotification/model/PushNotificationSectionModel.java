/*
 * Holds one section's push state: the journal it belongs to, given by ISSN and name, the section
 * id and an enabled flag.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model;

public class PushNotificationSectionModel {

    /**
     * Starts false until setEnabled is called.
     */
    private boolean isEnabled;

    private String journalIssn;

    private String journalName;

    /**
     * Stored as given, with no check for null or duplicates.
     */
    private String sectionId;

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
