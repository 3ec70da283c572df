package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.entity.GetDesktopCateRsp;
import com.yy.bivideowallpaper.entity.GetDesktopDataListRsp;
import com.yy.bivideowallpaper.entity.GetImageRsp;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.proto.GetDesktopCateRequest;
import com.yy.bivideowallpaper.proto.GetDesktopDataListRequest;
import com.yy.bivideowallpaper.proto.GetImageRequest;
import com.yy.bivideowallpaper.request.MaterialListRequest;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.request.MomentMenuTask;
import com.yy.bivideowallpaper.request.SearchRequest;
import com.yy.bivideowallpaper.wup.VZM.MaterialListRsp;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;
import com.yy.bivideowallpaper.wup.VZM.MomentMenuRsp;
import com.yy.bivideowallpaper.wup.VZM.SearchRsp;

import java.util.Collections;

import org.junit.Test;

/** The "ui content" functions: menus, paged and filtered moment lists, search, materials; the desktop JSON APIs. */
public class ContentServerTest extends ServerTestBase {

    @Test
    public void menusListsSearchAndMaterials() {
        actAs(10001);
        MomentMenuRsp menu = (MomentMenuRsp) call(new MomentMenuTask(0)).getResponse(MomentMenuTask.class);
        assertEquals("最新", menu.vTabMenu.get(0).sName);

        MomentListRsp first = (MomentListRsp) call(new MomentListTask(0, 1)).getResponse(MomentListTask.class);
        assertEquals(10, first.vMomCom.size());
        MomentListRsp second = (MomentListRsp) call(new MomentListTask(first.lNextBeginId, 1)).getResponse(MomentListTask.class);
        assertEquals(1, second.vMomCom.size());
        assertEquals(-1, second.lNextBeginId);

        MomentListRsp scenery = (MomentListRsp) call(new MomentListTask(0, 101)).getResponse(MomentListTask.class);
        for (MomComment item : scenery.vMomCom) {
            assertEquals(101, item.tMoment.iBarId);
        }

        WupResponse found = call(new SearchRequest("日出"));
        assertEquals(0, found.getResultCode(SearchRequest.class));
        assertEquals("山间日出", ((SearchRsp) found.getResponse(SearchRequest.class)).vMomCom.get(0).tMoment.sContent);

        MaterialListRsp materials = (MaterialListRsp) call(new MaterialListRequest(0)).getResponse(MaterialListRequest.class);
        assertEquals(4, materials.vMaterial.size());
        assertTrue(materials.vMaterial.get(2).tGoodsWrap.iPrice > 0);
    }

    /** The wrapped Gson answers and the raw one (GetImageRequest) of com.yy.bivideowallpaper.net.ProtoRequest. */
    @Test
    public void desktopJsonApis() {
        GetDesktopCateRsp cates = proto(new GetDesktopCateRequest()).getData(GetDesktopCateRequest.class);
        assertEquals(3, cates.size());
        GetDesktopDataListRsp list = proto(new GetDesktopDataListRequest("2", 1)).getData(GetDesktopDataListRequest.class);
        assertEquals(3, list.list.size());
        for (MaterialItem item : list.list) {
            assertEquals("2", item.cateId);
        }

        GetImageRsp made = proto(new GetImageRequest(null, "b6", Collections.singletonMap("name", "小明")))
                .getData(GetImageRequest.class);
        assertEquals(0, made.code);
        assertTrue(made.shareurl.contains("/share/"));
        ProtoResult missing = proto(new GetImageRequest(null, "b6", null));
        assertEquals("请填写名字", ((GetImageRsp) missing.getData(GetImageRequest.class)).key);
    }
}
