/*
 * Shows a full-screen pager of videos, started through launch. launch parks the list in
 * PreviewDataStore under a tag and passes only the tag, category, start position and paging cursor
 * in the intent. initData reads the list back, fills the adapter and jumps to the clamped
 * position, and the page listener is added afterwards in onDataReady. Each selection activates the
 * current page and deactivates its neighbours, and nearing the end sends one network request at a
 * time for the next batch. onDestroy drops the stored list.
 */
package com.yy.bivideowallpaper.comingshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.adapter.ComingShowPreviewPagerAdapter;
import com.yy.bivideowallpaper.preview.IWatchViewPagerScrolling;
import com.yy.bivideowallpaper.preview.PreviewDataStore;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;

import java.util.ArrayList;

/**
 * 来电秀预览页：一页一个视频，可左右切换，翻到倒数第三页时按游标继续加载。
 */
public class ComingShowPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_KEY_CATE_ID = "ext_cate_id";
    public static final String EXTRA_KEY_SHARED_MEMORY_TAG_ID = "ext_shared_memory_tag_id";
    public static final String EXTRA_KEY_CURRENT_POSITION = "ext_current_position";
    public static final String EXTRA_KEY_NEXT_BEGIN_ID = "ext_next_begin_id";

    private ViewPager viewPager;
    private ComingShowPreviewPagerAdapter pagerAdapter;

    private int cateId;
    /**
     * Paging cursor. It is -1 when the intent lacks it, and any value of 0 or below stops further
     * loading.
     */
    private long nextBeginId;
    private String sharedMemoryTagId;
    /**
     * Set while a next-page request is in flight, so onPageSelected does not send duplicates.
     */
    private boolean loadingMore;
    /**
     * Never changed in this class, so isPreviewMode always reports true here.
     */
    private boolean previewMode = true;

    /**
     * The list travels through PreviewDataStore under the caller's tag, as a shallow copy, instead
     * of through the intent.
     */
    public static void launch(Context context, int cateId, ArrayList<MomComment> comments, int currentPosition,
                              long nextBeginId, String sharedMemoryTagId) {
        if (context == null || comments == null || comments.isEmpty()) {
            return;
        }
        // The copy keeps later changes to the caller's list out of the pager.
        PreviewDataStore.putValue(sharedMemoryTagId, new ArrayList<>(comments));
        Intent intent = new Intent(context, ComingShowPreviewActivity.class);
        intent.putExtra(EXTRA_KEY_CATE_ID, cateId);
        intent.putExtra(EXTRA_KEY_SHARED_MEMORY_TAG_ID, sharedMemoryTagId);
        intent.putExtra(EXTRA_KEY_CURRENT_POSITION, currentPosition);
        intent.putExtra(EXTRA_KEY_NEXT_BEGIN_ID, nextBeginId);
        context.startActivity(intent);
    }

    /**
     * Pages hosted here may download and set their video.
     */
    public boolean isPreviewMode() {
        return previewMode;
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public boolean validateArguments(Bundle bundle) {
        setContentView(R.layout.coming_show_preview_activity);
        viewPager = findViewAs(R.id.view_pager);
        pagerAdapter = new ComingShowPreviewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        cateId = intent.getIntExtra(EXTRA_KEY_CATE_ID, -1);
        nextBeginId = intent.getLongExtra(EXTRA_KEY_NEXT_BEGIN_ID, -1);
        sharedMemoryTagId = intent.getStringExtra(EXTRA_KEY_SHARED_MEMORY_TAG_ID);
        int currentPosition = intent.getIntExtra(EXTRA_KEY_CURRENT_POSITION, 0);

        ArrayList<MomComment> comments = null;
        Object stored = PreviewDataStore.getValue(sharedMemoryTagId);
        if (stored instanceof ArrayList) {
            // The store is untyped, so anything other than an ArrayList is treated as missing.
            comments = (ArrayList<MomComment>) stored;
        }
        if (comments == null || comments.isEmpty()) {
            ToastHelper.showWarningRes(R.string.data_is_invalid);
            finish();
            return;
        }
        pagerAdapter.addItems(comments, true);
        // The position is clamped into range: position 12 with 10 comments opens page 9, and a
        // negative one opens page 0.
        viewPager.setCurrentItem(Math.max(0, Math.min(currentPosition, comments.size() - 1)));
    }

    @Override
    public void onDataReady(Bundle bundle) {
        // The listener is registered after the initial setCurrentItem, so the jump made by
        // initData does not run onPageSelected here.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setPageActive(position - 1, false);
        setPageActive(position, true);
        setPageActive(position + 1, false);
        // With 20 pages, selecting page 17, 18 or 19 asks for more.
        if (position >= pagerAdapter.getCount() - 3) {
            loadMoreMoments();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setPageActive(int position, boolean active) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem asks the adapter for the page object. Only pages implementing
            // IWatchViewPagerScrolling are told, and positions outside the adapter are skipped.
            Object page = pagerAdapter.instantiateItem(viewPager, position);
            if (page instanceof IWatchViewPagerScrolling) {
                ((IWatchViewPagerScrolling) page).onPageSelected(active);
            }
        }
    }

    /**
     * A cursor of 0 or below means the list has no further page.
     */
    private void loadMoreMoments() {
        if (nextBeginId <= 0 || loadingMore) {
            return;
        }
        loadingMore = true;
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // Cleared on every response before the checks, so a failed or empty reply still
                // allows a later retry.
                loadingMore = false;
                if (response == null || isDestroyed()) {
                    return;
                }
                MomentListRsp rsp = response.getData(MomentListTask.class);
                // The cursor advances only on a non-negative result that carries a list. addItems
                // gets false here, unlike the first fill in initData.
                if (response.getResultCode(MomentListTask.class) >= 0 && rsp != null && rsp.vMomCom != null) {
                    nextBeginId = rsp.lNextBeginId;
                    pagerAdapter.addItems(rsp.vMomCom, false);
                }
            }
        }, CachePolicy.ONLY_NET, new MomentListTask(nextBeginId, cateId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list parked by launch under this tag.
        PreviewDataStore.removeValue(sharedMemoryTagId);
    }
}
