/*
 * Shows the membership center: a header with the user's avatar, nickname and membership expiry
 * date, and a price list hosted in MemberCenterPriceLayout. validateArguments inflates the layout,
 * binds the views and registers with EventBus. initData then passes an optional material name to
 * the price layout, fills the header from LoginCache and requests the goods list. A matching
 * KeyedEvent triggers a network-only user info query two seconds later, and a profile that has
 * membership is cached and switches the header and pay button to the member state. onDestroy
 * releases the price layout and unregisters from EventBus.
 */
package com.yy.bivideowallpaper.biz.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterial;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.KeyedEvent;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.request.UserInfoRequest;
import com.yy.bivideowallpaper.request.GoodsListRequest;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.CompareUtil;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.GoodsListRsp;
import com.yy.bivideowallpaper.wup.VZM.UserInfoRsp;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BiMemberCenterActivity extends BaseActivity {

    private MemberCenterPriceLayout priceLayout;
    private SimpleDraweeView photo;
    private TextView nickname;
    private ImageView memberHeader;
    private ImageView photoFrame;
    /**
     * Formats expiry timestamps, given in milliseconds, as a year-month-day date with Chinese unit
     * characters; both refreshHeader and the user info callback use it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    private TextView expirationTime;

    /**
     * Shows the progress view and requests the goods list with GoodsListRequest(3). A successful
     * reply fills priceLayout with one row per goods entry.
     */
    private void initTitleBar() {
        showProgressView();
        requestWup(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // The reply can arrive after the activity is gone, and views and toasts are then
                // left alone.
                if (isDestroyed()) {
                    return;
                }
                hideProgressView();
                int i = response.getResultCode(GoodsListRequest.class);
                GoodsListRsp rsp = (GoodsListRsp) response.getResponse(GoodsListRequest.class);
                DataFrom from = response.getDataFrom();
                // Success means a result code of zero or more and a non-null body. An empty vGoods
                // list still counts as success but leaves existing rows in place, because
                // showGoods ignores empty lists.
                if (i > -1 && rsp != null) {
                    priceLayout.showGoods(rsp.vGoods);
                } else {
                    // A failure served from cache stays silent; only a failure that came from the
                    // network shows the no-data warning.
                    if (from == DataFrom.Net) {
                        ToastHelper.showWarningRes(R.string.no_data);
                    }
                }
            }
        }, new WupRequest[]{new GoodsListRequest(3)});
    }

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, BiMemberCenterActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * initData reads this extra back under the same key with getSerializableExtra and casts it to
     * EdgeMaterial. A null context starts nothing.
     */
    public static void startWithEdgeMaterial(Context context, EdgeMaterial data) {
        if (context != null) {
            Intent intent = new Intent(context, BiMemberCenterActivity.class);
            intent.putExtra("ext_edge_flash_material", data);
            context.startActivity(intent);
        }
    }

    public static void startWithMaterialItem(Context context, MaterialItem data) {
        if (context != null) {
            Intent intent = new Intent(context, BiMemberCenterActivity.class);
            intent.putExtra("ext_material_item", data);
            context.startActivity(intent);
        }
    }

    /**
     * A member whose cached profile has tBase gets the avatar, nickname and expiry date. A member
     * without a cached profile or tBase keeps the views as they are, and a non-member goes to
     * hideProfile.
     */
    private void refreshHeader() {
        if (LoginCache.isHonorUser()) {
            UserProfile userProfile = LoginCache.getCurrentUserProfile();
            if (userProfile != null && userProfile.tBase != null) {
                memberHeader.setImageResource(R.drawable.member_center_header_enable);
                photo.setVisibility(View.VISIBLE);
                photoFrame.setVisibility(View.VISIBLE);
                nickname.setVisibility(View.VISIBLE);
                expirationTime.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadImage(photo, userProfile.tBase.sIcon);
                nickname.setText(userProfile.tBase.sNickname);
                // iHonorExpiryTime is in seconds, and the 1000L literal makes the product a long.
                // For example, 1700000000 becomes 1700000000000 ms instead of overflowing int.
                expirationTime.setText(String.format("%s 到期", dateFormat.format(userProfile.iHonorExpiryTime * 1000L)));
            }
        } else {
            hideProfile();
        }
    }

    private void hideProfile() {
        photo.setVisibility(View.GONE);
        photoFrame.setVisibility(View.GONE);
        nickname.setVisibility(View.GONE);
        expirationTime.setVisibility(View.GONE);
        memberHeader.setImageResource(R.drawable.member_center_header_disable);
    }

    /**
     * Queries the current uid's user info with ONLY_NET, so no cached answer is used. It runs from
     * the delayed KeyedEvent handler, and this callback hides the progress message that handler
     * showed.
     */
    public void bindClickListeners() {
        ProtoCallback protoCallback = new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                int i = response.getResultCode(UserInfoRequest.class);
                UserInfoRsp rsp = (UserInfoRsp) response.getResponse(UserInfoRequest.class);
                // The progress message is hidden whatever the outcome.
                hideProgressView();
                if (i >= 0 && rsp != null && rsp.tProfile != null) {
                    UserProfile profile = rsp.tProfile;
                    // Only a profile with iHonor above zero changes anything. Otherwise the
                    // callback ends with the progress hidden and no toast.
                    if (profile.iHonor > 0) {
                        ToastHelper.showSuccessRes(R.string.biu_member_item_tips_enable);
                        LoginCache.saveUserProfile(profile);
                        refreshHeader();
                        priceLayout.setMemberOpen(true);
                        // Sets the expiry text even when refreshHeader left the profile views
                        // untouched because tBase was null.
                        expirationTime.setText(String.format("%s 到期", dateFormat.format(profile.iHonorExpiryTime * 1000L)));
                    }
                }
            }
        };
        requestWupWithPolicy(protoCallback, CachePolicy.ONLY_NET, new UserInfoRequest(LoginCache.getCurrentUid()));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Later extras win, because each setMaterialName call replaces the pay controller's extra
        // data. With both a material item and a jump source, the jump source is used, e.g. "home"
        // gives "home_member_center".
        Intent bundle = getIntent();
        if (bundle != null) {
            MaterialItem item = (MaterialItem) bundle.getSerializableExtra("ext_material_item");
            if (item != null) {
                priceLayout.setMaterialName(item.bi_name);
            }
            EdgeMaterial edgeMaterial = (EdgeMaterial) bundle.getSerializableExtra("ext_edge_flash_material");
            if (edgeMaterial != null) {
                priceLayout.setMaterialName(edgeMaterial.name);
            }
            String jumpFrom = bundle.getStringExtra("ext_jump_from");
            if (!TextUtils.isEmpty(jumpFrom)) {
                priceLayout.setMaterialName(jumpFrom);
            }
        }
        // The header comes from the cached login state at once, and the goods request fills the
        // prices when its reply arrives.
        refreshHeader();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // priceLayout is still null if validateArguments never ran. release undoes the WeChat
        // registration made in the layout's constructor.
        if(priceLayout != null){
            priceLayout.release();
        }
        // Pairs with the register call in validateArguments.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LoadEvent event) {
        // Reacts only when the cache already marks the user as a member; for a non-member a
        // LoadEvent changes nothing.
        if(event != null && LoginCache.isHonorUser()) {
            refreshHeader();
            priceLayout.setMemberOpen(true);
        }
    }

    @Override
    public boolean validateArguments(Bundle bundle) {
        // The content view must be set before any findViewAs lookup. setActivity lets pay start
        // and pay end show and hide this activity's progress view. Always returns true.
        setContentView(R.layout.bi_member_center_activity);
        EventBus.getDefault().register(this);
        setTitle(R.string.biu_member_str);
        priceLayout = findViewAs(R.id.member_center_price_layout);
        priceLayout.setActivity(this);
        photo = findViewAs(R.id.member_photo);
        nickname = findViewAs(R.id.member_nickname);
        expirationTime = findViewAs(R.id.expiration_time);
        memberHeader = findViewAs(R.id.member_header);
        photoFrame = findViewAs(R.id.member_photo_frame);
        applyStatusBar(true, true);
        return true;
    }

    // 延迟2秒后重新查询会员信息
    @Subscribe
    public void onEventMainThread(KeyedEvent event) {
        // Only events whose key and type CompareUtil.isMatched accepts start the re-check; others
        // are ignored.
        if (event != null && CompareUtil.isMatched(event.key, event.type)) {
            showProgressMessage(getString(R.string.member_opening));
            TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindClickListeners();
                }
            }, 2000);
        }
    }

    public static void startWithJumpFrom(Context context, String jumpFrom) {
        if (context != null) {
            Intent intent = new Intent(context, BiMemberCenterActivity.class);
            // initData passes a non-empty jump source to setMaterialName and ignores an empty one.
            intent.putExtra("ext_jump_from", jumpFrom);
            context.startActivity(intent);
        }
    }
}
