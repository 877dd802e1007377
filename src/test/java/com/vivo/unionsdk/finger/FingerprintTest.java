/*
 * Exercises GeneratorManager.generate, which answers from DfpStorage when a stored fingerprint is
 * valid and otherwise posts to a URL, here pointed at a LocalServer on this machine. Before each
 * test the singleton manager is pointed at the server's host, and after each test the server's
 * HTTP server is stopped. Results arrive on an Answer callback that keeps the last success and
 * failure. Tests that post wait with LocalServer.waitFor, since the reply comes after generate
 * returns.
 */
package com.vivo.unionsdk.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.net.http.LocalServer;

import com.vivo.unionsdk.finger.client.manager.GeneratorManager;
import com.vivo.unionsdk.finger.client.storage.DfpStorage;
import com.vivo.unionsdk.finger.model.DfpResponse;
import com.vivo.unionsdk.finger.model.callback.DfpCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GeneratorManager.generate against a DFP server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    LocalServer server;
    Context context = RuntimeEnvironment.getApplication();
    /**
     * One hour, 3 600 000 ms, after the test starts, so a stored fingerprint with this expiration
     * is still valid.
     */
    long later = System.currentTimeMillis() + 3600000L;

    /**
     * Keeps only the last value each callback gave; a field left null means that callback never
     * ran.
     */
    static class Answer implements DfpCallback {
        String dfp;
        String failure;

        public void onSuccess(String dfp) {
            this.dfp = dfp;
        }

        public void onFailure(String message) {
            failure = message;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // The manager is a singleton, so the URL set here holds for every generate call in the
        // test.
        GeneratorManager.getInstance().setUrl("http://" + server.host() + "/public/generate/post");
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    @Test
    public void aValidCachedFingerprintIsAnsweredAtOnce() {
        DfpResponse stored = new DfpResponse();
        stored.dfp = "cached";
        stored.expiration = later;
        DfpStorage.getInstance().storeDfp(context, stored);
        Answer answer = new Answer();
        // With the second argument false and a valid stored fingerprint, the answer arrives before
        // generate returns and the server is never hit.
        GeneratorManager.getInstance().generate(context, false, answer);
        assertEquals("cached", answer.dfp);
        assertEquals(0, server.hits);
    }

    @Test
    public void theAnswerIsPostedStoredAndASecondRequestWaits() throws Exception {
        server.answer = "{\"dfp\":\"fresh\",\"expiration\":" + later + ",\"udid\":\"u1\"}";
        Answer first = new Answer();
        Answer second = new Answer();
        GeneratorManager.getInstance().generate(context, true, first);
        // The second call comes while the first post is pending and is refused at once with the
        // wait message.
        GeneratorManager.getInstance().generate(context, true, second);
        assertEquals("Request on wait", second.failure);
        LocalServer.waitFor(() -> first.dfp != null);
        assertEquals("fresh", first.dfp);
        assertTrue(server.lastBody.contains("inputItems=") && server.lastBody.contains("ek="));
        // The stored fingerprint joins dfp, expiration and udid with #, followed by more text
        // after a final #.
        assertTrue(DfpStorage.getInstance().getFingerprint(context).startsWith("fresh#" + later + "#u1#"));
        assertEquals("u1", DfpStorage.getInstance().getUdid(context));
    }

    @Test
    public void aFailedPostOrAnAnswerWithoutFingerprintReachesOnFailure() throws Exception {
        server.answer = "not json";
        Answer bad = new Answer();
        GeneratorManager.getInstance().generate(context, true, bad);
        LocalServer.waitFor(() -> bad.failure != null);
        // The server now answers with status 500; this failure too must reach onFailure and leave
        // dfp null.
        server.status = 500;
        Answer answer = new Answer();
        GeneratorManager.getInstance().generate(context, true, answer);
        LocalServer.waitFor(() -> answer.failure != null);
        assertNull(answer.dfp);
        // The client is free again afterwards.
        Answer next = new Answer();
        // After the two failures a new request is not refused as waiting, so a failure ends the
        // pending state.
        GeneratorManager.getInstance().generate(context, true, next);
        assertNull(next.failure);
    }
}
