/*
 * Runnable that writes the activity's coin count into its money text view, and does nothing when
 * that view is null.
 */
package app.ext.callback;

import com.melvomex.game.ext.ExtActivity;

/**
 * CoinTextUpdater - 金币文本更新器
 */
public class CoinTextUpdater implements Runnable {
    public final ExtActivity activity;

    public CoinTextUpdater(ExtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ExtActivity.getMoneyText(activity) != null) {
            // Appending "" turns the count into a String, so setText never reads it as a resource
            // id.
            ExtActivity.getMoneyText(activity).setText(ExtActivity.getCoinCount(activity) + "");
        }
    }
}
