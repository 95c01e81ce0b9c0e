/*
 * Mutable holder filled through setters; totalArticleCount starts at 0 and the id list at null
 * until they are set.
 */
package com.valronor.stmj.jat.newsstand.JVIR.bean;

import java.util.List;

/**
 * Number of articles of an issue, together with the ids of the articles in press that have since
 * been published in it.
 */
public class ArticleAipIssueCountBean {

    private int totalArticleCount;
    /**
     * A List, so neither uniqueness nor order is enforced, and the setter stores the given list
     * itself rather than a copy.
     */
    private List<String> aipArticleSet;

    public ArticleAipIssueCountBean() {
    }

    public int getTotalArticleCount() {
        return totalArticleCount;
    }

    public List<String> getAipArticleSet() {
        return aipArticleSet;
    }

    public void setTotalArticleCount(int totalArticleCount) {
        this.totalArticleCount = totalArticleCount;
    }

    public void setAipArticleSet(List<String> aipArticleSet) {
        this.aipArticleSet = aipArticleSet;
    }
}
