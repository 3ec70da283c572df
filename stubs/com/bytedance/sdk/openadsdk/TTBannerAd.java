// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which no registry serves; written for this project.
// No ad is there: every load reports an error to its listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    View getBannerView();

    void setBannerInteractionListener(AdInteractionListener listener);

    void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback);
}
