/*
 * Parcelable holder for an image file path and the text that goes with it (journal ISSN and name,
 * email body, announcement text) plus a shareable flag, so it can be passed in an Intent or
 * Bundle. The public constructor sets every field except the journal name, which only its setter
 * fills. The Parcel constructor and writeToParcel move all six fields in one fixed order.
 */
package com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleZoomImageModel implements Parcelable {
    /**
     * Android unmarshals instances through CREATOR, which calls the protected Parcel constructor.
     */
    public static final Creator<ArticleZoomImageModel> CREATOR = new Creator<ArticleZoomImageModel>() {
        @Override
        public ArticleZoomImageModel createFromParcel(Parcel in) {
            return new ArticleZoomImageModel(in);
        }

        @Override
        public ArticleZoomImageModel[] newArray(int size) {
            return new ArticleZoomImageModel[size];
        }
    };
    private String journalIssn;
    private String journalName;
    private String emailBody;
    private boolean shareable;
    private String announcementText;
    private String imageFilePath;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected ArticleZoomImageModel(Parcel in) {
        journalIssn = in.readString();
        journalName = in.readString();
        emailBody = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        shareable = in.readByte() != 0;
        announcementText = in.readString();
        imageFilePath = in.readString();
    }

    /**
     * The journal name is not a parameter and stays null until setJournalName is called; the other
     * values are stored through their setters.
     */
    public ArticleZoomImageModel(String journalIssn, String emailBody, String announcementText, String imageFilePath, boolean shareable) {
        setJournalIssn(journalIssn);
        setEmailBody(emailBody);
        setAnnouncementText(announcementText);
        setImageFilePath(imageFilePath);
        setShareable(shareable);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    public String getAnnouncementText() {
        return announcementText;
    }

    public String getEmailBody() {
        return emailBody;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setAnnouncementText(String announcementText) {
        this.announcementText = announcementText;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeString(journalName);
        dest.writeString(emailBody);
        dest.writeByte((byte) (shareable ? 1 : 0));
        dest.writeString(announcementText);
        dest.writeString(imageFilePath);
    }
}
