/*
 * Drives MainActivity under Robolectric and reaches its plugins the way the web page does: a JSON
 * message is posted to the WebView's "androidBridge" JavaScript interface, every looper is idled,
 * and the last JavaScript the WebView evaluated is read as the reply. Biometric availability is
 * set on the shadow BiometricManager before a call, and ShadowBiometricPrompt decides how a shown
 * prompt ends. The private static current instance of AdTraceBridge is read by reflection to check
 * what the activity registered and that destroying the activity clears it. Each test gets a fresh
 * activity from start.
 */
package ir.syvavik.netacode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;

import io.adtrace.sdk.webbridge.AdTraceBridge;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** MainActivity as Robolectric starts it; each call is the web layer's message posted to the bridge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private Bridge bridge;

    @Before
    public void start() {
        // The WebView package is set before setup, so that the bridge's WebView is created while a
        // current WebView package is already reported.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        bridge = controller.get().getBridge();
    }

    private void canAuthenticate(boolean can) {
        ((ShadowBiometricManager) Shadow.extract(controller.get().getSystemService(BiometricManager.class)))
                .setCanAuthenticate(can);
    }

    /**
     * Options are inserted as raw JSON text, not quoted, so callers pass "{}" or an object
     * literal. The callbackId is what ties the reply found by idle to this call.
     */
    private String post(String callbackId, String methodName, String options) {
        ((MessageHandler) shadowOf(bridge.getWebView()).getJavascriptInterface("androidBridge")).postMessage(
                "{\"callbackId\":\"" + callbackId + "\",\"pluginId\":\"NetaBiometric\",\"methodName\":\""
                        + methodName + "\",\"options\":" + options + "}");
        return idle();
    }

    /** Runs what the plugins' thread and the main thread have queued; returns the bridge's last reply. */
    private String idle() {
        // Running every looper three times lets work that one looper's task queues on another,
        // such as a plugin result handed to the main thread, run within the same call.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        return shadowOf(bridge.getWebView()).getLastEvaluatedJavascript();
    }

    private static Object adTrace(String field) throws Exception {
        Field current = AdTraceBridge.class.getDeclaredField("current");
        current.setAccessible(true);
        Field value = AdTraceBridge.class.getDeclaredField(field);
        value.setAccessible(true);
        // Returns null when nothing is registered, rather than reading an instance field from a
        // null object, which would throw.
        return current.get(null) == null ? null : value.get(current.get(null));
    }

    @Test
    public void startLoadsBothPlugins() {
        assertNotNull(bridge.getPlugin("NetaBiometric"));
        assertNotNull(bridge.getPlugin("AdTraceWebBridge"));
    }

    @Test
    public void adTraceHoldsTheBridgesWebViewUntilDestroyed() throws Exception {
        assertEquals(bridge.getWebView(), adTrace("webView"));
        assertEquals(controller.get().getApplication(), adTrace("application"));
        controller.destroy();
        assertNull(adTrace("webView"));
    }

    @Test
    public void isAvailableAnswersTheManagersStatus() {
        canAuthenticate(true);
        String reply = post("1", "isAvailable", "{}");
        // Code 0 is BiometricManager.BIOMETRIC_SUCCESS, the status the shadow reports once
        // authentication is allowed.
        assertTrue(reply, reply.contains("{\"available\":true,\"code\":0,"));
        canAuthenticate(false);
        reply = post("2", "isAvailable", "{}");
        // With authentication disallowed, the shadow reports BIOMETRIC_ERROR_NO_HARDWARE, and the
        // reply carries that status as its code.
        assertTrue(reply, reply.contains("{\"available\":false,\"code\":" + BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE));
    }

    @Test
    public void authenticateRejectsWithTheStatusWhenUnavailable() {
        canAuthenticate(false);
        String reply = post("1", "authenticate", "{}");
        // In a rejection the status code is sent as a quoted string, while isAvailable sends it as
        // a number.
        assertTrue(reply, reply.contains("\"success\":false,\"error\":{\"message\":\"قابلیت بیومتریک فعال نیست.\",\"code\":\""
                + BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE + "\"}"));
    }

    @Test
    public void authenticateShowsThePromptAndResolvesOnSuccess() {
        canAuthenticate(true);
        post("1", "authenticate", "{\"title\":\"Sign in\"}");
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertEquals("Sign in", prompt.getTitle());
        // Only the title comes from the options here, so the subtitle and the negative button text
        // are the plugin's own Persian defaults.
        assertEquals("برای ادامه، هویت خود را تایید کنید.", prompt.getSubtitle());
        assertEquals("استفاده از رمز عبور", prompt.getNegativeButtonText());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(idle().contains("\"callbackId\":\"1\",\"pluginId\":\"NetaBiometric\",\"methodName\":\"authenticate\","
                + "\"success\":true,\"data\":{\"authenticated\":true}"));
    }

    @Test
    public void failedAttemptSendsTheEventThenAnErrorRejectsWithItsCode() {
        canAuthenticate(true);
        // The listener call is kept open ("save":true), so the event for a failed attempt arrives
        // on callback 1 while authenticate call 2 stays pending.
        post("1", "addListener", "{\"eventName\":\"authenticationFailed\"}");
        post("2", "authenticate", "{}");
        ShadowBiometricPrompt.failCurrentSessionOnce();
        assertTrue(idle().contains("\"save\":true,\"callbackId\":\"1\""));
        // A failed attempt does not end the prompt. The later lockout error is what rejects call
        // 2, with the prompt's message and code.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Locked out");
        String reply = idle();
        assertTrue(reply, reply.contains("\"callbackId\":\"2\""));
        assertTrue(reply, reply.contains("{\"message\":\"Locked out\",\"code\":\"" + BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT + "\"}"));
    }
}
