/*
 * Opens a screen that holds a MaterialEditListFragment for "customizecategorymaterial" under the
 * screen title. validateArguments sets the layout, status bar and title, then adds the fragment
 * into material_edit_list_layout unless a fragment with the same tag is already there.
 */
package com.yy.bivideowallpaper.biz.individualitywallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.MaterialEditListFragment;
import com.yy.bivideowallpaper.R;

public class MaterialEditListActivity extends BaseActivity {
    private MaterialEditListFragment fragment;
    public static void start(Context context){
        Intent intent = new Intent(context, MaterialEditListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean validateArguments(Bundle bundle) {
        setContentView(R.layout.material_edit_list_activity);
        applyStatusBar(true, true);
        setTitle(R.string.str_individuality_wallpaper);
        MaterialEditListFragment.newInstance("customizecategorymaterial");
        // After recreation the FragmentManager restores the existing fragment and it is found here
        // by tag, so only a missing fragment is added and two copies are never stacked.
        fragment = (MaterialEditListFragment) getSupportFragmentManager().findFragmentByTag("MaterialTabListFragmentOld");
        if (fragment == null) {
            fragment = MaterialEditListFragment.newInstance("customizecategorymaterial");
            getSupportFragmentManager().beginTransaction().add(R.id.material_edit_list_layout, fragment, "MaterialTabListFragmentOld").commit();
        }
        return true;
    }
}
