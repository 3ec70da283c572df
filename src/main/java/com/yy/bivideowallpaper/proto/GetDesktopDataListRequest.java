/*
 * Fetches one page of desktop data for a category. load wraps a new request in the factory and
 * sends it with CachePolicy.ONLY_NET to the callback, while config turns cateId and page into
 * parameters with a fixed page size of 20.
 */
package com.yy.bivideowallpaper.proto;

import com.ixtebex.lang.wup.CachePolicy;
import com.yy.bivideowallpaper.entity.GetDesktopDataListRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.RequestConfig;

public class GetDesktopDataListRequest extends ProtoBase<GetDesktopDataListRsp> {
    private String cateId;
    private int page;

    public GetDesktopDataListRequest(String cateId, int page) {
        this.cateId = cateId;
        this.page = page;
    }

    /**
     * The request id is this class's hashCode, so every load call passes the same id.
     */
    public static void load(String cateId, int page, ProtoCallback2 callback) {
        ProtoRequestFactory.create(GetDesktopDataListRequest.class.hashCode(), new GetDesktopDataListRequest(cateId, page))
                .request(CachePolicy.ONLY_NET, callback);
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "desktop/apiData.php";
        config.putParam("funcName", "GetDesktopDataList");
        config.putParam("cateId", cateId);
        config.putParam("page", page);
        config.putParam("num",20);
        // Only a first page gets a cache key: cateId "5" with page 1 gives "GetDesktopDataList_5",
        // and page 2 gives null; page 0 or below also counts as a first page.
        config.cacheKey = page <= 1 ? "GetDesktopDataList_" + cateId : null;
    }
}
