/*
 * Checks the cache helpers: the MD5 hashing behind cache keys, an item's validity by age and pin,
 * and the logger's on/off switch. Log output is read back through Robolectric's ShadowLog.
 */
package app.sdk.core.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sdk.core.base.cache.model.CacheItem;
import app.sdk.core.base.cache.util.Logger;
import app.sdk.core.base.cache.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CacheHelpersTest {

    @Test
    public void itemKeyIsTheUppercaseMd5AndValidUntilMaxAge() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Util.md5Hex("abc"));
        // A null input hashes to an empty string instead of throwing.
        assertEquals("", Md5Util.md5Hex(null));
        CacheItem item = new CacheItem();
        item.key = "abc";
        assertEquals("900150983CD24FB0D6963F7D28E17F72", item.getHashedKey());
        item.timestamp = System.currentTimeMillis();
        assertTrue(item.isValid());
        // Moving the timestamp back by maxAge plus a second makes the item stale, and pinning then
        // keeps it valid whatever its age.
        item.timestamp -= item.maxAge + 1000;
        assertFalse(item.isValid());
        item.pinned = true;
        assertTrue(item.isValid());
    }

    @Test
    public void loggerWritesOnlyWhenEnabled() {
        Logger.enabled = false;
        Logger.info("Cache", "off");
        Logger.enabled = true;
        Logger.info("Cache", "on");
        Logger.verbose("Cache", "a", null);
        Logger.enabled = false;
        // The message written while the logger was off is dropped, so only two are kept. verbose
        // writes each argument followed by two spaces, so "a" and null give "a  null  ".
        assertEquals(2, ShadowLog.getLogsForTag("Cache").size());
        assertEquals("on", ShadowLog.getLogsForTag("Cache").get(0).msg);
        assertEquals("a  null  ", ShadowLog.getLogsForTag("Cache").get(1).msg);
    }
}
