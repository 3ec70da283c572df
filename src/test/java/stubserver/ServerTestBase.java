package stubserver;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The app's request classes against the server stand-in on a fresh copy of its data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /** Acts as this user of the data file from now on. */
    static void actAs(long uid) {
        LoginCache.saveCurrentUid(uid);
    }

    static WupResponse call(WupRequest request) {
        return WupMaster.create(request).execute();
    }

    /** Runs a JSON-API proto through com.yy.bivideowallpaper.net.ProtoRequest and waits for its answer. */
    static ProtoResult proto(ProtoBase<?> request) {
        AtomicReference<ProtoResult> result = new AtomicReference<>();
        ProtoRequestFactory.create(request).request(CachePolicy.ONLY_NET, result::set);
        AppTestSupport.waitFor(() -> result.get() != null);
        return result.get();
    }
}
