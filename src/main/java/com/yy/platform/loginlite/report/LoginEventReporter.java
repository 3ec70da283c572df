package com.yy.platform.loginlite.report;

import com.yy.platform.loginlite.HiidoReport;
import com.yy.platform.loginlite.LoginLog;

/** Records that a login function was called, for the statistics service. */
public final class LoginEventReporter {
    private LoginEventReporter() {
    }

    public static void report(String event, String account) {
        LoginLog.i("event " + event + " for " + mask(account));
        HiidoReport.getInstance().reportEvent(event);
    }

    /** The account with all but its last four characters hidden. */
    private static String mask(String account) {
        if (account == null || account.length() <= 4) {
            return "****";
        }
        return "****" + account.substring(account.length() - 4);
    }
}
