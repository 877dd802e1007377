/*
 * Produces a device fingerprint for the caller through a DfpCallback. generate first tries a valid
 * cached value from DfpStorage unless refresh is set. Otherwise it collects device features,
 * hashes them into "hashCode" and encrypts the JSON payload with a random AES key and IV. It wraps
 * that key and IV with an RSA public key and posts both to Config.url, and FingerprintCallback
 * handles the reply. The static ClientState.ready flag acts as a gate that allows one request at a
 * time: generate clears it, and the callback or the catch block sets it again.
 */
package com.vivo.unionsdk.finger.client.manager;

import android.content.Context;

import com.vivo.unionsdk.finger.client.feature.FeatureCollection;
import com.vivo.unionsdk.finger.client.state.ClientState;
import com.vivo.unionsdk.finger.client.storage.DfpStorage;
import com.vivo.unionsdk.finger.model.callback.DfpCallback;
import com.vivo.unionsdk.finger.util.Config;
import com.vivo.unionsdk.finger.util.CryptoUtils;
import com.vivo.unionsdk.finger.util.Logger;
import com.vivo.unionsdk.finger.util.NetworkClient;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GeneratorManager {
    /**
     * While false, features are collected fresh on each request. Once true, cachedFeatures is sent
     * if it is non-empty, and an empty map is sent otherwise.
     */
    public boolean collected;
    public Map cachedFeatures = new HashMap();

    public static class InstanceHolder {
        public static final GeneratorManager INSTANCE = new GeneratorManager();
    }

    /**
     * The synchronized keyword makes checking and clearing ClientState.ready atomic among
     * concurrent callers of generate.
     */
    public synchronized void generate(Context context, boolean refresh, DfpCallback dfpCallback) {
        try {
            if (context == null) {
                Logger.error("GeneratorManager", "mContext is null", null);
                dfpCallback.onFailure("mContext is null");
                return;
            }
            NetworkClient.context = context;
            if (!refresh) {
                String cached = this.getCachedFingerprint(context);
                // An empty cached string counts as a cache miss, so a request is made.
                if (cached != null && !cached.isEmpty()) {
                    ClientState.ready = true;
                    dfpCallback.onSuccess(cached);
                    return;
                }
            }
            // Only one request may run at a time; the response callback releases the flag.
            if (ClientState.ready) {
                // The flag is cleared before any work starts. Every exit after this point must
                // restore it, which is why the catch block below sets it back.
                ClientState.ready = false;
                Map map = new HashMap();
                if (!this.collected) {
                    map = this.collectFeatures(context);
                } else if (this.cachedFeatures.size() > 0) {
                    map = this.cachedFeatures;
                }
                JSONObject json = new JSONObject(map);
                // The hash input is the keys in ascending order, each followed by its value's
                // string form, with no separators. For example, {"b":"2","a":"1"} becomes "a1b2".
                List keys = new ArrayList();
                Iterator entries = map.entrySet().iterator();
                while (entries.hasNext()) {
                    keys.add(((Map.Entry) entries.next()).getKey());
                }
                Collections.sort(keys);
                StringBuilder stringBuilder = new StringBuilder();
                Iterator it = keys.iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    stringBuilder.append(key + json.getString(key));
                }
                // The string's bytes in the default charset are digested with MD5. The 16-byte MD5
                // result is then digested with SHA-256 and encoded by CryptoUtils.toHex.
                String hex = CryptoUtils.toHex(MessageDigest.getInstance("sha-256").digest(MessageDigest.getInstance("MD5").digest(stringBuilder.toString().getBytes())));
                Logger.debug("GeneratorManager", "sha256code " + hex, null);
                // hashCode and algID are added after hashing, so they are not part of their own
                // hash input.
                json.put("hashCode", hex);
                json.put("algID", "ANDAlg");
                // A new key and IV are drawn for every request, so two payloads with the same
                // features still encrypt differently.
                String aesKey = CryptoUtils.randomString(16);
                String aesIv = CryptoUtils.randomString(16);
                String inputItems = CryptoUtils.encrypt(json.toString(), aesKey, aesIv);
                Logger.debug("GeneratorManager", "加密后inputItems " + inputItems, null);
                // The key and IV are concatenated and RSA-encrypted with the embedded public key.
                // Both are sent only in this wrapped form, as the ek field.
                String ek = CryptoUtils.encryptRsa(aesKey + aesIv, CryptoUtils.getPublicKey("MIGfMA0GCSfPOHh2YOXEEWJFJ7NIROGZdIYOkGQhwpA+Kz+C9rk93Xa+5LRBpHcb+Ccm7lU0+UquptG2DiAqHB9mUZic/twFaBy31GNn7bLm7zo4xWKgBscRr9U9hNQWW2n5DFhg2hu2J3VOUFES+2erqcAlT1DmidB8Ok1UopLxyId+PhNutM1cLAnSq9gJz+msFVZPLY9OiMHORJMXXHDL"));
                Logger.debug("GeneratorManager", "加密后ek " + ek, null);
                postRequest(dfpCallback, inputItems, ek);
            } else {
                // The pending request is left untouched, and this caller simply gets a failure.
                dfpCallback.onFailure("Request on wait");
                Logger.warn("GeneratorManager", "Exception-----Request on wait", null);
            }
        } catch (Throwable th) {
            if (th.getMessage() != null) {
                Logger.error("GeneratorManager", "Exception-----" + th.getMessage(), null);
            }
            // Resetting the flag here keeps an exception from blocking every later request.
            ClientState.ready = true;
            dfpCallback.onFailure("Request Exception");
        }
    }

    public static GeneratorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sends a form with the two fields "inputItems" and "ek". The reply is routed to a new
     * FingerprintCallback bound to the caller's listener.
     */
    private void postRequest(DfpCallback dfpCallback, String inputItems, String ek) {
        HashMap form = new HashMap();
        form.put("inputItems", inputItems);
        form.put("ek", ek);
        NetworkClient.post(Config.url, form, new FingerprintCallback(this, dfpCallback));
    }

    public void setUrl(String url) {
        // An empty URL is only logged and is still stored. A null URL throws on equals().
        if (url.equals("")) {
            Logger.error("GeneratorManager", "set the url is empty", null);
        }
        Config.url = url;
    }

    public void setCustId(String custId) {
        if (custId.equals("")) {
            Logger.error("GeneratorManager", "setCustID is empty", null);
        }
        Config.custId = custId;
    }

    public Map collectFeatures(Context context) {
        Logger.debug("GeneratorManager", "collectFeature-----", null);
        return new FeatureCollection(context).collectFeatures();
    }

    /**
     * Returns the stored fingerprint only if all three checks pass. It returns null for a null
     * context, a missing record, a wrong field count or any failed check.
     */
    public String getCachedFingerprint(Context context) {
        if (context == null) {
            return null;
        }
        Logger.debug("GeneratorManager", "getCache-----", null);
        String fingerprint = DfpStorage.InstanceHolder.INSTANCE.getFingerprint(context);
        if (fingerprint != null && !fingerprint.isEmpty()) {
            // Cached value: dfp#expiration#udid#timestamp#version
            String[] split = fingerprint.split("#");
            // Exactly five '#'-separated fields are required. A fingerprint that itself contains
            // '#' produces more fields and is rejected.
            if (split.length == 5) {
                String str2 = split[0];
                String str3 = split[1];
                String str4 = split[4];
                // The udid and timestamp fields are not checked here. The record must be
                // unexpired, hold a non-empty fingerprint and carry version "4.6.0".
                if (ValidateManager.isExpirationValid(str3) && ValidateManager.isLocalDfpValid(str2) && ValidateManager.isVersionValid(str4)) {
                    Logger.debug("GeneratorManager", "get Cache Success", null);
                    return str2;
                }
            }
        }
        return null;
    }
}
