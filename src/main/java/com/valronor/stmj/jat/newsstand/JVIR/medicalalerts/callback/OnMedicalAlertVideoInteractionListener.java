/*
 * Single callback through which the video list hands the tapped item and its position to its host.
 */
package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.callback;

import com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.model.MedicalAlertMediaModel;

/**
 * Play callback of the medical-alert video list.
 */
public interface OnMedicalAlertVideoInteractionListener {

    void onPlayVideo(int position, MedicalAlertMediaModel model);
}
