/*
 * Renders one BiFamilyItem as a clickable row with an effect image, a name image and a
 * description. bind stores the item and sizes the name image from width and height values in its
 * URL's query string. onClick opens the app if it is installed, otherwise an app store page or a
 * web link, and logs the click with the item's function field.
 */
package com.yy.bivideowallpaper.biz.family;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.duowan.bi.bibaselib.util.AppStoreUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.BiFamilyItem;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.view.ToastHelper;

public class BiFamilyItemView extends LinearLayout implements View.OnClickListener{

    private SimpleDraweeView effectImage;
    private SimpleDraweeView itemNameImage;

    private TextView descText;
    private BiFamilyItem item;

    public BiFamilyItemView(Context context) {
        this(context, null);
    }

    public BiFamilyItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiFamilyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.bi_family_item, this);
        effectImage = view.findViewById(R.id.effect_img);
        itemNameImage = view.findViewById(R.id.family_item_name);
        descText = view.findViewById(R.id.family_desc);
        setOnClickListener(this);
    }

    public void bind(BiFamilyItem item){
        // A null item is ignored, and any item bound earlier stays bound.
        if (item == null){
            return;
        }
        // Any parsing failure below, such as a missing "=" or a non-numeric value, is caught
        // silently and also skips the app_img load; card_img and the description are still set
        // after the try.
        try {
            this.item = item;
            //首先，调整名称Image的大小
            if (item.card_img != null) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) itemNameImage.getLayoutParams();
                // Takes the text after the last "?" and splits it on "&"; with no "?" the whole
                // string is split. For example, "...?w=120&h=40" gives w=120 and h=40, a height of
                // 24dp in pixels and a width three times that height. Only the first two pairs are
                // read, in that order, whatever their keys.
                String[] sizes = item.card_img.substring(item.card_img.lastIndexOf("?") + 1, item.card_img.length()).split("&");
                if (sizes.length > 1) {
                    int w = Integer.parseInt(sizes[0].split("=")[1]);
                    int h = Integer.parseInt(sizes[1].split("=")[1]);
                    // Zero or negative sizes keep the layout params from the layout file.
                    if (w > 0 && h > 0) {
                        layoutParams.height = DensityUtil.dpToPx(getContext(), 24.0F);
                        layoutParams.width = (layoutParams.height * w) / h;
                        itemNameImage.setLayoutParams(layoutParams);
                    }
                }
            }

            FrescoImageLoader.loadImage(effectImage, item.app_img);
        }catch (Exception e){

        }
        FrescoImageLoader.loadImage(itemNameImage, item.card_img);
        descText.setText(item.app_desc);
    }

    @Override
    public void onClick(View v) {
        if (item != null){
            if (AppContextUtils.isPackageInstalled(item.app_package, 16384)) {
                try {
                    Intent it = new Intent();
                    // The target activity is cate_name inside app_package, and jump_url is passed
                    // as the "action" extra. NEW_TASK lets the start work from a non-Activity
                    // context, and any failure shows a toast asking the user to open app_name by
                    // hand.
                    ComponentName cn = new ComponentName(this.item.app_package, this.item.cate_name);
                    it.putExtra("action", item.jump_url);
                    it.setComponent(cn);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(it);
                } catch (Exception e) {
                    ToastHelper.showWarning("请手动打开\n" + item.app_name + "吧");
                }
            } else {
                // A website value starting with "market" opens the app store page for app_package;
                // any other value, null included, goes to DeepLinkRouter.
                if (item.official_website != null && item.official_website.startsWith("market")){
                    AppStoreUtil.openAppStore(getContext(), item.app_package);
                }else {
                    DeepLinkRouter.routeUrl(getContext(), this.item.official_website);
                }

            }
            StatisticsManager.logEventWithContent("BiFamilyItemClick", item.function);
        }
    }
}
