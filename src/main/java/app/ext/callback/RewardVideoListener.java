/*
 * Reacts to reward video ad events. It records on the activity whether a video is ready, schedules
 * a retry after a failed load, and grants 100 coins when a reward is verified. Click, close and
 * show events do nothing.
 */
package app.ext.callback;

import android.util.Log;
import android.widget.Toast;

import app.game.core.settings.AppSettings;
import com.melvomex.game.ext.ExtActivity;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * RewardVideoListener - 激励视频监听器
 */
public class RewardVideoListener implements UnifiedVivoRewardVideoAdListener {
    public final ExtActivity activity;

    public RewardVideoListener(ExtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // 加载失败
        Log.e("hel", "onAdFailed: " + vivoAdError);
        ExtActivity.setVideoReady(activity, false);
        // Message code 1 is the code CountdownHandler handles; with that handler in place, each
        // failed load waits 3000 ms before its retry.
        activity.handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdReady() {
        // 加载完成
        Log.e("hel", "onAdReady: ");
        ExtActivity.setVideoReady(activity, true);
        // Resetting the count to 0 gives any later run of failures its full set of retries.
        ExtActivity.setRetryCount(activity, 0);
    }

    @Override
    public void onRewardVerify() {
        // 奖励验证通过，给用户发奖
        Log.e("hel", "onRewardVerify: ");
        Toast.makeText(activity, "恭喜，奖励100魔币!", Toast.LENGTH_SHORT).show();
        AppSettings.addCoins(100);
        // The coin store is updated first, so the refreshed money text shows the new total.
        ExtActivity.refreshMoneyText(activity);
    }
}
