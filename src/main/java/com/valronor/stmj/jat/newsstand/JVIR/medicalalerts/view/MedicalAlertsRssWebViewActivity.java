package com.valronor.stmj.jat.newsstand.JVIR.medicalalerts.view;

import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;

/**
 * Web view of a medical alert RSS entry or HTML page; started from MedicalAlertPresenter with the
 * section URL, title, description and id as extras.
 */
public class MedicalAlertsRssWebViewActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
