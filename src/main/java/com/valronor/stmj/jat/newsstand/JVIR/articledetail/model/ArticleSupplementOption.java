/*
 * An immutable value set once by the constructor. The activity switches on supplementType to
 * choose which media screen opens. For the accessibility menu it builds a bare option that carries
 * only the type.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

/**
 * One supplement choice of the article screen: label, icon, supplement type and the colour (hex
 * string) of the icon.
 */
public class ArticleSupplementOption {

    private String articleOptionName;
    private int articleOptionImageId;
    /**
     * This is the only field the activity's openArticleSupplement reads.
     */
    private SupplementType supplementType;
    private String colorCode;

    public ArticleSupplementOption(String articleOptionName, int articleOptionImageId,
            SupplementType supplementType, String colorCode) {
        this.articleOptionName = articleOptionName;
        this.articleOptionImageId = articleOptionImageId;
        this.supplementType = supplementType;
        this.colorCode = colorCode;
    }

    public String getArticleOptionName() {
        return articleOptionName;
    }

    public int getArticleOptionImageId() {
        return articleOptionImageId;
    }

    public SupplementType getSupplementType() {
        return supplementType;
    }

    public String getColorCode() {
        return colorCode;
    }

    /**
     * Kinds of supplements an article can have.
     */
    public enum SupplementType {
        /**
         * Any kind other than figure, table, audio or video falls through to the activity's
         * default branch, which handles other files.
         */
        SUPPLEMENT_TYPE_FIGURE,
        SUPPLEMENT_TYPE_TABLE,
        SUPPLEMENT_TYPE_VIDEO,
        SUPPLEMENT_TYPE_AUDIO,
        SUPPLEMENT_TYPE_OTHER_FILES
    }
}
