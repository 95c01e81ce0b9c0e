/*
 * Mutable state of one bottom-bar option, built with the no-argument constructor and filled
 * through setters. Nothing is checked: the icon ids and colours start at 0 and the flags at false
 * until they are set.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

/**
 * One option of the article-detail bottom bar: the icons for the selected and unselected states,
 * the active and inactive colours, the content description, whether it is the bookmark option, and
 * whether it is selected and available.
 */
public class ArticleDetailBottomNavOptionModel {

    /**
     * Drawable resource id used while selected; the next field holds the one used otherwise.
     */
    private int selectedDrawableIconId;
    private int unselectedDrawableIconId;
    /**
     * Both colours are stored side by side, and the model never chooses between them itself.
     */
    private int activeColor;
    private int inactiveColor;
    private String contentDescription;
    /**
     * Marks the bookmark option among the others.
     */
    private boolean bookmark;
    /**
     * selected and available are independent flags, so the model allows an option that is selected
     * but not available.
     */
    private boolean selected;
    private boolean available;

    public ArticleDetailBottomNavOptionModel() {
    }

    public int getSelectedDrawableIconId() {
        return selectedDrawableIconId;
    }

    public int getUnselectedDrawableIconId() {
        return unselectedDrawableIconId;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setSelectedDrawableIconId(int selectedDrawableIconId) {
        this.selectedDrawableIconId = selectedDrawableIconId;
    }

    public void setUnselectedDrawableIconId(int unselectedDrawableIconId) {
        this.unselectedDrawableIconId = unselectedDrawableIconId;
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
