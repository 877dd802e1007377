package com.vivo.unionsdk.finger.model;

import org.json.JSONObject;

/**
 * Stand-in for the fingerprint SDK's server answer: {"dfp": .., "expiration": ms, "udid": ..}.
 */
public class DfpResponse {
    public String dfp;
    public long expiration;
    public String udid;

    // null when the answer holds no fingerprint.
    public static DfpResponse parse(JSONObject json) {
        if (!json.has("dfp")) {
            return null;
        }
        DfpResponse response = new DfpResponse();
        response.dfp = json.optString("dfp");
        response.expiration = json.optLong("expiration");
        response.udid = json.optString("udid", null);
        return response;
    }

    public String getDfp() {
        return dfp;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getUdid() {
        return udid;
    }
}
