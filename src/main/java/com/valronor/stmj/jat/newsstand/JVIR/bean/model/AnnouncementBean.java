/*
 * Plain holder for one announcement's title and text, both null until set; unlike
 * AppDataResponseBean.Announcement, it carries no id or date.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean.model;

/**
 * An announcement of the app or a journal: its title and text.
 */
public class AnnouncementBean {

    private String announcementTitle;
    private String announcementText;

    public AnnouncementBean() {
    }

    public String getAnnouncementTitle() {
        return announcementTitle;
    }

    public String getAnnouncementText() {
        return announcementText;
    }

    public void setAnnouncementTitle(String announcementTitle) {
        this.announcementTitle = announcementTitle;
    }

    public void setAnnouncementText(String announcementText) {
        this.announcementText = announcementText;
    }
}
