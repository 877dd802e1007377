/*
 * Sets up process-wide state when the app starts: it installs multidex support, keeps a static
 * application context, initialises the game environment and configuration, then starts the union
 * and ad SDKs and logs how long the ad SDK's init call took.
 */
package com.melvomex.magictower;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.config.AppConfig;
import app.game.util.GameConfig;
import app.game.util.GameEnvironment;
import app.main.MissOrderHandler;
import app.main.SdkInitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import android.support.multidex.MultiDex;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.unionsdk.open.MissOrderEventHandler;

public class AppApplication extends Application {
    public static Context appContext;
    public MissOrderEventHandler missOrderHandler = new MissOrderHandler(this);

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, ahead of onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // The game environment and config are loaded before either SDK is started.
        GameEnvironment.init();
        GameConfig.load();

        VivoUnionSDK.initSdk(this, false);
        VivoUnionSDK.registerMissOrderHandler(this, missOrderHandler);
        VOpenLog.setEnableLog(true);
        // Measures only the synchronous part of the ad manager's init call; SdkInitCallback is
        // handed to that call.
        long s1 = System.currentTimeMillis();
        Log.d("SDKInit","start:" + s1);
        VivoAdManager.getInstance().init(this, AppConfig.appKey, new SdkInitCallback(this));
        long s2 = System.currentTimeMillis();
        Log.d("SDKInit","end:" + s2 + ", total=" + (s2 - s1));
        VivoAdManager.getInstance().repairNavigationBar(false);
    }
}
