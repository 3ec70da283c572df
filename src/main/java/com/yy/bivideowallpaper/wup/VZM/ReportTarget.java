/*
 * Creates three named report-target constants when the class loads and stores each in a private
 * array at its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class ReportTarget {

    private static ReportTarget[] values = new ReportTarget[3];

    static {
        // Values start at 1, one above each index.
        new ReportTarget(0, 1, "E_REPORTTARGET_MOMENT");
        new ReportTarget(1, 2, "E_REPORTTARGET_COMMENT");
        new ReportTarget(2, 3, "E_REPORTTARGET_USER");
    }

    private String name = new String();

    private ReportTarget(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
