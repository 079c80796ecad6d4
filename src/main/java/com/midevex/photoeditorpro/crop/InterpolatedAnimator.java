/*
 * Turns elapsed uptime into eased progress values for an AnimationListener. The frame task
 * measures the time since startTime against duration, runs the fraction through the Interpolator
 * and reports it. Once past duration, it clears running, reports the finish and shuts the executor
 * down. An empty listener is the default, so reports never go to null.
 */
package com.midevex.photoeditorpro.crop;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.ScheduledExecutorService;

public class InterpolatedAnimator implements Animatable {
    /**
     * 1000/30 rounds to 33 ms per frame, about 30 frames a second.
     */
    private static final int FRAME_DURATION = Math.round(1000f / 30f);
    boolean running = false;
     long duration;
     long startTime;
    ScheduledExecutorService executor;
    private Interpolator interpolator;
    private AnimationListener animationListener = new AnimationListener() {

        @Override
        public void onAnimationUpdated(float value) {
        }

        @Override
        public void onAnimationStarted() {
        }

        @Override
        public void onAnimationFinished() {
        }
    };


   private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;

            if (elapsed > duration) {
                running = false;
                animationListener.onAnimationFinished();
                executor.shutdown();
            } else {
                // With duration 300 and elapsed 150, the interpolator gets 0.5; the min caps
                // overshooting interpolators at 1.
                float t = Math.min(interpolator.getInterpolation((float) elapsed / duration), 1);
                animationListener.onAnimationUpdated(t);
            }
        }
    };

    public InterpolatedAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }


}
