/*
 * Builds a guide dialog that invites sharing a file to the Kuaishou app and shows a randomly
 * chosen number in its tip text. Creating the content clears both guide flags in ShareUtils and
 * logs a show event. The share button then either shares the file passed in the arguments or warns
 * that the app is missing, and both buttons dismiss the dialog.
 */
package com.yy.bivideowallpaper.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.openshare.kuaishou.OpenShareHelper;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.ShareUtils;

import java.io.File;

public class ShareKuaiShouGuideDialogFragment extends BaseFullScreenTranslucentDialog {

    private TextView probabilityTv;
    private TextView shareTv;
    private View closeView;

    /**
     * Read from the args_share_file argument; it stays null when there are no arguments.
     */
    private File shareFile;

    @Override
    protected View createContentView(LinearLayout containerView) {
        ShareUtils.setKuaiShouShareGuide(false);
        ShareUtils.setKuaiShouUninstallShareGuide(false);
        setCancelOnTouchOutside(false);
        StatisticsManager.onEvent("ShareKuaiShouGuideShow");

        Bundle args = getArguments();
        if (args != null) {
            shareFile = (File) args.getSerializable("args_share_file");
        }

        probabilityTv = containerView.findViewById(R.id.probability);
        shareTv = containerView.findViewById(R.id.share_to_kuai_shou);
        closeView = containerView.findViewById(R.id.close_iv);

        // The tip format receives a number from AppUtils.randomInt(85, 95), so each showing can
        // display a different value.
        probabilityTv.setText(String.format(getString(R.string.share_kuai_shou_guide_tip), AppUtils.randomInt(85, 95)));

        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OpenShareHelper.isKuaiShouInstalled()) {
                    // A null or absent file skips the share and its event, but the dialog still
                    // closes below.
                    if (shareFile != null && shareFile.exists()) {
                        OpenShareHelper.shareFileToApp(getActivity(), shareFile, "com.yy.bivideowallpaper.TTFileProvider");
                        StatisticsManager.logEventWithContent("ShareKuaiShouGuideClick", "分享");
                    }
                } else {
                    ToastHelper.showWarningRes(R.string.no_install_kuai_shou);
                    StatisticsManager.logEventWithContent("ShareKuaiShouGuideClick", "未安装");
                }
                // Runs on every path, so the dialog closes whether or not anything was shared.
                dismissAllowingStateLoss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return containerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_kuai_shou_guide_dialog_fragment;
    }

    @Override
    protected int getBackgroundColor() {
        return 0;
    }
}
