package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK's pay callback: code 0 paid, -1 cancelled, -100 unknown,
 * anything else failed.
 */
public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
