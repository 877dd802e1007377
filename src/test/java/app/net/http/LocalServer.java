package app.net.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * A server on this machine that answers every request with status and answer, and keeps the
 * last request's body and If-None-Match header.
 */
public class LocalServer {
    public final HttpServer server;
    public volatile int status = 200;
    public volatile String answer = "{}";
    public volatile int hits;
    public volatile String lastBody;
    public volatile String lastIfNoneMatch;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, so repeated runs do not collide; host() reads
        // the chosen port back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // This handler runs on the server's own thread. The fields are volatile so the test
            // thread sees its writes.
            hits++;
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            lastIfNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length declared here must match the bytes written below, or the client keeps
            // waiting for more.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public String host() {
        return "localhost:" + server.getAddress().getPort();
    }

    /** Runs the main looper until done holds (answers come from worker threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds, and then the assertion fails instead of
        // hanging.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Answers posted to the main looper run only when Robolectric's paused looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
