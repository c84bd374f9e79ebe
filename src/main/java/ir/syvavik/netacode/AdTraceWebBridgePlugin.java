/*
 * A Capacitor plugin that attaches the AdTrace web bridge to the app's WebView when it loads and
 * detaches it when the plugin is destroyed.
 */
package ir.syvavik.netacode;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

import io.adtrace.sdk.webbridge.AdTraceBridge;

@CapacitorPlugin(name = "AdTraceWebBridge")
public class AdTraceWebBridgePlugin extends Plugin {

    @Override
    public void load() {
        AdTraceBridge.registerAndGetInstance(
                getActivity().getApplication(),
                bridge.getWebView()
        );
    }

    @Override
    protected void handleOnDestroy() {
        AdTraceBridge.unregister();
    }
}
