/*
 * Base activity that checks its arguments on creation and, only if checkArguments returns true,
 * runs initData then setupViews; otherwise it finishes at once. Subclasses supply those three
 * steps and get short toast helpers.
 */
package com.duowan.bi.videocropper;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

public abstract class VCBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean argumentsValid = checkArguments(savedInstanceState);
        // Data is set up before the views, so setupViews can use it.
        if(argumentsValid) {
            initData(savedInstanceState);
            setupViews(savedInstanceState);
        } else {
            finish();
        }
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected abstract void setupViews(@Nullable Bundle savedInstanceState);

    protected abstract boolean checkArguments(@Nullable Bundle savedInstanceState);

    protected abstract void initData(@Nullable Bundle savedInstanceState);

}
