package com.ixtebex.lang.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.duowan.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpServer;
import com.yy.bivideowallpaper.request.MusicListTask;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A real request class (MusicListTask) goes through WupMaster to a small HTTP server on this
 * machine, reached through the "bivw.server" setting, and back to its ProtoCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class WupMasterTest {

    private HttpServer server;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            UniPacket request = new UniPacket();
            request.decode(readAll(exchange.getRequestBody()));
            calls.add(request.getServantName() + "." + request.getFuncName());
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
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(WupMaster.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
        // The app's own host name stays; the setting sends the request to the local server.
        WupMaster.init(RuntimeEnvironment.getApplication(), new WupMaster.WupAddressCallback() {
            @Override
            public String getAddress() {
                return "api.wallpaper.example";
            }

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
    public void netCallReachesServerAndCallback() {
        List<WupResponse> responses = run(CachePolicy.ONLY_NET, new MusicListTask(2, 0), 1);

        WupResponse response = responses.get(0);
        assertEquals(DataFrom.Net, response.getDataFrom());
        assertEquals(ResponseCode.SUCCESS, response.getResponseCode());
        assertEquals(0, response.getResultCode(MusicListTask.class));
        MusicListRsp rsp = (MusicListRsp) response.getResponse(MusicListTask.class);
        assertEquals("type 2", rsp.sMsg);
        assertEquals(20, rsp.lNextBeginId);
        assertEquals("song", rsp.vMusic.get(0).sName);
        assertEquals("[vzmui.getMusicList]", calls.toString());

        // The blocking form, with a request that names its function functionName.
        WupResponse sync = WupMaster.request(new FunctionNameRequest()).execute();
        assertEquals(ResponseCode.SUCCESS, sync.getResponseCode());
        assertEquals("type 5", ((MusicListRsp) sync.getResponse(FunctionNameRequest.class)).sMsg);
        assertEquals("vzmui.getMusicList2", calls.get(1));
    }

    @Test
    public void cacheFirstAnswersFromCacheAfterServerIsGone() {
        // Nothing kept yet: the cache answers with a miss, then the server answers.
        List<WupResponse> first = run(CachePolicy.CACHE_NET, new MusicListTask(3, 0), 2);
        assertEquals(DataFrom.Cache, first.get(0).getDataFrom());
        assertEquals(ResponseCode.ERR_NO_CACHE, first.get(0).getResponseCode());
        assertNull(first.get(0).getResponse(MusicListTask.class));
        assertEquals(DataFrom.Net, first.get(1).getDataFrom());
        assertEquals(ResponseCode.SUCCESS, first.get(1).getResponseCode());

        server.stop(0);

        List<WupResponse> second = run(CachePolicy.CACHE_NET, new MusicListTask(3, 0), 2);
        assertEquals(DataFrom.Cache, second.get(0).getDataFrom());
        assertEquals(ResponseCode.SUCCESS, second.get(0).getResponseCode());
        assertEquals("type 3", ((MusicListRsp) second.get(0).getResponse(MusicListTask.class)).sMsg);
        assertEquals(DataFrom.Net, second.get(1).getDataFrom());
        assertEquals(ResponseCode.ERR_NET_EXCEPTION, second.get(1).getResponseCode());
        assertTrue(second.get(1).getResultCode(MusicListTask.class) < 0);

        List<WupResponse> cacheOnly = run(CachePolicy.ONLY_CACHE, new MusicListTask(3, 0), 1);
        assertNotNull(cacheOnly.get(0).getResponse(MusicListTask.class));
        assertEquals(1, calls.size());
    }

    /**
     * Starts the call and runs the main looper until count responses have arrived there.
     */
    private List<WupResponse> run(CachePolicy policy, WupRequest request, int count) {
        final List<WupResponse> responses = new ArrayList<>();
        WupMaster.create(hashCode(), request).start(policy, new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                responses.add(response);
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (responses.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(count, responses.size());
        return responses;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The WupRequestParams form, naming its function functionName.
     */
    static class FunctionNameRequest extends WupRequest<MusicListRsp> {
        @Override
        public void buildRequest(WupRequestParams packetInfo) {
            packetInfo.servantName = "vzmui";
            packetInfo.functionName = "getMusicList2";
            MusicListReq req = new MusicListReq();
            req.iType = 5;
            packetInfo.put("tReq", req);
        }

        @Override
        protected MusicListRsp parseResponse(DataFrom from, int resultCode, UniPacket packet) {
            return packet == null ? null : packet.getByClass("tRsp", new MusicListRsp());
        }
    }
}
