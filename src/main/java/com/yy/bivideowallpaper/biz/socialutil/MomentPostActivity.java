/*
 * Lets the user post one video, given by the ext_path extra, to a chosen category, and optionally
 * set it as wallpaper too. loadMenus fills the category grid and can preselect the type passed in
 * EXT_CATE_TYPE. The post button runs network, login and phone checks, then calls setAsWallpaper
 * and submitPost in an order that depends on fromType. submitPost does no uploading itself; it
 * broadcasts a SocialListEvent, and the resulting task arrives back through MomentPostTaskEvent.
 * RetryEvent, ShowEvent and VisibleEvent close the page, as initTitleBar does; initTitleBar also
 * closes the image editor for video source 3.
 */
package com.yy.bivideowallpaper.biz.socialutil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.android.KeyboardUtils;
import com.duowan.openshare.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.MomentMenuTask;
import com.yy.bivideowallpaper.biz.respreview.ImageViewerActivity;
import com.yy.bivideowallpaper.biz.respreview.bean.ImageBean;
import com.yy.bivideowallpaper.biz.respreview.bean.VideoBean;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.biz.socialutil.moment.MomentMenuAdapter;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationActivity;
import com.yy.bivideowallpaper.biz.view.BiCommStatusLayout;
import com.yy.bivideowallpaper.ebevent.MomentPostTaskEvent;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.ebevent.ShowEvent;
import com.yy.bivideowallpaper.ebevent.SocialListEvent;
import com.yy.bivideowallpaper.ebevent.VisibleEvent;
import com.yy.bivideowallpaper.net.LoadType;
import com.yy.bivideowallpaper.plugin.WallpaperSetHelper;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.DialogUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomentMenu;
import com.yy.bivideowallpaper.wup.VZM.MomentMenuRsp;
import com.yy.flowimage.api.FlowImageAPI;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发帖页面：选择分类、填写内容后发布视频，可同时设置为壁纸
 */
