/*
 * Abstract base activity whose onCreate asks the subclass to validate the incoming bundle and then
 * runs initData and onDataReady in that order, or finishes the activity at once. When
 * getTitleBarLayoutId() is positive, onCreate requests the custom-title window feature, and every
 * setContentView overload then installs that layout and binds the first ITitleBar child of the
 * title-bar container. One shared click listener routes the back, right-image and right-text views
 * to overridable hooks. It also holds a shared ImmersionBar status-bar manager, a lazily created
 * LoadingHelper, and helpers that issue network requests keyed by this activity's hashCode(),
 * which onDestroy uses to cancel ProtoRequestFactory requests.
 */
package com.yy.bivideowallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.message.PushAgent;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.ContextUtil;
import com.yy.bivideowallpaper.view.LoadingHelper;
import com.yy.bivideowallpaper.view.titlebar.ITitleBar;
import com.yy.hiidostatis.api.HiidoSDK;

public abstract class BaseActivity extends AppCompatActivity {
   private   TextView titleView;
 private    ImageView rightImageView;
  private   TextView rightTextView;
    protected ImmersionBar statusBarManager;
    public LoadingHelper loadingView;
    private ImageView backImageView;
    /**
     * Set in onDestroy and returned by the isDestroyed override, so it stays false until teardown
     * begins.
     */
    private boolean destroyed = false;
    /**
     * Receives onCreate's savedInstanceState, which is null on a fresh launch; returning false
     * finishes the activity without calling initData or onDataReady.
     */
    public abstract boolean validateArguments(Bundle bundle);
    public void onDataReady(Bundle bundle){}

    public void initData(Bundle bundle){}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 标题栏布局 id，子类可覆盖；返回值不大于 0 时不使用自定义标题栏
     */
    protected int getTitleBarLayoutId(){


      // The default is a real layout id, so the custom title bar is on unless a subclass returns 0
      // or less; the value must not change between calls, since onCreate, initTitleBar and
      // setTitleText each check it separately.
      return R.layout.titlebar_overflow_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // The feature has to be requested before any content is set; the chosen layout is only
        // attached later, in initTitleBar after setContentView.
        if (getTitleBarLayoutId() > 0) {
            getTheme().applyStyle(R.style.ShellCustomTitle, true);
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
        if (validateArguments(savedInstanceState)) {
            initData(savedInstanceState);
            onDataReady(savedInstanceState);
        }else{
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Requests made through requestProtoOnNet and requestProtoWithPolicy are keyed by
        // hashCode(), so this cancel targets them by the same key.
        ProtoRequestFactory.cancel(hashCode());
        // Set before super.onDestroy so isDestroyed already reports true during the rest of
        // teardown.
        destroyed = true;
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        destroyStatusBar();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onPause(this);
        HiidoSDK.instance().onPause(this, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onResume(this);
        HiidoSDK.instance().onResume(0, this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload reruns initTitleBar, so the title fields always point into whatever
        // content was installed last.
        initTitleBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initTitleBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleBar();
    }
    @Override
    public void setTitle(int resId){
        // Routes resource titles to the custom title bar instead of the platform title, and
        // therefore throws when no title-bar layout is used.
        setTitleText(getResources().getString(resId));
    }
    private void initTitleBar() {
        if (getTitleBarLayoutId() > 0) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, getTitleBarLayoutId());
            // If this id is 0 or less, or the view is not found, the title fields keep their
            // previous values and no listeners are bound.
            int resId = ContextUtil.getTitleBarContainerId();
            if (resId > 0) {
                View titleBarContainer = findViewAs(resId);
                if (titleBarContainer != null) {
                    ITitleBar titleBar = null;
                    if (titleBarContainer instanceof ViewGroup) {
                        int childCount = ((ViewGroup) titleBarContainer).getChildCount();
                        // Only direct children are searched and the first ITitleBar wins; for a
                        // container holding a spacer and then a title bar, the loop stops at index
                        // 1.
                        for (int i = 0; i < childCount; i++) {
                            View childAt = ((ViewGroup) titleBarContainer).getChildAt(i);
                            if (childAt != null && (childAt instanceof ITitleBar)) {
                                titleBar = (ITitleBar) childAt;
                                break;
                            }
                        }
                    }
                    if (titleBar != null) {
                        backImageView = titleBar.backImageView();
                        titleView = titleBar.titleView();
                        rightTextView = titleBar.rightTextView();
                        rightImageView = titleBar.rightImageView();
                    } else {
                        // A container without an ITitleBar child is a hard error, raised from
                        // inside setContentView.
                        throw new RuntimeException("自定义的TitleBar 需要实现ITitleBar接口！");
                    }
                    bindClickListeners();
                }
            }
        }
    }

    private void bindClickListeners() {
        if (backImageView != null) {
            backImageView.setOnClickListener(clickListener);
        }
        if (rightImageView != null) {
            rightImageView.setOnClickListener(clickListener);
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(clickListener);
        }
    }

    /**
     * One listener is shared by all three views; it matches by identity against the current
     * fields, so views rebound by a later initTitleBar still route correctly.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backImageView) {
                onBackClicked();
            } else if (v == rightImageView) {
                onClickRightImage(v);
            } else if (v == rightTextView) {
                onClickRightText();
            }
        }
    };

    /**
     * 返回键点击事件
     */
    protected void onBackClicked() {
        finish();
    }

    /**
     * 右边文字点击
     */
    public void onClickRightText() {

    }

    /**
     * 右边图片点击
     */
    public void onClickRightImage(View v) {

    }

    protected <T> T findViewAs(int resId) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) findViewById(resId);
    }

