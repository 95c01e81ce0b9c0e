package com.valronor.stmj.jat.newsstand.JVIR.articledetail.view;

import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;

/**
 * Shows one content-innovation widget of an article in a web view; the widget arrives as the
 * ArticleContentInnovationModel extra that ArticleDetailActivityPresenter puts in.
 */
public class ArticleDetailContentInnovationActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
