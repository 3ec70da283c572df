package stubserver;

import static org.junit.Assert.assertEquals;

import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.request.LoginRequest;
import com.yy.bivideowallpaper.request.ModRelationRequest;
import com.yy.bivideowallpaper.request.NotificationAmountTask;
import com.yy.bivideowallpaper.request.NotificationListTask;
import com.yy.bivideowallpaper.request.RelationListRequest;
import com.yy.bivideowallpaper.request.UserInfoRequest;
import com.yy.bivideowallpaper.wup.VZM.LoginRsp;
import com.yy.bivideowallpaper.wup.VZM.LoginType;
import com.yy.bivideowallpaper.wup.VZM.ModRelationRsp;
import com.yy.bivideowallpaper.wup.VZM.NotificationAmountRsp;
import com.yy.bivideowallpaper.wup.VZM.NotificationListRsp;
import com.yy.bivideowallpaper.wup.VZM.RelationListRsp;
import com.yy.bivideowallpaper.wup.VZM.UserId;
import com.yy.bivideowallpaper.wup.VZM.UserInfoRsp;

import org.junit.Test;

/** Users: login, profile, follow, fans list, notifications and unread counts. */
public class UserServerTest extends ServerTestBase {

    @Test
    public void loginFollowAndNotify() {
        UserId id = new UserId();
        id.lUid = 20001;
        LoginRsp login = (LoginRsp) call(new LoginRequest(id, LoginType.phone, false)).getResponse(LoginRequest.class);
        assertEquals(20001, login.tProfile.tBase.lUid);
        assertEquals(20001, LoginCache.getCurrentUid());

        ModRelationRsp follow = (ModRelationRsp) call(new ModRelationRequest(1, 10001)).getResponse(ModRelationRequest.class);
        assertEquals(1, follow.iRelation);
        RelationListRsp fans = (RelationListRsp) call(new RelationListRequest(10001, 0, 2)).getResponse(RelationListRequest.class);
        assertEquals(4, fans.iNum);
        assertEquals(20001, fans.vUser.get(0).tBase.lUid);
        UserInfoRsp info = (UserInfoRsp) call(new UserInfoRequest(10001)).getResponse(UserInfoRequest.class);
        assertEquals(4, info.tProfile.tBase.iFansNum);
        assertEquals(1, info.tProfile.iRelation);

        actAs(10001);
        NotificationAmountRsp amount = (NotificationAmountRsp) call(new NotificationAmountTask()).getResponse(NotificationAmountTask.class);
        assertEquals(3, amount.iAmount);
        NotificationListRsp followed = (NotificationListRsp) call(new NotificationListTask(2, 0, 0)).getResponse(NotificationListTask.class);
        assertEquals(20001, followed.vNotification.get(0).lUid);
        amount = (NotificationAmountRsp) call(new NotificationAmountTask()).getResponse(NotificationAmountTask.class);
        assertEquals(1, amount.iAmount);
    }
}
