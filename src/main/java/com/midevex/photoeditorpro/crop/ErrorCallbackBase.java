/*
 * Extends ErrorCallback and adds nothing, so only onError must be implemented.
 */
package com.midevex.photoeditorpro.crop;

public interface ErrorCallbackBase extends ErrorCallback {
}
