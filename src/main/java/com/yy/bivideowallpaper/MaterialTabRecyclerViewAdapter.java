/*
 * Shows a multi-type grid of ShowMomComment items, where each item's type picks both the layout
 * and the bind method used in convert. Ad items do not hold their ad; they carry an index in
 * tMoment.iJumpUrlOperType that points into one of three ad lists (NativeExpressADView, TTFeedAd,
 * SpinAdRsp). Those lists start empty and are appended by the add methods, which then refresh the
 * given positions so the matching items bind again with their ads. lastAdIndex records the highest
 * NativeExpressADView index attached so far, and getRemainingAdCount reads it. Pause and resume
 * are passed on to the visible item views.
 */
package com.yy.bivideowallpaper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.yy.bivideowallpaper.entity.ShowMomComment;
import com.yy.bivideowallpaper.entity.SpinAdRsp;
import com.yy.bivideowallpaper.report.IMomItemBrowse;
import com.yy.bivideowallpaper.report.IMomItemData;
import com.yy.bivideowallpaper.statistics.AdExposureReporter;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.NumberFormatUtils;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabRecyclerViewAdapter extends BaseMultiItemQuickAdapter<ShowMomComment, MaterialTabRecyclerViewAdapter.MyViewHolder> implements IMomItemBrowse {
    /**
     * Compared case-insensitively in bindTemplateItem with the template name taken from the share
     * URL; a match shows the VIP icon.
     */
    private static String templateFlag = "createTemplate";
    /**
     * Each ad list is indexed by tMoment.iJumpUrlOperType. Appending keeps the indexes of earlier
     * ads valid, while clearing them leaves items pointing past the end.
     */
    private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>(); // gdt ad
    private List<TTFeedAd> feedAds = new ArrayList<TTFeedAd>(); // TT ad
    private List<SpinAdRsp> spinAds = new ArrayList<>();

    /**
     * Passed to every item view through bindItemData, and used as the content of TTFeedAd exposure
     * reports.
     */
    private int cateId;

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }
    /**
     * i and j are inclusive adapter positions, so i=4 and j=9 refreshes 6 items. The refresh makes
     * items in that range rebind and pick up the newly appended ads.
     */
    public void addAdViews(List<NativeExpressADView> adList, int i, int j) {
        if (adViews == null) adViews = new ArrayList<>();
        adViews.addAll(adList);
        for (NativeExpressADView ad4 : adList) {
            DebugLog.logObject(ADUtil.describeAd(ad4));
        }
        notifyItemRangeChanged(i, j - i + 1);
    }

    public void addSpinAds(List<SpinAdRsp> adList, int i, int j) {
        if (spinAds == null) spinAds = new ArrayList<>();
        spinAds.addAll(adList);
        notifyItemRangeChanged(i, j - i + 1);
    }

    /**
     * Uses the same inclusive range rule as addAdViews. The log line calls getImageList().size()
     * on every ad in the list.
     */
    public void addTtAds(List<TTFeedAd> ads, int i, int j) {
        if (feedAds == null) feedAds = new ArrayList<>();
        feedAds.addAll(ads);
        for (TTFeedAd tadfeed : ads) {
            DebugLog.logObject("MaterialTabListFragment:" + tadfeed.getTitle() + ",img size = " + tadfeed.getImageList().size());
        }
        notifyItemRangeChanged(i, j - i + 1);
    }

    /**
     * At -1, getRemainingAdCount returns the full size of adViews.
     */
    public void resetAdIndex() {
        this.lastAdIndex = -1;
    }

    /**
     * 暂停掉屏幕上view的播放
     */
    @Override
    public void onContextPause() {
        // Only children currently attached to the RecyclerView are reached; views that have been
        // scrolled off and recycled get no call. The adapter must already be attached for
        // getRecyclerView to return a view.
        int childCount = getRecyclerView().getChildCount();

        for (int j = 0; j < childCount; j++) {
            View view = getRecyclerView().getChildAt(j);
            if (view != null) {
                if (view instanceof IMomItemBrowse) {
                    IMomItemBrowse videohost = (IMomItemBrowse) view;
                    videohost.onContextPause();
                }
            }
        }
    }

    @Override
    public void onContextResume() {
        int childCount = getRecyclerView().getChildCount();

        for (int j = 0; j < childCount; j++) {
            View view = getRecyclerView().getChildAt(j);
            if (view != null) {
                if (view instanceof IMomItemBrowse) {
                    IMomItemBrowse videohost = (IMomItemBrowse) view;
                    videohost.onContextResume();
                }
            }
        }
    }

    /**
     * Every layout type shares this holder, so any lookup whose id is missing from the inflated
     * layout stays null. This is why bindTemplateItem checks mVipIcon before using it.
     */
    public static class MyViewHolder extends BaseViewHolder {
        SimpleDraweeView simpleDraweeView;
        TextView textView;
        FrameLayout container;
        FrameLayout commonLayout;
        ViewGroup itemLayout;

        /**
         * 素材类型
         */
        ImageView tagIv;

        /**
         * tt的图集广告会用到
         */
        LinearLayout multiImgLayout;
        SimpleDraweeView ttADImgOne, ttADImgTwo, ttADImgThree, ttADLargeImg;
        SimpleDraweeView mVipIcon;
        SimpleDraweeView spinImg;


        public MyViewHolder(View itemView) {
            super(itemView);
            commonLayout = (FrameLayout) itemView.findViewById(R.id.common_layout);
            container = (FrameLayout) itemView.findViewById(R.id.item_layout);
            textView = (TextView) itemView.findViewById(R.id.tv);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdv);
            itemLayout = (ViewGroup) itemView;
            tagIv = (ImageView) itemView.findViewById(R.id.material_type_tag_iv);

            multiImgLayout = (LinearLayout) itemView.findViewById(R.id.multi_img_layout);
            ttADImgOne = (SimpleDraweeView) itemView.findViewById(R.id.tt_ad_img_one);
            ttADImgTwo = (SimpleDraweeView) itemView.findViewById(R.id.tt_ad_img_two);
            ttADImgThree = (SimpleDraweeView) itemView.findViewById(R.id.tt_ad_img_three);
            ttADLargeImg = (SimpleDraweeView) itemView.findViewById(R.id.tt_ad_large_img);
            mVipIcon = (SimpleDraweeView) itemView.findViewById(R.id.material_vip_icon);
            spinImg = (SimpleDraweeView) itemView.findViewById(R.id.spin_ad_img);
        }

        /**
         * This method and the two after it forward to the root item view only when that view
         * implements IMomItemData; otherwise they do nothing.
         */
        public void setCateId(int categoryType) {
            if (this.itemView != null) {
                View view = this.itemView;
                if (view instanceof IMomItemData) {
                    ((IMomItemData) view).setCateId(categoryType);
                }
            }
        }

        void setListTag(int tag) {
            if (this.itemView != null) {
                View view = this.itemView;
                if (view instanceof IMomItemData) {
                    ((IMomItemData) view).setListTag(tag);
                }
            }
        }

        public void setMomComment(MomComment momcom) {
            if (this.itemView != null) {
                View view = this.itemView;
                if (view instanceof IMomItemData) {
                    ((IMomItemData) view).setMomComment(momcom);
                }
            }
        }
    }


    /**
     * Starts with no data. Types 1 and 4 inflate the same layout, and convert is what gives type 4
     * its extra icon.
     */
    public MaterialTabRecyclerViewAdapter() {
        super(null);
        addItemType(1, R.layout.material_tab_list_report_item);
        addItemType(2, R.layout.material_tab_list_gdt_item);
        addItemType(3, R.layout.material_tab_list_tt_item);
        addItemType(4, R.layout.material_tab_list_report_item);
        addItemType(5, R.layout.material_tab_list_spin_ad_item);
    }

    @Override
    protected void convert(final MyViewHolder holder, final ShowMomComment item) {

        int type = item.getItemType();

        // Any type without its own case is bound as a video item.
        switch (type) {
            case 1:
                bindVideoItem(holder, item.getMomComment());
                break;
            case 4:
                // 稿件模板类型也显示为视频类型，但最右上角多显示一个小标记
                bindTemplateItem(holder, item.getMomComment());
                break;
            case 2:
                bindGdtItem(holder, item.getMomComment());
                break;
            case 3:
                bindTtItem(holder, item.getMomComment());
                break;
            case 5:
                bindSpinItem(holder, item.getMomComment());
                break;
            default:
                bindVideoItem(holder, item.getMomComment());
        }

    }


    /**
     * Raised only in bindGdtItem and lowered only by resetAdIndex. As an int field it starts at 0,
     * not at -1.
     */
    private int lastAdIndex;

    private void bindGdtItem(final MyViewHolder holder, MomComment item) {
        if (item.tMoment == null) {
            holder.itemLayout.setVisibility(View.GONE);
            return;
        }
        DebugLog.logObject("i = "  + item.tMoment.iJumpUrlOperType + ",size() = " + adViews.size());
        // An index inside adViews attaches that ad. An index outside it, such as an ad that has
        // not been loaded yet, shows a placeholder until addAdViews refreshes the position.
        if (item.tMoment.iJumpUrlOperType >=0 &&
                item.tMoment.iJumpUrlOperType < adViews.size()) {
            NativeExpressADView ad = adViews.get(item.tMoment.iJumpUrlOperType);
            if (ad != null) {
                // Skips the work when this ad is already the first child, so binding the same
                // holder again neither re-adds nor re-renders it.
                if (holder.container.getChildCount() <= 0
                        || holder.container.getChildAt(0) != ad) {
                    if (item.tMoment.iJumpUrlOperType > lastAdIndex) {
                        lastAdIndex = item.tMoment.iJumpUrlOperType;
                    }
                    if (holder.container.getChildCount() > 0) {
                        holder.container.removeAllViews();
                    }

                    // A view can have only one parent, and the ad may still sit in another
                    // recycled holder's container. Detaching it first stops addView from throwing.
                    if (ad.getParent() != null) {
                        ViewGroup parent = (ViewGroup) ad.getParent();
                        parent.removeView(ad);
                    }
                    // The tag image is added after the ad, so it draws on top, in the top-right
                    // corner with a 4dp right and 3dp top margin.
                    ImageView adTag = new ImageView(mContext);
                    FrameLayout.LayoutParams adTagLp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    adTagLp.gravity = Gravity.RIGHT | Gravity.TOP;
                    adTagLp.rightMargin = DensityUtil.dp2px(4.0F);
                    adTagLp.topMargin = DensityUtil.dp2px(3.0F);
                    adTag.setLayoutParams(adTagLp);
                    adTag.setImageResource(R.drawable.material_type_ad_bg);


                    holder.container.addView(ad);
                    holder.container.addView(adTag);
                    // render runs after the ad is attached, and the shared layout adjustment is
                    // applied last.
                    ad.render();
                    ADUtil.applyAdLayout(ad);

                }
            }
        } else {
            bindPlaceholder(holder);
        }
    }

    /**
     * Unlike bindGdtItem, an index outside feedAds leaves the holder exactly as it was, with no
     * placeholder.
     */
    private void bindTtItem(final MyViewHolder holder, MomComment item) {
        if (item.tMoment == null) {
            holder.itemLayout.setVisibility(View.GONE);
            return;
        }

        DebugLog.logObject("i = " + item.tMoment.iJumpUrlOperType + "size()" + feedAds.size());
        if (item.tMoment.iJumpUrlOperType >= 0 && item.tMoment.iJumpUrlOperType < feedAds.size()) {
            final TTFeedAd ad = feedAds.get(item.tMoment.iJumpUrlOperType);
            if (ad != null) {
                if (ADUtil.isTTFeedAdImageMode16(ad)) {
                    // 大图广告，只做大图展示
                    if (ad.getImageList().size() > 0) {
                        FrescoImageLoader.loadImage(holder.ttADLargeImg, ad.getImageList().get(0).getImageUrl());
                        holder.multiImgLayout.setVisibility(View.GONE);
                        holder.ttADLargeImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 1，2，3张图的类型，需要在android端赋值处理
                    // 1张图片时：复制三份一样的做小图展示
                    if (ad.getImageList().size() == 1) {
                        holder.multiImgLayout.setVisibility(View.VISIBLE);
                        holder.ttADLargeImg.setVisibility(View.GONE);

                        FrescoImageLoader.loadImage(holder.ttADImgOne, ad.getImageList().get(0).getImageUrl());
                        FrescoImageLoader.loadImage(holder.ttADImgTwo, ad.getImageList().get(0).getImageUrl());
                        FrescoImageLoader.loadImage(holder.ttADImgThree, ad.getImageList().get(0).getImageUrl());
                    }
                    // 2张图片时：第三张小图重复第一张
                    if (ad.getImageList().size() == 2) {
                        holder.multiImgLayout.setVisibility(View.VISIBLE);
                        holder.ttADLargeImg.setVisibility(View.GONE);

                        FrescoImageLoader.loadImage(holder.ttADImgOne, ad.getImageList().get(0).getImageUrl());
                        FrescoImageLoader.loadImage(holder.ttADImgTwo, ad.getImageList().get(1).getImageUrl());
                        FrescoImageLoader.loadImage(holder.ttADImgThree, ad.getImageList().get(0).getImageUrl());
                    }
                    // 3张图片时：依次做小图展示
                    if (ad.getImageList().size() == 3) {
                        holder.multiImgLayout.setVisibility(View.VISIBLE);
                        holder.ttADLargeImg.setVisibility(View.GONE);

                        FrescoImageLoader.loadImage(holder.ttADImgOne, ad.getImageList().get(0).getImageUrl());
                        FrescoImageLoader.loadImage(holder.ttADImgTwo, ad.getImageList().get(1).getImageUrl());
                        FrescoImageLoader.loadImage(holder.ttADImgThree, ad.getImageList().get(2).getImageUrl());
                    }
                }

                //可点击的view
                List<View> clickViews = new ArrayList<>();
                clickViews.add(holder.container);
                //创意按钮
                List<View> creativeViews = new ArrayList<>();
                creativeViews.add(holder.container);

                // The whole container acts as both the click area and the creative area, and it is
                // registered again on every bind.
                ad.registerViewForInteraction(holder.container, clickViews, creativeViews, null);

                // Reported each time the item is bound, which includes binding again after
                // scrolling back to it.
                AdExposureReporter.reportExposure("TabListAdsExposure", String.valueOf(cateId),
                        "JRTT", ADUtil.getAdIdByType(4));
            }
        }
    }

    /**
     * Treats ads at indexes 0 through lastAdIndex as used. For example, 5 ads with lastAdIndex 2
     * gives 5 - 3 = 2. A null list counts as 0 ads.
     */
    public int getRemainingAdCount() {
        return (adViews == null ? 0 : adViews.size()) - (lastAdIndex + 1);
    }

    private void bindSpinItem(final MyViewHolder holder, MomComment item) {

        if (item.tMoment == null) {
            holder.itemLayout.setVisibility(View.GONE);
            return;
        }

        DebugLog.logObject("i = " + item.tMoment.iJumpUrlOperType + ",size()" + spinAds.size());
        // An out-of-range index returns without touching the holder's views.
        if (item.tMoment.iJumpUrlOperType < 0 || item.tMoment.iJumpUrlOperType >= spinAds.size()) {
            return;
        }
        SpinAdRsp ad = spinAds.get(item.tMoment.iJumpUrlOperType);

        if (ad != null) {
            // The ad is stored as a tag on item_layout, keyed by a resource id, so the child click
            // handler can read back which SpinAdRsp was tapped. addOnClickListener sends clicks on
            // item_layout to the adapter's child click listener.
            holder.getView(R.id.item_layout).setTag(R.layout.material_tab_list_report_item, ad);
            FrescoImageLoader.loadImage(holder.spinImg, ad.imgUrl());

            holder.addOnClickListener(R.id.item_layout);
        }
    }

    public List<SpinAdRsp> getSpinAds() {
        return spinAds;
    }

    /**
     * The video is looked up before the null check, but it is only used when tMoment is present.
     */
    private void bindVideoItem(final MyViewHolder holder, MomComment item) {
        VideoBase video = MomentVideoUtils.getVideoFromComment(item);
        if (item.tMoment == null) {
            holder.itemLayout.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE because a recycled holder may have been hidden by
            // an earlier bind.
            holder.itemLayout.setVisibility(View.VISIBLE);
            if (ADUtil.isMomentAdType1(item.tMoment)) {
                // For ad moments, only the first picture is shown, and an exposure is reported
                // with the ad id on each bind.
                if (item.tMoment.tAd != null && item.tMoment.tAd.vPicUrl != null && item.tMoment.tAd.vPicUrl.size() > 0) {
                    FrescoImageLoader.loadImage(holder.simpleDraweeView, item.tMoment.tAd.vPicUrl.get(0));
                    AdExposureReporter.reportExposure("TabListAdsExposure", "AGENT", String.valueOf(item.tMoment.tAd.lAdId));
                }
            } else if (video != null) {
                FrescoImageLoader.loadImage(holder.simpleDraweeView, video.sCoverUrl);
            }

            // The count is shown only for iType 0 with at least one view. INVISIBLE keeps the
            // space the text takes up, so the layout does not shift.
            if (item.tMoment.iType == 0 && item.tMoment.iViewNum > 0) {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(NumberFormatUtils.formatCount(item.tMoment.iViewNum));
            } else {
                holder.textView.setVisibility(View.INVISIBLE);
            }
            // 设置素材类型
            if (ADUtil.isMomentAdType1(item.tMoment)) {
                holder.tagIv.setImageResource(R.drawable.material_type_ad_bg);
                holder.tagIv.setVisibility(View.VISIBLE);
            } else {
                holder.tagIv.setVisibility(View.GONE);
            }
        }

        // The click target and the item data are set even when tMoment is null and the item is
        // hidden.
        holder.addOnClickListener(R.id.item_layout);
        bindItemData(holder, item);
    }

    private void bindItemData(final MyViewHolder holder, MomComment item) {
        holder.setMomComment(item);
        holder.setCateId(cateId);
        // Every view bound by this adapter gets the same tag, this adapter's hashCode().
        holder.setListTag(hashCode());
    }

    private void bindPlaceholder(final MyViewHolder holder) {
        if (holder.container.getChildCount() > 0) {
            holder.container.removeAllViews();
        }

        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
        // The index excludes header rows, then positions are taken in pairs and each second pair
        // swaps the colours. Indexes 0, 1, 2 and 3 get gray, white, white and gray.
        int index = holder.getLayoutPosition() - getHeaderLayoutCount();
        if (index / 2 % 2 == 0) {
            simpleDraweeView.setBackgroundResource(index % 2 == 0 ? R.drawable.main_deault_loading_gray : R.drawable.main_deault_loading_white);
        } else {
            simpleDraweeView.setBackgroundResource(index % 2 == 0 ? R.drawable.main_deault_loading_white : R.drawable.main_deault_loading_gray);
        }
        // No image is ever set on this view; only its background shows, with center-crop scaling.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        simpleDraweeView.setHierarchy(builder.build());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.container.addView(simpleDraweeView, layoutParams);
    }

    /**
     * 绑定稿件模板数据。继承视频类型的显示。在其基础上，右上角多显示一个【VIP】logo标记
     */
    private void bindTemplateItem(final MyViewHolder holder, final MomComment item) {
        // The video binding runs first, and the VIP icon and event are then added on top of it.
        bindVideoItem(holder, item);
        if (holder.mVipIcon != null) {
            // The width is set to 59dp on every bind, whether or not the icon ends up visible.
            holder.mVipIcon.getLayoutParams().width = DensityUtil.dp2px(59.0F);
            if (templateFlag.equalsIgnoreCase(UrlStringUtils.getTemplateName(item.tMoment.sShareUrl))) {
                holder.mVipIcon.setActualImageResource(R.drawable.material_icon);
                holder.mVipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mVipIcon.setVisibility(View.GONE);
            }
            if (item != null && item.tMoment != null) {
                // The event is logged each time a template item is bound.
                StatisticsManager.logEventWithContent("FeedTemplateShow", item.tMoment.sShareUrl);
            }
        }
    }

    /**
     * Each ad is destroyed before the list is emptied. lastAdIndex is not changed here, so
     * resetAdIndex has to be called for getRemainingAdCount to start counting again.
     */
    public void destroyAdViews() {
        if (adViews != null) {
            for (NativeExpressADView view : adViews) {
                view.destroy();
            }
            adViews.clear();
        }
    }

    /**
     * Only the list is emptied and no refresh is triggered, so visible items keep their TTFeedAd
     * views until they bind again.
     */
    public void clearTtAds() {
        if (feedAds != null) {
            feedAds.clear();
        }
    }
}
