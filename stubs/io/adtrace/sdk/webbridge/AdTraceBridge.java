// Stand-in for the AdTrace web bridge SDK, an ad/attribution SDK that no reachable registry serves:
// it only keeps the Application and WebView it is handed as the current instance, and sends nothing.
package io.adtrace.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

public final class AdTraceBridge {

    private static AdTraceBridge current;

    private final Application application;
    private final WebView webView;

    private AdTraceBridge(Application application, WebView webView) {
        this.application = application;
        this.webView = webView;
    }

    public static AdTraceBridge registerAndGetInstance(Application application, WebView webView) {
        current = new AdTraceBridge(application, webView);
        return current;
    }

    public static void unregister() {
        current = null;
    }
}
