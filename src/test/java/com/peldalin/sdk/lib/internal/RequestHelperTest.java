/*
 * Exercises RequestHelper.request against an in-process com.sun HttpServer bound to a free port on
 * 127.0.0.1. The /echo context records each request's method, URI, Content-Type, body and
 * User-Agent into seen and answers with the OK envelope. The /fail context answers with a non-zero
 * err_code, and /slow holds its reply until the stall latch opens or 20 s pass. Answer collects
 * the asynchronous callback, and its await() polls until one of its fields is set; tearDown opens
 * the latch before stopping the server, so a handler stuck in /slow can return.
 */
package com.peldalin.sdk.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import support.Loopers;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    /**
     * The envelope the parser is expected to unwrap: err_code 0 means success, and result carries
     * the object mapped onto Goods, with name "gem" and count 3.
     */
    static final String OK = "{\"err_code\":0,\"err_msg\":\"\",\"result\":{\"name\":\"gem\",\"count\":3}}";

    /**
     * Target type for parsing result; its field names match the JSON keys.
     */
    public static class Goods {
        String name;
        int count;
    }

    private HttpServer server;
    /**
     * Appended to from the server's pool threads, so each append holds the list's monitor.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Count of one, so the single countDown in tearDown releases every stalled /slow handler at
     * once.
     */
    private final CountDownLatch stall = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Cleared so that a proxy setting left over from another test does not send these loopback
        // requests elsewhere.
        System.clearProperty("http.proxyHost");
        // Port 0 picks a free port, and url() reads the actual port back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets /echo be served while a /slow handler is still blocked.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/echo", ex -> {
            synchronized (seen) {
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " | "
                        + ex.getRequestHeaders().getFirst("Content-Type") + " | "
                        + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " | "
                        + ex.getRequestHeaders().getFirst("User-Agent"));
            }
            reply(ex, OK);
        });
        server.createContext("/fail", ex -> reply(ex, "{\"err_code\":1002,\"err_msg\":\"bad sign\"}"));
        server.createContext("/slow", ex -> {
            try {
                stall.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            reply(ex, OK);
        });
        server.start();
    }

    @After
    public void tearDown() {
        stall.countDown();
        server.stop(0);
    }

    private static void reply(HttpExchange ex, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The exact byte length goes out as Content-Length, so the body is encoded once and that
        // same array is written.
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Keeps what the callback got: the response, or the ServerError. */
    static final class Answer implements ResponseCallback {
        /**
         * Both fields are volatile because the callback can run on a different thread from the one
         * polling in await().
         */
        volatile Object ok;
        volatile ServerError error;

        @Override
        public void onSuccess(Object response) {
            ok = response;
        }

        @Override
        public void onError(ServerError e) {
            error = e;
        }

        Answer await() throws InterruptedException {
            // Either field being set counts as done; the wait lasts at most 20 s.
            Loopers.until(() -> ok != null || error != null, 20000);
            return this;
        }
    }

    @Test
    public void getAndPostCarryTheirParamsAndParseTheResult() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "x y");
        // A null value is expected to be dropped: neither the query nor the body below contains
        // "skipped".
        params.put("skipped", null);

        Answer get = new Answer();
        RequestHelper.request("GET", url("/echo"), params, 0, Goods.class, get);
        Goods goods = (Goods) get.await().ok;
        assertEquals("gem", goods.name);
        assertEquals(3, goods.count);

        Answer post = new Answer();
        // With a null result class the callback gets the raw body string, which is compared with
        // OK in full.
        RequestHelper.request("POST", url("/echo"), params, 0, null, post);
        assertEquals(OK, post.await().ok);

        // Exactly two /echo hits so far, because the synchronous call further down comes after
        // this count.
        assertEquals(2, seen.size());
        // For GET the params form the query, and the space in "x y" becomes "+". There is no
        // Content-Type header and the body is empty, while the User-Agent starts with "Hgod/3.2.0
        // " followed by more text.
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /echo?a=1&b=x+y | null |  | Hgod/3.2.0 "));
        assertTrue(seen.get(1), seen.get(1).startsWith(
                "POST /echo | application/x-www-form-urlencoded; charset=UTF-8 | a=1&b=x+y | Hgod/3.2.0 "));

        // The synchronous form, as the logins use it, answers on the calling thread.
        goods = (Goods) RequestHelper.request("POST", url("/echo"), params, 0, Goods.class);
        assertEquals("gem", goods.name);
    }

    @Test
    public void errCodeAndRefusedConnectionReachOnError() throws Exception {
        Answer refused = new Answer();
        int closedPort;
        // Opening and closing a ServerSocket on port 0 yields a port with nothing listening, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RequestHelper.request("GET", "http://127.0.0.1:" + closedPort + "/echo", null, 0, null, refused);
        // A refused connection is expected to reach onError as ResponseParser.CODE_NETWORK rather
        // than to be thrown.
        assertEquals(ResponseParser.CODE_NETWORK, refused.await().error.err_code);

        Answer failed = new Answer();
        RequestHelper.request("POST", url("/fail"), null, 0, Goods.class, failed);
        ServerError error = failed.await().error;
        // A 200 reply whose envelope has a non-zero err_code reaches onError with that err_code
        // and its err_msg passed through.
        assertEquals(1002, error.err_code);
        assertEquals("bad sign", error.err_msg);
    }

    @Test
    public void stalledServerTimesOut() throws Exception {
        Answer slow = new Answer();
        // The overload with the extra 300 sets a timeout; /slow holds for up to 20 s, so only that
        // timeout can end this call early.
        RequestHelper.request("GET", url("/slow"), null, 0, null, 300, slow);
        // A timeout is expected to give CODE_TIMEOUT, which is distinct from the CODE_NETWORK
        // given for a refused connection.
        assertEquals(ResponseParser.CODE_TIMEOUT, slow.await().error.err_code);
    }
}
