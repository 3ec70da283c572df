/*
 * Creates seven named report-reason constants when the class loads and stores each in a private
 * array at its index; toString returns the constant's name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class ReportReason {

    private static ReportReason[] values = new ReportReason[7];

    static {
        // Index equals value for all seven entries, beginning with 0 for the default reason.
        new ReportReason(0, 0, "E_REPORTREASON_DEFAULT");
        new ReportReason(1, 1, "E_REPORTREASON_ADVERTISEMENT");
        new ReportReason(2, 2, "E_REPORTREASON_SEXUALCONTENT");
        new ReportReason(3, 3, "E_REPORTREASON_ABUSIVECONTENT");
        new ReportReason(4, 4, "E_REPORTREASON_ILLEGAL");
        new ReportReason(5, 5, "E_REPORTREASON_HARASSMENT");
        new ReportReason(6, 6, "E_REPORTREASON_TORT");
    }

    private String name = new String();

    private ReportReason(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
