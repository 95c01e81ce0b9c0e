/*
 * Holds the state of one download entry as plain mutable fields, each with a getter and a setter,
 * with no checks and no logic. The article list adapter reads it to find its row by article id and
 * entry subtype, to decide by status whether to keep the row, and to draw the title, byte counts,
 * remaining time and progress. Because it is Serializable, every field must stay serializable,
 * which the ints, doubles, longs, booleans and Strings here are. Any new field of another type
 * would have to keep that rule.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.manager.bean;

import java.io.Serializable;

/**
 * One entry of the download queue: row and enqueue ids, priority, journal, issue and article ids,
 * cover title and release date, entry type (1222 issue article, 1221 article in press) and sub-
 * type (1212 full text, 1213 abstract, 1214 supplements, 1216 abstract supplements, 1218 single
 * media file), download status (0/41 not downloaded, 42 downloading, 43 queued, 44 downloaded, 45
 * cancelled), URLs and file names, sizes and progress, timing, entitlement and IP info, and flags.
 * Serializable so it travels in the download broadcasts.
 */
public class DownloadInfo implements Serializable {

    /**
     * Kept fixed, since Java deserializes an instance only when the class still has the value it
     * was written with.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int enqueueID;
    private int priorityOrder;
    private int journalId;
    private String journalISSN;
    private String issuePii;
    /**
     * Together with entrySubType it picks the row of the article download list; compared by string
     * equality, with null matching null.
     */
    private String articleInfoId;
    /**
     * May hold HTML markup; the adapter renders it through AppUtils.fromHtml.
     */
    private String coverTitle;
    private String releaseDate;
    private int articleCount;
    private int downloadEntryType;
    /**
     * Compared with == next to articleInfoId when the adapter matches rows.
     */
    private int entrySubType;
    /**
     * Read by the adapter: 42 shows byte counts and time, any other kept status shows the
     * preparation text, and 44, 45 and 41 remove the row.
     */
    private int downloadStatus;
    private String downloadUrl;
    private String fileNameFullText;
    private String fileNameAbstract;
    private String downloadedArticleMediaFileName;
    private boolean singleMediaDownload;
    private int articleImagesDownloaded;
    private String articleImageDownloadUrl;
    /**
     * Total size of the download (bytes).
     */
    private double totalData;
    /**
     * Downloaded size (bytes).
     */
    private double dataDownloaded;
    /**
     * Estimated remaining time (milliseconds).
     */
    private double remainingTime;
    private long downloadStartTime;
    /**
     * 1 when the entry belongs to a whole-issue download.
     */
    private int isIssueDownload;
    private boolean issueCancel;
    private boolean fromReadingList;
    private boolean entitled;
    /**
     * IP-authentication JSON of the download, if any.
     */
    private String ipInfo;
    /**
     * Action of the broadcast that delivered this entry.
     */
    private String downloadIntentFilterAction;

    /**
     * Every field starts at its Java default: 0, false or null.
     */
    public DownloadInfo() {
    }

    public int getId() {
        return id;
    }

    public int getEnqueueID() {
        return enqueueID;
    }

    public int getPriorityOrder() {
        return priorityOrder;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalISSN() {
        return journalISSN;
    }

    public String getIssuePii() {
        return issuePii;
    }

    /**
     * Changing this id makes a later update reach a different row, or none.
     */
    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getCoverTitle() {
        return coverTitle;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public int getDownloadEntryType() {
        return downloadEntryType;
    }

    public int getEntrySubType() {
        return entrySubType;
    }

    /**
     * The only value the adapter bases both row removal and row text on.
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileNameFullText() {
        return fileNameFullText;
    }

    public String getFileNameAbstract() {
        return fileNameAbstract;
    }

    public String getDownloadedArticleMediaFileName() {
        return downloadedArticleMediaFileName;
    }

    public boolean isSingleMediaDownload() {
        return singleMediaDownload;
    }

    public int getArticleImagesDownloaded() {
        return articleImagesDownloaded;
    }

    public String getArticleImageDownloadUrl() {
        return articleImageDownloadUrl;
    }

    /**
     * A double, so the adapter casts it to long for display and divides by it for progress only
     * when it is above 0.
     */
    public double getTotalData() {
        return totalData;
    }

    /**
     * Over getTotalData it gives the progress: 300 of 1 200 gives 25 percent.
     */
    public double getDataDownloaded() {
        return dataDownloaded;
    }

    /**
     * The adapter truncates it to a long, and convertTimeToString then to whole seconds.
     */
    public double getRemainingTime() {
        return remainingTime;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public int getIsIssueDownload() {
        return isIssueDownload;
    }

    public boolean isIssueCancel() {
        return issueCancel;
    }

    public boolean isFromReadingList() {
        return fromReadingList;
    }

    public boolean isEntitled() {
        return entitled;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public String getDownloadIntentFilterAction() {
        return downloadIntentFilterAction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEnqueueID(int enqueueID) {
        this.enqueueID = enqueueID;
    }

    public void setPriorityOrder(int priorityOrder) {
        this.priorityOrder = priorityOrder;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalISSN(String journalISSN) {
        this.journalISSN = journalISSN;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    /**
     * No check is made; an id that no row holds makes updates for this entry ignored by the
     * adapter.
     */
    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public void setCoverTitle(String coverTitle) {
        this.coverTitle = coverTitle;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setDownloadEntryType(int downloadEntryType) {
        this.downloadEntryType = downloadEntryType;
    }

    /**
     * Like the article id, this value decides which list row an update reaches.
     */
    public void setEntrySubType(int entrySubType) {
        this.entrySubType = entrySubType;
    }

    /**
     * No check is made on the value; the adapter treats anything other than 44, 45 and 41 as a row
     * to keep.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileNameFullText(String fileNameFullText) {
        this.fileNameFullText = fileNameFullText;
    }

    public void setFileNameAbstract(String fileNameAbstract) {
        this.fileNameAbstract = fileNameAbstract;
    }

    public void setDownloadedArticleMediaFileName(String downloadedArticleMediaFileName) {
        this.downloadedArticleMediaFileName = downloadedArticleMediaFileName;
    }

    public void setSingleMediaDownload(boolean singleMediaDownload) {
        this.singleMediaDownload = singleMediaDownload;
    }

    public void setArticleImagesDownloaded(int articleImagesDownloaded) {
        this.articleImagesDownloaded = articleImagesDownloaded;
    }

    public void setArticleImageDownloadUrl(String articleImageDownloadUrl) {
        this.articleImageDownloadUrl = articleImageDownloadUrl;
    }

    /**
     * Zero or a negative total makes the adapter show 0 progress.
     */
    public void setTotalData(double totalData) {
        this.totalData = totalData;
    }

    /**
     * Not checked against totalData.
     */
    public void setDataDownloaded(double dataDownloaded) {
        this.dataDownloaded = dataDownloaded;
    }

    public void setRemainingTime(double remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public void setIsIssueDownload(int isIssueDownload) {
        this.isIssueDownload = isIssueDownload;
    }

    public void setIssueCancel(boolean issueCancel) {
        this.issueCancel = issueCancel;
    }

    public void setFromReadingList(boolean fromReadingList) {
        this.fromReadingList = fromReadingList;
    }

    public void setEntitled(boolean entitled) {
        this.entitled = entitled;
    }

    public void setIpInfo(String ipInfo) {
        this.ipInfo = ipInfo;
    }

    public void setDownloadIntentFilterAction(String downloadIntentFilterAction) {
        this.downloadIntentFilterAction = downloadIntentFilterAction;
    }
}
