package com.valronor.stmj.jat.newsstand.JVIR.bean.model;

/**
 * A push-notification section of a segment: its name and whether notifications for it are enabled.
 */
public class PushSectionBean {

    private String sectionName;
    private boolean enabled;

    public PushSectionBean() {
    }

    public String getSectionName() {
        return sectionName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
