/*
 * Mutable journal record that the app-metadata response fills and that screens pass between them.
 * AppDataResponseBean.Journal extends it, so a parsed journal can be used wherever a JournalBean
 * is expected. Nothing is validated: strings stay null, numbers zero and flags false until their
 * setters run. The bean is Serializable together with its IssueInfo and JournalSection, so adding
 * a field of a non-Serializable type would make serializing it throw NotSerializableException.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean.model;

import com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model.IssueInfo;

import java.io.Serializable;

/**
 * A journal record: id, ISSN, title, type, access type and colour code, description and social
 * links, articles-in-press availability and title, which home sections are shown, open-access
 * info, the current issue and the section to open first. Serializable so it can be put in a
 * Bundle; its parts are Serializable too.
 */
public class JournalBean implements Serializable {

    /**
     * The serial version is fixed, so data serialized before a compatible field change stays
     * readable. Bump it only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the primary key of the journal table, an int that is zero until set.
     */
    private int journalId;
    /**
     * The journal table holds this value UNIQUE, so it identifies a journal as firmly as
     * journalId. Comparisons must use the hyphen-free form that the metadata sends.
     */
    private String journalIssn;
    private String journalTitle;
    private String journalType;
    private String journalAccessType;
    /**
     * The colour is kept as text, and nothing here checks its format.
     */
    private String colorCode;
    private String journalDescription;
    private String journalFacebookUrl;
    private String journalTwitterUrl;
    /**
     * The flags default to false, so a journal whose metadata omits them reads as having no
     * articles in press and neither home section.
     */
    private boolean aipAvailable;
    private String aipTitle;
    private boolean showTopArticleSection;
    private boolean showMedicalAlertsSection;
    private String medicalAlertsSectionTitle;
    /**
     * This defaults to 0, the same as the oa_identifier column of the journal table. The
     * open-access HTML and licence are not here; only the Journal subclass adds them.
     */
    private int oaIdentifier;
    private String oaStatusDisplay;
    private String oaSinceDate;
    private String oaStatusArchive;
    private String oaDisplaySponsorName;
    /**
     * The current (latest) issue of the journal.
     */
    private IssueInfo issue;
    /**
     * This is null until set, so code calling getJournalSection().getSectionId() must handle a
     * journal without a section.
     */
    private JournalSection journalSection;

    public JournalBean() {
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

    public String getJournalType() {
        return journalType;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getJournalDescription() {
        return journalDescription;
    }

    public String getJournalFacebookUrl() {
        return journalFacebookUrl;
    }

    public String getJournalTwitterUrl() {
        return journalTwitterUrl;
    }

    public boolean isAipAvailable() {
        return aipAvailable;
    }

    public String getAipTitle() {
        return aipTitle;
    }

    public boolean isShowTopArticleSection() {
        return showTopArticleSection;
    }

    public boolean isShowMedicalAlertsSection() {
        return showMedicalAlertsSection;
    }

    public String getMedicalAlertsSectionTitle() {
        return medicalAlertsSectionTitle;
    }

    public int getOaIdentifier() {
        return oaIdentifier;
    }

    public String getOaStatusDisplay() {
        return oaStatusDisplay;
    }

    public String getOaSinceDate() {
        return oaSinceDate;
    }

    public String getOaStatusArchive() {
        return oaStatusArchive;
    }

    public String getOaDisplaySponsorName() {
        return oaDisplaySponsorName;
    }

    /**
     * This returns null until setIssue is called. The journal table stores only the issue's PII,
     * in latest_issue_pii.
     */
    public IssueInfo getIssue() {
        return issue;
    }

    public JournalSection getJournalSection() {
        return journalSection;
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

    public void setJournalType(String journalType) {
        this.journalType = journalType;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setJournalDescription(String journalDescription) {
        this.journalDescription = journalDescription;
    }

    public void setJournalFacebookUrl(String journalFacebookUrl) {
        this.journalFacebookUrl = journalFacebookUrl;
    }

    public void setJournalTwitterUrl(String journalTwitterUrl) {
        this.journalTwitterUrl = journalTwitterUrl;
    }

    public void setAipAvailable(boolean aipAvailable) {
        this.aipAvailable = aipAvailable;
    }

    public void setAipTitle(String aipTitle) {
        this.aipTitle = aipTitle;
    }

    public void setShowTopArticleSection(boolean showTopArticleSection) {
        this.showTopArticleSection = showTopArticleSection;
    }

    public void setShowMedicalAlertsSection(boolean showMedicalAlertsSection) {
        this.showMedicalAlertsSection = showMedicalAlertsSection;
    }

    public void setMedicalAlertsSectionTitle(String medicalAlertsSectionTitle) {
        this.medicalAlertsSectionTitle = medicalAlertsSectionTitle;
    }

    public void setOaIdentifier(int oaIdentifier) {
        this.oaIdentifier = oaIdentifier;
    }

    public void setOaStatusDisplay(String oaStatusDisplay) {
        this.oaStatusDisplay = oaStatusDisplay;
    }

    public void setOaSinceDate(String oaSinceDate) {
        this.oaSinceDate = oaSinceDate;
    }

    public void setOaStatusArchive(String oaStatusArchive) {
        this.oaStatusArchive = oaStatusArchive;
    }

    public void setOaDisplaySponsorName(String oaDisplaySponsorName) {
        this.oaDisplaySponsorName = oaDisplaySponsorName;
    }

    /**
     * This stores the reference, not a copy, so later changes to that IssueInfo show through this
     * bean.
     */
    public void setIssue(IssueInfo issue) {
        this.issue = issue;
    }

    /**
     * This also stores the reference as given, null included.
     */
    public void setJournalSection(JournalSection journalSection) {
        this.journalSection = journalSection;
    }

    /**
     * Section of the journal screen to open first.
     */
    public static class JournalSection implements Serializable {

        /**
         * The nested class has its own serial version because it is serialized as part of the
         * journal.
         */
        private static final long serialVersionUID = 1L;

        /**
         * This is null when the metadata carries no section, and the setter stores any value
         * unchanged.
         */
        private String sectionId;

        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }
    }
}
