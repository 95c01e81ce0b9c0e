/*
 * Plain bean for one article table; its only state is the HTML file name, set and read through its
 * accessors.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.articlemedia.model;

/**
 * A table of an article: the file name of its HTML.
 */
public class TableBean {

    private String fileName;

    public TableBean() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
