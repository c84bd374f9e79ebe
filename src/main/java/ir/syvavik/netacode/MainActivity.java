/*
 * The Capacitor host activity. Both custom plugins are registered before super.onCreate, because
 * that is where the bridge is built from the registered plugins.
 */
package ir.syvavik.netacode;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerPlugin(AdTraceWebBridgePlugin.class);
        registerPlugin(NetaBiometricPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
