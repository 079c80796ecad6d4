/*
 * Receives the output Uri on success, or an error through ErrorCallback.
 */
package com.midevex.photoeditorpro.crop;

import android.net.Uri;

public interface UriCallback extends ErrorCallback {
    void onSuccess(Uri outputUri);
}
