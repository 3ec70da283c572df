package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yy.bivideowallpaper.request.MomentDetailRequest;
import com.yy.bivideowallpaper.request.PostCommentFavorTask;
import com.yy.bivideowallpaper.request.PostCommentRequest;
import com.yy.bivideowallpaper.request.PostFavorTask;
import com.yy.bivideowallpaper.request.PostMomentTask;
import com.yy.bivideowallpaper.request.RemoveMomentTask;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailRsp;
import com.yy.bivideowallpaper.wup.VZM.PostCommentFavorRsp;
import com.yy.bivideowallpaper.wup.VZM.PostCommentRsp;
import com.yy.bivideowallpaper.wup.VZM.PostMomentRsp;

import org.junit.Test;

/** Comments and moments: post, comment, like, detail, delete. */
public class SocialServerTest extends ServerTestBase {

    @Test
    public void postCommentLikeAndDelete() {
        actAs(10002);
        PostMomentRsp posted = (PostMomentRsp) call(new PostMomentTask("我的新壁纸", 101, 0, null)).getResponse(PostMomentTask.class);
        long momId = posted.tMoment.lMomId;

        actAs(10003);
        PostCommentRsp comment = (PostCommentRsp) call(new PostCommentRequest("好看", null, momId, 0, 0, 0))
                .getResponse(PostCommentRequest.class);
        long comId = comment.tComment.lComId;
        call(new PostFavorTask(momId, 1));
        assertEquals(1, ((PostCommentFavorRsp) call(new PostCommentFavorTask(momId, comId, 1)).getResponse(PostCommentFavorTask.class)).iOp);
        assertEquals(-117, call(new PostCommentFavorTask(momId, comId, 1)).getResultCode(PostCommentFavorTask.class));

        MomentDetailRsp detail = (MomentDetailRsp) call(new MomentDetailRequest(momId, 0)).getResponse(MomentDetailRequest.class);
        assertEquals(1, detail.tMoment.iFavorNum);
        assertEquals(1, detail.tMoment.iOperate);
        assertEquals(1, detail.tMoment.iCommentNum);
        assertEquals("好看", detail.vComment.get(0).sContent);
        assertEquals(1, detail.vComment.get(0).iFavorNum);

        assertEquals(-109, call(new RemoveMomentTask(momId)).getResultCode(RemoveMomentTask.class));
        actAs(10002);
        assertEquals(0, call(new RemoveMomentTask(momId)).getResultCode(RemoveMomentTask.class));
        assertEquals(-600, call(new MomentDetailRequest(momId, 0)).getResultCode(MomentDetailRequest.class));
        assertNull(call(new PostFavorTask(momId, 1)).getResponse(PostFavorTask.class));
    }
}
