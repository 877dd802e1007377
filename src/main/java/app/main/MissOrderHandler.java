/*
 * Handles orders the vendor SDK reports as unfinished: each one's order number is matched against
 * three configured product ids, the matching coin amount is granted, and the order is marked
 * saved.
 */
package app.main;

import android.text.TextUtils;

import app.config.AppConfig;
import com.vivo.unionsdk.open.VivoUnionSDK;
import app.game.core.settings.AppSettings;

import com.melvomex.magictower.AppApplication;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;

import java.util.List;

public class MissOrderHandler implements MissOrderEventHandler {

    public MissOrderHandler(AppApplication appApplication) {

    }

    @Override
    public void process(List list) {
        // A null or empty list is ignored.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int index = 0; index < list.size(); index++) {

            String cpResult = ((OrderResultInfo) list.get(index)).getCpOrderNumber();
            // Only the text before the first "mota" is kept; for example "A1motaxyz" becomes "A1".
            // A number starting with "mota" yields an empty first element and is skipped.
            String[] split = cpResult.split("mota");
            cpResult=split[0];
            if (!TextUtils.isEmpty(cpResult)) {
                // Each grant adds the same amount both to the saved coins and to AppConfig.status,
                // so the two stay in step.
                if (cpResult.equals(AppConfig.maxItems)) {

                    AppSettings.addCoins(1000);
                    AppConfig.status += 1000;
                } else if (cpResult.equals(AppConfig.defaultLimit)) {
                    AppSettings.addCoins(6000);
                    AppConfig.status += 6000;

                }
                if (cpResult.equals(AppConfig.extendedLimit)) {
                    AppSettings.addCoins(13000);
                    AppConfig.status += 13000;
                }
                // Called for every non-empty id, even one that matched none of the three products.
                VivoUnionSDK.saveOrder(((OrderResultInfo) list.get(index)).getTransNo(), true);
            }
        }
    }
}
