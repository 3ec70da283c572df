/*
 * Holds the price rows and the pay button, and runs payment through a PayController it owns.
 * showGoods rebuilds one MemberCenterPriceItem per non-null Goods and tags each row with the goods
 * type, id and description. Row clicks come back through onPriceItemClickCallback, which keeps at
 * most one row checked. The pay button turns the checked row's tags into an order for a logged-in
 * non-member. PayController reports through payStart and payEnd, which drive the progress view of
 * the activity given to setActivity. release undoes the WeChat registration made in the
 * constructor.
 */
package com.yy.bivideowallpaper.biz.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pay.PayController;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.wup.VZM.Goods;

import java.util.List;

public class MemberCenterPriceLayout extends LinearLayout implements
        MemberCenterPriceItem.MemberCenterPriceItemClickCallback,
        View.OnClickListener, PayController.PayCallback<PayController> {

    private LinearLayout itemContainer;
    private TextView payButton;
    private PayController payController;
    private BaseActivity activity;

    public MemberCenterPriceLayout(Context context) {
        this(context, null);
    }

    public MemberCenterPriceLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberCenterPriceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View layout = LayoutInflater.from(context).inflate(R.layout.member_center_price_layout, this);
        itemContainer = layout.findViewById(R.id.price_layout);
        payButton = layout.findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        // The button text starts from the cached membership state; the activity updates it later
        // through setMemberOpen.
        setMemberOpen(LoginCache.isHonorUser());
        // 初始化支付引擎
        payController = new PayController(context);
        payController.setCallback(this);
        payController.registerWeChat();
        // This default extra data stays until setMaterialName replaces it.
        payController.setExtraData("member_center");
    }

    public void setMemberOpen(boolean isMemberOpen) {
        if(payButton != null){
            if(isMemberOpen){
                payButton.setText("会员已开通");
            } else {
                payButton.setText("立即开通");
            }
        }
    }

    public void showGoods(List<Goods> goodsList) {
        // A null or empty list keeps the current rows instead of clearing them.
        if (goodsList != null && goodsList.size() > 0) {
            itemContainer.removeAllViews();
            for (int i = 0; i < goodsList.size(); i++) {
                Goods goods = goodsList.get(i);
                if (goods != null) {
                    MemberCenterPriceItem temp = new MemberCenterPriceItem(getContext());
                    // The divider is hidden by list index, so if the first entry is null the first
                    // row shown keeps its divider.
                    if (i == 0) {
                        temp.setDividerVisible(View.GONE);
                    }
                    // These keyed tags hold boxed Integer, Long and String values, and onClick
                    // checks them with instanceof before ordering.
                    temp.setTag(R.id.good_type, goods.iGoodsType);
                    temp.setTag(R.id.good_id, goods.lGoodsId);
                    temp.setTag(R.id.good_desc, goods.sDesc);
                    temp.setPriceItemClickCallback(this);
                    temp.bindGoods(goods);
                    itemContainer.addView(temp);
                }
            }
        }
    }

    public void setMaterialName(String materialName){
        // A null name yields "null_member_center", because string concatenation turns null into
        // "null".
        payController.setExtraData(materialName + "_member_center");
    }

    @Override
    public void onPriceItemClickCallback(long goodId) {
        if (itemContainer != null) {
            for (int i = 0; i < itemContainer.getChildCount(); i ++) {
                MemberCenterPriceItem item = (MemberCenterPriceItem) itemContainer.getChildAt(i);
                Object o = item.getTag(R.id.good_id);
                if (o instanceof Long && (long) o != goodId) {
                    item.setPriceChecked(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == payButton){
            if(!LoginCache.isLoggedIn()){
                // A logged-out user is sent to login with the pay source instead of getting an
                // order.
                LoginActivity.startFrom(getContext(), "LoginFromPay");
            } else {
                // Members get no new order. Otherwise only the first checked row is used, and the
                // loop stops there even if that row's tags have unexpected types.
                if(!LoginCache.isHonorUser() && itemContainer != null){
                    for (int i = 0; i < itemContainer.getChildCount(); i ++) {
                        MemberCenterPriceItem item = (MemberCenterPriceItem) itemContainer.getChildAt(i);
                        if (item.isPriceChecked()) {
                            Object id = item.getTag(R.id.good_id);
                            Object type = item.getTag(R.id.good_type);
                            Object desc = item.getTag(R.id.good_desc);
                            if(id instanceof Long && type instanceof Integer && desc instanceof String){
                                long goodId = (long) id;
                                int goodType = (int) type;
                                String goodDesc = (String) desc;
                                payController.setGoods(goodType, goodId);
                                payController.createOrder(goodType, goodId);
                                StatisticsManager.logEventWithContent("MemberCenterPayClick", goodDesc);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void payStart(PayController controller) {
        // activity stays null until setActivity is called, and then no progress view is shown for
        // payment.
        if(activity != null){
            activity.showProgressView();
        }
    }

    @Override
    public void payEnd(PayController controller) {
        if(activity != null){
            activity.hideProgressView();
        }
    }

    @Override
    public void updateState(PayController controller, boolean isPaying) {

    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Called from the activity's onDestroy to undo registerWeChat from the constructor.
     */
    public void release(){
        if(payController != null){
            payController.unregisterWeChat();
        }
    }
}
