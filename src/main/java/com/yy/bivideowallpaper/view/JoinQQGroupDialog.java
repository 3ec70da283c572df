/*
 * Fills the dialog layout with the group number read from the arguments and wires the join button.
 * The button tries to open the group through an external app and then closes the dialog. When no
 * app takes the link, the number is put on the clipboard and a toast reports it.
 */
package com.yy.bivideowallpaper.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;

/**
 * Invites a new wallpaper genius into the QQ group (arguments args_qq_group_num and
 * args_qq_group_key): "join" opens QQ on the group, or copies the group number when QQ can't be
 * opened.
 */
public class JoinQQGroupDialog extends BaseFullScreenTranslucentDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.join_qq_group_layout;
    }

    @Override
    protected int getBackgroundColor() {
        // The colour is ARGB: alpha 0x88 (136 of 255, about 53%) over black, which dims what lies
        // behind the dialog.
        return 0x88000000;
    }

    @Override
    protected View createContentView(LinearLayout contentView) {
        // Either argument may be missing; a missing number is shown as an empty string.
        final String groupNum = getArguments() != null ? getArguments().getString("args_qq_group_num") : null;
        final String groupKey = getArguments() != null ? getArguments().getString("args_qq_group_key") : null;
        TextView numView = contentView.findViewById(R.id.qq_group_num_tv);
        numView.setText(getString(R.string.str_qq_group_num, groupNum != null ? groupNum : ""));
        contentView.findViewById(R.id.join_qq_group_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroup(v.getContext(), groupNum, groupKey);
                // dismissAllowingStateLoss lets the click close the dialog even after its state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
        return contentView;
    }

    private void joinGroup(Context context, String groupNum, String groupKey) {
        try {
            // The group key is appended to a web link, which is URI-encoded as a whole and passed
            // as the url parameter of a custom-scheme link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "mqqopensdkapi://bizAgent/qm/qr?url=" + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + groupKey)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null && groupNum != null) {
                cm.setText(groupNum);
            }
            ToastHelper.showShort(getString(R.string.str_qq_group_num_copied));
        }
    }
}
