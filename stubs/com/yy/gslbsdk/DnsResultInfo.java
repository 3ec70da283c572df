// Stand-in for YY's GSLB HTTP-DNS SDK (com.yy.gslbsdk): one lookup's answer.
package com.yy.gslbsdk;

public class DnsResultInfo {
    /** 0 success, 1 the host could not be resolved. */
    public int mErrorCode;
    /** Where the answer came from: 2 the system resolver (the only source here). */
    public int mDataSource = 2;
    /** IPv4 addresses as dotted text; never null. */
    public String[] mIps = new String[0];
}
