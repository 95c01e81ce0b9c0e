package com.valronor.stmj.jat.newsstand.JVIR.activities;

import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;

/**
 * Pop-up that shows the licence of an article; started from ArticleDetailFragment with the licence
 * URL, theme and journal ISSN as extras.
 */
public class LicensePopUpActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
