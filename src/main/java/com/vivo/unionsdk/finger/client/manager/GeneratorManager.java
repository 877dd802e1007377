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
    public boolean collected;
    public Map cachedFeatures = new HashMap();

    public static class InstanceHolder {
        public static final GeneratorManager INSTANCE = new GeneratorManager();
    }

    public synchronized void generate(Context context, boolean z, DfpCallback dfpCallback) {
        try {
            if (context == null) {
                Logger.error("GeneratorManager", "mContext is null", null);
                dfpCallback.onFailure("mContext is null");
                return;
            }
            NetworkClient.context = context;
            if (!z) {
                String cached = this.getCachedFingerprint(context);
                if (cached != null && !cached.isEmpty()) {
                    ClientState.ready = true;
                    dfpCallback.onSuccess(cached);
                    return;
                }
            }
            // Only one request may run at a time; the response callback releases the flag.
            if (ClientState.ready) {
                ClientState.ready = false;
                Map map = new HashMap();
                if (!this.collected) {
                    map = this.collectFeatures(context);
                } else if (this.cachedFeatures.size() > 0) {
                    map = this.cachedFeatures;
                }
                JSONObject jSONObject = new JSONObject(map);
                List arrayList = new ArrayList();
                Iterator entrySet = map.entrySet().iterator();
                while (entrySet.hasNext()) {
                    arrayList.add(((Map.Entry) entrySet.next()).getKey());
                }
                Collections.sort(arrayList);
                StringBuilder stringBuilder = new StringBuilder();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    stringBuilder.append(str + jSONObject.getString(str));
                }
                String hex = CryptoUtils.toHex(MessageDigest.getInstance("sha-256").digest(MessageDigest.getInstance("MD5").digest(stringBuilder.toString().getBytes())));
                Logger.debug("GeneratorManager", "sha256code " + hex, null);
                jSONObject.put("hashCode", hex);
                jSONObject.put("algID", "ANDAlg");
                String randomString = CryptoUtils.randomString(16);
                String randomString2 = CryptoUtils.randomString(16);
                String encrypt = CryptoUtils.encrypt(jSONObject.toString(), randomString, randomString2);
                Logger.debug("GeneratorManager", "加密后inputItems " + encrypt, null);
                String encryptRsa = CryptoUtils.encryptRsa(randomString + randomString2, CryptoUtils.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkwjO+Qi+R1ln07Kc+8KOUuQra+Nrb7fF3+HfzaoT9ClJnOM3jWLey/jjGcPv42FYz1vEe0dj0jILzPpxVy2K2uZDCV4r5HCyf4ol6Q7DISAGN+7tasmRlD0JnkrL5Wr8AkjEpuOc+LaUygQ6iXNyMp3vIz+pmCRWSJD2EoZGRHQIDAQAB"));
                Logger.debug("GeneratorManager", "加密后ek " + encryptRsa, null);
                postRequest(dfpCallback, encrypt, encryptRsa);
            } else {
                dfpCallback.onFailure("Request on wait");
                Logger.warn("GeneratorManager", "Exception-----Request on wait", null);
            }
        } catch (Throwable th) {
            if (th.getMessage() != null) {
                Logger.error("GeneratorManager", "Exception-----" + th.getMessage(), null);
            }
            ClientState.ready = true;
            dfpCallback.onFailure("Request Exception");
        }
    }

    public static GeneratorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void postRequest(DfpCallback dfpCallback, String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put("inputItems", str);
        hashMap.put("ek", str2);
        NetworkClient.post(Config.url, hashMap, new FingerprintCallback(this, dfpCallback));
    }

    public void setUrl(String str) {
        if (str.equals("")) {
            Logger.error("GeneratorManager", "set the url is empty", null);
        }
        Config.url = str;
    }

    public void setCustId(String str) {
        if (str.equals("")) {
            Logger.error("GeneratorManager", "setCustID is empty", null);
        }
        Config.custId = str;
    }

    public Map collectFeatures(Context context) {
        Logger.debug("GeneratorManager", "collectFeature-----", null);
        return new FeatureCollection(context).collectFeatures();
    }

    public String getCachedFingerprint(Context context) {
        if (context == null) {
            return null;
        }
        Logger.debug("GeneratorManager", "getCache-----", null);
        String fingerprint = DfpStorage.InstanceHolder.INSTANCE.getFingerprint(context);
        if (fingerprint != null && !fingerprint.isEmpty()) {
            // Cached value: dfp#expiration#udid#timestamp#version
            String[] split = fingerprint.split("#");
            if (split.length == 5) {
                String str2 = split[0];
                String str3 = split[1];
                String str4 = split[4];
                if (ValidateManager.isExpirationValid(str3) && ValidateManager.isLocalDfpValid(str2) && ValidateManager.isVersionValid(str4)) {
                    Logger.debug("GeneratorManager", "get Cache Success", null);
                    return str2;
                }
            }
        }
        return null;
    }
}
