package com.dralavo.commonutil.permission;

/**
 * A pending permission request: proceed asks the system for the permissions, cancel gives up.
 */
public interface PermissionRequest {

    void proceed();

    void cancel();
}
