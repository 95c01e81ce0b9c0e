package com.valronor.stmj.jat.newsstand.JVIR.referencelinking;

import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;

/**
 * Shows a reference link of an article (web page); started from ArticleDetailFragment.
 */
public class ReferenceLinkViewActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
