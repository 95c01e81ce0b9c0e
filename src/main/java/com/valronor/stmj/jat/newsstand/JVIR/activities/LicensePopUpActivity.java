/*
 * Shows a licence in a pop-up screen. The licence name from the launching intent is URL-decoded
 * and set as the header title. It is then passed, with a fixed page type, to a WebViewFragment
 * placed in the layout's container. The header's close icon finishes the activity.
 */
package com.valronor.stmj.jat.newsstand.JVIR.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.JVIR.R;
import com.valronor.stmj.jat.newsstand.JVIR.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.JVIR.fragment.WebViewFragment;

/**
 * Pop-up that shows the licence of an article; started from ArticleDetailFragment with the licence
 * URL, theme and journal ISSN as extras.
 */
public class LicensePopUpActivity extends AppBaseActivity {

    /**
     * Type of the web view page that shows a stored licence.
     */
    private static final int WEB_FRAGMENT_TYPE_LICENSE = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header views and flLicenseContainer belong to this layout, so it must be set before
        // the findViewById calls below.
        setContentView(R.layout.activity_license_popup);
        // The link's last path segment names the licence, URL-encoded as links are ("CC%20BY%204.0").
        String licenseName = Uri.decode(getIntent().getStringExtra(getString(R.string.EXTRA_LICENSE_POPUP_NAME)));
        ((TextView) findViewById(R.id.dialog_custom_header_tv_title)).setText(licenseName);
        findViewById(R.id.dialog_custom_header_iv_close).setOnClickListener(view -> finish());
        // Adds the fragment only on a fresh start: after a re-creation the fragment manager
        // restores the one already added, and adding again would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt(getString(R.string.EXTRA_WEB_FRAGMENT_TYPE), WEB_FRAGMENT_TYPE_LICENSE);
            // The decoded name is passed on under the same resource key that the intent used.
            args.putString(getString(R.string.EXTRA_LICENSE_POPUP_NAME), licenseName);
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.flLicenseContainer, fragment).commit();
        }
    }
}
