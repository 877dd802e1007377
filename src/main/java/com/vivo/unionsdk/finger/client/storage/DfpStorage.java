/*
 * Fingerprint-specific storage built on BaseStorage and used as a singleton through
 * InstanceHolder. Most accessors are thin wrappers around preferences-mode load and save.
 * getFingerprint reads the preferences copy and falls back to the external file. storeDfp
 * validates a server response, builds the '#'-separated record that
 * GeneratorManager.getCachedFingerprint later splits, and writes that record in both storage
 * modes.
 */
package com.vivo.unionsdk.finger.client.storage;

import android.content.Context;

import com.vivo.unionsdk.finger.model.DfpResponse;
import com.vivo.unionsdk.finger.util.Logger;

import common.util.text.builder.TextCombiner;

public class DfpStorage extends BaseStorage {
    public static class InstanceHolder {
        public static final DfpStorage INSTANCE = new DfpStorage();

        public static DfpStorage getInstance() {
            return INSTANCE;
        }
    }

    public static final DfpStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public DfpStorage() {
    }

    public String getPreference(String key, Context context) {
        return load(context, key, 33815);
    }

    public void putValue(String key, String value, Context context) {
        save(context, key, value, 33815);
    }

    public void putUdid(String key, String value, Context context) {
        save(context, key, value, 33815);
    }

    public String getUdid(Context context) {
        return load(context, "UDID", 33815);
    }

    public String readPreference(String key, Context context) {
        return load(context, key, 33815);
    }

    public String getFingerprint(Context context) {
        String fingerprint = load(context, "FINGERPRINT", 33815);
        // The file copy is consulted only when the preferences entry is missing or empty, for
        // example after the app's preferences have been cleared.
        return (fingerprint == null || fingerprint.isEmpty()) ? load(context, "FINGERPRINT", 33816) : fingerprint;
    }

    public void putPreference(String key, String value, Context context) {
        save(context, key, value, 33815);
    }

    public void storeDfp(Context context, DfpResponse dfpResponse) {
        String str2 = "#";
        if (context == null) {
            Logger.error("StorageManagerSpec", "context is null dfp store failed", null);
            return;
        }
        if (dfpResponse == null) {
            Logger.error("StorageManagerSpec", "response is null dfp store failed", null);
            return;
        }
        String dfp = dfpResponse.getDfp();
        long expiration = dfpResponse.getExpiration();
        long currentTimeMillis = System.currentTimeMillis();
        String udid = dfpResponse.getUdid();
        if (dfp == null || dfp.isEmpty()) {
            Logger.error("StorageManagerSpec", "external dfp is null dfp store failed", null);
            return;
        }
        // A zero expiration is accepted here, but isExpirationValid rejects any value of zero or
        // below when the record is read back, so such a record is never served from cache.
        if (expiration < 0) {
            Logger.error("StorageManagerSpec", "illegal expiration time dfp store failed", null);
            return;
        }
        // Stored as dfp#expiration#udid#timestamp#version
        String combine = TextCombiner.combine(new StringBuilder().append(dfp).append(str2).append(expiration).append(str2).append(udid).append(str2).append(currentTimeMillis), str2, "4.6.0");
        save(context, "FINGERPRINT", combine, 33815);
        // A null udid still appears as the text "null" inside the record, because StringBuilder
        // appends it that way, but no separate UDID entry is written.
        if (udid != null) {
            save(context, "UDID", udid, 33815);
        }
        // The external copy is attempted last. On SDK 23 or later, or without mounted storage,
        // this call only logs a warning, and the preferences copy is the only one kept.
        save(context, "FINGERPRINT", combine, 33816);
    }
}
