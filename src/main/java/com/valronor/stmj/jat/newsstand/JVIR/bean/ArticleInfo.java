/*
 * Holds one article's data as a mutable record: every setter stores its argument as given and
 * every getter returns it, with no checks, conversion or copying. Identity rests on articleInfoId
 * alone through equals and hashCode, so equal instances may still differ in every other field.
 * Instances are built empty or from an id and then filled by setters, and every field except media
 * travels with Java serialization.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.ArticleBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The central article record: ids (article info id, issue PII, journal ISSN and id), journal and
 * issue labels, title, authors, page range, dates, DOI, citation and copyright text, type and
 * subtypes, section colour, access type and open-access info, the media and supplement flags (1 =
 * yes) and counts, and the local state (download status, bookmark, notes, expanded authors).
 * Serializable so it can travel in a Bundle. Two instances are equal when their article info ids
 * are equal. Download status codes: 0 or 41 not downloaded, 42 downloading, 43 queued or partly
 * downloaded, 44 downloaded, 45 cancelled.
 */
public class ArticleInfo implements Serializable {

    /**
     * Java serialization checks this value against the stream, so changing it makes earlier
     * serialized instances unreadable; fields added later simply read as their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String articleInfoId;
    private String issuePII;
    private String journalISSN;
    private String journalId;
    private String journalName;
    private String journalType;
    private String accessType;
    private String issueNo;
    private String issueVol;
    private String title;
    private String authors;
    private String pageRange;
    private String releaseDate;
    private String releaseDateDisplay;
    private String doiLink;
    private String citationText;
    private String copyrightInformation;
    private String type;
    private String subType;
    /**
     * Declared as ArrayList, which is Serializable; the Subtype elements must also be
     * Serializable, or writing this object throws NotSerializableException.
     */
    private ArrayList<Subtype> subTypesList;
    private String sectionColor;
    private String lancetArticleColorName;
    /**
     * Serialized with the article, so an OAInfo that is not Serializable makes writing throw
     * NotSerializableException.
     */
    private OAInfo oaInfo;
    private boolean oaVisible;
    private int journalOaIdentifier;
    private int issueOaIdentifier;
    /**
     * aip and wasAip are separate flags; setAip(false) does not set wasAip.
     */
    private boolean aip;
    private boolean wasAip;
    private boolean cmeArticle;
    /**
     * Whether the open-access info of the article was updated since it was last shown.
     */
    private boolean updated;
    /**
     * These 0/1 flags are held as int, not boolean, and the getters return the stored number
     * unchanged, so any other value passes through as it is.
     */
    private int hasFigure;
    private int hasTable;
    private int hasAudio;
    private int hasVideo;
    private int hasOtherFiles;
    /**
     * Counts are kept as text, and nothing here parses them or checks them against hasAudio or
     * hasVideo.
     */
    private String audioCount;
    private String videoCount;
    /**
     * A boolean, unlike the int flags for abstract supplements; nothing here converts between the
     * two kinds.
     */
    private boolean hasSuppliments;
    private boolean supplementDownloaded;
    /**
     * Set independently of supplementDownloaded and hasSuppliments, and no method here keeps the
     * three in agreement.
     */
    private int supplementStatus;
    /**
     * 1 when the abstract has supplements.
     */
    private int absSupplPresent;
    /**
     * 1 when the abstract supplements are downloaded.
     */
    private int absSupplDownloaded;
    /**
     * 1 when the article has an abstract.
     */
    private int abstractPresent;
    /**
     * 1 when the abstract is downloaded.
     */
    private int abstractDownloaded;
    /**
     * Size in bytes of the full-text package (with its figures) that the content server gives.
     */
    private int fullTextSize;
    /**
     * Nothing ties this to articleDownloaded: setDownloadStatus(44) leaves articleDownloaded false
     * until setArticleDownloaded(true) is called.
     */
    private int downloadStatus;
    private boolean articleDownloaded;
    private boolean articleBookmarked;
    /**
     * Also independent of noteAdded: setNotesCount(3) leaves noteAdded unchanged.
     */
    private int notesCount;
    private boolean noteAdded;
    private boolean authorExpanded;
    /**
     * Serialized along with the article, so ArticleBean must be Serializable for writing to
     * succeed.
     */
    private ArticleBean articleBean;
    /**
     * The media of the article as the content server lists them (figures, tables, audio, video,
     * other files); stored in article_media_type, not carried in a Bundle.
     */
    private transient List<MediaDetailsBean> media;

