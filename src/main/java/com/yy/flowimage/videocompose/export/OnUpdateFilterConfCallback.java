/*
 * Receives the exporter's filter config after the export's filter string is applied.
 */
package com.yy.flowimage.videocompose.export;

import com.zalsaza.gpuimagefilter.filter.FilterConfig;

public interface OnUpdateFilterConfCallback {
    void onUpdateConf(FilterConfig conf);
}
