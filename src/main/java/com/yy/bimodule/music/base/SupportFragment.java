/*
 * Turns framework visibility signals (activity creation, hide and show, pause and resume, the
 * user-visible hint) into onUserVisible and onUserInvisible calls, and runs onLazyInitView once,
 * on the first visible dispatch. Every signal funnels into dispatchUserVisible, which records the
 * state in userVisible and forwards it to visible SupportFragment children, except for calls from
 * onPause or onResume. userVisible keeps pause, resume and hint changes from dispatching a state
 * already in effect.
 */
package com.yy.bimodule.music.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportFragment extends Fragment {
    private static final String TAG = SupportFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Dispatches visible only when the fragment, its hint and any parent are all showing;
        // otherwise a later hint or hidden change must do it.
        if (!isHidden() && getUserVisibleHint() && (getParentFragment() == null
                || !getParentFragment().isHidden())) {
            dispatchUserVisible(true);
        }
    }

    // onCreate 收到的 savedInstanceState
    private Bundle savedState;
    private boolean userVisible;

    /**
     * False marks a dispatch from onPause or onResume; children get their own lifecycle calls
     * then, so dispatchUserVisible skips forwarding once and resets this to true.
     */
    private boolean skipNotify = true;

    // 是否尚未执行懒加载
    private boolean lazyInitPending = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        String message = "onHiddenChanged.hidden:" + hidden + getClass().getName();

        // Hidden changes only dispatch while resumed.
        if (isResumed()) {
            dispatchUserVisible(!hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userVisible && !isHidden() && getUserVisibleHint()) {
            skipNotify = false;
            dispatchUserVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume never makes the first visible dispatch: until lazy init has run,
        // onActivityCreated or a hint or hidden change must do it.
        if (!lazyInitPending) {
            if (!userVisible && !isHidden() && getUserVisibleHint()) {
                skipNotify = false;
                dispatchUserVisible(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint ORs in the old flag, so once the hint has been true this stays true,
        // and later false hints still leave getUserVisibleHint returning true.
        forceUserVisible = getUserVisibleHint();

        if (isResumed()) {
            if (!userVisible && isVisibleToUser) {
                dispatchUserVisible(true);
            } else if (userVisible && !isVisibleToUser) {
                dispatchUserVisible(false);
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint() || forceUserVisible;
    }

    boolean forceUserVisible = false;

    private void dispatchUserVisible(boolean visible) {
        userVisible = visible;
        // 忽略子 fragment 的通知
        if (!skipNotify) {
            // 复位标记位
            skipNotify = true;
        } else {
            FragmentManager childFM = getChildFragmentManager();
            if (childFM != null) {
                List<Fragment> childs = childFM.getFragments();
                if (childs != null) {
                    for (Fragment f : childs) {
                        if (f instanceof SupportFragment && !f.isHidden() && f.getUserVisibleHint()) {
                            ((SupportFragment) f).dispatchUserVisible(visible);
                        }
                    }
                }
            }
        }

        if (visible) {
            if (lazyInitPending) {
                lazyInitPending = false;
                onLazyInitView(savedState);
            }
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    public void onUserInvisible() {
        String message = "onUserInvisible." + getClass().getName();
    }

    public void onUserVisible() {
        String message = "onUserVisible." + getClass().getName();
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        String message = "onLazyInitView:" + getClass().getName();
    }
}
