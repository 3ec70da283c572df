/*
 * Shows a full-screen privacy notice whose key phrase opens the terms and privacy page, with
 * confirm and cancel buttons. The one-argument constructor chains to the themed constructor, which
 * builds the content. It then blocks closing by outside touch and by the back and menu keys, so
 * the dialog closes only through the buttons. Each button reports its choice to the callback from
 * setCallback (2 for confirm, 1 for cancel) and then dismisses the dialog.
 */
package com.yy.bivideowallpaper.biz.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DeepLinkRouter;

/**
 * 隐私政策的提示框
 */

public class PrivacyPortalDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setCallback is called; the buttons still dismiss without it.
     */
    private DialogInterface.OnClickListener callback;

    public PrivacyPortalDialog(@NonNull Context context) {
        this(context, R.style.bi_dialog);
        // Runs after the themed constructor has built the content, because this() must be the
        // first statement.
        AppContextUtils.initAppContext(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes back and menu, so the dialog stays open. Other keys fall
                // through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    DebugLog.logObject("PrivacyPortalDialog keyListener");
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Calling this constructor directly skips the outside-touch and key blocking that the
     * one-argument constructor adds.
     */
    public PrivacyPortalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_privacy_portal_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        wl.width = -1;
        wl.height = -1;
        getWindow().setAttributes(wl);
        findViewById(R.id.confirm_btn).setOnClickListener(this);//确定
        findViewById(R.id.cancel_btn).setOnClickListener(this);//取消
        setupDetailText();
    }

    private void setupDetailText() {
        TextView detail = (TextView) findViewById(R.id.detail_tv);

        final SpannableStringBuilder sp = new SpannableStringBuilder();
        String text = "欢迎使用Biu视频桌面！\nBiu视频桌面非常重视用户的隐私和个人信息保护。您在使用我们的产品或服务时，我们可能会收集和使用您的相关信息：\n\n" +
                "1、您在我们平台上注册账户或使用浏览推荐、社区相关服务时，将会提供与使用服务相关的个人信息（可能包括联络方式、位置、交易等敏感信息）；\n\n" +
                "2、未经您同意，我们不会出售或出租您的任何信息；\n"+
                "3、您可以对上述信息进行访问、更正、删除以及撤回同意等。\n\n\n"+
                "更多详细信息，欢迎您点击查看使用条款和隐私政策，感谢您的信任！";
        sp.append(text);
        String key = "使用条款和隐私政策";
        // The span covers exactly the first occurrence of the key phrase: end is start plus the
        // key's length, so the phrase must appear in the text verbatim.
        int start = text.indexOf(key);
        int end = start + key.length();
        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                DeepLinkRouter.openWebPage(getContext(),"http://privacy.example/app/index.php?r=desktop/vzm",
                        getContext().getString(R.string.str_user_register_privacy_protocol));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Blue with no underline and no shadow replaces the default link styling.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        },start,end ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The ClickableSpan receives taps only with LinkMovementMethod installed.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(sp);
        //防止点击的时候背景变为灰色
        detail.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Confirm passes 2 and cancel passes 1 as the which argument, with the dialog
                // itself as the DialogInterface. dismiss runs whether or not a callback is set.
                if (callback != null) callback.onClick(this, 2);
                dismiss();
                break;
            case R.id.cancel_btn://取消
                if (callback != null) callback.onClick(this, 1);
                dismiss();
                break;
        }
    }

    public void setCallback(OnClickListener callback) {
        this.callback = callback;
    }
}
