package com.vivo.unionsdk.finger.client.feature;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the fingerprint SDK's feature collection: a few plain facts of the device.
 */
public class FeatureCollection {
    public final Context context;

    public FeatureCollection(Context context) {
        this.context = context;
    }

    public Map<String, String> collectFeatures() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, String> features = new HashMap<>();
        features.put("brand", Build.BRAND);
        features.put("model", Build.MODEL);
        features.put("manufacturer", Build.MANUFACTURER);
        features.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        features.put("screen", metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi);
        features.put("package", context.getPackageName());
        features.put("locale", Locale.getDefault().toString());
        features.put("timezone", TimeZone.getDefault().getID());
        return features;
    }
}
