/*
 * Fades of 300 ms for showing and hiding a view. Fade-in makes the view visible as it starts.
 * Fade-out leaves the view visible while it runs and sets GONE in its end listener, but only if no
 * other animation has replaced it on the view. toggle_contents picks one of the two based on
 * whether the contents are currently shown.
 */
package com.synera.android.Utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades that start at once and set the view's visibility themselves (callers never start them).
 */
public class AnimationUtil {
    private static final int DURATION = 300;

    public static Animation createFadeInAnimation(View view) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
        return animation;
    }

    public static Animation createFadeOutAnimation(final View view) {
        final Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        // isShown is false when the view or any ancestor is not visible, or the view is detached.
        // In that case GONE is set at once and the returned animation is never started.
        if (!view.isShown()) {
            view.setVisibility(View.GONE);
            return animation;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // A later fade-in replaces this animation and keeps the view visible.
                Animation current = view.getAnimation();
                if (current == null || current == animation) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
        return animation;
    }

    public static void toggle_contents(View clickedView, View contents) {
        if (contents.isShown()) {
            createFadeOutAnimation(contents);
        } else {
            createFadeInAnimation(contents);
        }
    }
}
