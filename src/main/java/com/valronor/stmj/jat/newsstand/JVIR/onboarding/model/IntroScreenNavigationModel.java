/*
 * Carries the two getting-started settings across an Intent by writing them to a Parcel and
 * reading them back in the same order: a byte for the skip flag, then an int for the journal
 * count.
 */
package com.valronor.stmj.jat.newsstand.JVIR.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the getting-started screens: whether the skip button is shown and how many journals
 * the app has. Parcelable so it can be passed as an Intent extra.
 */
public class IntroScreenNavigationModel implements Parcelable {

    /**
     * Android uses this field to rebuild the model from the Parcel when the extra is read back.
     */
    public static final Parcelable.Creator<IntroScreenNavigationModel> CREATOR =
            new Parcelable.Creator<IntroScreenNavigationModel>() {
                @Override
                public IntroScreenNavigationModel createFromParcel(Parcel source) {
                    return new IntroScreenNavigationModel(source);
                }

                @Override
                public IntroScreenNavigationModel[] newArray(int size) {
                    return new IntroScreenNavigationModel[size];
                }
            };

    private boolean showSkipButton;
    /**
     * Stays 0 unless setJournalsCount is called, because the public constructor sets only the
     * flag.
     */
    private int journalsCount;

    public IntroScreenNavigationModel(boolean showSkipButton) {
        this.showSkipButton = showSkipButton;
    }

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected IntroScreenNavigationModel(Parcel in) {
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.showSkipButton = in.readByte() != 0;
        this.journalsCount = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public boolean isShowSkipButton() {
        return showSkipButton;
    }

    public int getJournalsCount() {
        return journalsCount;
    }

    public void setJournalsCount(int journalsCount) {
        this.journalsCount = journalsCount;
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.showSkipButton ? 1 : 0));
        dest.writeInt(this.journalsCount);
    }
}
