/*
 * Carries a deep link from parsing, through fetching, to navigation. DeepLinkManager.createInfo
 * sets the screen, fetch list, ISSN, issue PII, article id and download flag, and
 * getDestinationIntents later adds the contents and article arguments. The model rides as an extra
 * in the home, journal and article intents. Enum values cross the Parcel as their names, and
 * nested models as Parcelables.
 */
package com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.JVIR.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.JVIR.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.JVIR.journal.model.JournalNavigationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed deep link: the target screen and the list of screens whose content must be fetched
 * before it opens, the journal ISSN and id, issue PII and article id, whether the target content
 * should be downloaded, and the ready-made arguments of the target screens (journal home, table of
 * contents, article detail). Parcelable so it can be passed as an Intent extra.
 */
public class DeepLinkInfoModel implements Parcelable {

    /**
     * Parcelable requires this: the framework rebuilds the model through it when reading the model
     * from an Intent extra.
     */
    public static final Parcelable.Creator<DeepLinkInfoModel> CREATOR =
            new Parcelable.Creator<DeepLinkInfoModel>() {
                @Override
                public DeepLinkInfoModel createFromParcel(Parcel source) {
                    return new DeepLinkInfoModel(source);
                }

                @Override
                public DeepLinkInfoModel[] newArray(int size) {
                    return new DeepLinkInfoModel[size];
                }
            };

    /**
     * A null value means the model is not a deep link; DeepLinkManager.isDeepLink tests exactly
     * this.
     */
    private DeepLinkScreenId deepLinkScreenId;
    /**
     * These are the screens whose content is fetched before navigation, with the journal first.
     * Null and empty both mean there is nothing to fetch.
     */
    private List<DeepLinkScreenId> screenIdList;
    private String journalIssn;
    private int journalId;
    private String issuePii;
    private String articleInfoId;
    private boolean download;
    /**
     * This is set only for journal-level links, and getDestinationIntents stacks the journal home
     * only when it is set.
     */
    private JournalNavigationModel journalNavigationModel;
    /**
     * This and the article model stay null until getDestinationIntents fills them from the
     * database rows.
     */
    private TocTransferModel tocTransferModel;
    private ArticleDetailTransferModel articleDetailTransferModel;

    public DeepLinkInfoModel() {
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected DeepLinkInfoModel(Parcel in) {
        String deepLinkScreenIdName = in.readString();
        // A null value travels as a null string. A name that no constant matches makes valueOf
        // throw IllegalArgumentException.
        this.deepLinkScreenId = deepLinkScreenIdName == null ? null
                : DeepLinkScreenId.valueOf(deepLinkScreenIdName);
        ArrayList<String> screenIdListNames = in.createStringArrayList();
        // A list written as null reads back as null, so null and empty lists stay distinct.
        if (screenIdListNames != null) {
            this.screenIdList = new ArrayList<>();
            for (String name : screenIdListNames) {
                this.screenIdList.add(name == null ? null
                        : DeepLinkScreenId.valueOf(name));
            }
        }
        this.journalIssn = in.readString();
        this.journalId = in.readInt();
        this.issuePii = in.readString();
        this.articleInfoId = in.readString();
        // The flag travels as a byte: 1 for true, 0 for false.
        this.download = in.readByte() != 0;
        // Each nested model is read with its own class's loader so that its type can be found; any
        // of them may read back as null.
        this.journalNavigationModel =
                in.readParcelable(JournalNavigationModel.class.getClassLoader());
        this.tocTransferModel =
                in.readParcelable(TocTransferModel.class.getClassLoader());
        this.articleDetailTransferModel =
                in.readParcelable(ArticleDetailTransferModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DeepLinkScreenId getDeepLinkScreenId() {
        return deepLinkScreenId;
    }

    public List<DeepLinkScreenId> getScreenIdList() {
        return screenIdList;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public boolean isDownload() {
        return download;
    }

    public JournalNavigationModel getJournalNavigationModel() {
        return journalNavigationModel;
    }

    public TocTransferModel getTocTransferModel() {
        return tocTransferModel;
    }

    public ArticleDetailTransferModel getArticleDetailTransferModel() {
        return articleDetailTransferModel;
    }

    public void setDeepLinkScreenId(DeepLinkScreenId deepLinkScreenId) {
        this.deepLinkScreenId = deepLinkScreenId;
    }

    public void setScreenIdList(List<DeepLinkScreenId> screenIdList) {
        this.screenIdList = screenIdList;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setJournalNavigationModel(JournalNavigationModel journalNavigationModel) {
        this.journalNavigationModel = journalNavigationModel;
    }

    public void setTocTransferModel(TocTransferModel tocTransferModel) {
        this.tocTransferModel = tocTransferModel;
    }

    public void setArticleDetailTransferModel(ArticleDetailTransferModel articleDetailTransferModel) {
        this.articleDetailTransferModel = articleDetailTransferModel;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The screen is written by name rather than by ordinal, so reordering the constants keeps
        // parcels readable, but renaming a constant does not.
        dest.writeString(this.deepLinkScreenId == null ? null : this.deepLinkScreenId.name());
        ArrayList<String> screenIdListNames = null;
        if (this.screenIdList != null) {
            screenIdListNames = new ArrayList<>();
            for (DeepLinkScreenId value : this.screenIdList) {
                screenIdListNames.add(value == null ? null : value.name());
            }
        }
        // Each list entry goes as a name, and a null entry as a null string, mirroring the
        // constructor's loop.
        dest.writeStringList(screenIdListNames);
        dest.writeString(this.journalIssn);
        dest.writeInt(this.journalId);
        dest.writeString(this.issuePii);
        dest.writeString(this.articleInfoId);
        dest.writeByte((byte) (this.download ? 1 : 0));
        // A null nested model is recorded as such, and readParcelable returns null for it.
        dest.writeParcelable(this.journalNavigationModel, flags);
        dest.writeParcelable(this.tocTransferModel, flags);
        dest.writeParcelable(this.articleDetailTransferModel, flags);
    }
}
