/*
 * Shows a grid of video categories the user can tick as wallpaper switch sources, plus a switch
 * for downloading only on Wi-Fi. validateArguments loads the saved selection into selectedRecords
 * and sizes the grid cells. initData fetches the category list, and showMenus builds the rows,
 * where each cell's click adds or removes its type in selectedRecords. onPause stores a summary
 * label of the selection. onStop saves the selection, may post it as an event, and may start a
 * prefetch. The list is never left empty for those callers, because it falls back to the
 * local-download category.
 */
package com.yy.bivideowallpaper.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.SelectedCateRecord;
import com.yy.bivideowallpaper.biz.user.SwitchVideoSrcTask;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.CateRecordEvent;
import com.yy.bivideowallpaper.request.MomentMenuTask;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.wup.VZM.MomentMenu;
import com.yy.bivideowallpaper.wup.VZM.MomentMenuRsp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectSwitchSrcActivity extends BaseActivity implements View.OnClickListener {
    private ImageView wifiToggleView;
    private TextView tipsView;
    private LinearLayout cateLayout;
    /**
     * Every menu passed to showMenus, including the inserted default entries; saveSelectionRecord
     * walks it in this order to choose the summary label.
     */
    private List<MomentMenu> menus = new ArrayList<>();
    /**
     * Static and shared by all instances; set in validateArguments before any cell is built.
     */
    private static int itemWidth;
    private static int itemHeight;
    private ArrayList<SelectedCateRecord> selectedRecords = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectSwitchSrcActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean validateArguments(Bundle bundle) {
        setContentView(R.layout.select_switch_src_activity);
        wifiToggleView = findViewAs(R.id.wifi_download_toggle_iv);
        tipsView = findViewAs(R.id.tips_divider_tv);
        cateLayout = findViewAs(R.id.download_cate_ll);
        // Four columns; see calcItemWidth for the arithmetic.
        itemWidth = calcItemWidth(this, 4);
        itemHeight = DensityUtil.dpToPx(35f);
        PreferenceUtils.putBooleanRes(R.string.pref_key_video_src_switch_red_dot, false);
        // The live selection that the cell click handlers change in place.
        selectedRecords = SwitchVideoSrcTask.loadSelectedCates();
        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(R.string.switch_src_text);
        bindClickListeners();
        // The Wi-Fi-only preference defaults to true when it has never been stored.
        if (PreferenceUtils.getBooleanRes(R.string.pref_key_just_download_in_wifi, true)){
            updateWifiToggle(true);
        }else{
            updateWifiToggle(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == wifiToggleView){
            // Reads the stored value rather than the icon, so the toggle flips whatever was last
            // persisted.
            boolean isOpen = PreferenceUtils.getBooleanRes(R.string.pref_key_just_download_in_wifi, true);
            updateWifiToggle(!isOpen);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveSelectionRecord();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Kept so the list can be restored at the end of the method, because the empty-list
        // fallback below must not replace what the screen is editing.
        ArrayList<SelectedCateRecord> liveRecords = selectedRecords;
        // An empty selection is stored and posted as a single record of the user-download type, so
        // those callers never receive an empty list.
        if (selectedRecords != null && selectedRecords.size() <= 0){
            selectedRecords = new ArrayList<>();
            SelectedCateRecord selectedCateRecord = new SelectedCateRecord();
            selectedCateRecord.iType = SelectedCateRecord.TYPE_USER_DOWNLOAD_CATE;
            selectedRecords.add(selectedCateRecord);
        }
        if (WallpaperUtils.isModeOneActive(this)) {
            EventBus.getDefault().post(new CateRecordEvent(selectedRecords));
        }

        SwitchVideoSrcTask.saveSelectedCates(selectedRecords);
        if (!WallpaperUtils.isModeOneActive(this)) {
            // The prefetch runs only when the wallpaper mode is inactive and either the stored
            // categories share no type with the selection or the cache holds fewer than five
            // files.
            if (initTitleBar() || hasCacheSpace()) {
                SwitchVideoSrcTask.getInstance().prefetchSwitchVideo();
            }
        }
        selectedRecords = liveRecords;
    }

    /**
     * Returns true only when the stored category JSON parses to a non-null list that shares no
     * iType with selectedRecords. For example, stored types {1,2} and selected {3} gives true,
     * while selected {2,3} gives false. It also gives false when selectedRecords is null.
     */
    private boolean initTitleBar() {
        String jsonValue = PreferenceUtils.getStringRes(R.string.pref_key_selected_switch_cate, SwitchVideoSrcTask.DEFAULT_CATE_JSON);
        Gson gson = new Gson();
        ArrayList<SelectedCateRecord> tempList = gson.fromJson(jsonValue, new TypeToken<ArrayList<SelectedCateRecord>>() {
        }.getType());
        if (tempList == null || selectedRecords == null) {
            return false;
        }
        for (int i = 0; i < tempList.size(); i++) {
            for (int j = 0; j < selectedRecords.size(); j++) {
                if (tempList.get(i).iType == selectedRecords.get(j).iType) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when the switch-video cache directory is missing or cannot be listed, or when it holds
     * fewer than five entries. With five or more entries it returns false, which suppresses the
     * prefetch in onStop.
     */
    private boolean hasCacheSpace() {
        File cacheDir = AppCacheFileUtil.getCacheFileDir(AppCacheFileUtil.CacheFileType.SWITCH_NET_VIDEO);
        if (cacheDir != null && cacheDir.exists()) {
            File[] netFiles = cacheDir.listFiles();
            if (netFiles != null && netFiles.length >= 5) {
                return false;
            }
        }
        return true;
    }

    private void bindClickListeners() {
        // Requests the category menu with a cache-then-network policy; the result is rendered by
        // showMenus.
        MomentMenuTask task = new MomentMenuTask(0);
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse wupResponse) {
                // Ignores responses that arrive after the activity is destroyed, since showMenus
                // touches views.
                if (!isDestroyed()) {
                    int index = wupResponse.findIndex(MomentMenuTask.class);
                    MomentMenuRsp rsp = wupResponse.getBody(MomentMenuTask.class);
                    ArrayList<MomentMenu> menuList = new ArrayList<>();
                    // A missing task index, a null body or a null tab list all render an empty
                    // list, so the default entries still appear.
                    if (index >= 0) {
                        menuList = rsp == null || rsp.vTabMenu == null ? menuList : rsp.vTabMenu;
                        showMenus(menuList);
                    } else {
                        showMenus(menuList);
                    }
                }
            }
        }, CachePolicy.CACHE_NET, task);
    }

    /**
     * Picks the name of the first entry in menus whose type is selected, and appends the "and so
     * on" string when more than one record is selected. For example, two selected records whose
     * first match is named A produce A followed by that suffix. An empty result falls back to the
     * my-download label.
     */
    private void saveSelectionRecord() {
        String selectedCates = "";
        if (selectedRecords != null) {
            for (int i = 0; i < menus.size(); i++) {
                boolean isFind = false;
                for (int j = 0; j < selectedRecords.size(); j++) {
                    if (menus.get(i).iType == selectedRecords.get(j).iType) {
                        selectedCates = menus.get(i).sName;
                        isFind = true;
                        break;
                    }
                }
                if (isFind) {
                    break;
                }
            }

            if (selectedRecords != null && selectedRecords.size() > 1) {
                selectedCates += getString(R.string.str_and_so_on);
            }
        }
        selectedCates = TextUtils.isEmpty(selectedCates) ? getString(R.string.str_my_download) : selectedCates;
        PreferenceUtils.putStringRes(R.string.pref_key_select_switch_src_cates_record, selectedCates);
    }

    @Override
    public void onDataReady(Bundle bundle) {
        wifiToggleView.setOnClickListener(this);
    }

    private void updateWifiToggle(boolean open) {
        if (open){
            PreferenceUtils.putBooleanRes(R.string.pref_key_just_download_in_wifi, true);
            wifiToggleView.setImageResource(R.drawable.wallpaper_switch_toggle_on);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(10f));
            tipsView.setText("");
            tipsView.setLayoutParams(params);
        }else{
            PreferenceUtils.putBooleanRes(R.string.pref_key_just_download_in_wifi, false);
            wifiToggleView.setImageResource(R.drawable.wallpaper_switch_toggle_off);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipsView.setText(R.string.just_download_in_wifi_tips);
            tipsView.setLayoutParams(params);
            tipsView.setPadding(DensityUtil.dpToPx(10f), DensityUtil.dpToPx(10f), DensityUtil.dpToPx(10f), DensityUtil.dpToPx(15f));
        }
        StatisticsManager.logEventWithContent("DownloadingJustInWifiSwitchEvent", open ? "开启" : "关闭");
    }

    /**
     * Changes the given list in place and returns it. The local-download entry goes first, and
     * when logged in, the works and favourites entries go at positions 1 and 2. A null list is
     * returned untouched.
     */
    private List<MomentMenu> addDefaultMenus(List<MomentMenu> menus) {
        if (menus != null) {
            MomentMenu localMenu = new MomentMenu();
            localMenu.iType = SelectedCateRecord.TYPE_USER_DOWNLOAD_CATE;
            localMenu.sName = getString(R.string.str_my_download);
            menus.add(0, localMenu);
            if (LoginCache.isLoggedIn()) {
                MomentMenu myWorkMenu = new MomentMenu();
                myWorkMenu.iType = SelectedCateRecord.TYPE_USER_CREATION_CATE;
                myWorkMenu.sName = getString(R.string.str_my_works);
                menus.add(1, myWorkMenu);
                MomentMenu myFavouriteMenu = new MomentMenu();
                myFavouriteMenu.iType = SelectedCateRecord.TYPE_USER_FAVOR_CATE;
                myFavouriteMenu.sName = getString(R.string.str_my_favour);
                menus.add(2, myFavouriteMenu);
            }
        }
        return menus;
    }

    public void showMenus(List<MomentMenu> menuList) {
        cateLayout.removeAllViews();
        // The default entries are inserted into menuList itself, so the row math below counts
        // them.
        addDefaultMenus(menuList);
        menus.addAll(menuList);
        int rowsNumber;// 总共的行数
        LinearLayout linearLayout;
        int column = 4;
        // Rows are rounded up. For example, 10 menus with 4 columns gives ceil(2.5) = 3 rows, and
        // the last row is cut down to the index range 8 to 10.
        double temp = menuList.size();
        rowsNumber = (int) Math.ceil(temp / column);
        for (int i = 0; i < rowsNumber; i++) {
            int start = i * column;
            int end = (i + 1) * column;
            if (end > menuList.size()) {
                end = menuList.size();
            }
            final List<MomentMenu> mList = menuList.subList(start, end);
            linearLayout = (LinearLayout) View.inflate(this, R.layout.main_all_category_item_set_layout, null);
            cateLayout.addView(linearLayout, i);
            linearLayout.setTag(i);
            for (int j = 0; j < mList.size(); j++) {
                // Entries with type 213, with that exact name or with no name are not drawn. They
                // still take a slot in the row's range, so that row shows fewer cells.
                if (mList.get(j).iType == 213 || "个性桌面".equals(mList.get(j).sName) || mList.get(j).sName == null) {
                    continue;
                }
                final TextView cateView = (TextView) View.inflate(this, R.layout.download_switch_cate_item_layout, null);
                cateView.setText(mList.get(j).sName);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                params.bottomMargin = DensityUtil.dpToPxWithContext(this, 15f);
                cateView.setLayoutParams(params);
                linearLayout.addView(cateView);
                // The type is stored as the view's tag, and the click handler reads it back to
                // match records.
                cateView.setTag(mList.get(j).iType);
                boolean isSelected = false;
                for (int k = 0; k < selectedRecords.size(); k++) {
                    if (selectedRecords.get(k).iType == mList.get(j).iType) {
                        isSelected = true;
                    }
                }
                if (isSelected) {
                    cateView.setTextColor(0xFFFFC406);
                    cateView.setBackgroundResource(R.drawable.bg_ffca2b_stroke_5dp_corner);
                } else {
                    cateView.setTextColor(0xFF666666);
                    cateView.setBackgroundResource(R.drawable.bg_fafafa_solid_5dp_corner);
                }
                cateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks up the first record of this type; a match removes it and clears
                        // the highlight, otherwise a new record is added with the cell's text as
                        // its name.
                        int idx = -1;
                        for (int i = 0; i < selectedRecords.size(); i++) {
                            if (selectedRecords.get(i).iType == ((int) cateView.getTag())) {
                                idx = i;
                                break;
                            }
                        }
                        if (idx != -1) {
                            selectedRecords.remove(idx);
                            cateView.setTextColor(0xFF666666);
                            cateView.setBackgroundResource(R.drawable.bg_fafafa_solid_5dp_corner);
                        } else {
                            SelectedCateRecord selectedCateRecord = new SelectedCateRecord();
                            selectedCateRecord.iType = (int) cateView.getTag();
                            selectedCateRecord.sName = cateView.getText().toString();
                            selectedRecords.add(selectedCateRecord);
                            cateView.setTextColor(0xFFFFC406);
                            cateView.setBackgroundResource(R.drawable.bg_ffca2b_stroke_5dp_corner);
                        }
                    }
                });
            }
        }
    }

    /**
     * Divides the screen width less five 10dp gutters by the column count, using integer division.
     * For example, 1080 px at 3x density gives (1080 - 5*30) / 4 = 232 px. A null context or a
     * column count of zero or less gives 0.
     */
    private int calcItemWidth(Context context, int colNum) {
        if (context != null && colNum > 0) {
            int screenWidth = DensityUtil.getScreenWidth(context);
            return (screenWidth - (colNum + 1) * DensityUtil.dpToPxWithContext(context, 10f)) / colNum;
        }
        return 0;
    }
}
