/*
 * Handler that acts only on message 1: it updates the activity's retry count through
 * takeRetryCount, then asks for another reward video load while that count is at most 3.
 */
package app.ext.callback;

import android.os.Handler;
import android.os.Message;

import com.melvomex.game.ext.ExtActivity;

/**
 * CountdownHandler - 激励视频重试计数处理器
 */
public class CountdownHandler extends Handler {
    public final ExtActivity activity;

    public CountdownHandler(ExtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            ExtActivity.takeRetryCount(activity);
            // Once the count is past 3, no load is requested and the retry chain stops until the
            // count is reset, for example when onAdReady sets it to 0.
            if (ExtActivity.getRetryCount(activity) <= 3) {
                ExtActivity.loadRewardVideo(activity);
            }
        }
    }
}
