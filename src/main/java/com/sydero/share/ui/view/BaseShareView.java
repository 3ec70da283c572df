package com.sydero.share.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sydero.share.ShareManager;
import com.sydero.share.entity.ShareEntity;
import com.sydero.share.util.ShareUtils;

/**
 * One share button. It inflates getLayoutId() into itself; a tap on it or on getShareItemView() first asks
 * the interceptor (true ends it there), then the item callback (false ends it there), then hands
 * the entity to ShareManager. Without an entity a tap does nothing.
 */
public abstract class BaseShareView extends FrameLayout implements View.OnClickListener {

    /**
     * Decides before anything else whether a tap is handled elsewhere.
     */
    public interface IShareIconClickInterceptor {
        boolean shareClickIntercept();
    }

    /**
     * Hears each tap with the entity; returning false keeps the share from starting.
     */
    public interface OnShareItemClickCallback {
        boolean onItemClickCallback(boolean needStartShare, ShareEntity entity);
    }

    protected View shareItemView;
    private ShareEntity shareEntity;
    private IShareIconClickInterceptor interceptor;
    private OnShareItemClickCallback itemClickCallback;

    public BaseShareView(Context context) {
        this(context, null);
    }

    public BaseShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setOnClickListener(this);
        View item = getShareItemView();
        if (item != null) {
            item.setOnClickListener(this);
        }
    }

    public abstract int getLayoutId();

    public abstract View getShareItemView();

    /**
     * The view a tap lands on; clicking it starts a share as a user's tap would.
     */
    public View getShareIconView() {
        return getShareItemView();
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void setShareIconClickInterceptor(IShareIconClickInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setOnShareItemClickCallback(OnShareItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (interceptor != null && interceptor.shareClickIntercept()) {
            return;
        }
        if (shareEntity == null) {
            return;
        }
        if (itemClickCallback != null && !itemClickCallback.onItemClickCallback(true, shareEntity)) {
            return;
        }
        Activity activity = ShareUtils.getActivity(getContext());
        ShareManager.getInstance().share(activity, shareEntity);
    }
}
