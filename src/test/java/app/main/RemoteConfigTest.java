/*
 * Starts a real HTTP server on a free local port, points the app's HTTP host property at it, and
 * launches the main menu so that its remote config request reaches that server. One test checks
 * that the hp field of the answer lands in AppConfig.gameId on every start, with no caching. The
 * other checks that a server error leaves gameId as it was.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.config.AppConfig;
import app.net.http.LocalServer;
import app.net.http.db.CacheStore;

import com.melvomex.magictower.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The menu's remote config request, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Set before any activity is built, so the menu's request goes to this server.
        System.setProperty("app.net.http.host", server.host());
    }

    @After
    public void tearDown() {
        System.clearProperty("app.net.http.host");
        // gameId is static and survives between tests, so it is reset here.
        AppConfig.gameId = "";
        server.server.stop(0);
    }

    @Test
    public void hpLandsInGameIdAndNothingIsCached() throws Exception {
        server.answer = "{\"hp\":\"7\"}";
        Robolectric.buildActivity(MainActivity.class).setup();
        // The answer is handled off the main thread, so the main looper is run until gameId
        // changes or the wait gives up.
        LocalServer.waitFor(() -> "7".equals(AppConfig.gameId));
        // The code's mode is NO_CACHE: nothing is stored, and the next start fetches again.
        assertNull(CacheStore.Holder.INSTANCE.get("http://config.example/sjm/json/mota_vivo.json"));
        server.answer = "{\"hp\":\"9\"}";
        Robolectric.buildActivity(MainActivity.class).setup();
        LocalServer.waitFor(() -> "9".equals(AppConfig.gameId));
        // Two hits show the second start fetched again, and no If-None-Match header was sent with
        // it.
        assertEquals(2, server.hits);
        assertNull(server.lastIfNoneMatch);
    }

    @Test
    public void anErrorChangesNothing() throws Exception {
        AppConfig.gameId = "3";
        server.status = 500;
        Robolectric.buildActivity(MainActivity.class).setup();
        LocalServer.waitFor(() -> ShadowLog.getLogsForTag("hel").stream()
                .anyMatch(log -> log.msg.startsWith("onError")));
        assertEquals("3", AppConfig.gameId);
    }
}
