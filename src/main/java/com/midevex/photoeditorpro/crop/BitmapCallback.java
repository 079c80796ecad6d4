/*
 * Receives the cropped bitmap on success, or an error through ErrorCallback.
 */
package com.midevex.photoeditorpro.crop;

import android.graphics.Bitmap;

public interface BitmapCallback extends ErrorCallback {
    void onSuccess(Bitmap bitmap);
}
