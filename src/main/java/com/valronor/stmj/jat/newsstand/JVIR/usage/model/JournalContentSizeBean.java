/*
 * Carries three sizes for one scope of journal content as strings, so values arrive already
 * formatted and are never parsed or summed here; the presenter's file size fetches hand one of
 * these to their observer.
 */
package com.valronor.stmj.jat.newsstand.JVIR.usage.model;

/**
 * Class to hold the file size information for journal content
 **/

public class JournalContentSizeBean {
	private String articlesAndMultimediaSize, multimediaSize, bookmarksAndNotesSize;

	/**
	 * Leaves all three sizes null until the setters run.
	 */
	public JournalContentSizeBean() {
	}

	/**
	 * Arguments go in field order, and the middle one is the multimedia-only size.
	 */
	public JournalContentSizeBean(String articlesAndMultimediaSize, String multimediaSize, String bookmarksAndNotesSize) {
		this.articlesAndMultimediaSize = articlesAndMultimediaSize;
		this.multimediaSize = multimediaSize;
		this.bookmarksAndNotesSize = bookmarksAndNotesSize;
	}

	public String getArticlesAndMultimediaSize() {
		return articlesAndMultimediaSize;
	}

	public String getBookmarksAndNotesSize() {
		return bookmarksAndNotesSize;
	}

	public String getMultimediaSize() {
		return multimediaSize;
	}

	public void setArticlesAndMultimediaSize(String articlesAndMultimediaSize) {
		this.articlesAndMultimediaSize = articlesAndMultimediaSize;
	}

	public void setBookmarksAndNotesSize(String bookmarksAndNotesSize) {
		this.bookmarksAndNotesSize = bookmarksAndNotesSize;
	}

	public void setMultimediaSize(String multimediaSize) {
		this.multimediaSize = multimediaSize;
	}
}
