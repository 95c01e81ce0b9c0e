/*
 * Models one year of the all-issues list, holding its issues as a list or a single issue. Identity
 * depends on the year alone, with matching equals and hashCode, so list lookups and hash-based
 * collections treat any two items of the same year as the same row.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model;

import java.util.List;

/**
 * One year row of the all-issues list: the year and its issues (or a single issue). Two rows are
 * equal when their years are equal, so a probe carrying only the year finds the row with indexOf.
 */
public class AllIssuesVerticalItem {

    private String issueYear;
    private List<IssueInfo> issueInfoList;
    /**
     * Neither this nor the list takes part in equality.
     */
    private IssueInfo issueInfo;

    public AllIssuesVerticalItem() {
    }

    public AllIssuesVerticalItem(String issueYear, List<IssueInfo> issueInfoList) {
        this.issueYear = issueYear;
        this.issueInfoList = issueInfoList;
    }

    public String getIssueYear() {
        return issueYear;
    }

    public List<IssueInfo> getIssueInfoList() {
        return issueInfoList;
    }

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    public void setIssueYear(String issueYear) {
        this.issueYear = issueYear;
    }

    public void setIssueInfoList(List<IssueInfo> issueInfoList) {
        this.issueInfoList = issueInfoList;
    }

    public void setIssueInfo(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

    /**
     * Two AllIssuesVerticalItem objects are equal when their issueYear values are equal, so a
     * probe built from the issueYear alone finds the stored item with indexOf or contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AllIssuesVerticalItem that = (AllIssuesVerticalItem) o;
        // Two items with null years are equal to each other, and a null year never equals a
        // non-null one.
        return issueYear != null
                ? issueYear.equals(that.issueYear) : that.issueYear == null;
    }

    @Override
    public int hashCode() {
        // The hash is derived from the year only, matching equals. Changing issueYear while the
        // item sits in a hash-based collection leaves it under the wrong bucket.
        return issueYear != null ? issueYear.hashCode() : 0;
    }
}
