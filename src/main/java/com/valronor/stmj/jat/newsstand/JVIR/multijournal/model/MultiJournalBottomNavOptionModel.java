/*
 * Describes one option of a bottom bar. Title, colours, icon and initial selection are given at
 * construction. Afterwards only the selection and the badge can change through setters.
 */
package com.valronor.stmj.jat.newsstand.JVIR.multijournal.model;

/**
 * One option of a bottom navigation bar: title (also its content description), active and inactive
 * colours, icon, whether it is selected, and its badge.
 */
public class MultiJournalBottomNavOptionModel {

    private String title;
    private int activeColor;
    private int inActiveColor;
    /**
     * Drawable resource id of the icon, stored as given and not checked here.
     */
    private int resourceId;
    private boolean selected;
    /**
     * The badge flag and count are independent: a count is kept even while displayBadge is false,
     * and they start as false and zero.
     */
    private boolean displayBadge;
    private int badgeCount;

    public MultiJournalBottomNavOptionModel(String title, int activeColor, int inActiveColor,
            int resourceId, boolean selected) {
        this.title = title;
        this.activeColor = activeColor;
        this.inActiveColor = inActiveColor;
        this.resourceId = resourceId;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getInActiveColor() {
        return inActiveColor;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDisplayBadge() {
        return displayBadge;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDisplayBadge(boolean displayBadge) {
        this.displayBadge = displayBadge;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    /**
     * Returns the title itself, so the accessibility text follows the title and is null when the
     * title is null.
     */
    public String getContentDescription() {
        return title;
    }
}
