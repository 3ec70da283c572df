/*
 * Shows a "pay to unlock" button with the price of a priced moment and hides itself when the item
 * is free, already purchased or has a cached video file. setData binds an item, and refreshState
 * then decides the lock from PayRecordStore records. If no record exists, refreshState asks
 * PayController for the pay status, and the answer returns through updateState. Clicking the
 * button sends a logged-out user to login, or asks the controller to create an order. initView
 * registers the view with EventBus, so the owner must call onDetach to unregister it and destroy
 * the controller.
 */
package com.yy.bivideowallpaper.biz.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.ebevent.PositionEvent;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.SpannableStringUtil;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayLockLayout extends RelativeLayout implements View.OnClickListener, PayController.PayCallback<PayController> {

    /**
     * Shared by every instance; setButtonPrice passes it yuan that it derives from a price in
     * cents.
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("0.00");

    private TextView priceView;
    /**
     * Created in initView for each instance, so setLockShown and refreshState call it without a
     * null check.
     */
    private PayController payController;
    /**
     * Item bound by setData; while it is null, startPay does nothing for a logged-in user.
     */
    private MomComment momComment;
    /**
     * Records the last value given to setLockShown; updateVisibility changes visibility without
     * touching it.
     */
    private boolean lockShown = false;
    /**
     * Set only when the view is inflated with a BaseActivity context; otherwise the progress view
     * calls below are skipped.
     */
    private BaseActivity activity;

    public PayLockLayout(Context context) {
        super(context);

        initView(context);
    }

    public PayLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public PayLockLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Delegates to DesktopDownloadProgressBar, so the lock checks the same path the video download
     * writes to.
     */
    public static File getCacheFile(String oldUid, String momId, String path) {
        return DesktopDownloadProgressBar.getVideoFile(oldUid, momId, path);
    }

    public static boolean hasCachedFile(String oldUid, String momId, String path) {
        File file = getCacheFile(oldUid, momId, path);

        return file != null && file.exists();
    }

    public static boolean hasLocalCopy(MomComment comment) {
        if (comment != null) {
            // The moment id is turned into a string, and sContent is passed as the path.
            return hasCachedFile(comment.tMoment.sOldId, comment.tMoment.lMomId + "", comment.tMoment.sContent);
        }
        return false;
    }

    /**
     * Requires a positive price and a purchase flag of zero or less; a null item or goods gives
     * false.
     */
    public boolean needsPayment(MomComment comment) {
        return hasPrice(comment) && isNotPurchased(comment);
    }

    public boolean hasPrice(MomComment comment) {
        return comment != null && comment.tGoodsWrap != null && comment.tGoodsWrap.iPrice > 0;
    }

    //true 未购买
    public boolean isNotPurchased(MomComment comment) {
        // A null item or goods returns false here, so missing data never counts as unpurchased.
        return comment != null && comment.tGoodsWrap != null && comment.tGoodsWrap.iPurchased <= 0;
    }

    /**
     * After the login redirect the method returns, so the user has to tap again to create the
     * order.
     */
    public void startPay() {
        if (!LoginCache.isLoggedIn()) {
            LoginActivity.startFrom(activity, "LoginFromPay");
            return;
        }

        if (payController != null && momComment != null) {
            // Goods type 1 matches the type used by setPayControllerData and refreshState.
            payController.createOrder(1, momComment.tMoment.lMomId);
        }
    }

    @Override
    public void onClick(View v) {
        startPay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadEvent event) {
        // Only priced items react to load events; unpriced items keep their state.
        if (event != null && hasPrice(momComment)) {
            refreshState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionEvent event) {
        // Same rule for position changes: only a priced item recomputes its lock.
        if (event != null && hasPrice(momComment)) {
            refreshState();
        }
    }

    public void setButtonPrice(int price) {
        if (priceView != null) {
            // Price is in cents, e.g. 990 becomes 9.9f and then the text "¥ 9.90".
            String content = String.format("¥ %s", priceFormat.format(price * 1.0f / 100));

            // Builds the button text from the white "支付", the price in red and the white "解锁".
            CharSequence spannable = SpannableStringUtil.buildSpannable(
                    new SpannableStringUtil.SpanSegment("支付", Color.WHITE),
                    new SpannableStringUtil.SpanSegment(content, Color.RED),
                    new SpannableStringUtil.SpanSegment("解锁", Color.WHITE));

            priceView.setText(spannable);

        }
    }

    /**
     * The price and controller goods are set before the visibility checks, so they are current
     * even when the view ends up hidden.
     */
    public void setData(MomComment momComment) {
        this.momComment = momComment;

        if (momComment != null && momComment.tGoodsWrap != null) {
            setButtonPrice(momComment.tGoodsWrap.iPrice);
        }

        if (momComment != null) {
            setPayControllerData(momComment);
        }

        // 无价格或本地已有视频时不显示
        if (!hasPrice(momComment) || hasLocalCopy(momComment)) {
            updateVisibility(false);
            return;
        }

        updateVisibility(true);

        // Any item that reaches this point has a price, so refreshState decides the lock.
        if (needsPayment(momComment)) {
            refreshState();
        } else if (hasPrice(momComment)) {
            refreshState();
        } else {
            setLockShown(false);
        }

        // Logged only when the lock is displayed for a priced item that has no cached copy.
        StatisticsManager.onEvent("WeChatPayMomDisplay");
    }

    public void setPayControllerData(MomComment momComment) {
        if (payController != null && momComment != null && momComment.tMoment != null) {
            payController.setGoods(1, momComment.tMoment.lMomId);
        }
    }

    /**
     * A logged-out user always sees the lock; the records are keyed by uid, so they are read only
     * after login.
     */
    public void refreshState() {
        if (!LoginCache.isLoggedIn()) {
            setLockShown(true);
            return;
        }

        // Falls back to moment id 0 when no item or moment is bound.
        long mid = 0;
        if (momComment != null && momComment.tMoment != null) {
            mid = momComment.tMoment.lMomId;
        }

        String momIdStr = String.valueOf(mid);
        // The in-memory record covers this process and the saved record persists; both read 0 when
        // absent.
        int payState = PayRecordStore.getInstance().readCached(momIdStr, LoginCache.getCurrentUid());
        int curPayState = PayRecordStore.getInstance().readSaved(momIdStr, LoginCache.getCurrentUid());
        // Either record equal to 1 unlocks; a saved 0 (no record) triggers a server query; any
        // other saved value locks, e.g. cached 0 with saved 2 locks.
        if (payState == 1 || curPayState == 1) {
            setLockShown(false);
        } else if (curPayState == 0) {
            payController.queryPayStatus(1, momComment.tMoment.lMomId);
        } else {
            setLockShown(true);
        }
    }

    public void updateVisibility(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Every constructor runs this, so each instance registers once with EventBus and owns one
     * controller.
     */
    private void initView(Context context) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vwp_materail_payment_layout, this);

        priceView = (TextView) v.findViewById(R.id.pay_price_tv);
        // The listener is set on the inflated view that is returned, so a tap there starts
        // payment.
        v.setOnClickListener(this);

        payController = new PayController(context);
        payController.setCallback(this);

        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }

        EventBus.getDefault().register(this);
    }

    public boolean isLockShown() {
        return lockShown;
    }

    /**
     * Showing the lock registers the controller for WeChat results, and hiding it unregisters
     * them; either way the whole layout's visibility follows.
     */
    public void setLockShown(boolean shown) {
        lockShown = shown;

        if (shown) {
            payController.registerWeChat();
            setVisibility(VISIBLE);
        } else {
            payController.unregisterWeChat();
            setVisibility(GONE);
        }
    }

    /**
     * Not called by the framework; the owner must call it, or EventBus keeps a reference to this
     * view.
     */
    public void onDetach() {
        EventBus.getDefault().unregister(this);

        if (payController != null) {
            payController.destroy();
        }
    }

    @Override
    public void payStart(PayController context) {
        if (activity != null) {
            activity.showProgressView();
        }
    }

    @Override
    public void payEnd(PayController context) {
        if (activity != null) {
            activity.hideProgressView();
        }
    }

    /**
     * Ignores callbacks from other controllers or for other goods ids; a true flag hides the lock
     * and false shows it.
     */
    @Override
    public void updateState(PayController context, boolean shown) {
        if (context == payController && momComment != null &&
                context.getGoodId() == momComment.tMoment.lMomId) {
            setLockShown(!shown);
        }
    }
}
