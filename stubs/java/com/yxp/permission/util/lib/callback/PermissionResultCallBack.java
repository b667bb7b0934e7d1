/*
 * Stand-in for the yxp permission library: what a permission request reports.
 */
package com.yxp.permission.util.lib.callback;

public interface PermissionResultCallBack {
    /** Every permission asked for is held. */
    void onPermissionGranted();

    /** These permissions are held, while others are not. */
    void onPermissionGranted(String... permissions);

    /** These permissions are not held. */
    void onPermissionDenied(String... permissions);

    /** The user should be told why these permissions are needed. */
    void onRationalShow(String... permissions);
}
