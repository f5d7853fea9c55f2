package com.nj.wellsign.utils;

import android.app.Activity;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/** Listens for the owner's fingerprint on the older lock screens. */
public class FingerprintHelper {

    public interface FingerprintCallback {
        void onSuccess();

        void onFailed();
    }

    private final FingerprintManagerCompat manager;
    private CancellationSignal cancellation;

    public FingerprintHelper(Activity activity) {
        manager = FingerprintManagerCompat.from(activity);
    }

    /** Stops a listening that is still running. */
    public void reset() {
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }

    /** Listens until a finger is recognised (onSuccess) or rejected (onFailed); nothing happens without a sensor. */
    public void startListening(final FingerprintCallback callback) {
        if (!manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            return;
        }
        cancellation = new CancellationSignal();
        manager.authenticate(null, 0, cancellation, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                callback.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }
        }, null);
    }
}
