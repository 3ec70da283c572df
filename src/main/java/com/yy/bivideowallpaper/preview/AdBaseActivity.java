/*
 * Base for preview activities that keeps advertisement state for subclasses. It holds a moment
 * detail ad fetched through the WUP request layer, plus a repeating ad with its insertion start
 * position and interval. After each response the fetch posts a DownloadEvent so listeners can read
 * the ad again through providerAdData.
 */
package com.yy.bivideowallpaper.preview;

import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.ebevent.DownloadEvent;
import com.yy.bivideowallpaper.request.MomentDetailAdTask;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.wup.VZM.Advertisement;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailAdRsp;
import com.yy.bivideowallpaper.wup.VZM.RepeatAd;

import org.greenrobot.eventbus.EventBus;

public abstract class AdBaseActivity extends BaseActivity implements ADUtil.IAdDataProvider {
    /**
     * Stays null until a response with a non-negative result code and a body arrives.
     */
    private Advertisement momentDetailAd;

    protected Advertisement repeatAdvertisement;
    protected int startPosition = 3;
    protected int positionInterval = 6;

    @Override
    public void fetchMomentDetailAd(final int tagId) {
        requestWup(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (isDestroyed()) {
                    return;
                }

                int resultCode = response.getResultCode(MomentDetailAdTask.class);
                MomentDetailAdRsp momentDetailAdRsp = response.getResponse(MomentDetailAdTask.class);
                if (resultCode > -1 && momentDetailAdRsp != null) {
                    momentDetailAd = momentDetailAdRsp.tAd;
                }
                // Posted even when the request failed, so listeners also hear about failures; in
                // that case providerAdData still returns the previous value.
                EventBus.getDefault().post(new DownloadEvent());
            }
        }, new MomentDetailAdTask(tagId));
    }

    protected void applyRepeatAd(RepeatAd ad) {
        if (ad != null && ad.tAd != null) {
            repeatAdvertisement = ad.tAd;
            // Non-positive server values leave the current start and interval unchanged, so the
            // defaults of 3 and 6 survive a response that omits them.
            if (ad.iStartPosition > 0) {
                startPosition = ad.iStartPosition;
            }
            if (ad.iPositionInterval > 0) {
                positionInterval = ad.iPositionInterval;
            }
        }

    }

    @Override
    public Advertisement providerAdData() {
        return momentDetailAd;
    }
}
