/*
 * Mutable bean filled through setters and read through getters; it has no logic of its own. It
 * keeps the type both as the enum and as raw text, and nothing here keeps the two in step, so
 * whoever sets one must also set the other.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model;

/**
 * An item of the feed central: its title and description, its type (as the enum and as the text
 * the service sent), sub-category, URI, the id of its RSS feed, and whether it was read.
 */
public class MedicalAlertCentralModel {

    /**
     * A String, unlike the long entry id of MedicalAlertRssEntriesModel.
     */
    private String rssFeedId;
    private String title;
    private String description;
    /**
     * Null until setType is called; code switching on it must handle null.
     */
    private MedicalAlertType type;
    private String typeString;
    private String subCategory;
    private String uri;
    /**
     * False by default; only setRead changes it.
     */
    private boolean read;

    public MedicalAlertCentralModel() {
    }

    public String getRssFeedId() {
        return rssFeedId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public MedicalAlertType getType() {
        return type;
    }

    public String getTypeString() {
        return typeString;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getUri() {
        return uri;
    }

    public boolean isRead() {
        return read;
    }

    public void setRssFeedId(String rssFeedId) {
        this.rssFeedId = rssFeedId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(MedicalAlertType type) {
        this.type = type;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
