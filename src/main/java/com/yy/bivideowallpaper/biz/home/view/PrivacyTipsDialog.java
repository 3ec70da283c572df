/*
 * Shows a full-screen prompt asking the user to agree to the terms and privacy policy, where the
 * key phrase links to the policy page. The one-argument constructor adds outside-touch and
 * back/menu blocking on top of the themed constructor, which builds the content and wires both
 * buttons. Confirm reports 2 and cancel reports 1 to the callback, and both then dismiss.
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

public class PrivacyTipsDialog extends Dialog implements View.OnClickListener {

    /**
     * Stays null until setCallback is called; button taps still dismiss the dialog.
     */
    private DialogInterface.OnClickListener callback;

    public PrivacyTipsDialog(@NonNull Context context) {
        this(context, R.style.bi_dialog);
        // Runs only after the content is already built, since this() has to come first.
        AppContextUtils.initAppContext(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back and menu are consumed so the prompt cannot be skipped. Any other key
                // returns false and gets normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    DebugLog.logObject("PrivacyTipsDialog keyListener");
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * On its own this constructor leaves outside touches and the back key able to close the
     * dialog.
     */
    public PrivacyTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_privacy_tips_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // -1 means MATCH_PARENT for both width and height.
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
        String text = "在您使用Biu视频桌面各项产品与服务前，请您务必同意使用条款和隐私政策，感谢您的信任！\n" +
                "若您仍不同意本隐私政策，很遗憾我们将无法为您提供服务， 感谢您的理解！";
        sp.append(text);
        String key = "条款和隐私政策";
        // The link spans the first occurrence of the key phrase, from its index to that index plus
        // its length. The phrase has to appear unchanged in the text above.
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
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        },start,end ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(sp);
        //防止点击的时候背景变为灰色
        detail.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Reports 2 for confirm and 1 for cancel, then dismisses even when no callback was
                // set.
                if (callback != null) callback.onClick(this, 2);
                dismiss();
                break;
            case R.id.cancel_btn://取消
                if (callback != null) callback.onClick(this, 1);
                dismiss();
                break;
        }
    }

    /**
     * The callback receives this dialog as its DialogInterface argument.
     */
    public void setCallback(OnClickListener callback) {
        this.callback = callback;
    }
}
