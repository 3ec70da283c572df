/*
 * Shows one category's paged moment list in a two-column grid with pull-to-refresh, load-more and
 * ad slots filled from several ad SDKs. requestPage fetches a page, and handleResponse shows it
 * and then tries to fill its ad placeholders, first native express ads, then feed ads, or spin ads
 * delivered through SpinViewModel. The `loading` flag blocks overlapping requests; it is cleared
 * by whichever path ends the page, either the response itself or the ad callback or fallback.
 * insertStart/insertEnd mark the adapter range of the latest page, so ad callbacks and
 * applyAdFallback know where to place or remove ads. Category 1 also shows a moment-post header
 * fed by MomentPostManager and EventBus events.
 */
package com.yy.bivideowallpaper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yy.bivideowallpaper.biz.ad.AdIdPool;
import com.yy.bivideowallpaper.biz.ad.AdSdkManager;
import com.yy.bivideowallpaper.biz.ad.spin.SpinViewModel;
import com.yy.bivideowallpaper.biz.home.view.MomentPostHeaderLayout;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostManager;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostTask;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationHelper;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.common.BiLazyFragment;
import com.yy.bivideowallpaper.ebevent.MomentEvent;
import com.yy.bivideowallpaper.ebevent.MomentPostTaskEvent;
import com.yy.bivideowallpaper.entity.ShowMomComment;
import com.yy.bivideowallpaper.entity.SpinAdRsp;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.request.FollowListUnreadNumRequest;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.preview.PreviewActivity;
import com.yy.bivideowallpaper.statistics.AdExposureReporter;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.UpgradeUtils;
import com.yy.bivideowallpaper.view.HomeMainBrowserScrollListener;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;
import com.yy.bivideowallpaper.wup.VZM.RepeatAd;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for moment-post progress, native express ad events and feed ad loads,
 * so every callback below updates the same adapter and range fields.
 */
