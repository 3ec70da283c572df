/*
 * Searches desktop data by keyword, one page per request, through the GetDesktopDetailSearch
 * function of desktop/apiData.php. Unlike the category listing, it sets no cache key and no page
 * size.
 */
package com.yy.bivideowallpaper.proto;

import com.yy.bivideowallpaper.entity.SearchDataListRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;

public class SearchDataListRequest extends ProtoBase<SearchDataListRsp> {
    private String keyword;
    private int page;

    public SearchDataListRequest(String keyword, int page) {
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "desktop/apiData.php";
        config.putParam("funcName", "GetDesktopDetailSearch");
        config.putParam("keyword", keyword);
        config.putParam("page", page);
    }
}
