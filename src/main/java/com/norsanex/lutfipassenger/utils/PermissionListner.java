package com.norsanex.lutfipassenger.utils;

/**
 * Callback for permission results; both methods receive the requesting action code.
 */
public interface PermissionListner {
    void onPermissionDenied(int action);
    void onPermissionSucced(int action );
}
