/*
 * Drives a floating action button's look and motion. setBackground builds a layered drawable from
 * an optional border, a tinted shape and a ripple layer tinted only when focused or pressed. It
 * wraps that drawable in a ShadowDrawableWrapper, whose shadow size the elevation, ripple-size and
 * padding methods then adjust, so it must run before they have any effect. A state-driven animator
 * eases the shadow between resting and pressed elevation as drawable states change. show and hide
 * play 200 ms view animations and report completion through the listener.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.design.R;
import android.support.design.widget.ShadowDrawableWrapper;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.design.widget.VisibilityAwareImageButton;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FabImplLollipop extends FabImpl {

    /**
     * The system short animation time, applied to every elevation animation by configureAnimation.
     */
    private int animDuration;
    private RippleHelper stateListAnimator;
    /**
     * True only from the start to the end of a hide animation. show checks it so that it can
     * interrupt a hide still in progress.
     */
    private boolean animating;

    ShadowDrawableWrapper shadowDrawable;

    /**
     * Pressed and focused states both animate the shadow up to pressed elevation, and the empty
     * state set animates it back to resting.
     */
    public FabImplLollipop(VisibilityAwareImageButton view, ShadowConfig shadowConfig) {
        super(view, shadowConfig);
        animDuration = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
        stateListAnimator = new RippleHelper();
        stateListAnimator.setTarget(view);
        stateListAnimator.addState(PRESSED_ENABLED_STATE_SET, configureAnimation(new FabImplLollipop.PressedElevationAnimation()));
        stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET, configureAnimation(new FabImplLollipop.PressedElevationAnimation()));
        stateListAnimator.addState(EMPTY_STATE_SET, configureAnimation(new FabImplLollipop.RestingElevationAnimation()));
    }

    /**
     * The ripple layer is a second copy of the shape, tinted by createColorStateList so it shows
     * rippleColor only when focused or pressed. The shadow is sized from elevation, rising to
     * elevation + pressedTranslationZ.
     */
    @Override
    void setBackground(ColorStateList contentBackgroundColor, PorterDuff.Mode tintMode,
                       int rippleColor, int borderWidth) {
        // Now we need to tint the original background with the tint
        shapeDrawable = DrawableCompat.wrap(createShapeDrawable());
        DrawableCompat.setTintList(shapeDrawable, contentBackgroundColor);
        if (tintMode != null) {
            DrawableCompat.setTintMode(shapeDrawable, tintMode);
        }

        // Now we created a mask Drawable which will be used for touch
        // feedback.
        rippleDrawable = DrawableCompat.wrap(createShapeDrawable());
        DrawableCompat.setTintList(rippleDrawable, createColorStateList(rippleColor));

        // We'll now construct a LayerDrawable which layers the border
        // (if > 0), our tinted background and the touch feedback mask
        final Drawable[] layers;
        if (borderWidth > 0) {
            borderDrawable = createBorderDrawable(borderWidth, contentBackgroundColor);
            layers = new Drawable[]{borderDrawable, shapeDrawable, rippleDrawable};
        } else {
            borderDrawable = null;
            layers = new Drawable[]{shapeDrawable, rippleDrawable};
        }

        contentBackground = new LayerDrawable(layers);

        shadowDrawable = new ShadowDrawableWrapper(view.getContext(), contentBackground
                , shadowViewDelegate.getRadius(), elevation, elevation + pressedTranslationZ);
        shadowDrawable.setAddPaddingForCorners(false);

        shadowViewDelegate.setBackgroundDrawable(shadowDrawable);
    }

    @Override
    void onPaddingChanged() {
    }

    @Override
    void setBackgroundTintList(ColorStateList tint) {
        if (shapeDrawable != null) {
            DrawableCompat.setTintList(shapeDrawable, tint);
        }
        // The border takes the same tint as the shape so the two keep matching colours.
        if (borderDrawable != null) {
            borderDrawable.setBorderTint(tint);
        }
    }

    @Override
    void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (shapeDrawable != null) {
            DrawableCompat.setTintMode(shapeDrawable, tintMode);
        }
    }

    @Override
    void setBackgroundColor(int color) {
        if (rippleDrawable != null) {
            DrawableCompat.setTintList(rippleDrawable, createColorStateList(color));
        }
    }

    /**
     * Returns the stored resting elevation. Elevation animations change the shadow drawable, not
     * this field.
     */
    @Override
    float getElevation() {
        return elevation;
    }

    @Override
    void setElevationInternal(float elevation) {
        // Does nothing until setBackground has created shadowDrawable.
        if (shadowDrawable != null) {
            // The second argument keeps room for the pressed shadow, so pressing the button does
            // not clip. Padding is then recomputed for the new shadow size.
            shadowDrawable.setShadowSize(elevation, elevation + pressedTranslationZ);
            updatePadding();
        }
    }

    @Override
    void setRippleSize(float rippleSize) {
        // Does nothing until setBackground has created shadowDrawable.
        if (shadowDrawable != null) {
            // Example: elevation 6 with rippleSize 4 sets a maximum shadow size of 10.
            shadowDrawable.setMaxShadowSize(elevation + rippleSize);
            updatePadding();
        }
    }

    @Override
    void updateShadowPadding(Rect padding) {
        // Requires setBackground to have run, since shadowDrawable is null before that.
        shadowDrawable.getPadding(padding);
    }

    @Override
    void setStateFromDrawableState(int[] stateSet) {
        // Forwards every drawable state change. The animator then picks the pressed or resting
        // elevation animation for that state.
        stateListAnimator.setState(stateSet);
    }

    @Override
    void onCompatShadowChanged() {
        // Jumps to the end state rather than animating, so the shadow matches the current state at
        // once.
        stateListAnimator.jumpToCurrentState();
    }

    /**
     * Animates only when the view is visible and no hide is running. In every other case,
     * including a second hide during a running one, onHidden fires at once, before any hide in
     * progress finishes.
     */
    @Override
    void hide(final ShowHideListener listener, final boolean fromUser) {
        if (!animating && view.getVisibility() == View.VISIBLE) {
            final Animation anim = android.view.animation.AnimationUtils
                    .loadAnimation(view.getContext(), R.anim.design_fab_out);
            anim.setInterpolator(new FastOutLinearInInterpolator());
            anim.setDuration(200L);
            anim.setAnimationListener(new DesignAnimations.AnimationListenerAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    // Visibility becomes GONE only after the animation finishes, so the button
                    // stays visible while it fades out.
                    view.internalSetVisibility(View.GONE, fromUser);
                    if (listener != null) {
                        listener.onHidden();
                    }
                }
            });
            view.startAnimation(anim);
        } else {
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    @Override
    void show(final ShowHideListener listener, final boolean fromUser) {
        // Runs when the button is hidden or still hiding. clearAnimation drops the hide animation,
        // and visibility is set before the in-animation starts so that it can be seen.
        if (view.getVisibility() != View.VISIBLE || animating) {
            view.clearAnimation();
            view.internalSetVisibility(View.VISIBLE, fromUser);
            final Animation anim = android.view.animation.AnimationUtils
                    .loadAnimation(view.getContext(), R.anim.design_fab_in);
            anim.setDuration(200L);
            anim.setInterpolator(new LinearOutSlowInInterpolator());
            anim.setAnimationListener(new DesignAnimations.AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onShown();
                    }
                }
            });
            view.startAnimation(anim);
        } else {
            if (listener != null) {
                listener.onShown();
            }
        }
    }

    private Animation configureAnimation(Animation animation) {
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setDuration(animDuration);
        return animation;
    }

    /**
     * The specs are checked in order and the empty spec matches any state, so it must come last as
     * the default. Example: a pressed, enabled button shows selectedColor, and an idle one shows
     * transparent.
     */
    private static ColorStateList createColorStateList(int selectedColor) {
        final int[][] states = new int[3][];
        final int[] colors = new int[3];
        int i = 0;

        states[i] = FOCUSED_ENABLED_STATE_SET;
        colors[i] = selectedColor;
        i++;

        states[i] = PRESSED_ENABLED_STATE_SET;
        colors[i] = selectedColor;
        i++;

        states[i] = new int[0];
        colors[i] = Color.TRANSPARENT;
        i++;

        return new ColorStateList(states, colors);
    }

    /**
     * Each run starts from the shadow size current at reset, so an animation that interrupts
     * another continues from where the shadow is instead of jumping. Example: start 6, target 12,
     * interpolated time 0.5 gives a shadow size of 9.
     */
    abstract class ElevationAnimation extends Animation {
        private float startElevation;
        private float elevationDelta;

        private ElevationAnimation() {
        }

        @Override
        public void reset() {
            super.reset();
            // Reads shadowDrawable, which exists only after setBackground, so these animations
            // must not reset before then.
            startElevation = shadowDrawable.getShadowSize();
            elevationDelta = getTargetElevation() - startElevation;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            shadowDrawable.setShadowSize(startElevation + (elevationDelta * interpolatedTime));
        }

        protected abstract float getTargetElevation();
    }

    /**
     * Targets the raised shadow used for pressed and focused states.
     */
    class PressedElevationAnimation extends ElevationAnimation {
        private PressedElevationAnimation() {
            super();
        }

        @Override
        protected float getTargetElevation() {
            return elevation + pressedTranslationZ;
        }
    }

    /**
     * Targets the plain resting elevation used when neither pressed nor focused.
     */
    class RestingElevationAnimation extends ElevationAnimation {
        private RestingElevationAnimation() {
            super();
        }

        @Override
        protected float getTargetElevation() {
            return elevation;
        }
    }
}
