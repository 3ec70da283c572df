/*
 * Overlays a paid MaterialItem with a price button and keeps its visibility in step with the
 * user's payment state. setData stores the item and, for pay-locked items, shows the price and
 * calls refreshPayState. refreshPayState decides from login, membership and PayRecordStore records
 * whether to stay locked or ask the server. A click starts login, opens MaterialPayDialogFragment,
 * or creates an order through the owned PayController, whose callbacks drive the progress view and
 * the unlocking, while EventBus events re-check or clear the lock. The view registers on EventBus
 * when built, so release must be called to unregister it and destroy the controller.
 */
package com.yy.bivideowallpaper.biz.pay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.KeyedEvent;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.ebevent.PositionEvent;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.SpannableStringUtil;
import com.yy.bivideowallpaper.util.CompareUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialPayLockLayout extends RelativeLayout implements View.OnClickListener, PayController.PayCallback<PayController>, MaterialPayDialogFragment.PayMaterialClickListener<MaterialItem> {
    private TextView payPriceText;
    private PayController payController;
    private MaterialItem material;
    /**
     * Set only when the view's context is a BaseActivity. When it is null, progress views are not
     * shown and the pay dialog never opens.
     */
    private BaseActivity activity;

    public MaterialPayLockLayout(Context context) {
        super(context);
        initView(context);
    }

    public MaterialPayLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MaterialPayLockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so the click
        // listener below covers the whole overlay.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.vwp_materail_payment_layout, this);
        payPriceText = rootView.findViewById(R.id.pay_price_tv);
        rootView.setOnClickListener(this);
        payController = new PayController(context);
        payController.setCallback(this);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        if (payController != null) {
            payController.destroy();
        }
    }

    public void setLockVisible(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setData(MaterialItem item) {
        if (item == null) {
            return;
        }
        material = item;
        if (item.isPayLock()) {
            setLockVisible(true);
            setButtonPrice(item.price);
            setPayControllerData(material);
            // refreshPayState, not the setLockVisible call above, fixes the final visibility and
            // whether the WeChat listener is registered.
            if (item.isPayLock()) {
                refreshPayState();
            } else {
                setLocked(false);
            }
            StatisticsManager.onEvent("WeChatPayMomDisplay");
        } else {
            setLockVisible(false);
        }
    }

    public void setButtonPrice(String price) {
        if (payPriceText != null) {
            String money = String.format("¥ %s", price);
            payPriceText.setText(SpannableStringUtil.buildSpannable(
                    new SpannableStringUtil.SpanSegment("支付", Color.WHITE),
                    new SpannableStringUtil.SpanSegment(money, Color.RED),
                    new SpannableStringUtil.SpanSegment("解锁", Color.WHITE)));
        }
    }

    public void setPayControllerData(MaterialItem item) {
        if (payController != null && item != null) {
            payController.setGoods(4, item.goods_id);
        }
    }

    /**
     * Locking also registers the controller for WeChat payment results, so only a shown lock
     * receives them. setLockVisible changes visibility without touching that registration.
     */
    public void setLocked(boolean locked) {
        if (locked) {
            payController.registerWeChat();
            setVisibility(VISIBLE);
        } else {
            payController.unregisterWeChat();
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        onPayLockClick();
    }

    /**
     * Does nothing until setData has stored a material. Logged-in users see the member dialog when
     * the item asks for it; otherwise they go straight to an order with pay type 4 and the item's
     * goods_id. setGoods comes first so that PayController.onResult can match the returned extData
     * against goodId.
     */
    public void onPayLockClick() {
        if (material != null) {
            if (!LoginCache.isLoggedIn()) {
                LoginActivity.startFrom(activity, "LoginFromPay");
            } else {
                if (material.isShowPayWithMemberDialog()) {
                    showPayDialog(material);
                } else {
                    payController.setGoods(4, material.goods_id);
                    payController.createOrder(4, material.goods_id);
                }
            }
        }
    }

    /**
     * 根据登录、会员状态及本地支付记录刷新锁定状态
     * 必要时提交支付状态查询
     */
    public void refreshPayState() {
        if (LoginCache.isLoggedIn()) {
            // Members are unlocked without reading any payment record.
            if (!LoginCache.isHonorUser()) {
                String goodsId = String.valueOf(material != null ? material.goods_id : 0);
                int cache = PayRecordStore.getInstance().readCached(goodsId, LoginCache.getCurrentUid());
                int save = PayRecordStore.getInstance().readSaved(goodsId, LoginCache.getCurrentUid());
                // A 1 in either the cached or the saved record unlocks at once. queryPayStatus
                // writes 1 for iPaid 1 and 2 for iPaid 0, so a saved 0 leads to a server query.
                // Any other value, such as cache 2 with saved 2, keeps the lock without a query.
                if (cache == 1 || save == 1) {
                    setLocked(false);
                } else if (save == 0) {
                    payController.queryPayStatus(4, material.goods_id);
                } else {
                    setLocked(true);
                }
            } else {
                setLocked(false);
            }
        } else {
            // Logged-out users always see the lock.
            setLocked(true);
        }
    }

    @Override
    public void payStart(PayController controller) {
        if (activity != null) {
            activity.showProgressView();
        }
    }

    @Override
    public void payEnd(PayController controller) {
        if (activity != null) {
            activity.hideProgressView();
        }
    }

    @Override
    public void updateState(PayController controller, boolean locked) {
        if (controller == payController) {
            // Only this layout's own controller counts. A true flag, which PayController sends
            // after a confirmed payment, hides the lock; false, sent for iPaid 0, shows it. The
            // update applies when the controller's goods id equals the material's goods_id, or
            // when CompareUtil.isSameValue accepts the controller's goods id and pay type.
            if ((material != null && controller.getGoodId() == material.goods_id) || CompareUtil.isSameValue(payController.getGoodId(), payController.getPayType())) {
                setLocked(!locked);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyedEvent event) {
        // Clears the lock for any KeyedEvent that CompareUtil.isSameValue accepts, without
        // comparing it to this layout's material. PayController posts these events after a payment
        // is confirmed.
        if (event != null && CompareUtil.isSameValue(event.key, event.type)) {
            setLocked(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionEvent event) {
        // Re-evaluates the lock on every PositionEvent once a material is set, while LoadEvent
        // below does so only for pay-locked items.
        if (event != null && material != null) {
            refreshPayState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadEvent event) {
        if (event != null && material != null && material.isPayLock()) {
            refreshPayState();
        }
    }

    private void showPayDialog(MaterialItem item) {
        if (item != null && activity != null) {
            Bundle args = new Bundle();
            // This key is the one MaterialPayDialogFragment reads for a MaterialItem, so the
            // dialog fills its prices from the item's toast list.
            args.putSerializable("arg_individuality_material", item);
            MaterialPayDialogFragment fragment = new MaterialPayDialogFragment();
            fragment.setArguments(args);
            fragment.setPayClickListener(this);
            fragment.showInActivity(activity, "MaterialPayDialogFragment");
        }
    }

    @Override
    public void onPayClick(MaterialItem item, int payType, long data) {
        // Requires setData to have run, even though the item comes from the dialog. The item's
        // bi_name is kept as extra data only when CompareUtil.isSameValue accepts the goods id and
        // pay type, and PayController logs it when such a payment succeeds. setGoods again comes
        // before createOrder so that the payment result can be matched.
        if (payController != null && material != null) {
            if (item != null && CompareUtil.isSameValue(String.valueOf(data), payType)) {
                payController.setExtraData(item.bi_name);
            } else {
                payController.setExtraData((String) null);
            }
            payController.setGoods(payType, data);
            payController.createOrder(payType, data);
        }
    }

}
