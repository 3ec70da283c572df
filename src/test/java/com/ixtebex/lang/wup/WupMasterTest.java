/*
 * Sends a music-list request through WupMaster to a local HTTP server under each cache policy, and
 * checks that every callback runs on the main thread. setUp starts the server on a free port,
 * points WupMaster.SERVER_PROPERTY at it and initialises WupMaster. The server decodes each
 * UniPacket, records its servant and function names, and builds its answer from the request's
 * fields. The single test runs the policies in order, so later steps depend on the cache filled by
 * earlier ones and on the server being stopped midway. run waits for a fixed number of callbacks.
 */
package com.ixtebex.lang.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.duowan.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpServer;
import com.yy.bivideowallpaper.request.MusicListTask;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.wup.VZM.Music;
import com.yy.bivideowallpaper.wup.VZM.MusicListReq;
import com.yy.bivideowallpaper.wup.VZM.MusicListRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A real request class (MusicListTask) goes through WupMaster with each CachePolicy to a small
 * HTTP server on this machine, reached through the "bivw.server" setting, and back to its
 * ProtoCallback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WupMasterTest {

    private HttpServer server;
    /**
     * A copy-on-write list, because the server's handler appends to it on the server's thread
     * while the test reads it on its own thread.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the port actually chosen is read back from
        // getAddress() when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            UniPacket request = new UniPacket();
            request.decode(exchange.getRequestBody().readAllBytes());
            calls.add(request.getServantName() + "." + request.getFuncName());
            // iType and lBeginId from tReq shape the answer, so the test can tell which request
            // was answered. For example, type 3 with begin id 0 gives sMsg "type 3" and
            // lNextBeginId 20.
            MusicListReq req = request.getByClass("tReq", new MusicListReq());

            MusicListRsp rsp = new MusicListRsp();
            rsp.sMsg = "type " + req.iType;
            rsp.lNextBeginId = req.lBeginId + 20;
            rsp.vMusic = new ArrayList<>();
            Music music = new Music();
            music.sName = "song";
            rsp.vMusic.add(music);

            UniPacket answer = new UniPacket();
            answer.setServantName(request.getServantName());
            answer.setFuncName(request.getFuncName());
            answer.put("", 0);
            answer.put("tRsp", rsp);
            byte[] body = answer.encode();
            // Passing the exact encoded length makes HttpServer send a fixed-length body rather
            // than a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set before init and cleared in tearDown, so later tests in the same JVM are not
        // redirected to this server.
        System.setProperty(WupMaster.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        // The app's own host name stays; the setting sends the request to the local server.
        WupMaster.init(RuntimeEnvironment.getApplication(), new WupMaster.WupAddressCallback() {
            @Override
            public String getAddress() {
                return "api.wallpaper.example";
            }

            // Errors are dropped here; a failed call still reaches the test as an
            // ERR_NET_EXCEPTION response.
            @Override
            public void onError(String address, Throwable error) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(WupMaster.SERVER_PROPERTY);
    }

    @Test
    public void eachPolicyAnswersOnMainThread() {
        // Nothing kept yet: the cache answers with a miss, then the server answers.
        List<WupResponse> first = run(CachePolicy.CACHE_NET, new MusicListTask(3, 0), 2);
        assertEquals(DataFrom.Cache, first.get(0).getDataFrom());
        assertEquals(ResponseCode.ERR_NO_CACHE, first.get(0).getResponseCode());
        assertNull(first.get(0).getResponse(MusicListTask.class));
        assertEquals(DataFrom.Net, first.get(1).getDataFrom());
        assertEquals(ResponseCode.SUCCESS, first.get(1).getResponseCode());
        // These are the values the server built: iType 3 gives "type 3", begin id 0 plus 20 gives
        // 20, and the list holds a single song.
        MusicListRsp rsp = first.get(1).getResponse(MusicListTask.class);
        assertEquals("type 3", rsp.sMsg);
        assertEquals(20, rsp.lNextBeginId);
        assertEquals("song", rsp.vMusic.get(0).sName);

        // An answer is kept, yet ONLY_NET asks the server alone.
        List<WupResponse> net = run(CachePolicy.ONLY_NET, new MusicListTask(3, 0), 1);
        assertEquals(DataFrom.Net, net.get(0).getDataFrom());
        // Exactly two requests have reached the server so far, one from CACHE_NET and one from
        // ONLY_NET. The cache reads made none.
        assertEquals("[vzmui.getMusicList, vzmui.getMusicList]", calls.toString());

        // With the server down, only the cache can answer. The next CACHE_NET call therefore
        // returns the kept answer first and a network failure after it.
        server.stop(0);

        List<WupResponse> second = run(CachePolicy.CACHE_NET, new MusicListTask(3, 0), 2);
        assertEquals(DataFrom.Cache, second.get(0).getDataFrom());
        assertEquals(ResponseCode.SUCCESS, second.get(0).getResponseCode());
        assertEquals("type 3", second.get(0).getResponse(MusicListTask.class).sMsg);
        assertEquals(DataFrom.Net, second.get(1).getDataFrom());
        assertEquals(ResponseCode.ERR_NET_EXCEPTION, second.get(1).getResponseCode());
        // A network failure gives a negative result code.
        assertTrue(second.get(1).getResultCode(MusicListTask.class) < 0);

        // ONLY_CACHE finds the answer kept for type 3 and begin id 0; the type-4 request below
        // finds nothing.
        List<WupResponse> cacheOnly = run(CachePolicy.ONLY_CACHE, new MusicListTask(3, 0), 1);
        assertNotNull(cacheOnly.get(0).getResponse(MusicListTask.class));
        // Another request's answer is not kept.
        assertEquals(ResponseCode.ERR_NO_CACHE, run(CachePolicy.ONLY_CACHE, new MusicListTask(4, 0), 1).get(0).getResponseCode());
    }

    /**
     * Starts the call and runs the main looper until count responses have arrived there.
     */
    private List<WupResponse> run(CachePolicy policy, WupRequest request, final int count) {
        // A plain list is enough here. The callback asserts that it runs on the main looper, which
        // under Robolectric is the test thread that polls this list.
        final List<WupResponse> responses = new ArrayList<>();
        // The test instance's hashCode is the first argument to create, and it is the same value
        // on every call of run within one test.
        WupMaster.create(hashCode(), request).start(policy, new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                responses.add(response);
            }
        });
        AppTestSupport.waitFor(() -> responses.size() >= count);
        // The exact-count check catches extra callbacks that arrived during the wait; callbacks
        // arriving after this point would go unseen.
        assertEquals(count, responses.size());
        return responses;
    }
}
