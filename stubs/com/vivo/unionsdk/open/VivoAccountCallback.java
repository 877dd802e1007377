package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK's account callback.
 */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String username, String authToken, String phoneNumber);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
