package com.valronor.stmj.jat.newsstand.JVIR.splash.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher activity: the app starts here, and push notifications open it.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
