// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which no registry serves; written for this project.
// No ad is there: every load reports an error to its listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded native ad (none is ever loaded here). */
public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    String getTitle();

    String getDescription();

    String getButtonText();

    TTImage getIcon();

    void setActivityForDownloadApp(android.app.Activity activity);

    List<TTImage> getImageList();

    int getImageMode();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);
}
