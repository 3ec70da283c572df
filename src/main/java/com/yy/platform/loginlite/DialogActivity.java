/*
 * Builds a verification screen in code, with a prompt showing the "function" extra, a text field
 * and two buttons, and reports the user's choice through Event.postVerifyResult. The button
 * handlers and onDestroy share the answered flag, so whichever runs first posts and the others
 * only close the page. Confirm posts code 0 with the typed text. Cancel, the back key or any other
 * destruction before an answer posts -1 "cancel" with an empty code.
 */
package com.yy.platform.loginlite;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The second verification page: shows what the service asks for (extra "function") and takes the
 * dynamic code the user enters. The answer goes out through Event: code 0 with the code, or -1
 * when the user cancels or leaves.
 */
public class DialogActivity extends Activity {
    /**
     * Set before posting so that a tap followed by onDestroy posts once, not twice. It lives only
     * in this instance, so a recreated activity starts unanswered again.
     */
    private boolean answered;
    EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Turns 16dp into pixels by the screen density: at density 2.0 the padding is 32px on
        // every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView prompt = new TextView(this);
        String function = getIntent().getStringExtra("function");
        // A missing extra leaves only the title line, with no "null" text.
        prompt.setText("安全验证\n" + (function != null ? function : ""));
        codeInput = new EditText(this);
        codeInput.setHint("验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> answer(0, codeInput.getText().toString()));
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> answer(-1, ""));
        root.addView(prompt);
        root.addView(codeInput);
        root.addView(ok);
        root.addView(cancel);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * finish runs even when an answer was already posted, so a second tap just closes the page.
     */
    private void answer(int code, String dynCode) {
        if (!answered) {
            answered = true;
            Event.getInstance().postVerifyResult(new Event.Inform<>(code, code == 0 ? "" : "cancel",
                    new Event.VerifyBean(dynCode)));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destruction without an answer still posts a cancel, so whoever waits on Event always
        // gets one result for this page.
        if (!answered) {
            answered = true;
            Event.getInstance().postVerifyResult(new Event.Inform<>(-1, "cancel", new Event.VerifyBean("")));
        }
    }
}
