/*
 * Carries the article detail screen's arguments across an Intent as a Parcel. Seven values come
 * from the constructor, while noteSectionId is set only through its setter and is null otherwise.
 * writeToParcel and the Parcel constructor must list the fields in the same order with matching
 * types, or every later value is read from the wrong position.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Arguments of the article detail screen: the level (1 journal, 2 app), the screen the article was
 * opened from, the screen title, the journal ISSN, issue PII and selected article id, the ids of
 * all articles that can be paged through, and the id of the note to show. Parcelable so it can be
 * passed as an Intent extra.
 */
public class ArticleDetailTransferModel implements Parcelable {

    /**
     * Android reads this static CREATOR to rebuild the object, and it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ArticleDetailTransferModel> CREATOR =
            new Parcelable.Creator<ArticleDetailTransferModel>() {
                @Override
                public ArticleDetailTransferModel createFromParcel(Parcel source) {
                    return new ArticleDetailTransferModel(source);
                }

                @Override
                public ArticleDetailTransferModel[] newArray(int size) {
                    return new ArticleDetailTransferModel[size];
                }
            };

    private int level;
    private int articleOriginScreen;
    private String screenTitle;
    private String journalIssn;
    private String issuePii;
    private String selectedArticleInfoId;
    /**
     * Holds the caller's list itself, not a copy; a null list is written and read back as null.
     */
    private List<String> articleInfoIdList;
    /**
     * Id of the note to show; set when the screen is opened from a note.
     */
    private String noteSectionId;

    /**
     * Argument order is the one the home screens and the notes screens pass: level, origin screen,
     * title, ISSN, issue PII, selected article id, article ids.
     */
    public ArticleDetailTransferModel(int level, int articleOriginScreen, String screenTitle,
            String journalIssn, String issuePii, String selectedArticleInfoId,
            List<String> articleInfoIdList) {
        // Later changes to the caller's list show through getArticleInfoIdList until the model is
        // parcelled.
        this.level = level;
        this.articleOriginScreen = articleOriginScreen;
        this.screenTitle = screenTitle;
        this.journalIssn = journalIssn;
        this.issuePii = issuePii;
        this.selectedArticleInfoId = selectedArticleInfoId;
        this.articleInfoIdList = articleInfoIdList;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected ArticleDetailTransferModel(Parcel in) {
        this.level = in.readInt();
        this.articleOriginScreen = in.readInt();
        this.screenTitle = in.readString();
        this.journalIssn = in.readString();
        this.issuePii = in.readString();
        this.selectedArticleInfoId = in.readString();
        // createStringArrayList returns a new ArrayList, so after unparcelling the list is not the
        // sender's instance.
        this.articleInfoIdList = in.createStringArrayList();
        this.noteSectionId = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getLevel() {
        return level;
    }

    public int getArticleOriginScreen() {
        return articleOriginScreen;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getSelectedArticleInfoId() {
        return selectedArticleInfoId;
    }

    public List<String> getArticleInfoIdList() {
        return articleInfoIdList;
    }

    public String getNoteSectionId() {
        return noteSectionId;
    }

    public void setNoteSectionId(String noteSectionId) {
        this.noteSectionId = noteSectionId;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeInt(this.articleOriginScreen);
        dest.writeString(this.screenTitle);
        dest.writeString(this.journalIssn);
        dest.writeString(this.issuePii);
        dest.writeString(this.selectedArticleInfoId);
        dest.writeStringList(this.articleInfoIdList);
        // noteSectionId is written last, after the list, matching the last read in the Parcel
        // constructor.
        dest.writeString(this.noteSectionId);
    }
}
