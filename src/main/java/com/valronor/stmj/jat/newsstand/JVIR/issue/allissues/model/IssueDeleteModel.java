/*
 * Carries one issue-deletion request to the code that deletes the content and brings the outcome
 * back. Every field except result is fixed at construction, and setResult is the only change made
 * once the deletion has run.
 */
package com.valronor.stmj.jat.newsstand.JVIR.issue.allissues.model;

/**
 * Request and result of deleting the downloaded content of an issue: the positions of the row
 * (year row and issue within it), the result code (-1 before the deletion) and the issue.
 */
public class IssueDeleteModel {

    private int position;
    private int childPosition;
    private int result;
    private IssueInfo issueInfo;

    public IssueDeleteModel(int position, int childPosition, int result, IssueInfo issueInfo) {
        this.position = position;
        this.childPosition = childPosition;
        this.result = result;
        this.issueInfo = issueInfo;
    }

    public int getPosition() {
        return position;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public int getResult() {
        return result;
    }

    public IssueInfo getIssueInfo() {
        return issueInfo;
    }

    /**
     * The only mutator, so position, childPosition and issueInfo still locate the row when the
     * result arrives.
     */
    public void setResult(int result) {
        this.result = result;
    }
}
