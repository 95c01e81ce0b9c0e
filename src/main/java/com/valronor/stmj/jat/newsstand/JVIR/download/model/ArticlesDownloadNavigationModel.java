/*
 * Carries the three values the downloaded-articles screen needs across a Parcel. The two strings
 * are written with writeString and the theme with Java serialization. The Parcel constructor,
 * which CREATOR invokes when Android unpacks fragment arguments, rebuilds them in the same order.
 * The no-argument constructor plus setters is an alternative to the three-argument constructor.
 */
package com.valronor.stmj.jat.newsstand.JVIR.download.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.JVIR.theme.model.ThemeModel;

/**
 * Arguments of the downloaded-articles screen of an issue: the issue title and PII and the theme
 * to use. Parcelable so it can be put in fragment arguments.
 */
public class ArticlesDownloadNavigationModel implements Parcelable {

    /**
     * Android looks up this public static field by name to rebuild instances; without it, reading
     * the object back from a Bundle fails.
     */
    public static final Parcelable.Creator<ArticlesDownloadNavigationModel> CREATOR =
            new Parcelable.Creator<ArticlesDownloadNavigationModel>() {
                @Override
                public ArticlesDownloadNavigationModel createFromParcel(Parcel source) {
                    return new ArticlesDownloadNavigationModel(source);
                }

                @Override
                public ArticlesDownloadNavigationModel[] newArray(int size) {
                    return new ArticlesDownloadNavigationModel[size];
                }
            };

    private String issueTitle;
    private String issuePii;
    private ThemeModel themeModel;

    public ArticlesDownloadNavigationModel() {
    }

    public ArticlesDownloadNavigationModel(String issueTitle, String issuePii, ThemeModel themeModel) {
        this.issueTitle = issueTitle;
        this.issuePii = issuePii;
        this.themeModel = themeModel;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected ArticlesDownloadNavigationModel(Parcel in) {
        this.issueTitle = in.readString();
        this.issuePii = in.readString();
        // ThemeModel travels as Serializable, so it must implement Serializable; readSerializable
        // returns Object, hence the cast, and a written null reads back as null.
        this.themeModel = (ThemeModel) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public ThemeModel getThemeModel() {
        return themeModel;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.themeModel = themeModel;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.issueTitle);
        dest.writeString(this.issuePii);
        // Reordering any of these three writes without the same change in the constructor would,
        // for example, put the PII into issueTitle.
        dest.writeSerializable(this.themeModel);
    }
}
