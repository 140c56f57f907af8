/*
 * Only a nested adapter class lives here; the outer class has no members of its own. A caller
 * subclasses the adapter and passes the result to Animation.setAnimationListener.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * Helpers for view animations of the floating button.
 */
public class DesignAnimations {

    /**
     * Animation listener with empty callbacks, so a caller overrides only those it needs.
     */
    public static class AnimationListenerAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
