/*
 * Receives the vendor account results: a login stores the token, shows a toast and asks for orders
 * left unfinished, while a cancel or logout shows the login-failed dialog.
 */
package app.main;

import android.util.Log;
import android.widget.Toast;

import app.config.AppConfig;

import com.melvomex.magictower.MainActivity;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoAccountListener implements VivoAccountCallback {
    public final MainActivity activity;

    public VivoAccountListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVivoAccountLogin(String username, String authtoken, String phoneNumber) {
        // The auth token becomes channelId, whose emptiness LoginCheckTask and the exit handlers
        // use as the logged-out state.
        AppConfig.channelId = authtoken;
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        Log.e("hel", "onVivoAccountLogin: ");
        // Asks for unfinished orders with the new token; the results come back through the
        // missed-order handler.
        VivoUnionSDK.queryMissOrderResult(AppConfig.channelId);

    }

    @Override
    public void onVivoAccountLoginCancel() {
        activity.showLoginFailedDialog();
        Log.e("hel", "onVivoAccountLoginCancel: ");
    }

    @Override
    public void onVivoAccountLogout(int i) {
        activity.showLoginFailedDialog();
        Log.e("hel", "onVivoAccountLogout: ");
    }
}
