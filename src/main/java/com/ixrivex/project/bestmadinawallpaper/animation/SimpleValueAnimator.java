package com.ixrivex.project.bestmadinawallpaper.animation;

/**
 * An interface for a simple animator that produces animated values.
 */
public interface SimpleValueAnimator {
    /**
     * Starts the animation.
     *
     * @param duration duration of the animation.
     */
    public void startAnimation(long duration);

    /**
     * Cancels the animation.
     */
    public void cancelAnimation();

    /**
     * @return Whether the animation is currently running.
     */
    public boolean isAnimationStarted();

    /**
     * Adds a listener to receive animation events.
     *
     * @param listener the listener to receive animation events.
     */
    public void addAnimatorListener(SimpleValueAnimatorListener listener);
}
