package com.vivo.unionsdk.finger.client.manager;

import android.text.TextUtils;

import com.vivo.unionsdk.finger.client.state.ClientState;
import com.vivo.unionsdk.finger.client.storage.DfpStorage;
import com.vivo.unionsdk.finger.model.DfpResponse;
import com.vivo.unionsdk.finger.model.callback.DfpCallback;
import com.vivo.unionsdk.finger.util.NetworkClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintCallback implements NetworkClient.ResponseCallback {
    public final DfpCallback listener;
    public final GeneratorManager manager;

    public FingerprintCallback(GeneratorManager generatorManager, DfpCallback dfpCallback) {
        this.manager = generatorManager;
        this.listener = dfpCallback;
    }

    @Override
    public void onFailure(String str) {
        ClientState.ready = true;
        this.listener.onFailure(str);
    }

    @Override
    public void onSuccess(String str) {
        ClientState.ready = true;
        if (!TextUtils.isEmpty(str)) {
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jSONObject != null) {
                DfpResponse parse = DfpResponse.parse(jSONObject);
                if (parse != null) {
                    this.listener.onSuccess(parse.getDfp());
                    DfpStorage.InstanceHolder.INSTANCE.storeDfp(NetworkClient.context, parse);
                    return;
                }
            }
        }
        // An empty, unreadable or fingerprint-less answer is a failure too.
        this.listener.onFailure("Response invalid");
    }
}
