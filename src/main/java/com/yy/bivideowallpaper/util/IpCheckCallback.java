/*
 * Receives the city lookup result and, when it has a non-empty cip, goes on to the IP detail
 * lookup with the task's action.
 */
package com.yy.bivideowallpaper.util;

import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.Method;
import com.yy.bivideowallpaper.entity.CheckExtIPInfo;

class IpCheckCallback implements Method.Action1<CheckExtIPInfo.ExtCityBean> {
    final IpCheckTask task;

    IpCheckCallback(IpCheckTask task) {
        this.task = task;
    }

    @Override
    public void invoke(CheckExtIPInfo.ExtCityBean bean) {
        if (null != bean && !TextUtils.isEmpty(bean.cip)) {
            task.checker.queryIpInfo(bean.cip, task.action);
        }
    }
}
