/*
 * Two no-argument callbacks, one signalling a permission success and one a failure.
 */
package com.jalriza.main.dowater.callback;

public interface PermissionCallback {

    void permissionSuccess();

    void permissionFail();

}
