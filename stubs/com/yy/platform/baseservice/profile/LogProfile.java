// Stand-in for the YY platform base-service SDK: where the channel writes its log.
package com.yy.platform.baseservice.profile;

public interface LogProfile {
    String logPath();
}
