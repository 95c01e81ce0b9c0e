/*
 * Holds a table entry whose image file name is fixed at construction because its setter is
 * private, while the table name and availability flag can change later.
 */
package com.valronor.stmj.jat.newsstand.JVIR.articledetail.model;

public class InterceptTableViewModel {
    /**
     * Label for this kind of media; nothing in this class reads it.
     */
    public static final String MEDIA_TYPE = "Table";

    private String tableName;
    private String imageFileName;
    private boolean available;

    public InterceptTableViewModel(String imageFileName) {
        setImageFileName(imageFileName);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    private void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }
}
