package com.yy.bivideowallpaper.biz.user;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.loginudb.LoginUDBClient;
import com.yy.bivideowallpaper.request.LoginRequest;
import com.yy.bivideowallpaper.setting.BivwSettingsActivity;
import com.yy.bivideowallpaper.wup.VZM.LoginType;
import com.yy.platform.baseservice.UdbService;
import com.yy.platform.loginlite.AuthCore;
import com.yy.platform.loginlite.IGetCodeCallback;
import com.yy.platform.loginlite.ISmsLoginCallback;
import com.yy.platform.loginlite.NextVerify;
import com.yy.platform.loginlite.YYInfo;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** What the user-part tests share: the server replacement, waiting on the main looper, a phone login. */
final class UserTestSupport {
    private UserTestSupport() {
    }

    static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    static void stopServer() {
        AppTestSupport.stopServer();
    }

    static void waitFor(BooleanSupplier done) {
        AppTestSupport.waitFor(done);
    }

    /** Asks the sign-in channel for an SMS code for phone and returns the code it sent. */
    static String requestSmsCode(String phone) {
        AtomicReference<String> result = new AtomicReference<>();
        AuthCore.getInstance().getSms(phone, "0", "6", "", new IGetCodeCallback() {
            @Override
            public void onSuccess(int reqId) {
                result.set("ok");
            }

            @Override
            public void onFail(int reqId, int codeType, int resCode, String resDesc) {
                result.set("fail " + resCode);
            }

            @Override
            public void onNext(int reqId, int resCode, String resDesc, NextVerify nextVerify) {
                result.set("next " + resCode);
            }
        });
        waitFor(() -> result.get() != null);
        return "ok".equals(result.get()) ? UdbService.smsCodeFor(phone) : null;
    }

    /** SMS login on the sign-in channel: the account info, or null with the refusal in failure[0]. */
    static YYInfo smsLogin(String phone, String code, String[] failure) {
        AtomicReference<Object> result = new AtomicReference<>();
        AuthCore.getInstance().smsLogin(phone, code, "", new ISmsLoginCallback() {
            @Override
            public void onSuccess(int reqId, YYInfo info) {
                result.set(info);
            }

            @Override
            public void onFail(int reqId, int codeType, int resCode, String resDesc) {
                result.set("refused " + resCode + " " + resDesc);
            }

            @Override
            public void onNext(int reqId, int resCode, String resDesc, NextVerify nextVerify) {
                result.set("next " + resCode);
            }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof YYInfo) {
            return (YYInfo) result.get();
        }
        failure[0] = (String) result.get();
        return null;
    }

    /**
     * Logs in by phone the way the app does after the sign-in channel: keeps the credit and token,
     * then sends the app's own login request to the server, which keeps the user. Returns the uid.
     */
    static long loginByPhone(String phone) {
        YYInfo info = smsLogin(phone, requestSmsCode(phone), new String[1]);
        LoginCache.saveCredit(info.mUid, info.mCredit);
        LoginCache.saveAccessToken(info.mUid, LoginUDBClient.Companion.getInstance().getOtp2());
        WupMaster.request(new LoginRequest(LoginUDBClient.Companion.getInstance().buildUserId(info.mUid),
                LoginType.phone, false)).execute();
        return info.mUid;
    }

    /** Starts the main screen and taps its bottom Me tab; returns the Me tab's page. */
    static MeMainFragment openMeTab() {
        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab_me") != null);
        return (MeMainFragment) main.getSupportFragmentManager().findFragmentByTag("tab_me");
    }

    /** Taps the Me tab's settings icon; returns the settings screen it opens. */
    static BivwSettingsActivity openSettings() {
        openMeTab().getView().findViewById(R.id.setting_iv).performClick();
        return ShellTestSupport.open(BivwSettingsActivity.class);
    }

    /** Swipes the tabbed page host (the Me tab) to tab and waits until its list (a page of the given class) holds size rows. */
    static RecyclerView pageList(Fragment host, int tab, Class<? extends Fragment> page, int size) {
        ((ViewPager) host.getView().findViewById(R.id.content_vp)).setCurrentItem(tab);
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        waitFor(() -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.isMenuVisible()) { // the pager's current page
                    list.set(f.getView().findViewById(R.id.rv_list));
                }
            }
            return list.get() != null && list.get().getAdapter() != null && rows(list.get()).size() == size
                    && (size == 0 || list.get().findViewHolderForAdapterPosition(0) != null);
        });
        return list.get();
    }

    static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
