// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves; written for this project.
// No ad is there: every load reports "no ad" to its listener.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClosed() {
    }

    public void onADClicked() {
    }

    public void onADLeftApplication() {
    }
}
