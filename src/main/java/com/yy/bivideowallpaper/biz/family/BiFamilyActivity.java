/*
 * Shows the list of family apps fetched with GetBiFamilyRequest, plus a "no more show" link. The
 * activity hooks set up the layout, attach the clickable link text and, in initData, send the
 * request. Each successful response rebuilds the list from scratch with BiFamilyItemView rows.
 * Clicking the link opens a dialog whose button 0 posts LockEvent(false), logs an event and closes
 * the activity.
 */
package com.yy.bivideowallpaper.biz.family;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.LockEvent;
import com.yy.bivideowallpaper.entity.BiFamilyItem;
import com.yy.bivideowallpaper.entity.BiFamilyRsp;
import com.yy.bivideowallpaper.proto.GetBiFamilyRequest;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.SpannableStringUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class BiFamilyActivity extends BaseActivity {

    private LinearLayout itemLayout;

    private TextView noMoreShowView;
    /**
     * Clicking the span opens the dialog built in initTitleBar; updateDrawState paints the link
     * text in a fixed colour and underlines it.
     */
    ClickableSpan noMoreSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            initTitleBar();
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF692B2B);
            ds.setUnderlineText(true);
        }
    };

    @Override
    public boolean validateArguments(Bundle data) {
        // Always returns true after inflating the layout and finding itemLayout and
        // noMoreShowView, which the other methods use.
        setContentView(R.layout.bi_family_activity);
        setTitle(R.string.bi_family_title);
        itemLayout = findViewAs(R.id.family_item_layout);
        noMoreShowView = findViewAs(R.id.no_more_show);
        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void onDataReady(Bundle data) {
        SpannableStringBuilder noMoreShowSpannable = SpannableStringUtil.buildSpannable(
                new SpannableStringUtil.SpanSegment(getString(R.string.no_more_show), noMoreSpan));
        noMoreShowView.setText(noMoreShowSpannable);
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the text shows but
        // does nothing.
        noMoreShowView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sends GetBiFamilyRequest with the CACHE_NET policy and handles each result in the anonymous
     * ProtoCallback2.
     */
    private void bindClickListeners(){

        ProtoCallback2 myConfigCallBack = new ProtoCallback2() {
            @Override
            public void onResponse(ProtoResult result) {
                // A response that arrives after the activity is destroyed is dropped, so no views
                // are touched on a dead activity.
                if (isDestroyed()){
                    return;
                }
                BiFamilyRsp list = result.getData(GetBiFamilyRequest.class);
                int code = result.code;
                DataFrom from = result.from;
                // A response counts as success when code is 0 or above and data is present.
                // removeAllViews runs first, so a later response replaces the rows of an earlier
                // one instead of adding to them.
                if (code > -1 && list != null) {
                    DebugLog.logObject(list.list);
                    itemLayout.removeAllViews();
                    for (BiFamilyItem item : list.list) {
                        BiFamilyItemView view = new BiFamilyItemView(BiFamilyActivity.this);
                        view.bind(item);
                        itemLayout.addView(view);
                    }
                }else {
                    // The no-data warning shows only for a network result while the list is empty,
                    // so a failed network call after rows are shown stays silent.
                    if (from == DataFrom.Net && itemLayout.getChildCount() == 0){
                        ToastHelper.showWarningRes(R.string.no_data);
                    }
                }
            }
        };
        requestProtoWithPolicy(myConfigCallBack, CachePolicy.CACHE_NET, new GetBiFamilyRequest());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindClickListeners();
    }

    public static void start(Context context){
        // A null context is ignored.
        if (context != null){
            context.startActivity(new Intent(context, BiFamilyActivity.class));
        }
    }

    private void initTitleBar(){
        BiAlertDialog alertDialog = new BiAlertDialog(this);
        alertDialog.setTitleRes(R.string.no_more_dialog_title).setCancelText(R.string.confirm)
                .setOkText(R.string.cancel).setCancelTextColor(0xFF999999).setOkTextColor(0xFF333333);
        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only button 0 has an effect; any other button just dismisses the dialog.
                        if (which == 0){
                            EventBus.getDefault().post(new LockEvent(false));
                            StatisticsManager.onEvent("BiFamilyNoMoreShow");
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
}
