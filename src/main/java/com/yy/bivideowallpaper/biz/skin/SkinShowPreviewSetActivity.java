/*
 * Hosts a single preview fragment chosen from intent extras, and is opened for result with request
 * code 101 and a push-up enter animation. The static starters write extras under fixed keys that
 * initData reads back. ext_material may carry either a SkinMaterial or a MaterialItem, and
 * instanceof tells them apart. Only type 2 produces a fragment; any other type makes the activity
 * finish right away. While this activity is in front it sets SkinShowHelper's placeholder flag,
 * and it clears the flag on pause and on destroy.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.skin.backup.SkinShowImgPreviewSetFragment;
import com.yy.bivideowallpaper.biz.skin.protocol.SkinMaterial;
import com.yy.bivideowallpaper.biz.skin.view.SkinShowPreviewSetFragment;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;

public class SkinShowPreviewSetActivity extends BaseActivity implements View.OnClickListener {

    private String localResText;
    private int type = 1;
    private BaseFragment fragment;
    private SkinMaterial skinMaterial;
    private MaterialItem materialItem;
    private SkinWrap skinWrap;
    private MomComment momComment;

    /**
     * Previews a single SkinWrap. The other payload extras are written as null.
     */
    public static void startPreview(Activity context, SkinWrap skinWrap, int type) {
        startPreviewWithAll(context, skinWrap, null, null, null, type);
    }

    /**
     * Uses startActivityForResult on the given activity, so the result returns to that activity
     * under 101. The enter animation is set straight after the start call.
     */
    public static void startPreviewWithAll(Activity context, SkinWrap skinWrap, MomComment momComment, MaterialItem materialItem, String path, int type) {
        Intent intent = new Intent(context, SkinShowPreviewSetActivity.class);
        intent.putExtra("ext_material", materialItem);
        intent.putExtra("ext_moment", momComment);
        intent.putExtra("ext_skinwrap", skinWrap);
        intent.putExtra("ext_path", path);
        intent.putExtra("ext_type", type);
        context.startActivityForResult(intent, 101);
        context.overridePendingTransition(R.anim.activity_enter_anim_push_up, R.anim.activity_anim_null);
    }

    /**
     * Leaves out ext_moment and ext_skinwrap, which initData then reads as null, so with type 2
     * the SkinMaterial branch is reached.
     */
    public static void startMaterialPreview(Activity context, SkinMaterial skinMaterial, String path, int type) {
        Intent intent = new Intent(context, SkinShowPreviewSetActivity.class);
        intent.putExtra("ext_material", skinMaterial);
        intent.putExtra("ext_path", path);
        intent.putExtra("ext_type", type);
        context.startActivityForResult(intent, 101);
        context.overridePendingTransition(R.anim.activity_enter_anim_push_up, R.anim.activity_anim_null);
    }

    /**
     * The R.id.activity_main container that initData adds the fragment into comes from this
     * layout.
     */
    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.skin_show_preview_set_activity);
        initStatusBarDefault();
        return true;
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        localResText = getIntent().getStringExtra("ext_path");
        momComment = (MomComment) getIntent().getSerializableExtra("ext_moment");
        // instanceof decides how ext_material is read. A SkinMaterial from startMaterialPreview
        // goes to skinMaterial, and anything else, including null, is cast to MaterialItem.
        if (getIntent().getSerializableExtra("ext_material") instanceof SkinMaterial) {
            skinMaterial = (SkinMaterial) getIntent().getSerializableExtra("ext_material");
        } else {
            materialItem = (MaterialItem) getIntent().getSerializableExtra("ext_material");
        }
        skinWrap = (SkinWrap) getIntent().getSerializableExtra("ext_skinwrap");
        // The value was stored as an int and comes back as a boxed Integer. Unboxing throws if
        // ext_type is missing, and both starters always write it.
        type = (int) getIntent().getSerializableExtra("ext_type");
        // For type 2 the payloads are tried in this order: skinWrap, momComment, materialItem,
        // skinMaterial, then the plain path. For example, startPreview with a SkinWrap and type 2
        // yields an image preview fragment for that wrap.
        if (type == 2) {
            if (skinWrap != null) {
                fragment = SkinShowImgPreviewSetFragment.newInstance(skinWrap);
            } else if (momComment != null) {
                fragment = SkinShowImgPreviewSetFragment.newInstance(momComment);
            } else if (materialItem != null) {
                fragment = SkinShowImgPreviewSetFragment.newInstance(materialItem);
            } else if (skinMaterial != null) {
                fragment = SkinShowPreviewSetFragment.newInstance(skinMaterial);
            } else {
                fragment = SkinShowImgPreviewSetFragment.newInstanceWithPath(localResText);
            }
        }
        // Reached for every type other than 2, so the activity closes without showing anything.
        if (fragment == null) {
            finish();
            return;
        }
        // commitAllowingStateLoss lets the add go ahead even after state has been saved, at the
        // cost that the transaction may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.activity_main, fragment)
                .commitAllowingStateLoss();


    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.titlebar_back) {
            finish();
        }
    }

    /**
     * The placeholder flag is true only while this activity is resumed: onResume sets it, and
     * onPause and onDestroy clear it.
     */
    @Override
    protected void onDestroy() {
        SkinShowHelper.setPlaceholder(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        SkinShowHelper.setPlaceholder(false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        SkinShowHelper.setPlaceholder(true);
        super.onResume();
    }
}
