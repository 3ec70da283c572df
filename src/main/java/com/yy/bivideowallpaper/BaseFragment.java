/*
 * Abstract base fragment that builds its view through createContentView, then sets up the optional
 * status bar, listeners and views. Visibility is derived from three sources: resume and pause,
 * show and hide through onHiddenChanged, and the user-visible hint set by pager-style hosts. The
 * visible field records the last state sent to onVisible or onInvisible, and each caller compares
 * against it so the hooks fire only on changes. A second set of lazy hooks is tracked through
 * resumedVisible. Requests keyed by hashCode() and the loading helper are released in
 * onDestroyView.
 */
package com.yy.bivideowallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.comingshow.ComingShowPreviewActivity;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.preview.PreviewActivity;
import com.yy.bivideowallpaper.view.LoadingHelper;

public abstract class BaseFragment extends Fragment {
    /**
     * Callers check this before dispatching, so onVisible and onInvisible alternate and never fire
     * twice in a row.
     */
    protected boolean visible;
    protected FragmentActivity hostActivity;
    protected View rootView;
    protected ImmersionBar statusBarManager;
    /**
     * True once the fragment resumed with the hint set or became lazily visible; it gates
     * onPauseLazy.
     */
    private boolean resumedVisible;
    /**
     * Reset to false in each onCreateView and set after super.onDestroy.
     */
    private boolean destroyed = false;
    private void dispatchVisibility(boolean visible) {
        this.visible = visible;
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }


    protected void onInvisible() {

    }

    protected void onVisible() {

    }

    protected boolean hasStatusBar() {

        return false;
    }

    protected <T extends View> T findViewAs(int resId) {
        // Returns null before onCreateView has stored the root view.
        if (rootView != null) {
            return (T) rootView.findViewById(resId);
        }
        return null;
    }

    public boolean isPreviewMode(){
        FragmentActivity activity = getActivity();
        // Only these two host types can report preview mode; any other host, or no host, gives
        // false.
        if(activity != null && activity instanceof PreviewActivity){
            return ((PreviewActivity) activity).isPreviewMode();
        }

        if(activity != null && activity instanceof ComingShowPreviewActivity){
            return ((ComingShowPreviewActivity) activity).isPreviewMode();
        }
        return false;

    }

    protected void destroyStatusBar() {
        if (statusBarManager != null) {
            statusBarManager.destroy();
        }
    }

    private LoadingHelper loadingView;

    /**
     * 是否支持懒加载
     */
    public boolean isLazyLoadEnabled(){
        return false;
    }

    /**
     * 虚拟可见
     */
    protected void onVisibleLazy(){

    }
    protected void onResumeLazy(){

    }
    /**
     * 不可见
     */
    protected void onInvisibleLazy(){

    }
    protected void onPauseLazy(){

    }
    /**
     * Holds the last hint passed to setUserVisibleHint so that it survives until a pause while not
     * visible clears it.
     */
    boolean userVisibleFlag = false;

    @Override
    public boolean getUserVisibleHint() {
        // The OR keeps the fragment treated as visible even when the framework hint is false, as
        // long as the flag is set.
        return super.getUserVisibleHint() || userVisibleFlag;
    }

    protected void initStatusBar() {
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarColor(R.color.statusBarColor)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(false)
                    .navigationBarEnable(false)
                    .flymeOSStatusBarFontColor(R.color.kv_text_color_666666)
                    .keyboardEnable(false)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        } else {
            statusBarManager.init();
        }

    }

    protected boolean isActivityGone() {
        // True when there is no host, the host is destroyed or finishing, or this fragment's own
        // onDestroy has run.
        return getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || destroyed;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hostActivity stays null until this point, so the progress helpers do nothing before it.
        if (getActivity() != null) {
            hostActivity = getActivity();
        }
    }

    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract void initViews();

    protected abstract void initListeners();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order: content first so the status bar and callbacks can find views, then initListeners
        // before initViews.
        rootView = createContentView(inflater);
        if (hasStatusBar()) {
            initStatusBar();
        }
        initListeners();
        initViews();
        destroyed = false;
        return rootView;
    }

    @Override
    public void onDestroy() {
        destroyStatusBar();
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onDestroyView() {
        // Cancels both request kinds keyed by hashCode(); the loading helper is dismissed and
        // cleared together with the view.
        ProtoRequestFactory.cancel(hashCode());
        WupMaster.cancel(hashCode());
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only acts while resumed; otherwise onResume evaluates isHidden() itself.
        if (isResumed()) {
            dispatchVisibility(!hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Example: hint true and resumedVisible true when the user leaves the app, so onPauseLazy
        // runs, the flag is kept because visible is true, and onInvisible fires below.
        if (getUserVisibleHint() && resumedVisible) {
            onPauseLazy();
        }
        if(!visible) {
            // A fragment that was not visible loses its remembered hint here.
            userVisibleFlag = false;
        }

        if (visible && !isHidden() && getUserVisibleHint()) {
            dispatchVisibility(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On return, a fragment whose hint is still set gets onResumeLazy and then, through the
        // check below, onVisible.
        if (getUserVisibleHint()) {
            resumedVisible = true;
            onResumeLazy();
        }
        if (!visible && !isHidden() && getUserVisibleHint()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleFlag = isVisibleToUser;
        if (isResumed()) {
            // Before resume only the flag is recorded; onResume later acts on it through
            // getUserVisibleHint.
            if (!visible && isVisibleToUser) {
                dispatchLazyVisibility(true);
                dispatchVisibility(true);
            } else if (visible && !isVisibleToUser) {
                dispatchLazyVisibility(false);
                dispatchVisibility(false);
            }
        }

    }

    /**
     * 获取激活状态
     */
    public boolean isVisibleNow() {
        return visible;
    }
    protected void showProgressView() {
        // Returns silently before onActivityCreated has set hostActivity.
        if (hostActivity == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = new LoadingHelper(hostActivity);
        }
        loadingView.showLoading();
    }
    private void dispatchLazyVisibility(boolean desireVisible) {
        resumedVisible = desireVisible;
        if (desireVisible) {
            onVisibleLazy();
        } else {
            onInvisibleLazy();
        }
    }
    protected void hideProgressView() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    protected void showProgressMessage(String message) {
        if (hostActivity == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = new LoadingHelper(hostActivity);
        }
        loadingView.show(message);
    }

    protected void requestProtoOnNet(ProtoCallback2 callback, ProtoBase request) {
        ProtoRequestFactory.create(hashCode(), request).request(CachePolicy.ONLY_NET, callback);
    }

    protected void requestProtoWithPolicy(ProtoCallback2 callback, CachePolicy policy, ProtoBase request) {
        ProtoRequestFactory.create(hashCode(), request).request(policy, callback);
    }

    protected void requestWup(ProtoCallback callback, WupRequest... request) {
        WupMaster.create(hashCode(), request).request(CachePolicy.ONLY_NET, callback);
    }

    protected void requestWupWithPolicy(ProtoCallback callback, CachePolicy policy, WupRequest... request) {
        WupMaster.create(hashCode(), request).request(policy, callback);
    }
}
