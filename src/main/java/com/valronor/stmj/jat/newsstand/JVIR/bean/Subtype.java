/*
 * Value object for one article type entry; all of its fields are set only by a constructor and
 * read back through getters, because the class has no setters.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

import java.io.Serializable;

/**
 * One article type or subtype of a table-of-contents entry: its name, whether it is selected in
 * the filter, and its position among the article's types.
 */
public class Subtype implements Serializable {

    /**
     * The fixed serial version keeps serialized copies readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private boolean selected;
    private int position;

    /**
     * This form leaves position at 0, so entries built this way all share the first position.
     */
    public Subtype(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public Subtype(String name, boolean selected, int position) {
        this.name = name;
        this.selected = selected;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getPosition() {
        return position;
    }
}
