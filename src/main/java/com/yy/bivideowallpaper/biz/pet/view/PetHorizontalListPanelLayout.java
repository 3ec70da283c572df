/*
 * Shows a horizontal strip of pet items on a panel whose visibility follows a stored boolean
 * preference. The list loads through a WUP request with CachePolicy.CACHE_NET when the panel is
 * built, and again whenever the status view is tapped. A successful response replaces petList and
 * passes at most its first four entries to the adapter. A network failure shows an error text on
 * the status view. Item taps come back from the adapter through onItemClick, and PetMaterialEvent
 * posts on EventBus update the adapter's selection; the owner must call setActivity before
 * responses arrive and unregisterEventBus when done.
 */
package com.yy.bivideowallpaper.biz.pet.view;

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
import com.yy.bivideowallpaper.biz.pet.PetListActivity;
import com.yy.bivideowallpaper.biz.pet.PetSettingActivity;
import com.yy.bivideowallpaper.biz.pet.adapter.PetHorizontalAdapter;
import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;
import com.yy.bivideowallpaper.ebevent.PetMaterialEvent;
import com.yy.bivideowallpaper.request.PetListTask;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.HorizontalListView;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.wup.VZM.PetListRsp;
import com.yy.bivideowallpaper.wup.VZM.PetWrap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PetHorizontalListPanelLayout extends LinearLayout implements View.OnClickListener {
    private MultiStatusView statusView;
    private HorizontalListView listView;
    private PetHorizontalAdapter adapter;
    /**
     * Holds every converted item from the last successful response, not just the four shown, and
     * onItemClick indexes into it.
     */
    private List<PetMaterial> petList = new ArrayList<>();
    /**
     * Must be set through setActivity, otherwise getPetList drops every response.
     */
    private Activity activity;
    /**
     * Static, so each newly built panel overwrites the size shared by all instances.
     */
    private  static  int itemWidth;
    private  static int itemHeight;

    public PetHorizontalListPanelLayout(Context context) {
        this(context, null);
    }

    public PetHorizontalListPanelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PetHorizontalListPanelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered here, so each instance stays subscribed until unregisterEventBus is called.
        EventBus.getDefault().register(this);
        // Inflating with this as root attaches the layout's children directly to the panel.
        View rootView = LayoutInflater.from(context).inflate(R.layout.coming_show_horizontal_list_panel_layout, this);
        if(PreferenceUtils.getBooleanRes(R.string.pref_key_pet_toggle_main, false)) {
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
        statusView = rootView.findViewById(R.id.multi_status_view);
        listView = rootView.findViewById(R.id.horizontal_list);
        statusView.setOnClickListener(this);
        statusView.setStatus(1);
        statusView.setEmptyText(ResourceUtil.getString2(R.string.str_data_empty));
        statusView.setErrorText(ResourceUtil.getString2(R.string.str_load_fail_and_retry));
        // Fits four items across the screen; the height keeps a 9:16 ratio, so a width of 180
        // gives 180 * 16 / 9 = 320.
        itemWidth = calcItemWidth(4);
        itemHeight = itemWidth * 16 / 9;
        // The list and the status view get the same height, the item height plus 30dp, so the
        // panel does not resize when one replaces the other.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , itemHeight + DensityUtil.dpToPx(30.0F));
        listView.setLayoutParams(layoutParams);
        statusView.setLayoutParams(layoutParams);
        adapter = new PetHorizontalAdapter(context, this);
        listView.setAdapter(adapter);
        getPetList();
    }

    /**
     * Splits the screen width, minus 30dp on each side and 20dp between neighbouring items, among
     * perpageNum items. With a 1080px screen where 30dp is 90px and 20dp is 60px, four items get
     * (1080 - 180 - 180) / 4 = 180px. Non-positive counts return 0 instead of dividing by zero.
     */
    private int calcItemWidth(int perpageNum) {
        if (perpageNum <= 0) {
            return 0;
        }
        int size = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(30.0F) * 2
                - (perpageNum - 1) * DensityUtil.dpToPx(20.0F)) / perpageNum;
        return size;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the status view retry the load.
        if (statusView == v) {
            getPetList();
        }
    }

    private void getPetList() {
        sendWupRequest(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // Drops the response when no activity was set or it is already destroyed, so the
                // views of a finished screen are not touched.
                if (activity == null || activity.isDestroyed()) {
                    return;
                }

                int rcode = response.getResultCode(PetListTask.class);
                PetListRsp rsp = (PetListRsp) response.getBody(PetListTask.class);
                // A negative result code, a missing body or a missing vItems all count as failure.
                if (rcode >= 0 && rsp != null && rsp.vItems != null) {
                    petList = PetMaterial.convert(rsp.vItems);
                    // Caps the shown items at four, which keeps position 3 as the last slot that
                    // onItemClick handles.
                    adapter.setItems(petList.size() >= 4? petList.subList(0, 4): petList, true);
                    statusView.setVisibility(GONE);
                    listView.setVisibility(VISIBLE);
                } else {
                    // A failed response whose data did not come from the network leaves the
                    // current status unchanged.
                    if (DataFrom.Net == response.getDataFrom()) {
                        statusView.setStatus(2);
                        if (ResponseCode.ERR_NET_NULL == response.getErrorCode()) {
                            statusView.setErrorText(ResourceUtil.getString2(R.string.str_weak_network_tips));
                        } else if (!activity.isDestroyed()) {
                            statusView.setErrorText(ResourceUtil.getString2(R.string.str_load_fail_and_retry));
                        }
                    }
                }
            }
        }, CachePolicy.CACHE_NET, new PetListTask(0L));
    }

    @Subscribe
    public void onEventMainThread(final PetMaterialEvent petMaterialEvent) {
        if(null != petMaterialEvent && null != petMaterialEvent.petMaterial) {
            setSelectedId(petMaterialEvent.petMaterial.lId);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSelectedId(long id) {
        if (adapter != null) {
            adapter.onSelectedChanged(id);
        }
    }

    /**
     * Position 3 opens the full pet list instead of a pet's settings, and positions at or past
     * petList's end are ignored.
     */
    public void onItemClick(int position) {
        if (petList != null && position < petList.size()) {
            if (position ==  3) {
                PetListActivity.start(getContext());
                StatisticsManager.logEventWithContent("PetListItemClick", "更多");
                return;
            }
            if (null != petList.get(position)) {
                PetSettingActivity.start(getContext(), petList.get(position));
                StatisticsManager.logEventWithContent("PetListItemClick", petList.get(position).name);
            }
        }
    }

    /**
     * Protected so a subclass can change how requests are sent; this view's hashCode goes to
     * WupMaster.create along with the requests.
     */
    protected void sendWupRequest(ProtoCallback protoCallback, CachePolicy cachePolicy,
                                  WupRequest... wupRequests) {
        WupMaster.create(this.hashCode(), wupRequests).enqueue(cachePolicy, protoCallback);
    }

    /**
     * Pairs with the registration in the constructor; without this call EventBus keeps a reference
     * to the view.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
