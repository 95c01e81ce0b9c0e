/*
 * Holds journal, issue and article metadata plus the access decision, filled in place by the
 * DatabaseQueries loaders and then by AccessController. Unset fields keep Java defaults: null
 * strings, 0 ints and false booleans.
 */
package com.valronor.stmj.jat.newsstand.JVIR.accesscontrol;

public class AccessParameters
{
    public String  accessType  ;
    public int     articleDownloadStatus;
    public int     fullTextSize;
    public String  journalISSN;
    public String  articleId;
    public String  articleReleaseDate;
    public String  productId;
    public String  issueNo;
    public String  issueVol;
    public String  issuePii;
    public int     issueDownloadStatus;
    public int     pdfSize;
    public int     supplementSize;
    public String  journalId;
    public String  issueDate;
    public boolean isMostRead            ;
    public boolean isReferenceLink       ;
    public int     isSupplementDownloaded   ;
    public int     isAbstractSupplementDownlaoded;
    /**
     * Set true only by checkAccessForIssue when the database reports the issue free; the
     * open-access path leaves it false.
     */
    public boolean hasOpenAccessIssue    = false;
    public boolean isArticleBookmarked   = false;
    public int     journalOAIdentifier   ;
    public int     issueOAIdentifier     ;
    public int     articleOAIdentifier   ;
    /**
     * These are the two outcome flags written by AccessController. When both are false, there is
     * neither an IP grant nor a login requirement: access came from download status, open access,
     * a free issue, a free type or an already entitled journal.
     */
    public boolean isLoginNeeded         ;
    public boolean isEntitledByIPAuth    ;
    public String  articleInfoId         ;
    public boolean isAbstractDownloaded;
    public boolean isAbstractPresent;
    public boolean hasAbstractImage;
    public boolean hasFigures;
    public boolean hasVideo;
    public boolean hasAudio;
    public boolean hasSupplement;
    public int     hasAbstractSupplement;
    public String  title;
    public String  authors;
    public String  html;
    public boolean isAIP;
    public int     abstractSupplementSize;
    public int     articleFullTextSize;
    public int     articleSupplementSize;
    public String  releaseDateAbbrDisplay;
    public String  releaseDateDisplay;
}
