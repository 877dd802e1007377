package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK's error.
 */
public class VivoAdError {
    public int code;
    public String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg=" + msg + "}";
    }
}
