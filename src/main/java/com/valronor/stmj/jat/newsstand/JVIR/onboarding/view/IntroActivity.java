package com.valronor.stmj.jat.newsstand.JVIR.onboarding.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Getting-started slides; started from JournalHomeScreenActivity with an IntroScreenNavigationModel
 * extra.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
