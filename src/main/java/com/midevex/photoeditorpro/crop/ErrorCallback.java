/*
 * Failure notification that BitmapCallback, UriCallback and ErrorCallbackBase all extend.
 */
package com.midevex.photoeditorpro.crop;

public interface ErrorCallback {
    void onError();
}
