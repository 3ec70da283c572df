/*
 * Shows the edge-flash material catalogue as a two-column grid with pull-to-refresh and load-more
 * paging, and keeps it in step with settings, purchases and reload events. createContentView finds
 * the views and sets up the grid, initViews attaches the adapter and loads the first page, and
 * initListeners registers with EventBus and wires the settings button and the refresh handler.
 * Paging state lives in nextBeginId: 0 asks for the first page and replaces the list, a positive
 * value appends, and -1 or lower marks the end, so loadMaterials sends nothing. EventBus is
 * unregistered in onDestroy, which also tells the adapter it is destroyed.
 */
package com.yy.bivideowallpaper.biz.edgeflash;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.widget.BaseRecyclerView;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.adapter.EdgeFlashMaterialListAdapter;
import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterial;
import com.yy.bivideowallpaper.biz.edgeflash.options.EdgeFlashOptions;
import com.yy.bivideowallpaper.biz.edgeflash.widget.GridSpacingItemDecoration;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.KeyedEvent;
import com.yy.bivideowallpaper.ebevent.LoadEvent;
import com.yy.bivideowallpaper.request.MaterialListRequest;
import com.yy.bivideowallpaper.request.UserInfoRequest;
import com.yy.bivideowallpaper.util.CompareUtil;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MaterialListRsp;
import com.yy.bivideowallpaper.wup.VZM.MaterialWrap;
import com.yy.bivideowallpaper.wup.VZM.UserInfoRsp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EdgeFlashHomeFragment extends BaseFragment implements View.OnClickListener {
    private PtrClassicFrameLayout refreshLayout;
    private BaseRecyclerView materialRecyclerView;
    private TextView errorText;
    private ImageView settingButton;
    private EdgeFlashMaterialListAdapter materialAdapter;
    /**
     * Cursor for the next page request; it is set from each successful response's lNextBeginId and
     * reset to 0 by pull-to-refresh and by LoadEvent.
     */
    private long nextBeginId = 0L;

    public static BaseFragment newInstance() {
        return new EdgeFlashHomeFragment();
    }

    @Override
    protected void initViews() {
        // Needs the recycler view found in createContentView; the adapter is created here and the
        // later callbacks and event handlers use it.
        materialRecyclerView.setAdapter(materialAdapter = new EdgeFlashMaterialListAdapter());
        
        materialAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the cursor left by the last response; once it is -1 or lower, loadMaterials
                // returns at once, so scrolling past the end sends no request.
                loadMaterials(nextBeginId);
            }
        }, materialRecyclerView);
        
        // Start from the first page, so the response replaces the adapter data through setNewData.
        nextBeginId = 0;
        loadMaterials(nextBeginId);
    }

    @Override
    protected void initListeners() {
        // Paired with the unregister in onDestroy; the three onEventMainThread subscribers receive
        // nothing before this runs.
        EventBus.getDefault().register(this);
        settingButton.setOnClickListener(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                nextBeginId = 0;
                loadMaterials(nextBeginId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the grid cannot scroll further up, that is
                // when it already shows its top row.
                return !ViewCompat.canScrollVertically(materialRecyclerView, -1);
            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 4 counts, and the adapter's pending apply
        // resumes only if isFlashAvailable passes every one of its checks.
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            if (EdgeFlashSettings.isFlashAvailable(getContext())) {
                materialAdapter.resumePendingApply();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setting_iv) {
            EdgeFlashSettingActivity.start(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        materialAdapter.setDestroyed(true);
        materialAdapter.cancelPay();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EdgeFlashOptions edgeFlashOptions) {
        // Any change of edge-flash options redraws the cells so they reflect the new options.
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the current user's profile from the network only, bypassing the cache; a profile
     * with iHonor above 0 is saved to LoginCache, a success toast is shown and the grid is
     * redrawn, while any other outcome just hides the progress view.
     */
    public void requestUserInfo() {
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                int index = response.getResultCode(UserInfoRequest.class);
                UserInfoRsp rsp = response.getResponse(UserInfoRequest.class);
                // The progress message is hidden whatever the outcome.
                hideProgressView();
                // A negative result index means the request failed; a missing response or profile
                // is handled the same way.
                if (index >= 0 && rsp != null && rsp.tProfile != null) {
                    if (rsp.tProfile.iHonor > 0) {
                        ToastHelper.showSuccessRes(R.string.biu_member_item_tips_enable);
                        LoginCache.saveUserProfile(rsp.tProfile);
                        materialAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, CachePolicy.ONLY_NET, new UserInfoRequest(LoginCache.getCurrentUid()));
    }
    
    @Subscribe
    public void onEventMainThread(KeyedEvent event) {
        if (event == null) {
            return;
        }
        // When CompareUtil.matches accepts the event's key and type, a progress message appears
        // and the profile request is posted 2000 ms later on TaskExecutor's handler;
        // requestUserInfo hides the message when its response arrives.
        if (CompareUtil.matches(event.key, event.type)) {
            showProgressMessage(getString(R.string.member_opening));
            TaskExecutor.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestUserInfo();
                }
            }, 2000);
        }
    }

    /**
     * Requests one page starting at beginId and applies the result to the adapter and the error
     * text. Example: a first call with 0 whose response carries lNextBeginId 20 replaces the data,
     * the next load-more asks for 20, and a later response with -1 triggers loadMoreEnd.
     */
    private void loadMaterials(final long beginId) {
        if (beginId <= -1) return;
        requestWup(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // Drop responses that arrive after the activity has gone, before any view is
                // touched.
                if (isActivityGone()) {
                    return;
                }
                ResponseCode code = response.getResponseCode();
                // The refresh header is stopped in every remaining path, whether the request
                // succeeded or failed.
                refreshLayout.refreshComplete();
                // No network: a first page shows the error text, while a load-more keeps the list
                // and marks the load-more as failed; the cursor is left as it was, so a retry asks
                // for the same page.
                if (code == ResponseCode.ERR_NET_NULL) {
                    if (beginId == 0) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("net null!");
                    } else if (beginId > 0) {
                        errorText.setVisibility(View.GONE);
                        materialAdapter.loadMoreFail();
                    }
                    return;
                }
                int index = response.getResultCode(MaterialListRequest.class);
                if (index >= 0) {
                    MaterialListRsp rsp = response.getResponse(MaterialListRequest.class);
                    ArrayList<MaterialWrap> list = rsp.vMaterial;
                    if (list != null && list.size() > 0) {
                        ArrayList<EdgeMaterial> materials = EdgeMaterial.convert(list);
                        if (materials != null && materials.size() > 0) {
                            errorText.setVisibility(View.GONE);
                            if (beginId == 0) {
                                materialAdapter.setNewData(EdgeMaterial.convert(list));
                            } else {
                                materialAdapter.addData(EdgeMaterial.convert(list));
                            }
                        }
                    } else {
                        // An empty page shows the error only if the adapter still holds nothing;
                        // otherwise the items already loaded stay visible.
                        if (materialAdapter.getData().size() == 0) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Data empty");
                        } else {
                            errorText.setVisibility(View.GONE);
                        }
                    }
                    // The cursor moves even when the page was empty; -1 or lower closes load-more,
                    // and later load-more calls stop at the guard at the top of this method.
                    nextBeginId = rsp.lNextBeginId;
                    if (nextBeginId <= -1) {
                        materialAdapter.loadMoreEnd();
                    }
                } else {
                    // Failed result: a first page shows the error text, and a load-more fails
                    // quietly when items are present but shows the error when the list is empty.
                    // The cursor is not changed.
                    if (beginId == 0) {
                        errorText.setVisibility(View.VISIBLE);
                    } else {
                        if (materialAdapter.getData().size() > 0) {
                            errorText.setVisibility(View.GONE);
                            materialAdapter.loadMoreFail();
                        } else {
                            errorText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new MaterialListRequest(beginId));
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.edge_flash_home_fragment, null, false);
        materialRecyclerView = findViewAs(R.id.brv);
        errorText = findViewAs(R.id.error_tv);
        refreshLayout = findViewAs(R.id.ptr);
        settingButton = findViewAs(R.id.btn_setting_iv);

        // Two columns, matching the 2 passed to GridSpacingItemDecoration together with a 10 dp
        // gap converted to pixels.
        materialRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        materialRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(getActivity
                (), 10.0F), true));
        return rootView;
    }
    
    @Subscribe
    public void onEventMainThread(LoadEvent event) {
        // Resets paging and reloads from the first page, which replaces the list when the response
        // arrives; the immediate redraw updates the cells that still show the old data in the
        // meantime.
        if (event != null) {
            nextBeginId = 0;
            loadMaterials(nextBeginId);
            materialAdapter.notifyDataSetChanged();
        }
    }
}
