/*
 * Hosts a full-screen pager over a list of ImageBean items passed in the launching intent, and
 * sends the bottom save and share buttons to whichever page fragment is current. launch packs the
 * list, start index and LaunchOption into extras. initData reads them back, drops beans that have
 * neither a path nor a video, maps the start index onto the shorter list and installs
 * ImgPreviewPagerAdapter. The adapter picks a video, long-image or plain image fragment for each
 * bean and remembers the primary page. onClick and onRequestPermissionsResult use that page to
 * pass work on through IResourceAction and the permission callback.
 */
package com.yy.bivideowallpaper.biz.respreview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sydero.share.ShareManager;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.respreview.bean.ImageBean;
import com.yy.bivideowallpaper.util.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全屏大图查看界面，支持GIF、图片、视频查看
 */
public class ImageViewerActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView pageIndicator;
    private ImageView backIv;
    private ImageButton saveButton;
    private ImageButton shareButton;
    /**
     * Holds the filtered list once initData has run, so its indexes match the pager positions and
     * updatePageIndicator can index it directly.
     */
    private ArrayList<ImageBean> imageBeans;
    /**
     * Stays null when no valid bean is left, which is why the click and permission handlers check
     * it before use.
     */
    private ImgPreviewPagerAdapter pagerAdapter;
    private LaunchOption launchOption;

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    /**
     * Inflates the layout and looks up the views that initData and onDataReady rely on, then
     * always returns true. setPageMargin takes pixels, so pages are 10 px apart whatever the
     * screen density.
     */
    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.image_viewer_activity);
        viewPager = (ViewPager) findViewById(R.id.vp_image_viewer);
        backIv = (ImageView) findViewById(R.id.back_iv);
        pageIndicator = (TextView) findViewById(R.id.tv_pages);
        saveButton = (ImageButton) findViewById(R.id.btn_save_image);
        shareButton = (ImageButton) findViewById(R.id.btn_share_image);
        viewPager.setPageMargin(10);
        return true;
    }

    /**
     * Applies the zoom-out exit animation after finishing, matching the zoom-in entry that launch
     * sets.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_anim_none, R.anim.activity_exit_zoomout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The unchecked cast relies on launch having stored an ArrayList of ImageBean under this
        // key. A missing extra gives null, which skips the pager setup below.
        imageBeans = (ArrayList<ImageBean>) intent.getSerializableExtra("img_beans");
        launchOption = (LaunchOption) intent.getSerializableExtra("launch_option");
        // A missing option falls back to the defaults, so both bottom buttons are shown.
        if (launchOption == null)
            launchOption = new LaunchOption();

        if (imageBeans != null && imageBeans.size() > 0) {
            // The pager shows the filtered list, so "index" is first mapped onto it by counting the
            // valid beans before it. Example: 3 beans, the first one null, index 2 becomes 1.
            int curItem = intent.getIntExtra("index", 0);
            // An index above the list size is left alone here and reset to 0 further down. If the
            // bean at the index was itself dropped, the count lands on the next valid bean: beans
            // A, null, B with index 1 gives 1, which is B.
            if (curItem > 0 && curItem <= imageBeans.size()) {
                curItem = filterValidBeans(new ArrayList<>(imageBeans.subList(0, curItem))).size();
            }
            imageBeans = filterValidBeans(imageBeans);
            // If every bean was filtered out, no adapter is set and the indicator keeps whatever
            // text the layout gave it.
            if (imageBeans.size() > 0) {
                pagerAdapter = new ImgPreviewPagerAdapter(getSupportFragmentManager(), imageBeans);
                viewPager.setAdapter(pagerAdapter);
                // Out-of-range starts go to the first page, e.g. index 5 with 3 beans becomes 0.
                if (curItem < 0 || curItem >= imageBeans.size()) {
                    curItem = 0;
                }
                viewPager.setCurrentItem(curItem);
                // Tells the adapter which position counts as selected when it builds a video page.
                // Nothing in this class updates it when the user swipes.
                pagerAdapter.setCurrentPosition(curItem);
                // ViewPager reports no selection when the requested page is already current, as
                // page 0 is at the start, so the indicator and the share button are set here
                // directly.
                updatePageIndicator(curItem);
            }
        }

        // Sets only the starting visibility. While this flag is on, updatePageIndicator hides the
        // share button again on video pages.
        if (launchOption.showBottomOperateBtn) {
            saveButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon is matched by id, the two buttons by reference.
        if (v.getId() == R.id.back_iv) {
            finish();
        } else if (v == saveButton) {
            // Save and share act on the page the adapter last marked as primary. A page fragment
            // that does not implement IResourceAction ignores the press.
            if (pagerAdapter != null && pagerAdapter.getPrimaryFragment() instanceof IResourceAction) {
                IResourceAction resActionFragment = (IResourceAction) pagerAdapter.getPrimaryFragment();
                resActionFragment.shouldSaveResource();
            }
        } else if (v == shareButton) {
            if (pagerAdapter != null && pagerAdapter.getPrimaryFragment() instanceof IResourceAction) {
                IResourceAction resActionFragment = (IResourceAction) pagerAdapter.getPrimaryFragment();
                resActionFragment.shouldShareResource();
            }
        }
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        backIv.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter and the share button in step with swipes.
                updatePageIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picture shared to QQ from a page answers through this screen's result.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // ImgDialogFragment asks for storage permission through its activity, so the result
        // arrives here first. Only the page the pager currently treats as primary receives it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pagerAdapter != null && pagerAdapter.getPrimaryFragment() != null) {// 这里把授权的结果通知fragment去保存资源
            pagerAdapter.getPrimaryFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 启动大图查看界面
     *
     * @param context
     * @param imageBeans  图片集合信息
     * @param startIndex  启动Item索引
     * @param launchOption 启动选项
     */
    public static void launch(Context context, ArrayList<ImageBean> imageBeans, int startIndex, LaunchOption launchOption) {
        // These extra keys must match the ones initData reads back.
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("img_beans", imageBeans);
        intent.putExtra("index", startIndex);
        intent.putExtra("launch_option", launchOption);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so a non-activity context opens the
        // viewer without the zoom-in animation.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.activity_enter_zoomin, R.anim.activity_anim_none);
    }

    /**
     * Expects a valid index into imageBeans and an installed adapter. Both hold for its callers,
     * which only run once the pager has an adapter. The text is 1-based: position 0 of 3 shows
     * 1/3.
     */
    private void updatePageIndicator(int curIndex) {
        ImageBean bean = imageBeans.get(curIndex);
        if (launchOption.showBottomOperateBtn) {
            // 当前是视频则不显示分享icon
            if (bean.getVideo() != null)
                shareButton.setVisibility(View.GONE);
            else
                shareButton.setVisibility(View.VISIBLE);
        }
        pageIndicator.setText(String.format("%s/%s", curIndex + 1, pagerAdapter.getCount()));
    }

    /**
     * 过滤有效beans信息
     */
    private ArrayList<ImageBean> filterValidBeans(ArrayList<ImageBean> imageBeans) {
        // Builds a new list in the same order, keeping non-null beans with a non-empty path or a
        // video. The list passed in is not modified.
        ArrayList<ImageBean> validBeans = new ArrayList<>();
        for (ImageBean imageBean : imageBeans) {
            if (imageBean != null && (!TextUtils.isEmpty(imageBean.getPath()) || imageBean.getVideo() != null)) {
                validBeans.add(imageBean);
            }
        }
        return validBeans;
    }

    /**
     * 启动配置选项
     */
    public static class LaunchOption implements Serializable {
        /**
         * Serializable so the options can travel as an intent extra. Both flags default to true.
         */
        public boolean showBottomBar = true;
        public boolean showBottomOperateBtn = true;//是否显示底部操作按钮
    }

    /**
     * @Description 图片预览适配器
     */
    public static class ImgPreviewPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<ImageBean> beans;
        /**
         * Set from setPrimaryItem, so it follows the page ViewPager treats as current. It is null
         * until that first call.
         */
        private Fragment primaryFragment;
        /**
         * -1 means no position is marked selected, so no video page gets the selected flag until
         * setCurrentPosition runs.
         */
        private int currentPosition = -1;

        public ImgPreviewPagerAdapter(FragmentManager fm, ArrayList<ImageBean> beans) {
            super(fm);
            this.beans = beans;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public int getCount() {
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Branch order matters: a bean with a video always gets the video page, even if it
            // also has an image path. Only the other beans are checked for length.
            ImageBean imgBean = beans.get(position);
            if (imgBean != null) {
                if (imgBean.getVideo() != null) {// 视频
                    // 第二个参数表示是否为当前选中页
                    return VideoDialogFragment.newInstance(imgBean, currentPosition == position);
                } else if (isLongImage(imgBean)) {// 长图
                    LongImgDialogFragment longImgFragment = new LongImgDialogFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("ext_img_bean", imgBean);
                    longImgFragment.setArguments(args);
                    return longImgFragment;
                } else {//图片
                    return ImgDialogFragment.newInstance(imgBean);
                }
            }
            // Reached only for a null bean; the activity's filtering keeps those out of the lists
            // it passes in.
            return null;
        }

        /**
         * 已缓存的非GIF/WebP长图（高度大于宽度三倍，同ImgDialogFragment的判断）用长图页查看；未缓存的
         * 图片由ImgDialogFragment在加载后自行判断
         */
        private static boolean isLongImage(ImageBean imgBean) {
            // GIF beans skip the file lookup and go to ImgDialogFragment, and so do images that
            // have no cached file yet.
            File cachedFile = imgBean.isGif() ? null : AppUtils.getCachedFile(imgBean.getPath());
            if (cachedFile == null || !cachedFile.exists()) {
                return false;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Decoding bounds only reads the header for size and MIME type, without allocating
            // pixels. A 1080x4000 JPEG gives 4000 > 3240, so it opens as a long image.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cachedFile.getAbsolutePath(), bounds);
            boolean animated = "image/gif".equals(bounds.outMimeType) || "image/webp".equals(bounds.outMimeType);
            return !animated && bounds.outHeight > bounds.outWidth * 3;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The object is the fragment that instantiateItem returned for this position, which is
            // why the cast holds.
            primaryFragment = (Fragment) object;
        }

        public Fragment getPrimaryFragment() {
            return primaryFragment;
        }
    }
}