public class MaterialTabListFragment extends BiLazyFragment implements MomentPostTask.OnMomentPostListener,
        NativeExpressAD.NativeExpressADListener, TTAdNative.FeedAdListener {


    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private MultiStatusView statusView;
    private MaterialTabRecyclerViewAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * First entry of the latest response's vRepeatAd, passed on to PreviewActivity when an item is
     * opened.
     */
    private RepeatAd repeatAd;

    /**
     * Category id read from the arguments; it selects the server list and is sent with every ad
     * report.
     */
    private int cateId;

    /**
     * Paging cursor: 0 requests the first page, a positive value requests the next page, and any
     * value of -1 or less makes requestPage end load-more.
     */
    private long nextBeginId = 0;

    private HomeMainBrowserScrollListener scrollListener;

    /**
     * True from the start of a request until the page and its ad loading are finished; requestPage
     * ignores calls while it is set.
     */
    private boolean loading;

    /**
     * Created once on the first native ad request and reused for later pages.
     */
    private NativeExpressAD nativeExpressAd;

    /**
     * Number of ad placeholders found in the latest network page; applyAdFallback sets it to zero
     * after it rolls the placeholders back.
     */
    private int adCount;
    private int insertStart;
    private int insertEnd;

    /**
     * Running ad position handed to ADUtil when placeholders are assigned. It starts at -1, is
     * reset to -1 on every refresh and grows by adCount on each page that has ads.
     */
    private int adInsertOffset = -1;
    private MomentPostHeaderLayout momentPostHeader;

    private SpinViewModel spinViewModel;

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            ToastHelper.showResourceText(R.string.param_error);
            return;
        }

        // A missing or negative id stops setup, so no request is made; the adapter used here must
        // already exist from createContentView.
        cateId = bundle.getInt("arg_cate_id", -1);
        if (cateId < 0) {
            ToastHelper.showResourceText(R.string.param_error);
            return;
        }

        adapter.setCateId(cateId);

        // Only category 1 gets the post header and the MomentPostManager listener, and the
        // callbacks and events that use momentPostHeader are guarded or only delivered in that
        // case.
        if (cateId == 1) {
            MomentPostManager.instance.setListener(this);
            momentPostHeader = new MomentPostHeaderLayout(getActivity());
            momentPostHeader.refreshTasks();
            adapter.addHeaderView(momentPostHeader);
        }

        // Resetting the cursor makes requestPage treat this as a first-page load.
        nextBeginId = 0;
        requestPage(nextBeginId);
    }


    @Override
    protected void initListeners() {
        observeSpinAds();

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries only in status 2, the state requestPage sets
                // after a failed network load.
                if (statusView.getStatus() == 2) {
                    nextBeginId = 0;
                    requestPage(nextBeginId);
                }
            }
        });

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //请求小红点
                FollowListUnreadNumRequest.fetchUnreadNum(getActivity());

                // A refresh restarts paging from the first page, and handleResponse then replaces
                // the list instead of appending to it.
                nextBeginId = 0;
                requestPage(nextBeginId);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Continues from the cursor stored by the last network response.
                requestPage(nextBeginId);
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_layout) {
                    // The outer adapter field is used here because the callback's own parameter
                    // shadows it.
                    ShowMomComment bean = MaterialTabListFragment.this.adapter.getItem(position);
                    onItemClicked(position, bean.getMomComment(), view);
                }
            }
        });

        scrollListener = new HomeMainBrowserScrollListener<>(recyclerView, adapter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void observeSpinAds() {
        spinViewModel = ViewModelProviders.of(this).get(SpinViewModel.class);
        spinViewModel.getLiveData().observe(this, spinAdRsps -> {
            if (spinAdRsps != null && !spinAdRsps.isEmpty()) {
                // Spin ads go into the range computed for the latest page; an empty or null result
                // removes that page's type 5 placeholders instead. Either way this ends the page's
                // loading.
                adapter.addSpinAds(spinAdRsps, insertStart, insertEnd);
            } else {
                applyAdFallback(5);
            }
            loading = false;
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Builds the views and the adapter; initViews and initListeners depend on these fields.
        rootView = inflater.inflate(R.layout.material_tab_list_fragment, null);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        ptrFrameLayout = rootView.findViewById(R.id.ptr_frame_layout);
        statusView = new MultiStatusView(getContext());
        // Status 1 is the state shown while the first page loads; requestPage sets it again before
        // each first-page request.
        statusView.setStatus(1);
        statusView.setEmptyText(getString(R.string.str_null_data));
        statusView.setErrorText(getString(R.string.str_load_fail_and_retry));

        adapter = new MaterialTabRecyclerViewAdapter();
        adapter.setEmptyView(statusView);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        return rootView;
    }


    @Override
    public void momentPost(boolean isFromRestore, MomentPostTask task, int result, String reason, Hashtable<String, ContentItem> htPics2, Hashtable<String, SelectedResource> htPics2Info) {
        // Only reached when cateId is 1, because only then is this fragment registered with
        // MomentPostManager.
        momentPostHeader.onTaskComplete(isFromRestore, task, result, reason);
    }

    @Override
    public void resUploadProg(long lTaskId, String singleId, int progress) {
        momentPostHeader.updateProgress(lTaskId, singleId, progress);
    }

    @Override
    public void uploadComplete(long lTaskId, boolean result) {
        momentPostHeader.onTaskStateChanged(lTaskId, result);
    }


    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        DebugLog.logObject("onADClicked" + nativeExpressADView.toString());
        AdExposureReporter.report("TabListAdsClick"
                , String.valueOf(cateId)
                , "GDT"
                , ADUtil.getAdIdByType(2));
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        DebugLog.logObject("onADCloseOverlay" + nativeExpressADView.toString());
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        DebugLog.logObject("onADClosed" + nativeExpressADView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        DebugLog.logObject("onADExposure" + nativeExpressADView.toString());
        AdExposureReporter.report("TabListAdsExposure"
                , String.valueOf(cateId)
                , "GDT"
                , ADUtil.getAdIdByType(2));
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        DebugLog.logObject("onADLeftApplication" + nativeExpressADView.toString());
    }

    /**
     * Native express ads loaded for the placeholders requested in loadNativeAd.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The callback can arrive after the fragment has been detached, so the adapter is left
        // alone in that case.
        if (!isAdded()) {
            return;
        }
        if (list != null && list.size() != 0) {
            DebugLog.logObject("成功加载原生广告：" + list.size() + "条");
            // Places the ads into the range set by updateAdRange for the page that asked for them;
            // an empty list removes the type 2 placeholders.
            adapter.addAdViews(list, insertStart, insertEnd);
            loading = false;
        } else {
            applyAdFallback(2);
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        DebugLog.logObject("onADOpenOverlay" + nativeExpressADView.toString());
    }

    @Override
    public void onDestroy() {
        // Destroys the adapter's ad views before the EventBus registration and scroll listener are
        // torn down.
        lazyLoad();
        EventBus.getDefault().unregister(this);
        if (scrollListener != null && recyclerView != null) {
            scrollListener.release();
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroy();

    }

    @Override
    public void onError(int code, String msg) {
        DebugLog.logObject("loadTTAD onError code:" + code + ",msg:" + msg);
        applyAdFallback(4);
        loading = false;
        AdExposureReporter.report("TabListAdsError"
                , String.valueOf(cateId)
                , "JRTT"
                , ADUtil.getAdIdByType(4));
    }

    @Subscribe
    public void onEventMainThread(MomentPostTaskEvent event) {
        DebugLog.logObject("receive EBAddMomentPostTask");
        if (cateId == 1) {
            momentPostHeader.addTaskView(event.task);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (!isAdded()) {
            return;
        }
        if (ads != null && ads.size() != 0) {
            DebugLog.logObject("成功加载头条广告：" + ads.size() + "条");
            adapter.addTtAds(ads, insertStart, insertEnd);
            loading = false;
        } else {
            applyAdFallback(4);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (!isAdded()) {
            return;
        }
        applyAdFallback(2);

        loading = false;
        DebugLog.logObject(String.format("广告加载失败，错误码：%d，错误信息：%s",
                adError.getErrorCode(), adError.getErrorMsg()));
        AdExposureReporter.report("TabListNoAds"
                , String.valueOf(cateId)
                , "GDT"
                , ADUtil.getAdIdByType(2));
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        DebugLog.logObject("onRenderFail" + nativeExpressADView.toString());
        AdExposureReporter.report("TabListAdsRenderFail"
                , String.valueOf(cateId)
                , "GDT"
                , ADUtil.getAdIdByType(2));
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        DebugLog.logObject("onRenderSuccess" + nativeExpressADView.toString());
        AdExposureReporter.report("TabListAdsRenderSuccess"
                , String.valueOf(cateId)
                , "GDT"
                , ADUtil.getAdIdByType(2));
    }

    @Subscribe
    public void onEventMainThread(MomentEvent event) {
        if (cateId == 1) {
            MomComment comment = new MomComment();
            comment.tMoment = event.moment;
            adapter.addData(0, new ShowMomComment(comment));

            PhoneVerificationHelper.showVerificationDialogIfNeeded(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes hidden the adapter is paused; nothing is resumed here when it is
        // shown again.
        if (adapter != null && !isVisibleToUser) {
            adapter.onContextPause();
        }
    }

    /**
     * Destroys the adapter's ad views; also called from onDestroy.
     */
    public void lazyLoad() {
        if (adapter != null) {
            adapter.destroyAdViews();
        }
    }

    public void onVisible2() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Handles a tap by moment kind, checked in this order: spin ad, iType 1 link, type 1 ad, iType
     * 3 link, and finally any other moment, which opens the preview.
     */
    private void onItemClicked(int position, MomComment bean, View view) {
        if (bean == null || bean.tMoment == null) {
            return;
        }
        Moment moment = bean.tMoment;
        //spin广告处理
        if (ADUtil.isMomentAdType5(moment)) {
            // Spin ad items keep their SpinAdRsp as a view tag, so the click is handled by that
            // object.
            Object object = view.getTag(R.layout.material_tab_list_report_item);
            if (object instanceof SpinAdRsp) {
                ((SpinAdRsp) object).onSpinAdRspItemClick(getContext());
            }
            return;
        }
        if (moment.iType == 1) {
            DeepLinkRouter.routeUrl(getContext(), moment.sShareUrl);
            StatisticsManager.logEventWithContent("OperatingADClick", moment.sShareUrl);
            return;
        }
        if (ADUtil.isMomentAdType1(moment)) {
            if (moment.tAd != null) {
                // For a type 1 ad, iUrlOperType 2 downloads an app and 1 opens a link; any other
                // value only reports the click.
                if (moment.tAd.iUrlOperType == 2) {
                    UpgradeUtils.downloadUpgradeApk(
                            getContext(),
                            moment.tAd.sUrl,
                            moment.tAd.sAppName,
                            moment.tAd.sPkgName);
                } else if (moment.tAd.iUrlOperType == 1) {
                    DeepLinkRouter.routeUrl(getContext(), moment.tAd.sUrl);
                }
                AdExposureReporter.report("TabListAdsClick"
                        , String.valueOf(cateId)
                        , "AGENT"
                        , String.valueOf(moment.tAd.lAdId));
            }
            return;
        }
        if (moment.iType == 3) {
            DeepLinkRouter.routeUrl(getContext(), moment.sShareUrl);
            StatisticsManager.logEventWithContent("OperatingActionClick", moment.sShareUrl);
            return;
        }
        // The preview gets the whole list, the tapped position and the cursor, so it can continue
        // paging from where the list stopped.
        List<ShowMomComment> list = adapter.getData();
        if (list instanceof ArrayList) {
            PreviewActivity.startWithCommentsAndAd(getActivity(), cateId,
                    ShowMomComment.convertToMomCommentList(list), position, nextBeginId,
                    this.toString(), 1, repeatAd);
        } else {
            ArrayList<ShowMomComment> copyShowList = new ArrayList<>(list);
            PreviewActivity.startWithCommentsAndAd(getActivity(), cateId,
                    ShowMomComment.convertToMomCommentList(copyShowList), position, nextBeginId,
                    this.toString(), 1, repeatAd);
        }

        // The click is logged only when the position lies within the data list.
        if (list.size() > position) {
            StatisticsManager.logEventWithContent("MaterialClickEvent",
                    bean.tMoment.sContent);
            LogUserActionRequest.send(bean.tMoment.iBarId + "", bean.tMoment.sOldId, "desktopClick");
        }
    }

    /**
     * Records the adapter positions the page about to be added will take, and is called before the
     * data is added. On load-more the new items start where the load-more footer now is. With 1
     * header, 20 items and 1 footer, 22 - 1 = 21, so a 10-item page spans 21 to 30. On refresh the
     * new items start after the headers. The range is kept unchanged when the page has no ads.
     */
    private void updateAdRange(MomentListRsp responseData, boolean isLoadMore) {
        if (isLoadMore) {
            if (adCount > 0) {
                insertStart = adapter.getItemCount() - adapter.getLoadMoreViewCount();
                insertEnd = insertStart + responseData.vMomCom.size() - 1;
            }
        } else {
            if (adCount > 0) {
                insertStart = adapter.getHeaderLayoutCount();
                insertEnd = insertStart + responseData.vMomCom.size() - 1;
            }
        }
    }

    /**
     * 广告加载失败时，移除列表中对应类型的广告占位
     *
     * @param type
     */
    private void applyAdFallback(int type) {
        // Gives back the offset reserved for this page's ad slots, so the next page's placeholders
        // are numbered as if these slots never existed.
        if (adCount > 0) {
            adInsertOffset -= adCount;
            adCount = 0;
        }

        // Placeholders of the given type are removed from insertStart to the end of the data, and
        // the adapter is reset with the remaining list.
        ArrayList<MomComment> list = ShowMomComment.convertToMomCommentList(adapter.getData());
        switch (type) {
            case 2:
                ADUtil.removeBannerAdsInRange(list, insertStart, adapter.getData().size() - 1);
                break;
            case 4:
                ADUtil.removeFeedAdsInRange(list, insertStart, adapter.getData().size() - 1);
                break;
            case 5:
                ADUtil.removeType5AdsInRange(list, insertStart, adapter.getData().size() - 1);
                break;
        }

        List<ShowMomComment> showMomCommentList = ShowMomComment.convertToShowMomCommentList(list);
        adapter.setNewData(showMomCommentList);
    }

    /**
     * Counts feed ad placeholders in the page. When there are any, it asks for that many feed ads,
     * numbers the placeholders from adInsertOffset and moves the offset past them. It returns true
     * so the caller knows loading will be ended by the ad callbacks.
     */
    private boolean insertFeedAds(MomentListRsp responseData, boolean isLoadMore) {
        adCount = ADUtil.reportFeedAds(responseData.vMomCom);
        if (adCount > 0) {
            loadFeedAd(adCount, isLoadMore);

            ADUtil.assignJumpOperTypesType4(adInsertOffset, responseData.vMomCom);

            adInsertOffset += adCount;
            return true;
        }
        return false;
    }

    private void loadFeedAd(int needAdNum, boolean isLoadMore) {
        if (!isAdded()) {
            return;
        }
        try {
            // A refresh drops feed ads kept from earlier pages; load-more keeps them.
            if (!isLoadMore) {
                adapter.clearTtAds();
            }
            TTAdNative mTTAdNative = AdSdkManager.getAdManager().createAdNative(getActivity());

            // One request asks for 1 to 3 ads, so larger counts are capped: 5 placeholders request
            // 3.
            if (needAdNum > 3) {
                needAdNum = 3;
            }

            // The code id comes from the pool, and the default type 4 id is used when the pool
            // returns an empty id.
            String codeId = AdIdPool.getInstance().nextAdId();
            if (TextUtils.isEmpty(codeId)) {
                codeId = ADUtil.getAdIdByType(4);
            }

            DebugLog.logObject("codeId = " + codeId);
            AdSlot adSlot = new AdSlot.Builder()
                    //穿山甲.广告位id
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(388, 690)
                    //一次请求，希望返回的广告数量，范围1~3，
                    .setAdCount(needAdNum)
                    .build();

            //请求广告
            mTTAdNative.loadFeedAd(adSlot, this);
            AdExposureReporter.report("TabListAdsLoad"
                    , String.valueOf(cateId)
                    , "JRTT"
                    , codeId);
        } catch (Exception e) {
            // Any failure while building or sending the request drops the type 4 placeholders and
            // ends loading, so the list is not left waiting.
            applyAdFallback(4);
            loading = false;
        }
    }

    /**
     * Starts a page request unless one is running or paging has ended; the load-more footer is
     * closed in the second case.
     */
    private void requestPage(final long beginId) {
        if (loading) {
            return;
        }

        if (nextBeginId <= -1) {
            adapter.loadMoreEnd();
            return;
        }

        loading = true;
        if (beginId == 0) {
            statusView.setStatus(1);
        }

        // Load-more is judged from the stored cursor; every caller passes nextBeginId, so it
        // matches beginId.
        final boolean isLoadMore = nextBeginId > 0;
        // Only first pages allow CACHE_NET, so their callback can also run for cached data, which
        // handleResponse handles apart from network data.
        CachePolicy policy = beginId == 0 ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (isActivityGone())
                    return;
                int code = response.getResultCode(MomentListTask.class);
                MomentListRsp responseData = response.getData(MomentListTask.class);
                // Stops the refresh and load-more indicators whatever the outcome.
                ptrFrameLayout.refreshComplete();
                adapter.loadMoreComplete();

                if (code < 0 || responseData == null || responseData.vMomCom == null) {
                    // Failures are acted on only for network responses; a failed cache response
                    // leaves loading set, so a later network response can still finish the page.
                    if (response.getDataFrom() == DataFrom.Net) {
                        statusView.setStatus(2);
                        if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
                            statusView.setErrorText(getString(R.string.str_weak_network_tips));
                        } else if (!isActivityGone()) {
                            statusView.setErrorText(getString(R.string.str_load_fail_and_retry));
                        }
                        if (isLoadMore)
                            adapter.loadMoreFail();
                        loading = false;
                    }
                } else {
                    handleResponse(responseData, response.getDataFrom(), isLoadMore);
                    if (response.getDataFrom() == DataFrom.Net) {
                        scrollListener.onDataLoaded();
                    }
                }
            }
        }, policy, new MomentListTask(beginId, cateId));
    }

    /**
     * Shows a page. Cached data simply replaces the list with no ads. Network data first reserves
     * ad slots, then records the adapter range and adds the items. The cursor is updated last.
     */
    private void handleResponse(MomentListRsp responseData, DataFrom from, boolean isLoadMore) {
        if (responseData == null)
            return;

        if (responseData != null) {
            ArrayList<RepeatAd> list = responseData.vRepeatAd;
            if (list != null && list.size() > 0) {
                repeatAd = responseData.vRepeatAd.get(0);
            }
        }

        // A refresh restarts ad numbering from -1.
        if (!isLoadMore) {
            adInsertOffset = -1;
        }

        if (from == DataFrom.Cache) {
            adapter.setNewData(ShowMomComment.convertToShowMomCommentList(responseData.vMomCom));
            loading = false;
        } else if (from == DataFrom.Net) {
            //先插入广点通原生广告位
            if (!insertAdsIntoList(responseData, isLoadMore)) {
                //然后插入头条自渲染广告位
                if (!insertFeedAds(responseData, isLoadMore)) {
                    loading = false;
                }
            }

            // This must run before the items are added, because it reads the adapter's counts from
            // before the page.
            updateAdRange(responseData, isLoadMore);

            ArrayList<ShowMomComment> momComments = ShowMomComment.convertToShowMomCommentList(responseData.vMomCom);
            if (momComments != null) {
                if (isLoadMore) {
                    adapter.addData(momComments);
                } else {
                    adapter.setNewData(momComments);
                }
            }
        }

        if (from != null) {
            // After cached data the cursor stays 0, so paging starts again from the network
            // response; a network response supplies the server's next id.
            nextBeginId = (from == DataFrom.Cache) ? 0 : responseData.lNextBeginId;
        } else {
            nextBeginId = 0;
        }

        // A negative cursor from the server ends paging, and requestPage rejects later load-more
        // calls.
        if (nextBeginId < 0) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Counts native express (type 2) placeholders in the page. When there are any, it requests
     * ads, numbers the slots from adInsertOffset and advances the offset. It returns true so
     * handleResponse skips the feed ad path.
     */
    private boolean insertAdsIntoList(MomentListRsp responseData, boolean isLoadMore) {
        adCount = ADUtil.countBannerAds(responseData.vMomCom);
        if (adCount > 0) {
            loadNativeAd(adCount, isLoadMore);

            ADUtil.assignJumpOperTypes(adInsertOffset, responseData.vMomCom);

            adInsertOffset += adCount;
            return true;
        }
        return false;
    }

    /**
     * Refills the list from moments passed back from elsewhere, only when they belong to this
     * category. The list is refilled in place, together with the cursor, so paging continues from
     * them.
     */
    public void restoreList(int cateId2, ArrayList<MomComment> moments, final int position, long nextBeginId) {
        if (cateId == cateId2 && moments != null) {
            this.nextBeginId = nextBeginId;
            List<ShowMomComment> list = adapter.getData();
            list.clear();

            adapter.addData(ShowMomComment.convertToShowMomCommentList(moments));

            // The scroll is posted with a 200 ms delay instead of being called right away, so it
            // runs after the new items have been handed to the RecyclerView.
            TaskExecutor.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(position);
                }
            }, 200);
        }
    }

    private void loadNativeAd(int needAdNum, boolean isLoadMore) {
        if (!isAdded()) {
            return;
        }
        if (nativeExpressAd == null) {
            ADSize adSize = ADUtil.getDefaultAdSize();
            nativeExpressAd = new NativeExpressAD(getContext(), adSize, AppConstants.GDT_APP_ID, ADUtil.getAdIdByType(2), this);
        }
        try {
            if (!isLoadMore) {
                // A refresh restarts the adapter's ad index, so stored native ads are used again
                // from the start.
                adapter.resetAdIndex();
            }
            int availableCount = adapter.getRemainingAdCount();
            DebugLog.logObject("MaterialTabRecyclerViewAdapter needAdNum = " + needAdNum + ",availableGDTADCount() = " + availableCount);
            // A new request is made only when the stored ads cannot fill the slots. With none
            // stored the count doubles, and it is capped at 10. So 3 becomes 6, 8 becomes 16 and
            // then 10, and 6 with 2 stored stays 6. When enough are stored, loading ends with no
            // request.
            if (needAdNum > availableCount) {
                if (availableCount == 0) {
                    needAdNum = needAdNum * 2;
                }
                //最多请求10个
                if (needAdNum > 10) {
                    needAdNum = 10;
                }
                nativeExpressAd.loadAD(needAdNum);

                AdExposureReporter.report("TabListAdsLoad"
                        , String.valueOf(cateId)
                        , "GDT"
                        , ADUtil.getAdIdByType(2));
            } else {
                loading = false;
            }

        } catch (Exception e) {
            // A failure while requesting drops the type 2 placeholders and ends loading.
            applyAdFallback(2);
            loading = false;
        }
    }

    /**
     * The id is stored under the argument key that initViews reads back.
     */
    public static MaterialTabListFragment newInstance(int cateId) {
        MaterialTabListFragment fragment = new MaterialTabListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_cate_id", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
