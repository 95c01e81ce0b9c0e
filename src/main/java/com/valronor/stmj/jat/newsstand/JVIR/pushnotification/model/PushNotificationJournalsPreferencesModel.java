/*
 * Holds one journal's push preference: its ISSN, its name, and two separate flags, active and
 * enable, read and written through plain getters and setters.
 */
package com.valronor.stmj.jat.newsstand.JVIR.pushnotification.model;

public class PushNotificationJournalsPreferencesModel {

    /**
     * Both flags start false, and nothing here links one flag to the other.
     */
    private boolean isActive;

    private boolean isEnable;

    private String journalIssn;

    private String journalName;

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }
}
