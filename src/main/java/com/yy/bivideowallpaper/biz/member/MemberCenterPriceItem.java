/*
 * Shows one selectable price row built from a Goods: title, price, optional struck-through
 * original price with a discount label, a check box and a divider. bindGoods stores the goods id
 * as the view's plain tag. onClick toggles the check box and passes that id to the registered
 * callback. MemberCenterPriceLayout uses the callback to uncheck the other rows, so the rows act
 * as a single choice.
 */
package com.yy.bivideowallpaper.biz.member;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.CompareUtil;
import com.yy.bivideowallpaper.wup.VZM.Goods;

public class MemberCenterPriceItem extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView priceView;
    private TextView originalPriceView;
    private TextView discountView;
    private CheckBox checkBox;
    private View dividerView;
    /**
     * Must be set before the row can be clicked, since onClick calls it without a null check.
     */
    private MemberCenterPriceItemClickCallback clickCallback;

    public MemberCenterPriceItem(Context context) {
        this(context, null);
    }

    public MemberCenterPriceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberCenterPriceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View layout = LayoutInflater.from(context).inflate(R.layout.member_center_price_item, this);
        titleView = (TextView) layout.findViewById(R.id.price_title);
        priceView = (TextView) layout.findViewById(R.id.price);
        originalPriceView = (TextView) layout.findViewById(R.id.original_price);
        discountView = (TextView) layout.findViewById(R.id.price_discount);
        checkBox = (CheckBox) layout.findViewById(R.id.price_check_box);
        dividerView = layout.findViewById(R.id.item_divider);
        setOnClickListener(this);
    }

    // 判断是否选中
    public boolean isPriceChecked(){
        if(checkBox != null){
            return checkBox.isChecked();
        }
        return false;
    }

    /**
     * iPrice is in hundredths, so 1990 shows ¥19.90. With iDiscount above zero the shown price is
     * iPrice*0.01*iDiscount*0.01, so 3000 with 80 gives ¥24.00, and the undiscounted ¥30.00
     * appears beside it. A null goods leaves the row unfilled.
     */
    public void bindGoods(Goods goods) {
        if (goods != null) {
            // onClick reads this plain tag back with a cast to Long, so it must stay a boxed long
            // id.
            setTag(goods.lGoodsId);
            titleView.setText(goods.sDesc);
            if (goods.iDiscount > 0) {
                int discount = goods.iDiscount;
                double dResult = goods.iPrice * 0.01 * discount * 0.01;
                priceView.setText(String.format("¥%.2f", dResult));
                discountView.setText(CompareUtil.formatDiscount(getContext(), goods.iDiscount));
                discountView.setVisibility(VISIBLE);
                double originalPrice = goods.iPrice * 0.01;
                originalPriceView.setText(String.format("¥%.2f", originalPrice));
                originalPriceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
            } else {
                priceView.setText(String.format("¥%.2f", goods.iPrice * 0.01));
            }
            // The row for goods id 2 starts checked. If no goods has that id, no row is checked at
            // first.
            if(2 == goods.lGoodsId){
                setPriceChecked(true);
            }
        }
    }

    public static interface MemberCenterPriceItemClickCallback {
        void onPriceItemClickCallback(long goodId);
    }

    @Override
    public void onClick(View v) {
        if(checkBox != null){
            // Clicking a checked row unchecks it, so no row may end up checked, and the pay button
            // then starts no order.
            checkBox.setChecked(!checkBox.isChecked());
            clickCallback.onPriceItemClickCallback((Long) v.getTag());
        }
    }

    public void setDividerVisible(int visible) {
        if (dividerView != null) {
            dividerView.setVisibility(visible);
        }
    }

    public void setPriceChecked(boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public void setPriceItemClickCallback(MemberCenterPriceItemClickCallback callback) {
        this.clickCallback = callback;
    }

}