    /**
     * Every field starts at its default: null for strings and objects, 0 for ints and false for
     * booleans.
     */
    public ArticleInfo() {
    }

    public ArticleInfo(String articleInfoId) {
        // Sets only the id, which is all that equals and hashCode read.
        this.articleInfoId = articleInfoId;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getIssuePII() {
        return issuePII;
    }

    public String getJournalISSN() {
        return journalISSN;
    }

    public String getJournalId() {
        return journalId;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getJournalType() {
        return journalType;
    }

    public String getAccessType() {
        return accessType;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssueVol() {
        return issueVol;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthors() {
        return authors;
    }

    public String getPageRange() {
        return pageRange;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseDateDisplay() {
        return releaseDateDisplay;
    }

    public String getDoiLink() {
        return doiLink;
    }

    public String getCitationText() {
        return citationText;
    }

    public String getCopyrightInformation() {
        return copyrightInformation;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public ArrayList<Subtype> getSubTypesList() {
        return subTypesList;
    }

    public String getSectionColor() {
        return sectionColor;
    }

    public String getLancetArticleColorName() {
        return lancetArticleColorName;
    }

    public OAInfo getOaInfo() {
        return oaInfo;
    }

    public boolean isOAVisible() {
        return oaVisible;
    }

    public int getJournalOaIdentifier() {
        return journalOaIdentifier;
    }

    public int getIssueOaIdentifier() {
        return issueOaIdentifier;
    }

    public boolean isAip() {
        return aip;
    }

    public boolean wasAip() {
        return wasAip;
    }

    public boolean isCmeArticle() {
        return cmeArticle;
    }

    public boolean isUpdated() {
        return updated;
    }

    public int getHasFigure() {
        return hasFigure;
    }

    public int getHasTable() {
        return hasTable;
    }

    public int getHasAudio() {
        return hasAudio;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public int getHasOtherFiles() {
        return hasOtherFiles;
    }

    public String getAudioCount() {
        return audioCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public boolean isHasSuppliments() {
        return hasSuppliments;
    }

    public boolean isSupplementDownloaded() {
        return supplementDownloaded;
    }

    public int getSupplementStatus() {
        return supplementStatus;
    }

    /**
     * Returns the int flag, not a boolean, despite the is prefix.
     */
    public int isAbsSupplPresent() {
        return absSupplPresent;
    }

    public int isAbsSupplDownloaded() {
        return absSupplDownloaded;
    }

    public int isAbstractPresent() {
        return abstractPresent;
    }

    public int isAbstractDownloaded() {
        return abstractDownloaded;
    }

    /**
     * An int holds up to 2,147,483,647 bytes, so a larger size does not fit in this field.
     */
    public int getFullTextSize() {
        return fullTextSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public boolean isArticleDownloaded() {
        return articleDownloaded;
    }

    public boolean isArticleBookmarked() {
        return articleBookmarked;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public boolean isNoteAdded() {
        return noteAdded;
    }

    public boolean isAuthorExpanded() {
        return authorExpanded;
    }

    public ArticleBean getArticleBean() {
        return articleBean;
    }

    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public void setIssuePII(String issuePII) {
        this.issuePII = issuePII;
    }

    public void setJournalISSN(String journalISSN) {
        this.journalISSN = journalISSN;
    }

    public void setJournalId(String journalId) {
        this.journalId = journalId;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setJournalType(String journalType) {
        this.journalType = journalType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setIssueVol(String issueVol) {
        this.issueVol = issueVol;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public void setPageRange(String pageRange) {
        this.pageRange = pageRange;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setReleaseDateDisplay(String releaseDateDisplay) {
        this.releaseDateDisplay = releaseDateDisplay;
    }

    public void setDoiLink(String doiLink) {
        this.doiLink = doiLink;
    }

    public void setCitationText(String citationText) {
        this.citationText = citationText;
    }

    public void setCopyrightInformation(String copyrightInformation) {
        this.copyrightInformation = copyrightInformation;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Stores the caller's list itself, so getSubTypesList returns that same list and changes made
     * through either are shared.
     */
    public void setSubTypesList(ArrayList<Subtype> subTypesList) {
        this.subTypesList = subTypesList;
    }

    public void setSectionColor(String sectionColor) {
        this.sectionColor = sectionColor;
    }

    public void setLancetArticleColorName(String lancetArticleColorName) {
        this.lancetArticleColorName = lancetArticleColorName;
    }

    public void setOaInfo(OAInfo oaInfo) {
        this.oaInfo = oaInfo;
    }

    public void setOAVisible(boolean oaVisible) {
        this.oaVisible = oaVisible;
    }

    public void setJournalOaIdentifier(int journalOaIdentifier) {
        this.journalOaIdentifier = journalOaIdentifier;
    }

    public void setIssueOaIdentifier(int issueOaIdentifier) {
        this.issueOaIdentifier = issueOaIdentifier;
    }

    public void setAip(boolean aip) {
        this.aip = aip;
    }

    public void setWasAip(boolean wasAip) {
        this.wasAip = wasAip;
    }

    public void setCmeArticle(boolean cmeArticle) {
        this.cmeArticle = cmeArticle;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setHasFigure(int hasFigure) {
        this.hasFigure = hasFigure;
    }

    public void setHasTable(int hasTable) {
        this.hasTable = hasTable;
    }

    public void setHasAudio(int hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setHasOtherFiles(int hasOtherFiles) {
        this.hasOtherFiles = hasOtherFiles;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setHasSuppliments(boolean hasSuppliments) {
        this.hasSuppliments = hasSuppliments;
    }

    public void setSupplementDownloaded(boolean supplementDownloaded) {
        this.supplementDownloaded = supplementDownloaded;
    }

    public void setSupplementStatus(int supplementStatus) {
        this.supplementStatus = supplementStatus;
    }

    public void setAbsSupplPresent(int absSupplPresent) {
        this.absSupplPresent = absSupplPresent;
    }

    public void setAbsSupplDownloaded(int absSupplDownloaded) {
        this.absSupplDownloaded = absSupplDownloaded;
    }

    /**
     * The setter name carries an Is prefix that the field lacks: setIsAbstractPresent writes
     * abstractPresent.
     */
    public void setIsAbstractPresent(int abstractPresent) {
        this.abstractPresent = abstractPresent;
    }

    public void setIsAbstractDownloaded(int abstractDownloaded) {
        this.abstractDownloaded = abstractDownloaded;
    }

    public void setFullTextSize(int fullTextSize) {
        this.fullTextSize = fullTextSize;
    }

    /**
     * Accepts any int; nothing here limits it to the codes the class comment lists.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setArticleDownloaded(boolean articleDownloaded) {
        this.articleDownloaded = articleDownloaded;
    }

    public void setArticleBookmarked(boolean articleBookmarked) {
        this.articleBookmarked = articleBookmarked;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public void setNoteAdded(boolean noteAdded) {
        this.noteAdded = noteAdded;
    }

    public void setAuthorExpanded(boolean authorExpanded) {
        this.authorExpanded = authorExpanded;
    }

    public void setArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }

    /**
     * Null after deserialization because the field is transient, and null on any instance until
     * setMedia is called.
     */
    public List<MediaDetailsBean> getMedia() {
        return media;
    }

    public void setMedia(List<MediaDetailsBean> media) {
        // Stores the caller's list itself, so later changes to that list show through getMedia.
        this.media = media;
    }

    /**
     * Two ArticleInfo objects are equal when their articleInfoId values are equal, so a probe
     * built from the articleInfoId alone finds the stored item with indexOf or contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals an
        // ArticleInfo even with the same id, and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail because the class check above matched.
        ArticleInfo that = (ArticleInfo) o;
        // Two instances with null ids are equal, and two with the id "a1" are equal whatever their
        // titles or download states.
        return articleInfoId != null
                ? articleInfoId.equals(that.articleInfoId) : that.articleInfoId == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id gives 0. Changing the id with
        // setArticleInfoId after the object is stored in a HashSet or used as a HashMap key leaves
        // it filed under the old hash, so lookups miss it.
        return articleInfoId != null ? articleInfoId.hashCode() : 0;
    }
}
