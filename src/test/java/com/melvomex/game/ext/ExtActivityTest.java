/*
 * Exercises the coin store: opening it from the game's pay button, buying through the union SDK's
 * static paid flag, earning coins from a reward video, and retrying a failed video load. Coins are
 * kept in AppSettings, and the balance shown is read back from the store's money text.
 */
package com.melvomex.game.ext;

import android.os.Looper;

import app.game.core.settings.AppSettings;
import com.itwonder.mota.vivo.R;
import com.melvomex.game.activity.GameActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coin store, its pay and its reward video.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtActivityTest {

    /**
     * Builds a new store through its whole lifecycle on each call, so a second call shows only
     * what was stored.
     */
    static ExtActivity store() {
        return Robolectric.buildActivity(ExtActivity.class).setup().get();
    }

    static String money(ExtActivity store) {
        return ExtActivity.getMoneyText(store).getText().toString();
    }

    @Test
    public void opensFromGameWithCoinCount() {
        AppSettings.addCoins(250);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.findViewById(R.id.pay).performClick();
        // The store is built from the intent the game actually started, so any extras on that
        // intent reach it.
        ExtActivity store = Robolectric.buildActivity(ExtActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("250", money(store));
    }

    @Test
    public void purchaseRefusedUnpaidCreditedByProductWhenPaid() {
        ExtActivity store = store();
        store.findViewById(R.id.buy_2).performClick();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppSettings.getCoins());
        VivoUnionSDK.paid = true;
        // The flag is reset in finally, so a failing click cannot leave later tests with purchases
        // that always succeed.
        try {
            store.findViewById(R.id.buy_2).performClick();
        } finally {
            VivoUnionSDK.paid = false;
        }
        assertEquals("6000", money(store));
    }

    @Test
    public void watchedVideoAdds100ThatStay() {
        ExtActivity store = store();
        store.findViewById(R.id.video).performClick();
        assertEquals("100", money(store));
        // Finishing the store and building a new one shows that the 100 coins were stored, not
        // just displayed.
        store.finish();
        assertEquals("100", money(store()));
    }

    @Test
    public void failedLoadIsRetriedThreeTimes() {
        UnifiedVivoRewardVideoAd.failLoads = 10;
        try {
            ExtActivity store = store();
            // Thirty seconds of looper time lets every scheduled retry run. The remaining count of
            // 6 means no load was attempted after the third retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            // The first load and three retries.
            assertEquals(6, UnifiedVivoRewardVideoAd.failLoads);
            store.findViewById(R.id.video).performClick();
            // With no video loaded, a click credits nothing.
            assertEquals(0, AppSettings.getCoins());
        } finally {
            UnifiedVivoRewardVideoAd.failLoads = 0;
        }
    }
}
