/*
 * Receives an animation's start, each eased progress value, and its end.
 */
package com.midevex.photoeditorpro.crop;

public interface AnimationListener {
    void onAnimationUpdated(float value);

    void onAnimationStarted();

    void onAnimationFinished();
}
