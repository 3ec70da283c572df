/*
 * Shows a user profile screen: launch passes the user id as an intent extra, and argument
 * validation inflates the layout and puts a profile fragment for that id into the content
 * container.
 */
package com.yy.bivideowallpaper.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;

public class UserActivity extends BaseActivity {

    public static void launch(Context context, long uid) {
        context.startActivity(new Intent(context, UserActivity.class).putExtra("ext_uid", uid));
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity);
        // A missing extra gives -1, which is passed to the fragment unchanged.
        long uid = getIntent().getLongExtra("ext_uid", -1);
        MeMainFragment fragment = MeMainFragment.newInstance(uid, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragment).commitAllowingStateLoss();
        applyStatusBar(true, false);
        return true;
    }
}
