/*
 * Hosts one preview fragment for a single source: a skin, a moment comment, a material item or a
 * file path. The source type decides between a video preview and an image preview. The static
 * starters write all five extras, with null for unused ones, and start this activity for result
 * with request code 101 and a push-up animation. initData reads the extras back and adds the
 * chosen fragment. The lifecycle keeps TranslucentShowHelper's preview-active flag true only
 * between onResume and onPause.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;

public class TranslucentShowPreviewSetActivity extends BaseActivity implements View.OnClickListener {
    private MomComment momComment;
    private MaterialItem materialItem;
    private SkinWrap skinWrap;
    private String path;
    private int type =1;
    private BaseFragment previewFragment;


    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        // Sets the layout and the default status bar, and always accepts the arguments.
        setContentView(R.layout.translucent_show_preview_set_activity);
        initStatusBarDefault();
        return true;
    }


    public static void startWithSkin(Activity activity, SkinWrap skinWrap, int type) {
        startActivity(activity, skinWrap, null, null, null, type);
    }

    public static void startWithComment(Activity activity, MomComment momComment, int type) {
        startActivity(activity, null, momComment, null, null, type);
    }

    public static void startWithMaterial(Activity activity, MaterialItem materialItem, int type) {
        startActivity(activity, null, null, materialItem, null, type);
    }

    public static void startActivity(Activity activity, SkinWrap skinWrap, MomComment comment, MaterialItem materialItem, String path, int type) {
        Intent intent = new Intent(activity, TranslucentShowPreviewSetActivity.class);
        intent.putExtra("ext_material", materialItem);
        intent.putExtra("ext_moment", comment);
        intent.putExtra("ext_skinwrap", skinWrap);
        intent.putExtra("ext_path", path);
        intent.putExtra("ext_type", type);
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(R.anim.activity_enter_anim_push_up, R.anim.activity_anim_null);
    }

    @Override
    public void initData(Bundle intentBundle) {
        path = getIntent().getStringExtra("ext_path");
        momComment = (MomComment) getIntent().getSerializableExtra("ext_moment");
        materialItem = (MaterialItem) getIntent().getSerializableExtra("ext_material");
        skinWrap = (SkinWrap) getIntent().getSerializableExtra("ext_skinwrap");
        // startActivity always writes "ext_type" as an int, which comes back from
        // getSerializableExtra as a boxed Integer and is unboxed here.
        type = (Integer) getIntent().getSerializableExtra("ext_type");
        // For type 1 the order is comment, then material, then path, and skinWrap is ignored. Type
        // 2 checks skin first. For example, type 2 with both skinWrap and momComment set builds
        // the skin preview. Only types 1 and 2 assign previewFragment.
        if (type == 1) {
            if (momComment != null) {
                previewFragment = TranslucentShowPreviewSetFragment.newInstance(momComment);
            } else if (materialItem != null) {
                previewFragment = TranslucentShowPreviewSetFragment.newInstance(materialItem);
            } else {
                previewFragment = TranslucentShowPreviewSetFragment.newInstance(path);
            }
        } else if (type == 2) {
            if (skinWrap != null) {
                previewFragment = TranslucentShowImgPreviewSetFragment.newInstanceForSkin(skinWrap);
            } else if (momComment != null) {
                previewFragment = TranslucentShowImgPreviewSetFragment.newInstanceForMoment(momComment);
            } else if (materialItem != null) {
                previewFragment = TranslucentShowImgPreviewSetFragment.newInstanceForMaterial(materialItem);
            } else {
                previewFragment = TranslucentShowImgPreviewSetFragment.newInstanceForPath(path);
            }
        }

        // Uses commitAllowingStateLoss, so the add goes through even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_main, previewFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDataReady(Bundle intentBundle){

    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;//titleBar不需要初始化，设置-1
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title bar's back view closes the screen. Other views are ignored.
        if (id == R.id.titlebar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared again here in case onDestroy is reached after onPause.
        TranslucentShowHelper.setPreviewActive(false);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        TranslucentShowHelper.setPreviewActive(false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume, so it is already true while the fragments resume.
        TranslucentShowHelper.setPreviewActive(true);
        super.onResume();

    }
}
