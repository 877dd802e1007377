/*
 * Coin shop screen: onCreate tags the three buy buttons with product ids from AppConfig, shows the
 * stored coin count and starts loading a reward video. A tap on a buy button starts a union SDK
 * payment with a PayResultCallback. handlePayResult passes a finished order to the application's
 * missed-order handler and then redraws the coin text. The video button shows the ad only after
 * videoReady has been set. The static accessors let the callback classes read and change this
 * activity's text view, retry count and ready flag.
 */
package com.melvomex.game.ext;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConfig;
import app.ext.callback.CoinTextUpdater;
import app.ext.callback.CountdownHandler;
import app.ext.callback.PayResultCallback;
import app.ext.callback.RewardVideoListener;
import app.ext.callback.VideoMediaListener;
import app.game.core.settings.AppSettings;
import app.sdk.SdkActivity;
import com.itwonder.mota.vivo.R;
import com.melvomex.magictower.AppApplication;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;

/**
 * 魔币商店: coins are bought through the union SDK's pay or earned by watching a reward video.
 */
public class ExtActivity extends SdkActivity implements View.OnClickListener {
    public TextView moneyText;
    public Handler handler = new CountdownHandler(this);
    public UnifiedVivoRewardVideoAd rewardVideoAd;
    /**
     * Set through setVideoReady; until it is true, the video button only shows a toast.
     */
    public boolean videoReady;
    /**
     * Failed loads retried since the last successful one.
     */
    public int retryCount;

    public static TextView getMoneyText(ExtActivity activity) {
        return activity.moneyText;
    }

    /**
     * Ignores the activity: the count always comes from AppSettings, so it matches whatever was
     * stored last.
     */
    public static int getCoinCount(ExtActivity activity) {
        return AppSettings.getCoins();
    }

    public static void takeRetryCount(ExtActivity activity) {
        activity.retryCount++;
    }

    public static int getRetryCount(ExtActivity activity) {
        return activity.retryCount;
    }

    public static void setRetryCount(ExtActivity activity, int count) {
        activity.retryCount = count;
    }

    public static void setVideoReady(ExtActivity activity, boolean ready) {
        activity.videoReady = ready;
    }

    public static void refreshMoneyText(ExtActivity activity) {
        // Runs on the UI thread, so ad or pay callbacks on other threads can call it.
        activity.runOnUiThread(new CoinTextUpdater(activity));
    }

    public static void loadRewardVideo(ExtActivity activity) {
        // Each call builds a new ad object and drops the one before, so a retry starts from a
        // fresh request.
        activity.rewardVideoAd = new UnifiedVivoRewardVideoAd(activity,
                new AdParams.Builder("YOUR_VIDEO_POSITION_ID").build(), new RewardVideoListener(activity));
        activity.rewardVideoAd.setMediaListener(new VideoMediaListener(activity));
        // The ad is not shown here; the video button calls showAd only once the load has marked it
        // ready.
        activity.rewardVideoAd.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ext);
        moneyText = findViewById(R.id.money);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.video).setOnClickListener(this);
        // Each buy button's tag is its product id, which is also its price in fen.
        findViewById(R.id.buy_1).setTag(AppConfig.maxItems);
        findViewById(R.id.buy_2).setTag(AppConfig.defaultLimit);
        findViewById(R.id.buy_3).setTag(AppConfig.extendedLimit);
        findViewById(R.id.buy_1).setOnClickListener(this);
        findViewById(R.id.buy_2).setOnClickListener(this);
        findViewById(R.id.buy_3).setOnClickListener(this);
        refreshMoneyText(this);
        loadRewardVideo(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.video) {
            // Until a video has loaded there is nothing to show.
            if (videoReady) {
                rewardVideoAd.showAd(this);
            } else {
                Toast.makeText(this, "视频加载中，请稍后", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The tag was set in onCreate, and the cast needs that AppConfig value to be a String
            // or it throws ClassCastException.
            String productId = (String) v.getTag();
            // The cp order number is the product id, "mota", then a unique part.
            VivoPayInfo payInfo = new VivoPayInfo(productId + "mota" + System.currentTimeMillis(),
                    ((TextView) v).getText().toString(), productId);
            // The button's own label is sent as the product name, so changing a label changes what
            // the pay screen shows.
            VivoUnionSDK.payV2(this, payInfo, new PayResultCallback(this));
        }
    }

    /**
     * A paid order is credited by the missed-order handler's product table, which also reports
     * the order done.
     */
    public void handlePayResult(OrderResultInfo orderResultInfo) {
        ((AppApplication) getApplication()).missOrderHandler.process(Collections.singletonList(orderResultInfo));
        // Refreshed after processing, so the text shows the coins the order just added.
        refreshMoneyText(this);
    }
}
