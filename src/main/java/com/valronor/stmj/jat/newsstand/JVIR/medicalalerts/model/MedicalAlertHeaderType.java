/*
 * Plain holder for one header row. The title and type are set separately from the model, so
 * nothing here checks that the model's own type matches the header's type.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model;

/**
 * Section header row of the feed central list: its title, the type of the items under it and the
 * first item.
 */
public class MedicalAlertHeaderType {

    private String title;
    private MedicalAlertType type;
    /**
     * Null until setModel is called, so a header built without it has no item to pass along.
     */
    private MedicalAlertCentralModel model;

    public MedicalAlertHeaderType() {
    }

    public String getTitle() {
        return title;
    }

    public MedicalAlertType getType() {
        return type;
    }

    public MedicalAlertCentralModel getModel() {
        return model;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(MedicalAlertType type) {
        this.type = type;
    }

    public void setModel(MedicalAlertCentralModel model) {
        this.model = model;
    }
}
