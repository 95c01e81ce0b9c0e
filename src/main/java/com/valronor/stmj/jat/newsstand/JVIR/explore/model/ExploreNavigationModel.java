/*
 * Bundles everything an Explore screen needs to rebuild itself, in two shapes: the app-level
 * constructor leaves journalIssn and journalBean null, and the journal constructor sets them. Both
 * constructors route the deep link through setDeepLinkInfoModel so the push flag is derived from
 * it. The Parcel constructor assigns both fields directly, restoring the flag exactly as it was
 * written. The seven values are written and read in one fixed order, with nested types using
 * Parcelable or Serializable.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.JVIR.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.JVIR.deeplink.bean.DeepLinkInfoModel;

/**
 * Arguments of the Explore screens: the journal ISSN and record (absent on the app-level screen),
 * the phone and tablet banner ad ids, the deep link being followed, and whether the feed badge is
 * shown. Setting a deep link also records whether the screen was opened from a push-notification
 * deep link. Parcelable so it can be put in fragment arguments.
 */
public class ExploreNavigationModel implements Parcelable {

    public static final Parcelable.Creator<ExploreNavigationModel> CREATOR =
            new Parcelable.Creator<ExploreNavigationModel>() {
                @Override
                public ExploreNavigationModel createFromParcel(Parcel source) {
                    return new ExploreNavigationModel(source);
                }

                @Override
                public ExploreNavigationModel[] newArray(int size) {
                    return new ExploreNavigationModel[size];
                }
            };

    private String journalIssn;
    private String bannerAdIdPhone;
    private String bannerAdIdTablet;
    private DeepLinkInfoModel deepLinkInfoModel;
    private JournalBean journalBean;
    private boolean displayRssBadge;
    /**
     * Never set on its own: only setDeepLinkInfoModel and the Parcel constructor assign it, so
     * outside parcelling it always equals deepLinkInfoModel != null.
     */
    private boolean fromPushNotificationDeepLink;

    /**
     * Leaves every field null or false, including the push flag, until setters are called.
     */
    public ExploreNavigationModel() {
    }

    /**
     * Arguments of the app-level Explore screen.
     */
    public ExploreNavigationModel(String bannerAdIdPhone, String bannerAdIdTablet,
            DeepLinkInfoModel deepLinkInfoModel, boolean displayRssBadge) {
        this.bannerAdIdPhone = bannerAdIdPhone;
        this.bannerAdIdTablet = bannerAdIdTablet;
        // Calls the setter rather than assigning the field so fromPushNotificationDeepLink is set
        // too; for example, a null deep link leaves it false.
        setDeepLinkInfoModel(deepLinkInfoModel);
        this.displayRssBadge = displayRssBadge;
    }

    /**
     * Arguments of the Explore screen of a journal.
     */
    public ExploreNavigationModel(String journalIssn, String bannerAdIdPhone, String bannerAdIdTablet,
            DeepLinkInfoModel deepLinkInfoModel, JournalBean journalBean, boolean displayRssBadge) {
        this.journalIssn = journalIssn;
        this.bannerAdIdPhone = bannerAdIdPhone;
        this.bannerAdIdTablet = bannerAdIdTablet;
        setDeepLinkInfoModel(deepLinkInfoModel);
        this.journalBean = journalBean;
        this.displayRssBadge = displayRssBadge;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected ExploreNavigationModel(Parcel in) {
        this.journalIssn = in.readString();
        this.bannerAdIdPhone = in.readString();
        this.bannerAdIdTablet = in.readString();
        // The DeepLinkInfoModel class loader lets readParcelable find its CREATOR; a null written
        // by writeParcelable reads back as null.
        this.deepLinkInfoModel =
                in.readParcelable(DeepLinkInfoModel.class.getClassLoader());
        this.journalBean = (JournalBean) in.readSerializable();
        this.displayRssBadge = in.readByte() != 0;
        this.fromPushNotificationDeepLink = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getBannerAdIdPhone() {
        return bannerAdIdPhone;
    }

    public String getBannerAdIdTablet() {
        return bannerAdIdTablet;
    }

    public DeepLinkInfoModel getDeepLinkInfoModel() {
        return deepLinkInfoModel;
    }

    public JournalBean getJournalBean() {
        return journalBean;
    }

    public boolean isDisplayRssBadge() {
        return displayRssBadge;
    }

    public boolean isFromPushNotificationDeepLink() {
        return fromPushNotificationDeepLink;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setBannerAdIdPhone(String bannerAdIdPhone) {
        this.bannerAdIdPhone = bannerAdIdPhone;
    }

    public void setBannerAdIdTablet(String bannerAdIdTablet) {
        this.bannerAdIdTablet = bannerAdIdTablet;
    }

    public void setJournalBean(JournalBean journalBean) {
        this.journalBean = journalBean;
    }

    public void setDisplayRssBadge(boolean displayRssBadge) {
        this.displayRssBadge = displayRssBadge;
    }

    /**
     * Also marks the screen as opened from a push-notification deep link exactly when the model is
     * not null.
     */
    public void setDeepLinkInfoModel(DeepLinkInfoModel deepLinkInfoModel) {
        this.deepLinkInfoModel = deepLinkInfoModel;
        // A non-null model makes the flag true; passing null clears both.
        this.fromPushNotificationDeepLink = deepLinkInfoModel != null;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.journalIssn);
        dest.writeString(this.bannerAdIdPhone);
        dest.writeString(this.bannerAdIdTablet);
        // Parcelable is used for the deep link and Serializable for the journal record, matching
        // readParcelable and readSerializable in the constructor.
        dest.writeParcelable(this.deepLinkInfoModel, flags);
        dest.writeSerializable(this.journalBean);
        // Each boolean is stored as a byte of 1 or 0 and read back by comparing it with 0.
        dest.writeByte((byte) (this.displayRssBadge ? 1 : 0));
        dest.writeByte((byte) (this.fromPushNotificationDeepLink ? 1 : 0));
    }
}
