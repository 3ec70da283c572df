package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.proto.GetDesktopDataListRequest;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.request.SearchRequest;

import org.junit.Test;

/** The failures the app's code checks: unknown function, bad page cursor, empty keyword. */
public class ErrorPathsTest extends ServerTestBase {

    /** A function no request class names. */
    static class UnknownFunction extends WupRequest<Object> {
        @Override
        public void buildRequest(RequestParams params) {
            params.servantName = "vzmui";
            params.funcName = "noSuchFunction";
        }

        @Override
        protected Object parseResponse(DataFrom from, int resultCode, UniPacket packet) {
            return null;
        }
    }

    @Test
    public void serverRefusesBadCalls() {
        WupResponse unknown = call(new UnknownFunction());
        assertEquals(-3, unknown.getResultCode(UnknownFunction.class));

        WupResponse badPage = call(new MomentListTask(424242, 1));
        assertEquals(-109, badPage.getResultCode(MomentListTask.class));
        assertNull(badPage.getResponse(MomentListTask.class));

        WupResponse empty = call(new SearchRequest("  "));
        assertEquals(-109, empty.getResultCode(SearchRequest.class));
        assertNull(empty.getResponse(SearchRequest.class));

        assertEquals(-109, proto(new GetDesktopDataListRequest("2", 0)).code);
    }
}
