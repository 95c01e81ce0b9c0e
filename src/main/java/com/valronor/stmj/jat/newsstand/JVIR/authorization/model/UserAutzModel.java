/*
 * A plain holder filled through its no-argument constructor and setters. entitled defaults to
 * false and journalIssn to null until set, so an element left unset reads as not entitled.
 */
package com.valronor.stmj.jat.newsstand.JVIR.authorization.model;

/**
 * Authorisation of the signed-in user for one journal, one element of the user-authorisation
 * response: the journal ISSN and whether the user is entitled to it.
 */
public class UserAutzModel {

    private String journalIssn;
    private boolean entitled;

    public UserAutzModel() {
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public boolean isEntitled() {
        return entitled;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setEntitled(boolean entitled) {
        this.entitled = entitled;
    }
}
