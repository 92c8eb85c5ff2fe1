/*
 * Tests the app's HTTP layer, HttpActionImpl and OkGoHttpManager, against an in-process
 * HttpServer. Before each test the server starts on a free loopback port, and after each test it
 * stops. Its one handler picks a reply by path, can be switched to failing by `fail` or held back
 * by the `slow` latch, and stores the last request's method, content type and body in `seen`. Each
 * test fires a request with a fresh Rec listener, blocks in Rec.await until a callback sets its
 * text, and compares that text with the expected ok:/err:/file/bitmap outcome.
 */
package com.syratra.taoquanb;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;
import com.syratra.taoquanb.myhttp.HttpAction;
import com.syratra.taoquanb.myhttp.HttpActionImpl;
import com.syratra.taoquanb.myinterfaces.ResponseBitmapListener;
import com.syratra.taoquanb.myinterfaces.ResponseFileListener;
import com.syratra.taoquanb.myinterfaces.ResponseLoginListener;
import com.syratra.taoquanb.myinterfaces.ResponseProgressListener;
import com.syratra.taoquanb.myinterfaces.ResponseSimpleListener;
import com.syratra.taoquanb.okGoHttp.OkGoHttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okio.Okio;

import static org.junit.Assert.*;

/** Job 19: HttpActionImpl / OkGoHttpManager against a local server whose replies the test controls. */
public class HttpLayerTest extends AppTestBase {
    /**
     * Served for /ok, /slow and /flip; the success tests expect this body to reach onSuccess whole
     * and unchanged.
     */
    private static final String OK = "{\"code\":0,\"note\":\"ok\",\"data\":[1,2]}";
    /**
     * Raw image bytes served for /img and written to b.png for the upload test; flag 0 is
     * Base64.DEFAULT.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    private final Context app = RuntimeEnvironment.getApplication();
    private final HttpAction http = HttpActionImpl.getInstance();
    private final OkGoHttpManager m = OkGoHttpManager.getInstance();
    /**
     * The /slow handler waits on this for up to 10 s before replying; the cancel test releases it,
     * and stop() releases it otherwise.
     */
    private final CountDownLatch slow = new CountDownLatch(1);
    /**
     * Filled with 'x' in serve(); it is the /file body and the content of the uploaded a.bin, and
     * the upload test expects more than one progress callback for it.
     */
    private final byte[] data = new byte[60000];
    /**
     * A cached pool lets a handler blocked on /slow run alongside other requests, which the
     * timeout and cancel test relies on.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private HttpServer server;
    /**
     * Volatile because the test thread writes it and server pool threads read it; when true, /flip
     * answers 500.
     */
    private volatile boolean fail;
    /**
     * Written on a server thread and read by the test thread after a callback.
     */
    private volatile String seen;

