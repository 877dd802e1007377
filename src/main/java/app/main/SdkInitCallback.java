/*
 * Init callback for the vendor ad SDK that only logs success or the error text on failure; the
 * application argument is not kept.
 */
package app.main;

import com.melvomex.magictower.AppApplication;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class SdkInitCallback implements VInitCallback {
    public SdkInitCallback(AppApplication appApplication) {

    }

    @Override
    public void suceess() {
        VOpenLog.d("SDKInit", "suceess");
    }

    @Override
    public void failed(VivoAdError vivoAdError) {
        VOpenLog.e("SDKInit", "failed: " + vivoAdError.toString());
    }
}
