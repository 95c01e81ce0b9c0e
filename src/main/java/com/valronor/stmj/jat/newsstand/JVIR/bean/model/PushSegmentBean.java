/*
 * Holds one push segment's name and its sections as a plain mutable bean.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A push-notification segment: its name and its sections.
 */
public class PushSegmentBean {

    private String segmentName;
    /**
     * Starts as an empty list, so a segment built without setSections still gives a list.
     * getSections returns this same list, so a caller that adds to it changes the segment.
     */
    private List<PushSectionBean> sections = new ArrayList<>();

    public PushSegmentBean() {
    }

    public String getSegmentName() {
        return segmentName;
    }

    public List<PushSectionBean> getSections() {
        return sections;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    public void setSections(List<PushSectionBean> sections) {
        this.sections = sections;
    }
}
