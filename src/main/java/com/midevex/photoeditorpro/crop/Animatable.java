/*
 * Marker type that InterpolatedAnimator implements; it declares no methods.
 */
package com.midevex.photoeditorpro.crop;

public interface Animatable {
}