public class MomentPostActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Local path of the video. It is shown as the thumbnail, posted as the only resource, and used
     * when setting the wallpaper; an empty value makes validateArguments fail.
     */
    private String postPath;
    private MomentMenuAdapter adapter;
    private EditText inputEdit;//input content
    /**
     * Upper bound on the trimmed input length, enforced only when fromType is 0.
     */
    private int maxWords = 20;
    /**
     * selectedCateType -1 means no category is chosen, and the post check rejects any value at or
     * below 0. fromType 0 is the social entry and 1 the wallpaper entry. settingType 0 sets the
     * wallpaper through WallpaperSetHelper, and 1 goes straight to the volume dialog.
     */
    private int selectedCateType = -1, fromType = 0, settingType = 0;
    private GridView typeGrid;
    private TextView postButton, operationText;
    private View tipsView;
    private SimpleDraweeView selectedVideoView;
    /**
     * Set only by the MomentPostTaskEvent handler; it stays null if that event never arrives.
     */
    private UploadTask currentTask;
    /**
     * uploading blocks a second submitPost and category changes, and makes back cancel instead of
     * leave. requesting stops a second menu reload while one is in flight.
     */
    private boolean uploading = false, requesting = false;
    private String selectedCateName = null;
    private BiCommStatusLayout statusLayout;
    private ImageView operationCheck;
    private static final String EXT_CATE_TYPE = "ext_default_cate_type";
    private WallpaperSetHelper wallpaperSetHelper;

    @Override
    public void onBackPressed() {
        // While a post is running, back cancels it instead of leaving. The task is cancelled if
        // known, the overlay hidden and uploading cleared, so the next back press shows the leave
        // dialog.
        if (uploading) {
            if (currentTask != null) {
                currentTask.cancel();
            }
            statusLayout.hide();
            ToastHelper.showErrorRes(R.string.str_had_cancel);
            uploading = false;
            return;
        }

        // bindClickListeners returns true after showing the leave dialog, so the page closes only
        // through the dialog's finish call.
        if(bindClickListeners()){
            return;
        }
        super.onBackPressed();
    }

    public static void launch(Context context, String videoPath, int fromScene) {
        // Social-entry launch: fromType and settingType are both 0 and no category is preselected.
        launchWithOptions(context, videoPath, fromScene, 0, 0);
    }

    public static void launchWithOptions(Context context, String uploadedPath, int fromScene, int fromType, int settingType) {
        Intent intent = new Intent(context, MomentPostActivity.class);
        intent.putExtra("ext_path", uploadedPath);
        intent.putExtra("ext_video_source", fromScene);
        intent.putExtra("ext_from", fromType);
        intent.putExtra("ext_setting", settingType);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, String uploadedPath, int fromScene, int cateType) {
        // Builds the intent without starting it, and adds EXT_CATE_TYPE so that
        // selectDefaultCategory can preselect the menu with that iType.
        return createIntentWithCategory(context, uploadedPath, fromScene, 0, 0, cateType);
    }

    public static Intent createIntentWithCategory(Context context, String uploadedPath, int fromScene, int fromType, int settingType, int cateType) {
        Intent intent = new Intent(context, MomentPostActivity.class);
        intent.putExtra("ext_path", uploadedPath);
        intent.putExtra("ext_video_source", fromScene);
        intent.putExtra("ext_from", fromType);
        intent.putExtra("ext_setting", settingType);
        intent.putExtra(EXT_CATE_TYPE, cateType);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // For request 1, OK and cancelled results are treated alike. Only when WallpaperUtils
            // reports mode one active is a RetryEvent sent and the page closed; this page also
            // subscribes to RetryEvent.
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                if (WallpaperUtils.isModeOneActive(this)) {
                    EventBus.getDefault().post(new RetryEvent());
                    initTitleBar();
                }
            }
        }
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.moment_post_activity);
        // Unregistered in onDestroy. Three subscribed events close this page; MomentPostTaskEvent
        // hands it the post task the main screen started.
        EventBus.getDefault().register(this);
        // Clears the post-moment guide flag every time this page opens.
        PreferenceUtils.putBooleanRes(R.string.pref_key_post_moment_guide, false);

        postButton = (TextView) findViewAs(R.id.btn_post);
        inputEdit = (EditText) findViewAs(R.id.input_et);
        tipsView = (View) findViewAs(R.id.tips_tv);
        typeGrid = (GridView) findViewAs(R.id.moment_type_gv);
        selectedVideoView = (SimpleDraweeView) findViewAs(R.id.selected_video);
        statusLayout = (BiCommStatusLayout) findViewAs(R.id.status_layout);
        // The loading animation shows here; onBackPressed hides this layout when a post is
        // cancelled.
        statusLayout.showStatus(R.drawable.loading_zzz_anim, true);
        statusLayout.setClickableEnabled(true);
        postPath = getIntent().getStringExtra("ext_path");

        operationCheck = (ImageView) findViewAs(R.id.append_operation_check);
        operationText = (TextView) findViewAs(R.id.append_operation_tv);

        applyStatusBar(true,true);

        // With no path there is nothing to show or post, so the arguments are reported invalid.
        if (TextUtils.isEmpty(postPath)) {//path非法返回
            ToastHelper.showWarningRes(R.string.param_error);
            return false;
        }

        return true;
    }

    /**
     * 弹出离开确认对话框
     */
    private boolean bindClickListeners() {
        String content = inputEdit.getText().toString().trim();

        // Shown on every back press outside a running post and on the title-bar back. Only a click
        // with which equal to 0 finishes the page; any other button leaves the user editing.
        DialogUtils.createDialog(this,null,"还有内容没有发布，确定要离开吗？","离开","继续编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    finish();
                }
            }
        });

        return true;
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        postButton.setOnClickListener(this);
        operationCheck.setOnClickListener(this);
        typeGrid.setOnItemClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText below. For example, 25 trimmed
                // characters are cut to the first 20 and the cursor moves to the end; the re-entry
                // then sees 20 characters and stops. Truncating also drops leading and trailing
                // spaces, and the post button is enabled only while the trimmed text is non-empty.
                if (fromType == 0) {//仅社交入口限制输入字数
                    String ss = s.toString().trim();
                    postButton.setEnabled(!TextUtils.isEmpty(ss));
                    if (ss.length() > maxWords) {
                        String newString = ss.substring(0, maxWords);
                        inputEdit.setText(newString);
                        inputEdit.setSelection(newString.length());

                        ToastHelper.showWarning(String.format(getString(R.string.str_max_input_words_limit), maxWords));
                    }
                }
            }
        });
    }

    @Override
    protected void onBackClicked() {
        bindClickListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        FrescoImageLoader.loadImage(selectedVideoView, postPath);
        adapter = new MomentMenuAdapter(this);
        typeGrid.setAdapter(adapter);
        // The first load uses CACHE_NET, so its callback may run twice: once with cached data and
        // once from the network.
        loadMenus(LoadType.FIRST_IN);

        fromType = getIntent().getIntExtra("ext_from", 0);
        settingType = getIntent().getIntExtra("ext_setting", 0);

        wallpaperSetHelper = new WallpaperSetHelper(this);

        // fromType 1 enables posting without text and pre-ticks the check box, which in this entry
        // means also post the video. Values other than 0 and 1 leave the title and the check box
        // untouched.
        if(fromType == 0){
            setTitle(R.string.moment_post_title);
            operationCheck.setSelected(false);
            operationText.setText(R.string.setting_wallpaper_text);
        }else if(fromType == 1){
            setTitle(R.string.moment_post_title2);
            postButton.setEnabled(true);
            operationCheck.setSelected(true);
            operationText.setText(R.string.upload_video_platform);
        }
    }

    private void loadMenus(LoadType loadType) {
        boolean isFirstIn = loadType == LoadType.FIRST_IN;
        // Only the first load may answer from cache; a reload started from the post button with
        // PULL_DOWN goes to the network only.
        CachePolicy policy = isFirstIn ? CachePolicy.CACHE_NET : CachePolicy.ONLY_NET;
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // Responses that arrive after the page is destroyed are ignored.
                if(!isDestroyed()){
                    int retCode = response.getRetCode(MomentMenuTask.class);
                    MomentMenuRsp rsp = response.getResponse(MomentMenuTask.class);
                    // On success the grid is refilled with the new menus, resized and given its
                    // default selection again. On failure the old items stay.
                    if (retCode > -1 && rsp!= null) {
                        ArrayList<MomentMenu> menus = rsp.vTabMenu;
                        adapter.clearItems();
                        adapter.addItems(menus);
                        resizeTypeGrid();
                        tipsView.setVisibility(View.VISIBLE);

                        //选中默认
                        selectDefaultCategory();
                    }
                    //网络数据返回后隐藏加载框
                    if (response.getDataFrom() == DataFrom.Net) {
                        // A network answer always hides the progress view and clears requesting. A
                        // cached answer hides it only if the grid has items, so an empty cache
                        // keeps the progress view up until the network replies.
                        hideProgressView();
                        requesting = false;
                    }else{
                        if(adapter.getCount()>0){
                            hideProgressView();
                        }
                    }
                }
            }
        }, policy, new MomentMenuTask(1));
    }

    //选中默认
    private void selectDefaultCategory() {
        // -997 means no category was requested; it is also the value used when the extra is
        // absent.
        int defaultIndex = -997;
        if(getIntent()==null){
            defaultIndex = -997;
        }else{
            defaultIndex = getIntent().getIntExtra(EXT_CATE_TYPE,-997);
        }
        if(defaultIndex==-997) return;
        if(adapter==null || adapter.getCount()<=0) return;

        // Matches by iType, not by position. The first match wins, and no match leaves the
        // selection unchanged.
        for(int index=0;index<adapter.getCount();index++){
            MomentMenu menu = adapter.getItem(index);
            if(menu==null) continue;
            if(menu.iType==defaultIndex){
                selectCategory(index);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Category changes are ignored while a post is running.
        if(!uploading){
            selectCategory(position);
        }
    }

    private void selectCategory(int position) {
        adapter.setSelectedPosition(position);
        // Relies on setSelectedPosition making getSelectedItem non-null, so position must be a
        // valid adapter index.
        selectedCateType = adapter.getSelectedItem().iType;
        selectedCateName = adapter.getSelectedItem().sName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                // The checks run in order: network, login, then phone verification. Whichever
                // fails first shows its toast or screen and ends the click here.
                if(NetUtils.getNetType() == NetUtils.NetType.NULL){//没网
                    ToastHelper.showWarningRes(R.string.str_check_network_please);
                    return;
                }
                if (!LoginCache.isLoggedIn()) {
                    DeepLinkRouter.openLogin(this);
                    return;
                }
                if (!LoginCache.isPhoneVerificationNeeded()) {
                    PhoneVerificationActivity.start(this);
                    return;
                }

                if(fromType==0){
                    //社交入口需先加载并选择分类
                    if(adapter.getCount() == 0){
                        // With no categories loaded yet, the tap only starts a network reload;
                        // requesting keeps repeated taps from stacking requests.
                        ToastHelper.showErrorRes(R.string.str_loading_category);
                        if(!requesting){
                            requesting = true;
                            showProgressView();
                            loadMenus(LoadType.PULL_DOWN);
                        }
                        return;
                    }
                    // Rejects -1, meaning none chosen, and any other non-positive type.
                    if(selectedCateType<=0){
                        ToastHelper.showWarningRes(R.string.str_moment_post_choose_category);
                        return;
                    }
                    // A tick here means also set as wallpaper. settingType is forced to 0 so
                    // WallpaperSetHelper is used, and the post is submitted whether or not the box
                    // is ticked.
                    if(operationCheck.isSelected()){
                        settingType = 0;
                        setAsWallpaper();
                    }
                    submitPost();
                }
                else {
                    //设置壁纸，勾选时同时发布
                    setAsWallpaper();
                    // In the wallpaper entry the wallpaper is always set, and the tick decides
                    // whether the video is also posted.
                    if(operationCheck.isSelected()){
                        submitPost();
                    }

                    StatisticsManager.logEventWithContent("ParseVideoCheckClipBoard","post");
                }

                break;
            case R.id.append_operation_check:
                toggleOperation();
                break;
            case R.id.selected_video:
                // Opens the viewer on a one-item list holding this video, with postPath given for
                // both VideoBean arguments and the bottom buttons hidden.
                VideoBean videoBean = new VideoBean(postPath, postPath);
                ArrayList<ImageBean> imageBeanList = new ArrayList<>();
                ImageBean imageBean = new ImageBean();
                imageBean.setVideo(videoBean);
                imageBeanList.add(imageBean);
                ImageViewerActivity.LaunchOption option = new ImageViewerActivity.LaunchOption();
                option.showBottomOperateBtn = false;
                DeepLinkRouter.openImageViewer(this, imageBeanList, 0, option);
                break;
        }
    }

    private void toggleOperation() {
        // Flips the tick and logs the new state under an event chosen by fromType; a fromType
        // other than 0 or 1 logs nothing.
        boolean selectStatus = !operationCheck.isSelected();
        if(selectStatus){
            operationCheck.setSelected(true);
        }else{
            operationCheck.setSelected(false);
        }
        trackOperationCheck(selectStatus);
    }

    private void trackOperationCheck(boolean selectStatus) {
        if(selectStatus){
            if(fromType == 0){
                //统计上报选中状态
                StatisticsManager.logEventWithContent("PostMomentSetWallpaperChecked","check");
            }else if(fromType == 1){
                StatisticsManager.logEventWithContent("SetWallpaperOrLockScreenPostChecked","check");
            }
        }else{
            if(fromType == 0){
                //统计上报未选中状态
                StatisticsManager.logEventWithContent("PostMomentSetWallpaperChecked","uncheck");
            }else if(fromType == 1){
                StatisticsManager.logEventWithContent("SetWallpaperOrLockScreenPostChecked","uncheck");
            }
        }
    }

    private void resizeTypeGrid() {
        // Uses four columns, 35dp rows and 15dp gaps. For example, 6 menus give ceil(6/4)=2 rows
        // and a height of 2*35dp + 1*15dp = 85dp, converted to pixels.
        int rows = (int) Math.ceil(adapter.getCount() / 4f);
        int height = rows * ScreenUtils.dipToPx(35f) + (rows - 1) * ScreenUtils.dipToPx(15f);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) typeGrid.getLayoutParams();
        lp.height = height;
        typeGrid.setLayoutParams(lp);
        typeGrid.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in validateArguments. The helper's dialogs are dismissed so
        // they do not outlive the page.
        EventBus.getDefault().unregister(this);
        if(wallpaperSetHelper!=null){
            wallpaperSetHelper.dismissDialogs();
        }
    }

    private void submitPost() {
        // Guards against a double post; once set, uploading is cleared only by a cancel in
        // onBackPressed.
        if (!uploading) {//避免重复发送
            String content = inputEdit.getText().toString().trim();

            KeyboardUtils.hideSoftInput(this, inputEdit);
            uploading = true;

            ArrayList<SelectedResource> resList = new ArrayList<>();

            SelectedResource res = new SelectedResource();
            // One resource of type 2, with postPath as both its path and its label.
            res.path = res.label = postPath;
            res.type = 2;
            resList.add(res);

            int cateType = selectedCateType;
            String cateName = selectedCateName;
            // Wallpaper-entry posts get defaults. Empty text becomes @ plus the user's nickname
            // when a profile is available, and with no chosen category the post falls back to type
            // 214 with the hot-category name.
            if (fromType == 1) {
                if (TextUtils.isEmpty(content)) {
                    if (LoginCache.getCurrentUserProfile() != null && LoginCache.getCurrentUserProfile().tBase != null) {
                        content = "@" + LoginCache.getCurrentUserProfile().tBase.sNickname;
                    }
                }
                if (cateType == -1) {
                    cateType = 214;
                    cateName = getString(R.string.str_hot);
                }
            }
            //通知发布
            EventBus.getDefault().post(new SocialListEvent(cateType, cateName, content, resList, getIntent().getIntExtra("ext_video_source", 0)));

            // After the broadcast, a social post without the wallpaper tick closes the page at
            // once. Otherwise the page stays open and closes on one of the subscribed events.
            if (fromType == 0 && !operationCheck.isSelected()) {
                //未勾选设置壁纸时直接关闭页面
                initTitleBar();
            }
        }
    }

    /**
     * Each of these three events closes the page through initTitleBar; a null event does nothing.
     */
    @Subscribe
    public void onEventMainThread(RetryEvent event) {
        if (event != null) {
            initTitleBar();
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(ShowEvent event) {
        if (event != null) {
            initTitleBar();
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(VisibleEvent event) {
        if (event != null) {
            initTitleBar();
            finish();
        }
    }

    /**
     * The main screen starts the post of submitPost and announces it here, so back can cancel it.
     */
    @Subscribe
    public void onEventMainThread(MomentPostTaskEvent event) {
        if (event != null) {
            // A later event replaces the task held from an earlier one.
            currentTask = event.task;
        }
    }

    //视频来源为3时关闭编辑器，然后结束页面
    private void initTitleBar() {
        if(getIntent()!=null){
            // -99 is the fallback when the source extra is missing. Only source 3 closes the
            // FlowImage editor before the page finishes.
            int videoSource = getIntent().getIntExtra("ext_video_source",-99);
            if(3==videoSource){
                FlowImageAPI.closeEditor(this);
            }
        }

        finish();
    }

    //setWallpaper
    private void setAsWallpaper(){
        // Nothing happens for an empty path or for a settingType other than 0 or 1. With 0,
        // WallpaperSetHelper sets the wallpaper and its onHostSet callback opens the volume dialog
        // with mode 1; the plugin callback does nothing here. With 1, the volume dialog opens
        // directly with mode 2.
        if(!TextUtils.isEmpty(postPath)){
            if (settingType == 0) {
                wallpaperSetHelper.setWallpaper(postPath, new WallpaperSetHelper.ISetWallpaper() {
                    @Override
                    public void onHostSet(String msg) {
                        WallpaperUtils.showVolumeSelectDialog(MomentPostActivity.this,postPath,1);
                    }

                    @Override
                    public void onPluginSet(final float scene) {
                    }
                });
            } else if (settingType == 1) {
                WallpaperUtils.showVolumeSelectDialog(this,postPath,2);
            }
        }
    }
}
