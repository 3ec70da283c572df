/*
 * Shows pet materials in a two-column staggered grid with pull-to-refresh and paged loading.
 * validateArguments builds the views and adapter, and loadPets depends on both, so it must run
 * before initData loads the first page. onDataReady then wires the click, retry, load-more and
 * refresh listeners. Every reload path resets nextBeginId to 0 and calls loadPets. Each response
 * replaces the data on a first page or appends it on later pages, then stores the next begin id,
 * where a negative value ends paging. A PetMaterialEvent from the event bus moves the selection
 * mark.
 */
package com.yy.bivideowallpaper.biz.pet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ServicePermissionCheckActivity;
import com.yy.bivideowallpaper.biz.pet.adapter.PetListAdapter;
import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;
import com.yy.bivideowallpaper.ebevent.PetMaterialEvent;
import com.yy.bivideowallpaper.request.PetListTask;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.wup.VZM.PetListRsp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PetListActivity extends BaseActivity {

	private PetListAdapter adapter;
	private RecyclerView recyclerView;


	private MultiStatusView statusView;
	private PtrClassicFrameLayout ptrFrameLayout;


	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// A begin id of 0 asks for the first page, which loadPets treats as a fresh load with
		// cache allowed.
		nextBeginId = 0;
		loadPets(nextBeginId);
	}


	@Override
	public void onClickRightImage(View v) {
		super.onClickRightImage(v);

		// The question-mark button set in validateArguments opens the service permission check
		// screen.
		ServicePermissionCheckActivity.start(this, 6);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the register call in validateArguments; without it the bus keeps delivering
		// events to the destroyed activity.
		EventBus.getDefault().unregister(this);
	}


	@Subscribe
	public void onEventMainThread(PetMaterialEvent event) {
		// Events without a material are ignored; otherwise the adapter marks that material's id as
		// selected.
		if (event != null && event.petMaterial != null) {
			adapter.setSelectedId(event.petMaterial.lId);
		}
	}

	private void onPetItemClick(int position) {

		List<PetMaterial> materials = adapter.getData();
		// A click index past the current list end or a null entry does nothing, so stale positions
		// after a data swap are dropped.
		if (materials == null || position >= materials.size() || materials.get(position) == null) {
			return;
		}

		PetSettingActivity.start(this, materials.get(position));
		StatisticsManager.logEventWithContent("PetListItemClick", materials.get(position).name);
	}

	@Override
	public boolean validateArguments(Bundle savedInstanceState) {
		setContentView(R.layout.coming_show_list_activity);
		// Registered here, before any data loads, so selection events arriving during the first
		// request are not missed.
		EventBus.getDefault().register(this);
		applyStatusBar(true, true);
		setTitle(R.string.desktop_pet);
		setRightImageResource(R.drawable.bi_btn_question_selector);

		recyclerView = (RecyclerView) findViewAs(R.id.recycler_view);
		ptrFrameLayout = findViewById(R.id.ptr_frame_layout);
		statusView = new MultiStatusView(this);
		// Status 1 is the same one loadPets sets when a first page starts, so the list opens in
		// that state.
		statusView.setStatus(1);
		statusView.setEmptyText(getString(R.string.str_data_empty));
		statusView.setErrorText(getString(R.string.str_load_fail_and_retry));

		adapter = new PetListAdapter();
		// The status view is handed to the adapter as its empty view, which is where the success,
		// error and retry states are shown.
		adapter.setEmptyView(statusView);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter);

		return true;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, PetListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onDataReady(Bundle savedInstanceState) {
		super.onDataReady(savedInstanceState);

		adapter.setOnItemClickListener((adapter, view, position) -> onPetItemClick(position));
		// Tapping the status view retries from the first page, which is the only retry path for a
		// failed first load.
		statusView.setOnClickListener(v -> {
			nextBeginId = 0;
			loadPets(nextBeginId);
		});

		// Load-more reuses the cursor stored by the last successful showPets.
		adapter.setOnLoadMoreListener(() -> loadPets(nextBeginId), recyclerView);

		ptrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header1) {
				if(content instanceof RecyclerView){
					RecyclerView rowCarouselRecyclerView = (RecyclerView) content;
					// For a RecyclerView, pull-down is allowed when its first attached child sits
					// exactly at top 0 or the default check passes; e.g. a child at top -40 with
					// the default check false blocks the refresh.
					if ((rowCarouselRecyclerView.getChildAt(0) != null && rowCarouselRecyclerView.getChildAt(0).getTop() == 0)
							|| PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header1)) {
						return true;
					} else {
						return false;
					}
				}
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header1);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				nextBeginId = 0;
				loadPets(nextBeginId);
			}
		});
	}

	private void loadPets(long beginId) {
		// Reads the field, not the parameter: reset paths set the field to 0 first, so only
		// load-more calls made after a negative next id stop here.
		if (nextBeginId <= -1) {
			adapter.loadMoreEnd();
			return;
		}

		if (beginId == 0) {
			statusView.setStatus(1);
		}

		// The first page uses CACHE_NET, so its response may not come from the network; the error
		// branch reacts only to network responses.
		CachePolicy policy = beginId == 0 ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
		requestWupWithPolicy(new ProtoCallback() {
			@Override
			public void onResponse(WupResponse wupResponse) {
				// The callback can arrive after the activity is gone, and view calls are skipped
				// then.
				if (isDestroyed()) {
					return;
				}

				// Both the refresh header and the load-more footer are stopped on every live
				// response, before success is checked.
				ptrFrameLayout.refreshComplete();
				adapter.loadMoreComplete();

				int index = wupResponse.getResultCode(PetListTask.class);
				PetListRsp rsp = wupResponse.getData(PetListTask.class);
				// beginId is captured per request, so each response knows whether it was an append
				// even if the field has since changed.
				boolean isLoadMore = beginId > 0;

				// A negative result code, a null response or a null item list all count as
				// failure.
				if (index >= 0 && rsp != null && rsp.vItems != null) {
					showPets(rsp, isLoadMore);
				} else {
					if (wupResponse.getDataFrom() == DataFrom.Net) {
						statusView.setStatus(2);
						if (ResponseCode.ERR_NET_NULL == wupResponse.getResponseCode()) {
							statusView.setErrorText(getString(R.string.str_weak_network_tips));
						} else  if (!isDestroyed()) {
							statusView.setErrorText(getString(R.string.str_load_fail_and_retry));
						}

						// Only load-more failures mark the footer as failed; a failed first page
						// relies on the status view's error state and click-to-retry.
						if (isLoadMore) {
							adapter.loadMoreFail();
						}

					}

				}
			}
		}, policy, new PetListTask(beginId));
	}

	/**
	 * Example: a first page with lNextBeginId 20 replaces the list, and the next load-more asks
	 * from 20; a later page with -1 appends its items and ends paging.
	 */
	private void showPets(PetListRsp rsp, boolean isLoadMore) {
		statusView.setStatus(0);
		if (isLoadMore) {
			adapter.addData(PetMaterial.convert(rsp.vItems));
		} else {
			adapter.setNewData(PetMaterial.convert(rsp.vItems));
		}

		nextBeginId = rsp.lNextBeginId;
		if (nextBeginId < 0) {
			adapter.loadMoreEnd();
		}
	}

	/**
	 * Paging cursor: 0 starts over, a positive value continues, and a negative value means no more
	 * pages.
	 */
	private long nextBeginId;
}
