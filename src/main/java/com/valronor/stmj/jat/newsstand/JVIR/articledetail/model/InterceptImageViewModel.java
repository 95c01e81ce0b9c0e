/*
 * Holds one image or GIF entry (its type code, URL, caption and share and availability flags) and
 * lets Android flatten it into a Parcel and rebuild it. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR is the hook the platform calls to rebuild
 * instances and arrays.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InterceptImageViewModel implements Parcelable
{
    /**
     * These are the values the type field is compared against elsewhere; setType stores any int
     * without checking it against them.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_GIF = 2;
    public static final Parcelable.Creator<InterceptImageViewModel> CREATOR = new Parcelable.Creator<InterceptImageViewModel>() {
        @Override
        public InterceptImageViewModel createFromParcel(Parcel source) {
            return new InterceptImageViewModel(source);
        }

        @Override
        public InterceptImageViewModel[] newArray(int size) {
            return new InterceptImageViewModel[size];
        }
    };
    private String url;
    private int type;
    private String mediaCaption;
    private boolean shareable;
    private boolean isAvailable;

    /**
     * The caption stays null and both flags stay false until they are set through their setters.
     */
    public InterceptImageViewModel(int type, String url)
    {
        this.setType(type);
        this.setUrl(url);

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: an int, two strings, then
     * two bytes. Adding a field to one side but not the other shifts every later read.
     */
    protected InterceptImageViewModel(Parcel in) {
        type = in.readInt();
        url = in.readString();
        mediaCaption = in.readString();
        shareable = in.readByte() != 0;
        isAvailable = in.readByte() != 0;
    }

    public String getMediaCaption() {
        return mediaCaption;
    }

    public void setMediaCaption(String mediaCaption) {
        this.mediaCaption = mediaCaption;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.mediaCaption);
        // Each boolean travels as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.shareable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
    }
}
