/*
 * Mutable figure record with a getter and setter for each field. Both fields are null until set,
 * and both are plain Strings that travel with Java serialization.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

import java.io.Serializable;

/**
 * A figure of an article: its image file name and its description (HTML). Serializable so a list
 * of figures can travel in a Parcel.
 */
public class ImageBean implements Serializable {

    /**
     * Fixed at 1L; changing it makes figures serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String mImageName;
    private String imageDescription;

    public ImageBean() {
    }

    public String getmImageName() {
        return mImageName;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setmImageName(String mImageName) {
        this.mImageName = mImageName;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }
}
