package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A small working replacement for the AdvancedWebView library's view (not served by any registry
 * here): a WebView that can pretend to be a desktop browser and sends its own HTTP headers with
 * every page it loads.
 */
public class AdvancedWebView extends WebView {

    private static final String DESKTOP_USER_AGENT_FALLBACK = "Mozilla/5.0 (X11; Linux x86_64)";

    private final Map<String, String> mHttpHeaders = new HashMap<>();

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

    /**
     * Sends the header with every page loaded from now on.
     */
    public void addHttpHeader(String name, String value) {
        mHttpHeaders.put(name, value);
    }

    /**
     * Added headers go only with this one-argument load; the library's view also merges them into
     * loadUrl(String, Map), which this stub leaves to WebView unchanged.
     */
    @Override
    public void loadUrl(String url) {
        if (mHttpHeaders.isEmpty()) {
            super.loadUrl(url);
        } else {
            loadUrl(url, new HashMap<>(mHttpHeaders));
        }
    }

    private static String desktopUserAgent(String mobileUserAgent) {
        if (mobileUserAgent == null || mobileUserAgent.isEmpty()) {
            return DESKTOP_USER_AGENT_FALLBACK;
        }
        return mobileUserAgent.replaceAll("; Android [^;)]*", "").replace(" Mobile", "");
    }
}