    /**
     * Returns null when the title bar has no title view or the container was not found; it throws
     * only when getTitleBarLayoutId() is 0 or less.
     */
    public TextView setTitleText(String text) {
        if (getTitleBarLayoutId() > 0) {
            if (titleView != null) {
                titleView.setText(text);
            }
        }else{
            throw new RuntimeException("必须调用titleBarLayout() 方法设置titleBar的布局，且布局对象需要实现 ITitleBar 接口");
        }
        return titleView;
    }

    public ImageView setRightImageResource(int resId) {
        // The right side shows either the image or the text: setting an image makes it visible and
        // hides the text view.
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(resId);
        }
        if (rightTextView != null) {
            rightTextView.setVisibility(View.GONE);
        }

        return rightImageView;
    }


    protected void applyStatusBar(boolean applyWhiteBackground, boolean depenentonWhiteBackground) {
        // Passing false does nothing at all; on later calls the existing manager is
        // re-initialised, and depenentonWhiteBackground from that call is ignored.
        if (applyWhiteBackground) {
            if (statusBarManager == null) {
                statusBarManager = ImmersionBar.with(this);
                statusBarManager.statusBarColor(R.color.statusBarColor)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(depenentonWhiteBackground)
                        .navigationBarEnable(true)
                        .flymeOSStatusBarFontColor(R.color.kv_text_color_666666)
                        .keyboardEnable(false)
                        .navigationBarWithKitkatEnable(false)
                        .init();
            } else {
                statusBarManager.init();
            }
        }
    }

    protected void initStatusBarDefault() {
        // Shares statusBarManager with applyStatusBar, so whichever of the two runs first fixes
        // the configuration and later calls to either only re-initialise it.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarView(R.id.top_view)
                    .flymeOSStatusBarFontColor(R.color.colorPrimaryWhite)
                    .init();
        } else {
            statusBarManager.init();
        }
    }

    protected void refreshStatusBar() {
        if (statusBarManager != null) {
            statusBarManager.init();
        }

    }

    /**
     * 销毁statusbar管理器
     */
    protected void destroyStatusBar() {
        if (statusBarManager != null) {
            statusBarManager.destroy();
        }
    }

    public void showProgressView() {
        // Created once and reused by both show methods until onDestroy dismisses it and clears the
        // field.
        if (loadingView == null) {
            loadingView = new LoadingHelper(this);
        }
        loadingView.showLoading();
    }

    public void showProgressMessage(String message) {
        if (loadingView == null) {
            loadingView = new LoadingHelper(this);
        }
        loadingView.show(message);
    }

    public void hideProgressView() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    protected void requestProtoOnNet(ProtoCallback2 callback, ProtoBase request) {
        // The cache policy is fixed to network-only; the hashCode() key lets onDestroy cancel this
        // request.
        ProtoRequestFactory.create(hashCode(), request).request(CachePolicy.ONLY_NET, callback);
    }

    protected void requestProtoWithPolicy(ProtoCallback2 callback, CachePolicy policy, ProtoBase request) {
        ProtoRequestFactory.create(hashCode(), request).request(policy, callback);
    }

    protected void requestWup(ProtoCallback callback, WupRequest... request) {
        // Wup requests are keyed by hashCode() as well; the varargs array is passed on as one
        // batch.
        WupMaster.create(hashCode(), request).request(CachePolicy.ONLY_NET, callback);
    }

    protected void requestWupWithPolicy(ProtoCallback callback, CachePolicy policy, WupRequest... request) {
        WupMaster.create(hashCode(), request).request(policy, callback);
    }

}
