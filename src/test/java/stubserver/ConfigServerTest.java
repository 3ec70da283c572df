package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yy.bivideowallpaper.request.ConfigRequest;
import com.yy.bivideowallpaper.request.CreatePaymentRequest;
import com.yy.bivideowallpaper.request.GoodsListRequest;
import com.yy.bivideowallpaper.request.QueryPaymentTask;
import com.yy.bivideowallpaper.request.SplashRequest;
import com.yy.bivideowallpaper.wup.VZM.ConfigRsp;
import com.yy.bivideowallpaper.wup.VZM.CreatePaymentRsp;
import com.yy.bivideowallpaper.wup.VZM.GoodsListRsp;
import com.yy.bivideowallpaper.wup.VZM.QueryPaymentRsp;
import com.yy.bivideowallpaper.wup.VZM.SplashRsp;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/** Config (per device maker), splash, goods and payment (answered unpaid). */
public class ConfigServerTest extends ServerTestBase {

    @Test
    public void configGoodsAndPayment() {
        actAs(10001);
        assertEquals(1, ((ConfigRsp) call(new ConfigRequest()).getResponse(ConfigRequest.class)).vConfig.get(0).iSwitch);
        ShadowBuild.setManufacturer("vivo");
        assertEquals(0, ((ConfigRsp) call(new ConfigRequest()).getResponse(ConfigRequest.class)).vConfig.get(0).iSwitch);
        assertEquals(1, ((SplashRsp) call(new SplashRequest()).getResponse(SplashRequest.class)).tAd.iType);

        GoodsListRsp goods = (GoodsListRsp) call(new GoodsListRequest(3)).getResponse(GoodsListRequest.class);
        assertEquals(2, goods.vGoods.size());
        CreatePaymentRsp payment = (CreatePaymentRsp) call(new CreatePaymentRequest(3, 1)).getResponse(CreatePaymentRequest.class);
        assertEquals("Sign=WXPay", payment.tWechat.sPackage);
        assertEquals(0, ((QueryPaymentRsp) call(new QueryPaymentTask(3, 1)).getResponse(QueryPaymentTask.class)).iPaid);
        assertNull(call(new CreatePaymentRequest(3, 99)).getResponse(CreatePaymentRequest.class));
    }
}
