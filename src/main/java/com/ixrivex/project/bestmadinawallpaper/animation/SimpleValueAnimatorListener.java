package com.ixrivex.project.bestmadinawallpaper.animation;

/**
 * A listener to get notified of animations started, updated and finished by {@link
 * SimpleValueAnimator}.
 */
public interface SimpleValueAnimatorListener {
    /**
     * Called when the animation starts.
     */
    public void onAnimationStarted();

    /**
     * Called when the animation gets updated.
     *
     * @param animatedValue the animated value.
     */
    public void onAnimationUpdated(float animatedValue);

    /**
     * Called when the animation stops.
     */
    public void onAnimationFinished();
}
