/*
 * Reads the model from the intent, shows its HTML caption in the header and announces it to
 * accessibility services. It then loads the image file into an AdvancedWebView as a local URL,
 * with file access switched on. The close icon finishes the activity, and onDestroy releases the
 * web view. The static factory and onCreate share the private extra key, so the intent must come
 * from createArticleZoomImageIntent.
 */
package com.valronor.stmj.jat.newsstand.JVIR.imageprocess.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.imageprocess.Model.ArticleZoomImageModel;
import com.valronor.stmj.jat.newsstand.JVIR.utils.AppUtils;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;

/**
 * Full-screen zoomable image of an article figure. Start it with the intent from
 * createArticleZoomImageIntent, which carries the image in an ArticleZoomImageModel.
 */
public class ArticleZoomImageActivity extends AppBaseActivity {

    /**
     * Intent extra key of the {@link ArticleZoomImageModel}
     */
    private static final String ARG_ARTICLE_ZOOM_IMAGE_MODEL = "arg_param_article_zoom_image_model";

    private AdvancedWebView mWebView;

    public static Intent createArticleZoomImageIntent(Context context, ArticleZoomImageModel articleZoomImageModel) {
        Intent intent = new Intent(context, ArticleZoomImageActivity.class);
        intent.putExtra(ARG_ARTICLE_ZOOM_IMAGE_MODEL, articleZoomImageModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_web_view);
        ArticleZoomImageModel model = getIntent().getParcelableExtra(ARG_ARTICLE_ZOOM_IMAGE_MODEL);
        // The caption heads the screen and is read out; the image is zoomed with the web view's
        // own zoom (its desktop mode).
        TextView title = findViewById(R.id.dialog_custom_header_tv_title);
        // A null caption is replaced with an empty string before HTML parsing, so the header stays
        // blank.
        title.setText(AppUtils.fromHtml(model.getAnnouncementText() == null ? "" : model.getAnnouncementText()));
        AppUtils.announceForAccessibility(title, title.getText().toString());
        findViewById(R.id.dialog_custom_header_iv_close).setOnClickListener(view -> finish());
        mWebView = findViewById(R.id.webView);
        mWebView.setDesktopMode(true);
        // The image is a local file, so file access must be allowed for its file URL to load.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.loadUrl(AppUtils.getUrlForView(new File(model.getImageFilePath())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super, releasing its resources once the activity is
        // gone.
        mWebView.destroy();
    }
}
