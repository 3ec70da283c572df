/*
 * Shows a payment choice for one material, either a MaterialItem or an EdgeMaterial read from the
 * fragment arguments. It offers a single purchase, a yearly membership purchase and a link to the
 * member center. createContentView fills the two price buttons from the material and logs a
 * display event. onClick checks login, hands the chosen pay type and goods id to the registered
 * PayMaterialClickListener, and dismisses the dialog; clicks do nothing until that listener is
 * set.
 */
package com.yy.bivideowallpaper.biz.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterial;
import com.yy.bivideowallpaper.biz.member.BiMemberCenterActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.entity.ToastItem;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.SpannableStringUtil;
import com.yy.bivideowallpaper.view.BaseFullScreenTranslucentDialog;

public class MaterialPayDialogFragment extends BaseFullScreenTranslucentDialog implements View.OnClickListener {

    private TextView memberDetailText;
    private TextView buySingleText;
    private TextView buyMemberText;
    private MaterialItem individualityMaterial;
    private EdgeMaterial edgeMaterial;
    private PayMaterialClickListener payClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.material_pay_dialog_fragment;
    }

    @Override
    protected int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected View createContentView(LinearLayout contentLayout) {
        Bundle args = getArguments();
        if (args != null) {
            // These keys must match the ones the caller puts into the Bundle;
            // MaterialPayLockLayout uses "arg_individuality_material". Either material may be
            // absent, and a missing Bundle leaves both null, so the layout's default texts stay.
            individualityMaterial = (MaterialItem) args.getSerializable("arg_individuality_material");
            edgeMaterial = (EdgeMaterial) args.getSerializable("arg_edge_flash_material");
        }
        memberDetailText = contentLayout.findViewById(R.id.member_detail);
        buySingleText = contentLayout.findViewById(R.id.tv_buy_single);
        buyMemberText = contentLayout.findViewById(R.id.tv_buy_member);
        memberDetailText.setOnClickListener(this);
        buySingleText.setOnClickListener(this);
        buyMemberText.setOnClickListener(this);
        if (individualityMaterial != null) {
            // Prices come from the toast list only when it holds at least two entries. With zero
            // or one entry the default texts stay and no display event is logged.
            if (individualityMaterial.toast != null && individualityMaterial.toast.size() > 1) {
                for (int i = 0; i < individualityMaterial.toast.size(); i++) {
                    ToastItem singleItem = individualityMaterial.toast.get(i);
                    if (singleItem != null) {
                        // The single price is taken only from the first entry, and only when its
                        // type is "goods"; goods entries at other positions are ignored.
                        if (i == 0 && "goods".equals(singleItem.type)) {
                            buySingleText.setText(String.format("继续支付¥ %s", singleItem.toast_price));
                        }
                        // The entry whose bi_id is "2" supplies the membership price and text. If
                        // several entries match, the last one wins, because each overwrites the
                        // button text.
                        if (String.valueOf(2).equals(singleItem.bi_id)) {
                            buyMemberText
                                    .setText(SpannableStringUtil.buildSpannable(new SpannableStringUtil.SpanSegment(String.format("会员 ¥ %s/年 ", singleItem.toast_price), -52429),
                                            new SpannableStringUtil.SpanSegment(singleItem.toast_text, -14277082)));
                        }
                    }
                }
                StatisticsManager.logEventWithContent("IndiviPayWithMemberToastShow", individualityMaterial.bi_name);
            }
        }
        // This block runs after the MaterialItem block, so when both materials are present the
        // edge material's prices replace the texts set above.
        if (edgeMaterial != null) {
            if (edgeMaterial.iDiscount > 0) {
                // iPrice is scaled by 0.01, and a positive iDiscount scales it by a further
                // iDiscount*0.01. For example, iPrice 1000 with iDiscount 80 gives
                // 1000*0.01*80*0.01 = 8.0, shown as "继续支付¥ 8.0"; with iDiscount 0 the same price
                // shows 10.0.
                buySingleText.setText(String.format("继续支付¥ %s", edgeMaterial.iPrice * 0.01 * edgeMaterial.iDiscount * 0.01));
            } else {
                buySingleText.setText(String.format("继续支付¥ %s", edgeMaterial.iPrice * 0.01));
            }
            buyMemberText.setText(SpannableStringUtil.buildSpannable(new SpannableStringUtil.SpanSegment(String.format("会员 ¥ %s/年 ", edgeMaterial.iHonorPrice * 0.01), -52429),
                    new SpannableStringUtil.SpanSegment(edgeMaterial.sDesc, -14277082)));
            StatisticsManager.logEventWithContent("EdgeFlashPayWithMemberToastShow", edgeMaterial.name);
        }
        return contentLayout;
    }

    @Override
    public void onClick(View v) {
        // Every button, including the member-detail link, stays inert until setPayClickListener
        // has been called.
        if (payClickListener != null) {
            if (memberDetailText == v && getContext() != null) {
                // MaterialItem takes precedence over EdgeMaterial here and for the single
                // purchase, while the membership button checks EdgeMaterial first.
                if (null != individualityMaterial) {
                    BiMemberCenterActivity.startWithMaterialItem(getContext(), individualityMaterial);
                } else if (null != edgeMaterial) {
                    BiMemberCenterActivity.startWithEdgeMaterial(getContext(), edgeMaterial);
                }
            } else if (buySingleText == v) {
                if (LoginCache.isLoggedIn()) {
                    if (individualityMaterial != null) {
                        // Single purchases use pay type 4 with goods_id for a MaterialItem, and
                        // pay type 2 with goodId for an EdgeMaterial. The listener's type argument
                        // must match the material actually passed, since this raw call reaches the
                        // typed onPayClick through a cast.
                        payClickListener.onPayClick(individualityMaterial, 4, individualityMaterial.goods_id);
                        StatisticsManager.logEventWithProperty("IndiviPayWithMemberItemClick", "pay", individualityMaterial.bi_name);
                    } else if (edgeMaterial != null) {
                        payClickListener.onPayClick(edgeMaterial, 2, edgeMaterial.goodId);
                        StatisticsManager.logEventWithProperty("EdgeFlashPayWithMemberItemClick", "pay", edgeMaterial.name);
                    }
                    // After a logged-in purchase click the dialog closes, even when neither
                    // material is set. When logged out it stays open and only the login screen is
                    // started.
                    dismissAllowingStateLoss();
                } else {
                    LoginActivity.start(getContext());
                }
            } else if (buyMemberText == v) {
                if (LoginCache.isLoggedIn()) {
                    if (edgeMaterial != null) {
                        // Membership purchases always use pay type 3 with the fixed goods id 2,
                        // whatever the material; the material itself is still handed to the
                        // listener.
                        payClickListener.onPayClick(edgeMaterial, 3, 2L);
                        StatisticsManager.logEventWithProperty("EdgeFlashPayWithMemberItemClick", "member", edgeMaterial.name);
                    } else if (individualityMaterial != null) {
                        payClickListener.onPayClick(individualityMaterial, 3, 2L);
                        StatisticsManager.logEventWithProperty("IndiviPayWithMemberItemClick", "member", individualityMaterial.bi_name);
                    }
                    dismissAllowingStateLoss();
                } else {
                    LoginActivity.start(getContext());
                }
            }
        }
    }

    public void setPayClickListener(PayMaterialClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * T is the material type the dialog was given. payType and goodsId are the values onClick
     * chose; in MaterialPayLockLayout they go straight to PayController.setGoods and createOrder.
     */
    public interface PayMaterialClickListener<T> {
        void onPayClick(T item, int payType, long goodsId);
    }
}
