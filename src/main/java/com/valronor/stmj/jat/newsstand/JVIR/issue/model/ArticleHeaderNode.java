/*
 * Mutable node of the expandable contents list: the title is fixed, while children, expanded and
 * sectionColor are set afterwards.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.model;

import java.util.List;

/**
 * Section header of the expandable table of contents: its title, the articles (and ads) under it,
 * whether it is expanded and its colour.
 */
public class ArticleHeaderNode {

    private String title;
    /**
     * Null until setChildren is called. It is typed Object because articles and ads share the
     * list, so readers must check each element's type.
     */
    private List<Object> children;
    /**
     * Starts false, so a new header is collapsed.
     */
    private boolean expanded;
    private String sectionColor;

    public ArticleHeaderNode(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<Object> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getSectionColor() {
        return sectionColor;
    }

    public void setChildren(List<Object> children) {
        this.children = children;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSectionColor(String sectionColor) {
        this.sectionColor = sectionColor;
    }
}
