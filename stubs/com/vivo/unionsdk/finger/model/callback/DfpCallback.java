package com.vivo.unionsdk.finger.model.callback;

/**
 * Stand-in for the fingerprint SDK's answer callback.
 */
public interface DfpCallback {
    void onSuccess(String dfp);

    void onFailure(String message);
}
