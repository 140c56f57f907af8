/*
 * Plays the animation tied to the first state set that matches a view's drawable state. addState
 * fills two parallel lists, and setState picks the match and starts it on the weakly held target.
 * The shared end listener and cancel keep runningAnimation in step with what the view is playing.
 * setTarget must come before setState, or nothing starts.
 */
package unnamed;

import android.util.StateSet;
import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Runs a view animation on its target view whenever the drawable state starts to match another of
 * the state sets added to it. The first matching set wins.
 */
public class RippleHelper {

    /**
     * Parallel to animations: index i of each list is one pair, and insertion order decides which
     * pair wins when several match.
     */
    private final ArrayList<int[]> stateSets = new ArrayList<>();
    private final ArrayList<Animation> animations = new ArrayList<>();
    /**
     * Weak, so the helper never keeps a detached view alive; getTarget returns null once the view
     * has been collected.
     */
    private WeakReference<View> target;
    /**
     * The match from the last setState, kept even when nothing started, so repeating the same
     * state does nothing.
     */
    private Animation lastMatch;
    private Animation runningAnimation;

    /**
     * Shared by every added animation; it clears runningAnimation only while the ending animation
     * is still the current one, so an older animation ending late cannot wipe a newer one.
     */
    private final Animation.AnimationListener clearRunning = new DesignAnimations.AnimationListenerAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (runningAnimation == animation) {
                runningAnimation = null;
            }
        }
    };

    public void setTarget(View view) {
        if (getTarget() != view) {
            // A new target drops whatever ran on the old one.
            cancel();
            target = view == null ? null : new WeakReference<>(view);
        }
    }

    public void addState(int[] stateSet, Animation animation) {
        // Replaces any listener the animation already had.
        animation.setAnimationListener(clearRunning);
        stateSets.add(stateSet);
        animations.add(animation);
    }

    /**
     * Starts the animation of the first state set that matches, unless it is the one already
     * matched. Nothing runs while the target is not visible.
     */
    public void setState(int[] state) {
        Animation match = null;
        for (int i = 0; i < stateSets.size(); i++) {
            if (StateSet.stateSetMatches(stateSets.get(i), state)) {
                match = animations.get(i);
                break;
            }
        }
        // Also true when both are null, so a state matching no set twice in a row does nothing.
        if (match == lastMatch) {
            return;
        }
        if (lastMatch != null) {
            cancel();
        }
        lastMatch = match;
        View view = getTarget();
        // lastMatch is already updated at this point, so a view hidden now will not play this
        // animation when it turns visible, unless the state first moves to a different match.
        if (match != null && view != null && view.getVisibility() == View.VISIBLE) {
            runningAnimation = match;
            view.startAnimation(match);
        }
    }

    /**
     * Ends the running animation at once.
     */
    public void jumpToCurrentState() {
        View view = getTarget();
        if (runningAnimation != null && view != null && view.getAnimation() == runningAnimation) {
            view.clearAnimation();
        }
    }

    private void cancel() {
        if (runningAnimation != null) {
            View view = getTarget();
            if (view != null && view.getAnimation() == runningAnimation) {
                view.clearAnimation();
            }
            runningAnimation = null;
        }
    }

    private View getTarget() {
        return target == null ? null : target.get();
    }
}
