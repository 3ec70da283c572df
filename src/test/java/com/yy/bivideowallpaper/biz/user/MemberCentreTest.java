/*
 * Logs in before each test and drives the member centre against the test server. The buying test
 * waits for the goods rows and reads the first row's id and type from view tags. It taps that row
 * and the pay button, and after the loading view closes it asks the server whether that goods item
 * is paid. The second test logs out first, then posts the event that a paid membership posts. It
 * checks that the loading view opens at once and closes again.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.member.BiMemberCenterActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.KeyedEvent;
import com.yy.bivideowallpaper.request.QueryPaymentTask;
import com.yy.bivideowallpaper.setting.BivwSettingsActivity;
import com.yy.bivideowallpaper.wup.VZM.QueryPaymentRsp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: member centre goods from the server; buying goes through the pay stand-in and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
        // Every test starts logged in; the second test logs out itself.
        UserTestSupport.loginByPhone("13800000041");
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void buyingMembershipStaysUnpaid() {
        BiMemberCenterActivity activity = Robolectric.buildActivity(BiMemberCenterActivity.class).setup().get();
        ViewGroup goods = activity.findViewById(R.id.price_layout);
        // Goods rows are added only after the server answers.
        UserTestSupport.waitFor(() -> goods.getChildCount() > 0);
        // The id and type are read from the row's tags because the payment query needs the same
        // pair.
        long goodsId = (Long) goods.getChildAt(0).getTag(R.id.good_id);
        int goodsType = (Integer) goods.getChildAt(0).getTag(R.id.good_type);

        goods.getChildAt(0).performClick();
        TextView payButton = activity.findViewById(R.id.pay_btn);
        payButton.performClick();
        // A non-null loading view that has stopped showing marks the end of the pay attempt.
        UserTestSupport.waitFor(() -> activity.loadingView != null && !activity.loadingView.isShowing());

        QueryPaymentRsp rsp = (QueryPaymentRsp) WupMaster.request(new QueryPaymentTask(goodsType, goodsId))
                .execute().getResponse(QueryPaymentTask.class);
        // The server must still report the goods item as unpaid (0), and the login must not turn
        // into a member.
        assertEquals(0, rsp.iPaid);
        assertFalse(LoginCache.isHonorUser());
        // The pay button keeps the label it has before any purchase.
        assertEquals("立即开通", payButton.getText().toString());
    }

    @Test
    public void membershipCheckWithoutProfileHidesItsProgress() {
        BivwSettingsActivity settings = UserTestSupport.openSettings();
        settings.findViewById(R.id.setting_logout_tv).performClick();
        UserTestSupport.waitFor(settings::isFinishing);
        BiMemberCenterActivity activity = Robolectric.buildActivity(BiMemberCenterActivity.class).setup().get();
        // Waits for the screen's own first load to end, so the showing state checked below comes
        // from the event alone.
        UserTestSupport.waitFor(() -> activity.loadingView != null && !activity.loadingView.isShowing());

        EventBus.getDefault().post(new KeyedEvent(3, "1")); // what a paid membership posts (goods type 3)
        // Posting goes to the subscriber in the same call, so the loading view is already showing
        // when post returns.
        assertTrue(activity.loadingView.isShowing());
        UserTestSupport.waitFor(() -> !activity.loadingView.isShowing()); // signed out: the server has no profile
    }
}
