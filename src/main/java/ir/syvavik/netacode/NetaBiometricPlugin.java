/*
 * Exposes the device's biometric authentication to the web layer as a Capacitor plugin.
 * isAvailable reports whether strong or weak biometrics can be used right now. authenticate
 * repeats that check, reads optional prompt texts from the call and shows a BiometricPrompt on the
 * UI thread. The prompt's callbacks settle the call: success resolves it, and an error, such as
 * cancelling or pressing the negative button, rejects it with the error code.
 */
package ir.syvavik.netacode;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.concurrent.Executor;

@CapacitorPlugin(name = "NetaBiometric")
public class NetaBiometricPlugin extends Plugin {

    /**
     * Strong or weak biometrics are both accepted. The same mask drives the availability checks
     * and the prompt, so they agree on what counts as available.
     */
    private static final int AUTHENTICATORS =
            BiometricManager.Authenticators.BIOMETRIC_STRONG
                    | BiometricManager.Authenticators.BIOMETRIC_WEAK;

    @PluginMethod
    public void isAvailable(PluginCall call) {
        int canAuthenticate = BiometricManager.from(getContext()).canAuthenticate(AUTHENTICATORS);

        JSObject result = new JSObject();
        result.put("available", canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS);
        // The raw BiometricManager status goes here so the web side can tell why available is
        // false, for example BIOMETRIC_ERROR_NONE_ENROLLED when nothing is enrolled.
        result.put("code", canAuthenticate);
        result.put("label", "اثر انگشت یا تشخیص چهره");
        call.resolve(result);
    }

    @PluginMethod
    public void authenticate(PluginCall call) {
        // BiometricPrompt requires a FragmentActivity as its host, so other activities are
        // rejected before any prompt is built.
        if (!(getActivity() instanceof FragmentActivity)) {
            call.reject("فعالیت فعلی از تایید بیومتریک پشتیبانی نمی‌کند.");
            return;
        }

        int canAuthenticate = BiometricManager.from(getContext()).canAuthenticate(AUTHENTICATORS);
        // The check is repeated because enrollment or hardware state can change after isAvailable.
        // The status number becomes the rejection code.
        if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS) {
            call.reject("قابلیت بیومتریک فعال نیست.", String.valueOf(canAuthenticate));
            return;
        }

        // The texts are read before switching threads, and each one falls back to a default when
        // the caller omits it.
        String title = call.getString("title", "ورود امن");
        String subtitle = call.getString("subtitle", "برای ادامه، هویت خود را تایید کنید.");
        // A negative button text is required when the allowed authenticators exclude device
        // credentials.
        String negativeText = call.getString("negativeButtonText", "استفاده از رمز عبور");

        // The prompt is created and shown on the main thread, since this method can be invoked off
        // it.
        getActivity().runOnUiThread(() -> {
            Executor executor = ContextCompat.getMainExecutor(getContext());
            BiometricPrompt biometricPrompt = new BiometricPrompt(
                    getActivity(),
                    executor,
                    new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                            JSObject response = new JSObject();
                            response.put("authenticated", true);
                            call.resolve(response);
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                            call.reject(
                                    errString != null ? errString.toString() : "تایید بیومتریک انجام نشد.",
                                    String.valueOf(errorCode)
                            );
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            // This fires once for each rejected attempt. The prompt stays open and
                            // the call stays pending until success or an error.
                            notifyListeners("authenticationFailed", new JSObject());
                        }
                    }
            );

            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setNegativeButtonText(negativeText)
                    .setAllowedAuthenticators(AUTHENTICATORS)
                    .build();

            biometricPrompt.authenticate(promptInfo);
        });
    }
}
