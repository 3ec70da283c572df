/*
 * Header panel that shows at most four moments from MomentListTask in a HorizontalListView, beside
 * a status view used for errors and retries. Whether the panel is visible depends on the main
 * toggle preference, which is read once in the constructor. The constructor inflates the layout,
 * sizes the row from the screen width, attaches the adapter and then requests the list at once
 * with CACHE_NET. Responses are dropped until setActivity has supplied an Activity that is not
 * destroyed. The full list is kept in comments for openPreview, while the adapter gets only the
 * first four items.
 */
package com.yy.bivideowallpaper.comingshow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.adapter.ComingShowHorizontalListAdapter;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.HorizontalListView;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;

import java.util.ArrayList;
import java.util.List;

public class ComingShowHorizontalListPanelLayout extends LinearLayout implements View.OnClickListener {

    private HorizontalListView                          listView;
    private ComingShowHorizontalListAdapter             adapter;
    private MultiStatusView                             statusView;
    private Activity                                    activity;
    /**
     * Holds every moment from the last successful response, not just the four shown, so a preview
     * can page through all of them.
     */
    private List<MomComment>                            comments = new ArrayList<>();
    /**
     * Stays 0 until a successful response arrives, which keeps openPreview disabled until then.
     */
    private long                                        nextBeginId;

    /**
     * Static, so every instance shares the size computed by whichever panel was built last.
     */
    private static int itemWidth = 0;
    private static int itemHeight = 0;

    public ComingShowHorizontalListPanelLayout(Context context)
    {
        this(context, null, 0);
    }

    public ComingShowHorizontalListPanelLayout(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ComingShowHorizontalListPanelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        View view =  LayoutInflater.from(context).inflate(R.layout.coming_show_horizontal_list_panel_layout, this);
        // Visibility is set once here; a later change to the preference does not affect a panel
        // that already exists.
        boolean enabled = PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false);
        if(enabled){
            this.setVisibility(VISIBLE);
        }else{
            this.setVisibility(GONE);
        }
        //绑定XML中的ID
        statusView = view.findViewById(R.id.multi_status_view);
        listView = view.findViewById(R.id.horizontal_list);

        statusView.setOnClickListener(this);
        statusView.setStatus(1);
        statusView.setEmptyText(ResourceUtil.getString2(R.string.str_data_empty));
        statusView.setErrorText(ResourceUtil.getString2(R.string.str_load_fail_and_retry));

        int imageCount = 4;
        // Example: if dip2px(30) is 90 px and dip2px(20) is 60 px on a 1080 px screen, the width
        // is (1080 - 180 - 60*3) / 4 = 180 and the height is 180*16/9 = 320.
        itemWidth = (calcItemWidth(imageCount));
        itemHeight = (itemWidth * 16 / 9);

        // One params object is shared by the list and the status view, and its height is the item
        // height plus 30 dp, so the two views occupy the same area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,itemHeight + DensityUtil.dip2px(30.0F));
        listView.setLayoutParams(layoutParams);
        statusView.setLayoutParams(layoutParams);


        //创建适配器实例
        adapter = new ComingShowHorizontalListAdapter(getContext(),this);
        listView.setAdapter(adapter);

        //加载来电秀列表
        getComingShowList();
    }

    private int calcItemWidth(int showColumn) {

        if (showColumn <= 0) {
            return 0;
        }

        int itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(30.0F) * 2 - (
                showColumn - 1) * DensityUtil.dip2px(20.0F)) / showColumn;
        return itemWidth;
    }

    private void getComingShowList()
    {
        ProtoCallback callback = new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {

                // Also guards the later isDestroyed call, which would throw if activity were still
                // null.
                if (activity == null || activity.isDestroyed()) {
                    return;
                }

                final int resBeginId = response.getResultCode(MomentListTask.class);
                final MomentListRsp rsp = response.getResult(MomentListTask.class);

                if (resBeginId >= 0 && rsp != null && rsp.vMomCom != null) {

                    nextBeginId = rsp.lNextBeginId;
                    comments = rsp.vMomCom;
                    // With five or more moments, only a subList view of the first four reaches the
                    // adapter; with three, all three are shown.
                    adapter.setItems(rsp.vMomCom.size() >= 4 ? rsp.vMomCom.subList(0,4) : rsp.vMomCom, true);
                    statusView.setVisibility(GONE);
                    listView.setVisibility(VISIBLE);

                } else {

                    if (response.getDataFrom() == DataFrom.Net) {

                        statusView.setStatus(2);

                        if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                            statusView.setErrorText(ResourceUtil.getString2(R.string.str_weak_network_tips));

                        } else {

                            //Activity未销毁时才更新错误文字
                            if (!activity.isDestroyed()) {
                                statusView.setErrorText(ResourceUtil.getString2(R.string.str_load_fail_and_retry));
                            }
                        }
                    }
                }
            }
        };

        // CACHE_NET allows a cached response to arrive, and cached failures skip the error display
        // below.
        request(callback, CachePolicy.CACHE_NET, new MomentListTask(0, 220));
    }

    @Override
    public void onClick(View v) {
        if (statusView == v) {
            // Retry sends the same first-page request again.
            getComingShowList();
        }
    }

    public void updateItem(String path)
    {
        if (adapter != null) {
            adapter.setSelectedPath(path);
        }
    }

    public void openPreview(int position)
    {
        // A preview opens only after an Activity is set and a successful response has given a
        // positive next begin id.
        if (comments != null && activity != null && nextBeginId > 0) {
            ComingShowPreviewActivity.launch(activity, 220, (ArrayList<MomComment>) comments, position, nextBeginId,  toString());
        }
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    protected void request(ProtoCallback callback, CachePolicy cachePolicy, WupRequest... requests) {
        // Requests are keyed by this view's hashCode.
        WupMaster.newRequest(hashCode(), requests).send(cachePolicy, callback);
    }
}
