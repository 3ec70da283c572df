/*
 * Shows the family entrance image, with a text label beside it only while a stored preference
 * allows it. Tapping the image opens BiFamilyActivity, hides the label and stores the preference
 * as false, so the label stays hidden in later layouts. Each tap is also logged.
 */
package com.yy.bivideowallpaper.biz.family;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public class BiFamilyEntranceLayout extends RelativeLayout {

    private View entranceWord;
    private View entranceImage;

    public BiFamilyEntranceLayout(Context context) {
        this(context, null);
    }

    public BiFamilyEntranceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiFamilyEntranceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.bi_family_entrance_layout, this);
        entranceImage = view.findViewById(R.id.entrance_img);
        // The preference defaults to true, so the label shows until the first tap; when it is
        // false, entranceWord stays null, which the click handler checks.
        boolean needShowWord = PreferenceUtils.getBooleanRes(R.string.pref_key_show_bi_family_entrance_word, true);
        if (needShowWord){
            entranceWord = view.findViewById(R.id.entrance_word);
            entranceWord.setVisibility(VISIBLE);
        }

        entranceImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BiFamilyActivity.start(getContext());
                // The visibility check means the preference is written only on a tap that finds
                // the label still showing.
                if (entranceWord != null && entranceWord.getVisibility() == VISIBLE){
                    entranceWord.setVisibility(GONE);
                    PreferenceUtils.putBooleanRes(R.string.pref_key_show_bi_family_entrance_word, false);
                }

                StatisticsManager.onEvent("BiFamilyEntranceClick");
            }
        });
    }
}
