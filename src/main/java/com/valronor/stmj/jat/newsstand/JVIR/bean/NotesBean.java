/*
 * Plain mutable holder for one saved note, built with the no-argument constructor and filled field
 * by field. Every field is a String and stays null until its setter is called. The ISSN, issue PII
 * and article PII together locate the article the note was made on.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

/**
 * A note saved on an article: its id, the note text, the article text it was made on, the saved
 * date, and the journal ISSN, issue PII and article PII it belongs to, with the article's and the
 * journal's titles for the notes screens.
 */
public class NotesBean {

    /**
     * The id is kept as text, and nothing here parses it or checks that it is unique.
     */
    private String notesId;
    private String noteText;
    /**
     * This is the passage of the article the note was attached to. It is kept apart from noteText
     * so both can be shown together.
     */
    private String selectedText;
    /**
     * The date stays a String with no format imposed or checked here. Sorting by it therefore
     * depends on how callers write it.
     */
    private String savedDate;
    private String journalIssn;
    private String issuePii;
    private String articlePii;
    private String articleTitle;
    private String journalTitle;

    public NotesBean() {
    }

    public String getNotesId() {
        return notesId;
    }

    public String getNoteText() {
        return noteText;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public String getSavedDate() {
        return savedDate;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getArticlePii() {
        return articlePii;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setSavedDate(String savedDate) {
        this.savedDate = savedDate;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setJournalTitle(String journalTitle) {
        this.journalTitle = journalTitle;
    }
}
