package app.main;

import android.util.Log;

import app.config.AppConfig;

import com.melvomex.magictower.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HpRequestCallback extends c.d.a.c.b_2 {

    public HpRequestCallback(MainActivity activity) {

    }

    @Override
    public void b(c.d.a.i.c_2<String> response) {
        c.d.a.k.a_2.a(response.b);
        Log.e("hel", "onError: " + response.a);


    }

    @Override
    public void c(c.d.a.i.c_2<String> response) {
        Log.e("hel", "onSuccess: " + response.a);

        try {
            JSONObject jsonObject = new JSONObject(response.a);

            if (jsonObject.has("hp")) {
                AppConfig.gameId = jsonObject.getString("hp");
            }
            Log.e("hel", "onSuccess: " + AppConfig.gameId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
