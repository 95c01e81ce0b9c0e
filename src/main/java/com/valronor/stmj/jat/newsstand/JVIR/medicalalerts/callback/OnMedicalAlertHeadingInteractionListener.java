/*
 * Separates taps on section headings from taps on items, passing the heading's type and model
 * along, and reports the outcome of a data load either as a list or as its absence.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertType;

import java.util.List;

/**
 * Callbacks of the medical-alert central list: a heading or an item was selected, and the list
 * data arrived or is not there. The boolean of the data callbacks tells whether the answer came
 * from the server (true) or from the local tables (false).
 */
public interface OnMedicalAlertHeadingInteractionListener {

    /**
     * The heading tap carries the section type as well as a model, so the implementer can branch
     * on the type without inspecting the model.
     */
    void onMedicalAlertHeadingSelected(int position, MedicalAlertType medicalAlertType, MedicalAlertCentralModel model);

    void onMedicalAlertItemSelected(int position, MedicalAlertCentralModel model);

    void onMedicalAlertDataUnavailable(boolean isRefreshed);

    void onMedicalAlertDataAvailable(List<MedicalAlertCentralModel> medicalAlertCentralModels, boolean isRefreshed);
}
