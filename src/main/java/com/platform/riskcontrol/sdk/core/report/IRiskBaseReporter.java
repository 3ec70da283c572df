package com.platform.riskcontrol.sdk.core.report;

import android.content.Context;

/** The app's statistics service as the risk SDK uses it. */
public interface IRiskBaseReporter {
    String getHidoDeviceId(Context context);

    void reportStatisticContent(String eventId, java.util.Map<String, String> content);
}