    @Before
    public void serve() throws Exception {
        Arrays.fill(data, (byte) 'x');
        // Port 0 makes the OS choose a free port, which url() reads back; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            // ISO-8859-1 maps every byte to one char, so binary multipart bodies survive as a
            // String and form bodies compare as plain ASCII.
            String in = Okio.buffer(Okio.source(ex.getRequestBody())).readString(java.nio.charset.StandardCharsets.ISO_8859_1);
            // The format is "METHOD content-type body"; a request with no Content-Type shows
            // "null" in the middle.
            seen = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + in;
            // /slow replies only once the latch is released or 10 s pass.
            if (p.equals("/slow")) try {
                slow.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // /upload answers with the number of "filename=" occurrences, so two file parts split
            // into 3 pieces and report "2"; any path not listed gets empty text.
            String s = p.equals("/ok") || p.equals("/slow") || p.equals("/flip") ? OK : p.equals("/note") ? "{\"code\":1,\"note\":\"参数错误\"}"
                    : p.equals("/bad") ? "<html>" : p.equals("/upload") ? "{\"code\":0,\"note\":\"" + (in.split("filename=").length - 1) + "\"}" : "";
            // /img and /file send raw bytes in place of the text reply.
            byte[] out = p.equals("/img") ? PNG : p.equals("/file") ? data : s.getBytes("UTF-8");
            // /flip gives 500 while fail is set; a path with no text and no bytes, such as
            // /nothing, gives 404; /empty is exempt and gives 200 with no body.
            int code = p.equals("/flip") && fail ? 500 : s.isEmpty() && out.length == 0 && !p.equals("/empty") ? 404 : 200;
            // Length -1 tells HttpServer there is no body; any other value is sent as a fixed
            // Content-Length.
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Releases any handler still parked on /slow so the server stop and pool shutdown are not
        // held up.
        slow.countDown();
        server.stop(0);
        pool.shutdownNow();
    }

    /**
     * Valid only after serve() has bound the server, since the port comes from it.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Maps each outcome to a callback: code 0 passes the whole body; a non-zero code passes its
     * note; an empty 200 and a non-JSON body both give the same fixed message; an HTTP error gives
     * its status line; a refused connection gives the exception text.
     */
    @Test
    public void getAndPostHandOnCodeZeroNoteNoDataAndErrors() {
        Rec r = new Rec();
        // The false argument turns off the fallback to a stored body that the next test exercises.
        http.get_Action(app, url("/ok"), false, r);
        assertEquals("ok:" + OK, r.await());
        http.get_Action(app, url("/note"), false, r = new Rec());
        assertEquals("err:参数错误", r.await());
        http.get_Action(app, url("/empty"), false, r = new Rec());
        assertEquals("err:暂无数据", r.await());
        http.get_Action(app, url("/bad"), false, r = new Rec());
        assertEquals("err:暂无数据", r.await());
        http.get_Action(app, url("/nothing"), false, r = new Rec());
        assertEquals("err:404 Not Found", r.await());
        // Nothing listens on port 1, so the connection is refused.
        http.get_Action(app, "http://127.0.0.1:1/ok", false, r = new Rec());
        assertTrue(r.await(), r.out.startsWith("err:Failed to connect"));
        // LinkedHashMap keeps insertion order, so the body is exactly a=1&b=..., with 中
        // percent-encoded as its three UTF-8 bytes.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("a", "1");
        form.put("b", "中");
        http.post_Action(app, url("/ok"), form, false, r = new Rec());
        assertEquals("ok:" + OK, r.await());
        assertEquals("POST application/x-www-form-urlencoded a=1&b=%E4%B8%AD", seen);
        http.post_Action(app, url("/bad"), form, false, r = new Rec());
        assertEquals("err:暂无数据", r.await());
        // The login and post_Info variants are expected to share the same code and error handling.
        http.get_ActionLogin(app, url("/note"), false, r = new Rec());
        assertEquals("err:参数错误", r.await());
        http.post_ActionLogin(app, url("/ok"), form, false, r = new Rec());
        assertEquals("ok:" + OK, r.await());
        http.post_ActionLogin(app, url("/empty"), form, false, r = new Rec());
        assertEquals("err:暂无数据", r.await());
        http.post_Info(app, url("/ok"), form, false, r = new Rec());
        assertEquals("ok:" + OK, r.await());
    }

    /**
     * A GET with the cache flag stores the body under its URL; once /flip fails, the stored body
     * comes back as a success.
     */
    @Test
    public void failedRequestFallsBackToBodyCachedUnderUrl() {
        Rec r = new Rec();
        http.get_Action(app, url("/flip"), true, r);
        assertEquals("ok:" + OK, r.await());
        // From here on /flip answers 500.
        fail = true;
        http.get_Action(app, url("/flip"), true, r = new Rec());
        assertEquals("ok:" + OK, r.await());
        // The POST has different parameters but the same URL, and it still gets the body stored by
        // the GET, so the key is the URL alone.
        http.post_Action(app, url("/flip"), Collections.singletonMap("p", "2"), true, r = new Rec());
        assertEquals("ok:" + OK, r.await());
        // With the flag off, the 500 reaches onFailure.
        http.get_ActionLogin(app, url("/flip"), false, r = new Rec());
        assertEquals("err:500 Internal Server Error", r.await());
        // The added query makes a different URL with nothing stored.
        http.get_Action(app, url("/flip?other"), true, r = new Rec());
        assertEquals("err:500 Internal Server Error", r.await());
    }

    /**
     * postFile and multiFileUpload send multipart bodies and report progress; a file that does not
     * exist only shows a toast.
     */
    @Test
    public void uploadsReportProgressAndResultMissingFileOnlyToasts() throws Exception {
        File a = new File(app.getCacheDir(), "a.bin"), b = new File(app.getCacheDir(), "b.png");
        Okio.buffer(Okio.sink(a)).write(data).close();
        Okio.buffer(Okio.sink(b)).write(PNG).close();
        Map<String, String> uid = Collections.singletonMap("uid", "7");
        Rec r = new Rec();
        // The server replies with the number of file parts, here "1", sent under field "f" next to
        // the uid form field.
        http.postFile(app, url("/upload"), uid, "f", a, false, r);
        assertEquals("ok:{\"code\":0,\"note\":\"1\"}", r.await());
        assertTrue(seen, seen.startsWith("POST multipart/form-data") && seen.contains("name=\"uid\"") && seen.contains("name=\"f\"; filename=\"" + a.getName()));
        // The total exceeds the file size because the multipart framing and the uid part are
        // counted; the last callback reaches the total with fraction 1.
        assertTrue(r.n > 1 && r.total > data.length && r.current == r.total && r.fraction == 1f && r.speed >= 0);
        http.multiFileUpload(app, url("/upload"), uid, "imgs", Arrays.asList(a, b), false, r = new Rec());
        assertEquals("ok:{\"code\":0,\"note\":\"2\"}", r.await());
        // Both files go under the same field name, so splitting on it yields 3 pieces.
        assertEquals(3, seen.split("name=\"imgs\"").length);
        assertTrue(r.current == r.total && r.fraction == 1f);
        // A null parameter map is accepted.
        http.multiFileUpload(app, url("/note"), null, "imgs", Arrays.asList(a), false, r = new Rec());
        assertEquals("err:参数错误", r.await());
        http.postFile(app, url("/nothing"), null, "f", b, false, r = new Rec());
        assertEquals("err:404 Not Found", r.await());
        // idle() runs the main looper so the toast is shown; the listener gets no callback, so
        // r.out stays null.
        http.postFile(app, url("/upload"), null, "f", new File(a.getPath() + ".gone"), false, r = new Rec());
        idle();
        assertEquals("文件不存在，请修改文件路径", ShadowToast.getTextOfLatestToast());
        assertNull(r.out);
    }

    @Test
    public void uploadTimeoutBecomesItsTextCancelStopsOnlyThatContext() throws Exception {
        // Swaps OkGo's private client field by reflection for a copy with a 300 ms read timeout so
        // /slow times out; the finally block puts back the original for later tests.
        Field f = OkGo.class.getDeclaredField("client");
        f.setAccessible(true);
        OkHttpClient old = OkGo.getInstance().getOkHttpClient();
        f.set(OkGo.getInstance(), old.newBuilder().readTimeout(300, TimeUnit.MILLISECONDS).build());
        Rec r = new Rec(), g = new Rec();
        new File(app.getCacheDir(), "t.txt").createNewFile();
        try {
            http.postFile(app, url("/slow"), null, "f", new File(app.getCacheDir(), "t.txt"), false, r);
            http.get_Action(app, url("/slow"), false, g);
            // A timed-out upload reports its own fixed text, while a plain GET passes OkHttp's
            // "timeout" message.
            assertEquals("err:上传超时.", r.await());
            assertEquals("err:timeout", g.await());
        } finally {
            f.set(OkGo.getInstance(), old);
        }
        // A ContextWrapper is a distinct Context, so requests made with it are not cancelled along
        // with those made with app.
        Context other = new ContextWrapper(app);
        http.get_Action(app, url("/slow"), false, r = new Rec());
        http.get_Action(other, url("/slow"), false, g = new Rec());
        http.cancelHttp(app);
        slow.countDown();
        assertEquals("ok:" + OK, g.await());
        // Waiting for one more request on the other context gives any late callback for the
        // cancelled request time to run before r.out is checked.
        http.get_Action(other, url("/ok"), false, g = new Rec());
        g.await();
        assertNull(r.out);
    }

    @Test
    public void downloadBitmapsAndJsonPost() throws Exception {
        File dir = new File(app.getCacheDir(), "dl");
        Rec r = new Rec();
        // The file is written as dir/d.bin; progress totals match the 60000-byte Content-Length
        // exactly.
        m.downloadFile(app, url("/file"), false, dir.getPath(), "d.bin", r);
        assertEquals("file", r.await());
        assertEquals(new File(dir, "d.bin"), r.got);
        assertArrayEquals(data, Okio.buffer(Okio.source((File) r.got)).readByteArray());
        assertTrue(r.n > 0 && r.total == data.length && r.current == data.length && r.fraction == 1f);
        m.downloadFile(app, url("/nothing"), false, dir.getPath(), "e.bin", r = new Rec());
        assertEquals("err:404 Not Found", r.await());
        ImageView iv = new ImageView(app), iv2 = new ImageView(app);
        // This overload sets the decoded image on the view and reports the status line, not the
        // body.
        m.getBitmap(app, url("/img"), iv, false, r = new Rec());
        assertEquals("ok:200 OK", r.await());
        assertEquals(1, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        // postImage sends its parameters as a form body, as seen below.
        m.postImage(app, url("/img"), Collections.singletonMap("k", "v"), iv2, false, r = new Rec());
        assertEquals("ok:200 OK", r.await());
        assertNotNull(iv2.getDrawable());
        assertEquals("POST application/x-www-form-urlencoded k=v", seen);
        // The cast selects the overload that takes only a listener, which reports through
        // onSuccess(Bitmap).
        m.getBitmap(app, url("/img"), (ResponseBitmapListener) (r = new Rec()));
        assertEquals("bitmap", r.await());
        // The JSON string is sent unchanged as the body with a UTF-8 JSON content type.
        m.doPostJson(app, url("/ok"), "{\"ids\":[1,2]}", false, r = new Rec());
        assertEquals("ok:" + OK, r.await());
        assertEquals("POST application/json; charset=utf-8 {\"ids\":[1,2]}", seen);
    }

    /**
     * One listener implements every callback interface, so any call can take it; out stays null
     * until a final callback, and n counts progress calls.
     */
    private static class Rec implements ResponseSimpleListener, ResponseLoginListener, ResponseProgressListener, ResponseFileListener, ResponseBitmapListener {
        String out;
        Object got;
        int n;
        long total, current, speed;
        float fraction;

        public void onSuccess(String s) { out = "ok:" + s; }
        public void onFailure(String m) { out = "err:" + m; }
        public void onLogin(String m) { out = "login:" + m; }
        public void onSuccess(File f) { got = f; out = "file"; }
        public void onSuccess(Bitmap b) { got = b; out = "bitmap"; }
        public void inProgress(long t, long c, float f, long s) {
            n++; total = t; current = c; fraction = f; speed = s;
        }

        /**
         * Blocks through waitFor until a final callback has set out.
         */
        String await() {
            waitFor(() -> out != null);
            return out;
        }
    }
}
