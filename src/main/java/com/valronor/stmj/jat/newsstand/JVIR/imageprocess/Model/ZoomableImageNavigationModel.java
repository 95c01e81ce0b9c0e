/*
 * Parcelable description of an image for a zoomable view: a folder path and file name, a URL, and
 * an int resource id for the error case. Instances are built empty and filled through setters, or
 * built whole by the four-argument constructor. CREATOR rebuilds them from a Parcel in the same
 * field order that writeToParcel writes.
 */
package com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZoomableImageNavigationModel implements Parcelable {
    private String mFileName;
    private String mImageFolderPath;
    private String mImageUrl;
    /**
     * Read back through getmErrorResourceId, and 0 when the empty constructor is used and no
     * setter is called.
     */
    private int mErrorResourceId;

    public static final Creator<ZoomableImageNavigationModel> CREATOR = new Creator<ZoomableImageNavigationModel>() {
        @Override
        public ZoomableImageNavigationModel createFromParcel(Parcel in) {
            return new ZoomableImageNavigationModel(in);
        }

        @Override
        public ZoomableImageNavigationModel[] newArray(int size) {
            return new ZoomableImageNavigationModel[size];
        }
    };

    /**
     * Leaves all three strings null and the id 0 until the setters are called.
     */
    public ZoomableImageNavigationModel() {
    }

    /**
     * Private, so it is reached only through CREATOR; it reads folder path, URL, file name and
     * then the id.
     */
    private ZoomableImageNavigationModel(Parcel in) {
        mImageFolderPath = in.readString();
        mImageUrl = in.readString();
        mFileName = in.readString();
        mErrorResourceId = in.readInt();
    }

    /**
     * The argument order (folder path, file name, then URL) differs from the parcel order, so
     * swapping the two middle strings goes unnoticed by the compiler.
     */
    public ZoomableImageNavigationModel(String imageFolderPath, String fileName, String imageUrl, int errorResourceId) {
        this.mImageFolderPath = imageFolderPath;
        this.mFileName = fileName;
        this.mImageUrl = imageUrl;
        this.mErrorResourceId = errorResourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getImageFolderPath() {
        return mImageFolderPath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getmErrorResourceId() {
        return mErrorResourceId;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public void setImageFolderPath(String mImageFolderPath) {
        this.mImageFolderPath = mImageFolderPath;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setmErrorResourceId(int mErrorResourceId) {
        this.mErrorResourceId = mErrorResourceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads
        dest.writeString(mImageFolderPath);
        dest.writeString(mImageUrl);
        dest.writeString(mFileName);
        dest.writeInt(mErrorResourceId);
    }
}
