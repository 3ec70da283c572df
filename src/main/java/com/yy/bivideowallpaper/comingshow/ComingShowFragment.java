/*
 * Shows a two-column staggered grid of moments fetched with MomentListTask, with a
 * ComingShowPanelLayout added as the grid's header. Each network response either fills the adapter
 * through showMoments or puts the status view into its error state, with the error text picked
 * from the response code. The fragment registers on EventBus when its view is built and
 * unregisters in onDestroy. A TimedStringEvent sets the adapter's selected video path and may
 * toggle the panel, and a ShareEvent reloads the adapter's counts. Tapping an item opens
 * ComingShowPreviewActivity with the whole list, the position and the current nextBeginId.
 */
package com.yy.bivideowallpaper.comingshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.adapter.ComingShowListAdapter;
import com.yy.bivideowallpaper.common.CommSwitchCallback;
import com.yy.bivideowallpaper.ebevent.ShareEvent;
import com.yy.bivideowallpaper.ebevent.TimedStringEvent;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 来电秀页面
 */
public class ComingShowFragment extends BaseFragment{

	private RecyclerView			recyclerView;
	private ComingShowListAdapter 	adapter;
	private MultiStatusView 		statusView;
	private ComingShowPanelLayout   panelLayout;

	/**
	 * Paging cursor copied from the last successful response's lNextBeginId. It starts at 0, and
	 * once a response sets it negative, every later loadList call only ends loading.
	 */
	private long 					nextBeginId;

	/**
	 * Any switch change in the header panel, on or off, redraws every grid item; isOpen is not
	 * read.
	 */
	private CommSwitchCallback switchCallback = new CommSwitchCallback() {
		@Override public void onToggle(boolean isOpen, Object... params) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override protected void initViews() {
		loadList(0, CachePolicy.ONLY_NET);
	}

	/**
	 * Dereferences adapter and statusView, which are only created in createContentView, so that
	 * method must already have run. Tapping the status view retries the first page from the
	 * network.
	 */
	@Override protected void initListeners() {
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				openPreview(position);
			}
		});

		statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadList(0,CachePolicy.ONLY_NET);
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The panel is built before the activity exists, so it receives the host activity here
		// rather than in createContentView.
		if (panelLayout != null) {
			panelLayout.setActivity(hostActivity);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call in createContentView; without it the fragment would keep
		// receiving events after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	//更换视频使生效
	@Subscribe
	public void onEventMainThread(TimedStringEvent evt) {
		if (evt == null)
			return;
		// If the prerequisites check fails, the whole event is ignored. If the main toggle
		// preference is off, the panel is toggled first. An enabled event that carries text then
		// becomes the adapter's selected video path.
		if (!ComingShowUtil.checkShowPrerequisites(getContext()))
			return;
		if (!PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false)) {
			if (panelLayout != null) {
				panelLayout.toggle();
			}
		}

		if (evt.enabled
				&& adapter != null
				&& evt.text != null) {
			adapter.setSelectedVideoPath(evt.text);
		}
	}

	@Override protected View createContentView(LayoutInflater inflater) {
		View layout = inflater.inflate(R.layout.coming_show_fragment, null);
		// Registration happens while the view is inflated, so both @Subscribe handlers are live
		// from then until onDestroy.
		EventBus.getDefault().register(this);
		recyclerView = layout.findViewById(R.id.recycler_view);

		statusView =   new MultiStatusView(getContext());
		statusView.setStatus(1);
		statusView.setEmptyText(getString(R.string.str_data_empty));
		statusView.setErrorText(getString(R.string.str_load_fail_and_retry));

		adapter = new ComingShowListAdapter();
		// The status view serves as the adapter's empty view, so its status and texts show only
		// while the list has no data.
		adapter.setEmptyView(statusView);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter);


		panelLayout =  new ComingShowPanelLayout(getContext());
		panelLayout.setCommSwitchCallback(switchCallback);
		// The panel scrolls with the grid as a header row, above the first pair of items.
		adapter.addHeaderView(panelLayout);
		return layout;
	}


	private void loadList(long beginId, CachePolicy cachePolicy) {
		// Example: a response with lNextBeginId -1 sets nextBeginId to -1, so a later retry tap
		// reaches here and stops without sending any request.
		if (nextBeginId <= -1) {
			adapter.loadMoreEnd();
			return;
		}
		requestWupWithPolicy(new ProtoCallback() {
			@Override public void onResponse(WupResponse response) {
				if (isActivityGone()) {
					return;
				}
				adapter.loadMoreComplete();
				final int resBeginId = response.getResultCode(MomentListTask.class);
				final MomentListRsp rsp = response.getResult(MomentListTask.class);
				// A negative result code, a null response body or a null moment list all count as
				// a failure.
				if (resBeginId < 0 || rsp == null || rsp.vMomCom == null) {

					// Only failures that came from the network change the status view; a failed
					// cache read leaves it as it is.
					if (response.getDataFrom() == DataFrom.Net) {
						statusView.setStatus(2);
						if (ResponseCode.ERR_NET_NULL == response.getResponseCode()) {
							statusView.setErrorText(getString(R.string.str_weak_network_tips));
						} else {
							if (!isActivityGone()) {
								statusView.setErrorText(getString(R.string.str_load_fail_and_retry));
							}
						}
					}
				} else {
					// Each successful response replaces the whole list rather than appending to
					// it.
					showMoments(rsp, false);
				}
			}
		}, cachePolicy, new MomentListTask(0, 220));
	}

	@Subscribe
	public void onEventMainThread(ShareEvent evt) {
		if (evt == null)
			return;
		if (adapter != null) {
			adapter.reloadCheckNums();
		}
	}

	private void showMoments(MomentListRsp rsp, boolean append) {
		statusView.setStatus(0);
		if (append) {
			adapter.addData(rsp.vMomCom);
		} else {
			adapter.setNewData(rsp.vMomCom);
		}

		// A negative cursor means there is nothing more to load, so the adapter's load-more is
		// closed.
		nextBeginId = rsp.lNextBeginId;
		if (nextBeginId < 0) {
			adapter.loadMoreEnd();
		}
	}

	private void openPreview(int position) {
		List listData = adapter.getData();
		// The launch method takes an ArrayList, so the list is passed as it is when it already is
		// one and is copied otherwise.
		if(listData instanceof ArrayList){
			ComingShowPreviewActivity.launch(getActivity(), 220,(ArrayList<MomComment>)listData,position, nextBeginId, toString());
		}else{
			ArrayList<MomComment> arrayList  = new ArrayList<>();
			arrayList.addAll(listData);
			ComingShowPreviewActivity.launch(getActivity(), 220, arrayList,position, nextBeginId, toString());
		}


	}
}
