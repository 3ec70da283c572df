/*
 * Rx map step that casts the emitted value to PlayerFilterSessionWrapper and returns the
 * ExportSetting given at construction. Any other input type throws ClassCastException.
 */
package com.yy.flowimage.videocompose.export;

import com.zalsaza.gpuimagefilter.filter.PlayerFilterSessionWrapper;

import io.reactivex.functions.Function;

public final class ExportSettingMapper implements Function {
    private final ExportSetting setting;

    public ExportSettingMapper(ExportSetting setting) {
        this.setting = setting;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        ExportSetting setting = this.setting;
        PlayerFilterSessionWrapper playerFilterSessionWrapper = (PlayerFilterSessionWrapper) input;
        return (Object) setting;
    }
}
