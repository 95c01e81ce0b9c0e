package com.valronor.stmj.jat.newsstand.JVIR.bean.model;

/**
 * A push-notification section of a segment: its name, whether notifications for it are enabled, and
 * the push tag that stands for it (stored with the section; the metadata does not send it).
 */
public class PushSectionBean {

    private String sectionName;
    private boolean enabled;
    private String tag;

    public PushSectionBean() {
    }

    public String getSectionName() {
        return sectionName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTag() {
        return tag;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
