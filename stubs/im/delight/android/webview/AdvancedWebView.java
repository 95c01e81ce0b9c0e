package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A small working replacement for the AdvancedWebView library's view (not served by any registry
 * here): a WebView that can pretend to be a desktop browser.
 */
public class AdvancedWebView extends WebView {

    private static final String DESKTOP_USER_AGENT_FALLBACK = "Mozilla/5.0 (X11; Linux x86_64)";

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In desktop mode pages get a desktop user agent (the mobile one without its "Mobile" and
     * "Android" parts) and are laid out on a wide viewport zoomed out to fit.
     */
    public void setDesktopMode(boolean enabled) {
        WebSettings settings = getSettings();
        String userAgent = enabled ? desktopUserAgent(settings.getUserAgentString()) : null;
        settings.setUserAgentString(userAgent);
        settings.setUseWideViewPort(enabled);
        settings.setLoadWithOverviewMode(enabled);
        settings.setSupportZoom(enabled);
        settings.setBuiltInZoomControls(enabled);
    }

    private static String desktopUserAgent(String mobileUserAgent) {
        if (mobileUserAgent == null || mobileUserAgent.isEmpty()) {
            return DESKTOP_USER_AGENT_FALLBACK;
        }
        return mobileUserAgent.replaceAll("; Android [^;)]*", "").replace(" Mobile", "");
    }
}
