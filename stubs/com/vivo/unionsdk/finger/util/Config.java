package com.vivo.unionsdk.finger.util;

/**
 * Stand-in for the fingerprint SDK's settings. The DFP server is a stand-in too: setUrl
 * (GeneratorManager) points url at one on this machine.
 */
public class Config {
    public static String url = "https://dfp.vendor.example/public/generate/post";
    public static String custId = "";
}
