/*
 * Serializable bean for one playable item; all fields are Strings or a boolean, so default Java
 * serialization covers the whole object without custom hooks.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model;

import java.io.Serializable;

/**
 * An audio or video item of a feed: title, description, cover image, video URL and whether it was
 * played. Serializable because lists of them are put in fragment arguments.
 */
public class MedicalAlertMediaModel implements Serializable {

    /**
     * Fixed so that serialized instances still deserialize after compatible field changes;
     * changing it makes previously stored instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String coverImage;
    private String videoUrl;
    private boolean read;

    public MedicalAlertMediaModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isRead() {
        return read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
