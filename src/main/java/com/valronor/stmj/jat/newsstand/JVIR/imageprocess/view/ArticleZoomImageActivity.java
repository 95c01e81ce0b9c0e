package com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ArticleZoomImageModel;

/**
 * Full-screen zoomable image of an article figure. Start it with the intent from
 * createArticleZoomImageIntent, which carries the image in an ArticleZoomImageModel.
 */
public class ArticleZoomImageActivity extends AppBaseActivity {

    /**
     * Intent extra key of the {@link ArticleZoomImageModel}
     */
    private static final String ARG_ARTICLE_ZOOM_IMAGE_MODEL = "arg_param_article_zoom_image_model";

    public static Intent createArticleZoomImageIntent(Context context, ArticleZoomImageModel articleZoomImageModel) {
        Intent intent = new Intent(context, ArticleZoomImageActivity.class);
        intent.putExtra(ARG_ARTICLE_ZOOM_IMAGE_MODEL, articleZoomImageModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("not written yet");
    }
}
