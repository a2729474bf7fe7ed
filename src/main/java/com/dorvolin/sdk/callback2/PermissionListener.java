package com.dorvolin.sdk.callback2;

/**
 * 权限申请结果回调，由 PermissionActivity 调用。
 */
public interface PermissionListener {

    /**
     * permissions and grantResults are parallel arrays, index for index, as in Android's
     * permission result.
     */
    void onPermissionGranted(String[] permissions, int[] grantResults);

    void onPermissionDenied(String[] permissions, int[] grantResults);
}
