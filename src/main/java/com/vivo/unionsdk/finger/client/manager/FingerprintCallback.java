/*
 * Handles the reply to the fingerprint request that GeneratorManager posts. Both outcomes first
 * set the shared ClientState.ready flag back to true, which lets another request start. A
 * successful body is parsed into a DfpResponse. Its fingerprint goes to the caller first, and only
 * then is the response written to storage through DfpStorage. Anything that is empty, fails to
 * parse or yields no response is reported as a failure.
 */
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
    public void onFailure(String message) {
        // The flag is released before the listener runs, so a listener that calls generate again
        // from inside this callback is not refused with "Request on wait".
        ClientState.ready = true;
        this.listener.onFailure(message);
    }

    @Override
    public void onSuccess(String body) {
        ClientState.ready = true;
        if (!TextUtils.isEmpty(body)) {
            JSONObject json = null;
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                DfpResponse response = DfpResponse.parse(json);
                if (response != null) {
                    this.listener.onSuccess(response.getDfp());
                    // Storage uses the static NetworkClient.context, which generate sets before it
                    // posts the request.
                    DfpStorage.InstanceHolder.INSTANCE.storeDfp(NetworkClient.context, response);
                    return;
                }
            }
        }
        // An empty, unreadable or fingerprint-less answer is a failure too.
        this.listener.onFailure("Response invalid");
    }
}
