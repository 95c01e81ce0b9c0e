/*
 * Bundles a tapped row's View with the media items loaded for it and a section title, all set only
 * in the constructor and read through getters.
 */
package com.valronor.stmj.jat.newsstand.JVIR.rss.model;

import android.view.View;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;

import java.util.ArrayList;

/**
 * Media items loaded for a feed row: the row's view (for the transition), the items and the
 * section title.
 */
public class MedicalAlertMediaFeedModel {

    private View view;
    /**
     * Held by reference and returned as is by the getter, so changes to it are seen by every
     * holder of the list.
     */
    private ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList;
    private String sectionTitle;

    public MedicalAlertMediaFeedModel(View view,
            ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList, String sectionTitle) {
        this.view = view;
        this.medicalAlertMediaModelList = medicalAlertMediaModelList;
        this.sectionTitle = sectionTitle;
    }

    public View getView() {
        return view;
    }

    public ArrayList<MedicalAlertMediaModel> getMedicalAlertMediaModelList() {
        return medicalAlertMediaModelList;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }
}
