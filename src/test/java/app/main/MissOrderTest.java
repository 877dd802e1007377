/*
 * Checks that the missed-order query credits coins for each order the union SDK reports as missed,
 * looked up by product id. It also checks that every queued order token is then acknowledged and
 * the missed list is emptied. The first two product ids are built from AppConfig values;
 * "777mota3" matches no product.
 */
package app.main;

import static org.junit.Assert.assertEquals;

import app.config.AppConfig;
import app.game.core.settings.AppSettings;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Missed orders, handed by the union SDK to the handler the application registered. */
@RunWith(RobolectricTestRunner.class)
public class MissOrderTest {

    @Test
    public void missedOrdersCreditCoinsByProduct() {
        // Both lists are static, so they are cleared first so that only the three orders below
        // decide the credit and the acknowledged list.
        VivoUnionSDK.doneOrders.clear();
        VivoUnionSDK.missedOrders.clear();
        VivoUnionSDK.missedOrders.add(new OrderResultInfo(AppConfig.maxItems + "mota1", "t1"));
        VivoUnionSDK.missedOrders.add(new OrderResultInfo(AppConfig.extendedLimit + "mota2", "t2"));
        VivoUnionSDK.missedOrders.add(new OrderResultInfo("777mota3", "t3"));
        // The balance is read before the query, so the assertion checks the increase rather than a
        // fixed total.
        int coins = AppSettings.getCoins();
        VivoUnionSDK.queryMissOrderResult("local_token");
        // 1000 + 13000; the unknown product credits nothing.
        assertEquals(coins + 14000, AppSettings.getCoins());
        // Every token is acknowledged in the order it was queued, including the token of the
        // unknown product that credited nothing.
        assertEquals(Arrays.asList("t1", "t2", "t3"), VivoUnionSDK.doneOrders);
        assertEquals(0, VivoUnionSDK.missedOrders.size());
    }
}
