/*
 * Holds one menu button's display values, with identity and hash taken only from the integer id.
 * The badge count is the only field that can change after construction, so a button found with an
 * id-only probe can have its badge updated in place.
 */
package com.valronor.stmj.jat.newsstand.JVIR.explore.model;

/**
 * One button of the Explore menu: its id, title, icon and badge count. Two buttons are equal when
 * their ids are equal, so a probe built from the id alone finds the button with indexOf.
 */
public class ButtonInfo {

    private int buttonId;
    private String title;
    private int iconResId;
    private int badgeNotificationCount;

    /**
     * Builds a probe with a null title and zero icon and badge, usable for lookup because equality
     * ignores those fields.
     */
    public ButtonInfo(int buttonId) {
        this.buttonId = buttonId;
    }

    public ButtonInfo(int buttonId, String title, int iconResId, int badgeNotificationCount) {
        this.buttonId = buttonId;
        this.title = title;
        this.iconResId = iconResId;
        this.badgeNotificationCount = badgeNotificationCount;
    }

    public int getButtonId() {
        return buttonId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getBadgeNotificationCount() {
        return badgeNotificationCount;
    }

    public void setBadgeNotificationCount(int badgeNotificationCount) {
        this.badgeNotificationCount = badgeNotificationCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return buttonId == ((ButtonInfo) o).buttonId;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, matching equals, so buttons with the same id fall in
        // the same bucket.
        return buttonId;
    }
}
