/*
 * Callback for a string HTTP request that logs the body and, when the JSON reply carries an "hp"
 * field, stores that field's text in the shared game id.
 */
package app.main;

import android.util.Log;

import app.config.AppConfig;
import app.net.http.callback.StringCallback;
import app.net.http.model.Response;
import app.net.http.util.HttpLogger;

import com.melvomex.magictower.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HpRequestCallback extends StringCallback {

    /**
     * The activity argument is ignored; nothing is kept.
     */
    public HpRequestCallback(MainActivity activity) {

    }

    @Override
    public void onError(Response<String> response) {
        HttpLogger.printStackTrace(response.exception);
        Log.e("hel", "onError: " + response.body);


    }

    @Override
    public void onSuccess(Response<String> response) {
        Log.e("hel", "onSuccess: " + response.body);

        try {
            JSONObject jsonObject = new JSONObject(response.body);

            // A reply without "hp" leaves the previous gameId unchanged.
            if (jsonObject.has("hp")) {
                AppConfig.gameId = jsonObject.getString("hp");
            }
            Log.e("hel", "onSuccess: " + AppConfig.gameId);


        } catch (JSONException e) {
            // A body that is not valid JSON is only printed, and gameId keeps its old value.
            e.printStackTrace();
        }

    }
}
