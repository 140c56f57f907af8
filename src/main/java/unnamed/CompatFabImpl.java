/*
 * Animates a VisibilityAwareImageButton in and out by scale and alpha, and turns its shadow
 * drawables against the view's rotation on every pre-draw. show() runs a 200 ms shrink-and-fade
 * that ends with the view GONE and reports onHidden. hide() runs a 200 ms grow-and-fade-in that
 * ends with the view VISIBLE and reports onShown. Both read the shared hiding flag, so a shrink
 * that is still running counts as already hidden. When the view is not laid out or is in edit
 * mode, both jump straight to the final state and skip the animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;

public class CompatFabImpl extends FabImplLollipop {

    /**
     * True from the moment a shrink animation starts until it ends or is cancelled; show() and
     * hide() read it to tell a shrinking but still VISIBLE view from a fully shown one.
     */
    private boolean hiding;

    public CompatFabImpl(VisibilityAwareImageButton view, ShadowConfig shadowConfig) {
        super(view, shadowConfig);
    }

    @Override
    boolean requiresPreDrawListener() {
        // Always true, which asks for the pre-draw callback that onPreDraw uses to follow the
        // view's rotation.
        return true;
    }

    @Override
    void onPreDraw() {
        // Read on every pre-draw, so the shadows keep up with a rotation that is changing, e.g. a
        // view at 45 degrees gets shadows at -45.
        final float rotation = view.getRotation();
        applyRotation(rotation);
    }

    @Override
    void show(final ShowHideListener listener, final boolean fromUser) {
        // A shrink already in progress, or a view that is INVISIBLE or GONE, counts as hidden: the
        // listener gets onHidden at once and no new animation starts.
        if (hiding || view.getVisibility() != View.VISIBLE) {
            // A hide animation is in progress, or we're already hidden. Skip the animation
            if (listener != null) {
                listener.onHidden();
            }
            return;
        }
        if (ViewCompat.isLaidOut(view) && !view.isInEditMode()) {
            // Stops any running grow so the shrink starts from the current scale and alpha.
            view.animate().cancel();
            // Scale it down to hidden
            view.animate().scaleX(0f).scaleY(0f).alpha(0f)
                    .setDuration(200L)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        // Tracked per animation because Animator calls onAnimationEnd after
                        // onAnimationCancel; without it, a shrink cut short by hide() would still
                        // set GONE.
                        private boolean canceled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            hiding = true;
                            canceled = false;
                            // Keeps the view VISIBLE while it shrinks, so the animation is drawn.
                            view.internalSetVisibility(View.VISIBLE, fromUser);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // Cleared here so that a following hide() or show() does not treat the
                            // view as still shrinking.
                            hiding = false;
                            canceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            hiding = false;
                            if (!canceled) {
                                // The view becomes GONE and the listener hears onHidden only if
                                // the shrink ran to its end.
                                view.internalSetVisibility(View.GONE, fromUser);
                                if (listener != null) {
                                    listener.onHidden();
                                }
                            }
                        }
                    });
        } else {
            // If the view isn't laid out, or we're in the editor, don't run the animation
            view.internalSetVisibility(View.GONE, fromUser);
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    @Override
    void hide(final ShowHideListener listener, final boolean fromUser) {
        // Returns with no callback when the view is fully shown. A view that is shrinking is still
        // VISIBLE, but hiding is true, so it goes on and grows back.
        if (!hiding && view.getVisibility() == View.VISIBLE) {
            // No hide animation is in progress and we're already showing. Skip the call
            return;
        }

        if (ViewCompat.isLaidOut(view) && !view.isInEditMode()) {
            // Cancels a running shrink; its cancel handler clears hiding and stops the GONE step.
            view.animate().cancel();
            // If the view isn't visible currently, animate it from zero scale and alpha
            if (view.getVisibility() != View.VISIBLE) {
                // Only a view that is not visible is reset to zero, so it grows in from nothing. A
                // view caught mid-shrink grows back from its current partial scale.
                view.setAlpha(0f);
                view.setScaleY(0f);
                view.setScaleX(0f);
            }

            view.animate().scaleX(1f).scaleY(1f).alpha(1f)
                    .setDuration(200L)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Set at start so the growing view is drawn from the first frame.
                            view.internalSetVisibility(View.VISIBLE, fromUser);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) {
                                listener.onShown();
                            }
                        }
                    });
        } else {
            // Without layout, or in edit mode, the view goes straight to the fully shown state:
            // VISIBLE, scale 1, alpha 1, followed by onShown.
            view.internalSetVisibility(View.VISIBLE, fromUser);
            view.setAlpha(1f);
            view.setScaleY(1f);
            view.setScaleX(1f);
            if (listener != null) {
                listener.onShown();
            }
        }
    }

    private void applyRotation(float degrees) {
        // The drawables are rotated against the view's rotation.
        if (shadowDrawable != null) {
            // The angle is negated so each drawable cancels out the view's rotation; each target
            // is null-checked because either one may be absent.
            shadowDrawable.setRotation(-degrees);
        }
        if (shadowViewDelegate != null) {
            shadowViewDelegate.setRotation(-degrees);
        }
    }
}
