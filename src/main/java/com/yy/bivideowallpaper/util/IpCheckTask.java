/*
 * A Runnable, run on its own thread, that starts the city lookup with a callback holding this
 * task's checker and action.
 */
package com.yy.bivideowallpaper.util;

import com.duowan.bi.bibaselib.util.Method;

class IpCheckTask implements Runnable {
    final ExternalIpChecker checker;
    final Method.Action1 action;

    IpCheckTask(ExternalIpChecker checker, Method.Action1 action) {
        this.checker = checker;
        this.action = action;
    }

    @Override
    public void run() {
        checker.queryCityInfo(new IpCheckCallback(this));
    }
}
