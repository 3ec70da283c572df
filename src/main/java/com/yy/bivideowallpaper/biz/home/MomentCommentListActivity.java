package com.yy.bivideowallpaper.biz.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.wup.VZM.Moment;

/**
 * The comments of a moment over the screen that opened it: holds MomentCommentListFragment, which
 * also decides what back does (cancel a post, close the input, or leave).
 */
public class MomentCommentListActivity extends BaseActivity {

    private MomentCommentListFragment fragment;

    /**
     * @param momentListType where the moment is listed; comments are posted from that scene
     * @param needComment    opens with the input focused
     */
    public static void start(FragmentActivity activity, Moment moment, long momentId, int momentListType, boolean needComment) {
        Intent intent = new Intent(activity, MomentCommentListActivity.class);
        intent.putExtra("extra_moment", moment);
        intent.putExtra("extra_moment_id", momentId);
        intent.putExtra("extra_moment_list_type", momentListType);
        intent.putExtra("extra_need_comment", needComment);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.moment_comment_list_activity);
        return getIntent() != null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragment = (MomentCommentListFragment) getSupportFragmentManager().findFragmentById(R.id.comment_list_container);
        if (fragment == null) {
            Intent intent = getIntent();
            // Comment id 0 puts the first comment at the top of the list.
            fragment = MomentCommentListFragment.newInstance(intent.getLongExtra("extra_moment_id", -1),
                    intent.getIntExtra("extra_moment_list_type", 0),
                    (Moment) intent.getSerializableExtra("extra_moment"),
                    intent.getBooleanExtra("extra_need_comment", false), 0);
            getSupportFragmentManager().beginTransaction().add(R.id.comment_list_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back itself and reports it handled.
        if (fragment == null || !fragment.isLazyLoadEnabled()) {
            super.onBackPressed();
        }
    }
}
