package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostManager;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostTask;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

/** Job: post a moment with a picture (uploaded to the server replacement) and see it in my list. */
@RunWith(RobolectricTestRunner.class)
public class MomentPostTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private long me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
        me = UserTestSupport.loginByPhone("13800000051");
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void postedPictureMomentIsInMyList() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moment.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        AtomicReference<Boolean> posted = new AtomicReference<>();
        MomentPostManager.instance.setListener(new MomentPostTask.OnMomentPostListener() {
            @Override
            public void resUploadProg(long taskId, String path, int progress) {
            }

            @Override
            public void momentPost(boolean isSuccess, MomentPostTask task, int resultCode, String desc,
                                   Hashtable<String, ContentItem> contents, Hashtable<String, SelectedResource> failedItems) {
                posted.set(isSuccess);
            }

            @Override
            public void uploadComplete(long taskId, boolean isSuccess) {
            }
        });
        ArrayList<SelectedResource> resources = new ArrayList<>();
        resources.add(new SelectedResource(1, picture.getAbsolutePath()));

        MomentPostManager.instance.addPostTask(0, "", "我的第一条动态", resources, 0).start();
        UserTestSupport.waitFor(() -> posted.get() != null);

        assertTrue(posted.get());
        MomentListRsp rsp = (MomentListRsp) WupMaster.request(new MomentListTask(0, 2, me, LoginCache.getUserId()))
                .execute().getResponse(MomentListTask.class);
        assertEquals("我的第一条动态", rsp.vMomCom.get(0).tMoment.sContent);
        assertTrue(rsp.vMomCom.get(0).tMoment.vItem.get(0).sPicUrl.startsWith("http://127.0.0.1"));
    }

    /** The post screen, as the main screen opens it for a picked video, offers the server's categories to choose. */
    @Test
    public void postScreenOffersTheServersCategories() {
        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        MomentPostActivity.launch(main, "/sdcard/DCIM/moment.mp4", 0);
        MomentPostActivity screen = Robolectric.buildActivity(MomentPostActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        GridView categories = screen.findViewById(R.id.moment_type_gv);
        UserTestSupport.waitFor(() -> categories.getChildCount() == 3);

        assertEquals("动漫", ((TextView) categories.getChildAt(1).findViewById(R.id.type_name)).getText().toString());
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        UserTestSupport.waitFor(() -> categories.getChildAt(1).findViewById(R.id.type_name).isSelected());
    }
}
