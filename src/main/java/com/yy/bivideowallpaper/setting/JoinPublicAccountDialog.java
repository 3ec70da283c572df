/*
 * A translucent full-screen dialog that invites the user to follow a WeChat public account. As
 * soon as its content is built, it copies the account name to the clipboard. It then shows two
 * lines of text whose clickable parts both open WeChat's launcher screen and close the dialog.
 */
package com.yy.bivideowallpaper.setting;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydero.share.ShareManager;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.SpannableStringUtil;
import com.yy.bivideowallpaper.view.BaseFullScreenTranslucentDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

public class JoinPublicAccountDialog extends BaseFullScreenTranslucentDialog {

    /**
     * Link in the first line, drawn blue and underlined.
     */
    ClickableSpan jumpSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            openWeChat(getContext());
            dismissAllowingStateLoss();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF54A4FF);
            ds.setUnderlineText(true);
        }
    };

    /**
     * Same action as jumpSpan, but drawn white and underlined for the second line.
     */
    ClickableSpan joinSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            openWeChat(getContext());
            dismissAllowingStateLoss();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.WHITE);
            ds.setUnderlineText(true);
        }
    };

    @Override
    protected int getBackgroundColor() {
        // ARGB colour with alpha 0x88, giving a partly transparent black backdrop.
        return 0x88000000;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.join_public_account_layout;
    }

    @Override
    protected View createContentView(LinearLayout linearLayout) {
        // Runs every time the content view is built, before the user taps anything.
        copyAccountName(getContext());

        // Only the middle segment is clickable, and it is the same string that copyAccountName
        // copies; the outer two segments are plain white text.
        SpannableStringBuilder builder1 = SpannableStringUtil.buildSpannable(
                new SpannableStringUtil.SpanSegment(getString(R.string.about_us_welcome_text0), Color.WHITE),
                new SpannableStringUtil.SpanSegment(getString(R.string.about_us_welcome_text1), jumpSpan),
                new SpannableStringUtil.SpanSegment(getString(R.string.about_us_welcome_text2), Color.WHITE));
        TextView tv1 = (TextView) linearLayout.findViewById(R.id.join_tip);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());
        tv1.setText(builder1);

        SpannableStringBuilder builder2 = SpannableStringUtil.buildSpannable(
                new SpannableStringUtil.SpanSegment(getString(R.string.about_us_welcome_text3), joinSpan));
        TextView tv2 = (TextView) linearLayout.findViewById(R.id.join_jump_tip);
        tv2.setMovementMethod(LinkMovementMethod.getInstance());
        tv2.setText(builder2);
        return linearLayout;
    }


    /**
     * Does nothing for a null context. It launches WeChat's launcher activity by explicit
     * component, and FLAG_ACTIVITY_NEW_TASK lets this work from a non-activity context; if the app
     * is not installed or the launch throws, it shows a warning toast instead.
     */
    public void openWeChat(Context context) {
        if (null == context) {
            return;
        }
        /*open...微信*/
        boolean installed = ShareManager.getInstance().isWeChatInstalled();
        if (installed) {
            try {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showWarning("打开微信失败");
            }
        } else {
            ToastHelper.showWarning("微信未安装");
        }
    }

    /**
     * Copies the about_us_welcome_text1 string, the same text as the clickable link, to the system
     * clipboard; a null clipboard service shows a short failure toast instead.
     */
    public void copyAccountName(Context context){
        if(null == context ){
            return;
        }
        /*copy对应的微信号*/
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setText(getString(R.string.about_us_welcome_text1));
        } else {
            ToastHelper.showShort("微信公众号复制失败");
        }
    }
}
