/*
 * Abstract base for floating action button behaviour. Subclasses supply the background, elevation,
 * shadow padding and show/hide animations. The base class caches elevation and pressed translation
 * z, so the subclass hooks run only when a value changes. It pushes shadow padding to the
 * ShadowConfig delegate and registers a pre-draw listener while the view is attached. It also
 * builds default border and shape drawables that subclasses can replace.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.R;
import android.support.design.widget.CircularBorderDrawable;
import android.support.design.widget.VisibilityAwareImageButton;
import android.view.ViewTreeObserver;

public abstract class FabImpl {
    Drawable contentBackground;
    final VisibilityAwareImageButton view;
    final ShadowConfig shadowViewDelegate;
    Drawable rippleDrawable;
    CircularBorderDrawable borderDrawable;
    Drawable shapeDrawable;
    float elevation;
    float pressedTranslationZ;
    static final int[] EMPTY_STATE_SET = new int[0];
    static final int[] FOCUSED_ENABLED_STATE_SET = new int[]{
            android.R.attr.state_focused, android.R.attr.state_enabled
    };
    static final int[] PRESSED_ENABLED_STATE_SET = new int[]{
            android.R.attr.state_pressed, android.R.attr.state_enabled
    };

    /**
     * A single Rect reused by every updatePadding call; updateShadowPadding writes into it instead
     * of getting a new one.
     */
    private final Rect shadowPadding = new Rect();

    FabImpl(VisibilityAwareImageButton view, ShadowConfig shadowViewDelegate) {
        this.view = view;
        this.shadowViewDelegate = shadowViewDelegate;
    }

    abstract void setBackground(
            ColorStateList backgroundTint,
            PorterDuff.Mode backgroundTintMode,
            int rippleColor,
            int borderWidth);

    abstract void setBackgroundTintList(android.content.res.ColorStateList tint);

    abstract void setBackgroundTintMode(PorterDuff.Mode tintMode);
    abstract void setBackgroundColor(int color);

    abstract void setElevationInternal(float elevation);

    abstract float getElevation();

    abstract void updateShadowPadding(Rect shadowPadding);

    abstract void hide(ShowHideListener listener, final boolean b);

    abstract void show(ShowHideListener listener, final boolean b);

    /**
     * Sets the elevation of the FloatingActionButton.
     *
     * @param elevation The elevation value, in pixels, to set on the FloatingActionButton.
     */
    public final void setElevation(float elevation) {
        // Setting the same value again skips setElevationInternal. The field is updated before the
        // hook runs.
        if (this.elevation != elevation) {
            this.elevation = elevation;
            setElevationInternal(elevation);
        }
    }

    /**
     * Sets the pressed translation z and passes it on to setRippleSize when it changes.
     *
     * @param value The pressed translation z, in pixels
     */
    public final void setPressedTranslationZ(float value) {
        // Same change check as setElevation: setRippleSize runs only when the value differs from
        // the cached one.
        if (pressedTranslationZ != value) {
            pressedTranslationZ = value;
            setRippleSize(value);
        }
    }

    abstract void setStateFromDrawableState(final int[] drawableState);

    abstract void onCompatShadowChanged();

    abstract void setRippleSize(float value);

    public final Drawable getContentBackground() {
        return contentBackground;
    }

    public final void updatePadding() {
        Rect rect = shadowPadding;

        // The order matters. The subclass fills the shared rect first, then onPaddingUpdated sees
        // those values, then the delegate receives the four edges.
        updateShadowPadding(rect);

        // Now call the padding delegate to set the padding
        onPaddingUpdated(rect);
        shadowViewDelegate.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    void onPaddingUpdated(Rect padding) {
    }

    public void onAttachedToWindow() {
        // The base requiresPreDrawListener returns false, so only subclasses that override it get
        // pre-draw callbacks.
        if (requiresPreDrawListener()) {
            ensurePreDrawListener();
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    public void onDetachedFromWindow() {
        // The listener is nulled after removal, so the next attach goes through
        // ensurePreDrawListener and builds a new one.
        if (preDrawListener != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
    }

    boolean requiresPreDrawListener() {
        return false;
    }

    abstract void onPaddingChanged();

    /**
     * Builds a border drawable with four stroke gradient colours from the design library
     * resources, then applies the given width and the background tint.
     */
    CircularBorderDrawable createBorderDrawable(int borderWidth, ColorStateList backgroundTint) {
        final Resources resources = view.getResources();
        final CircularBorderDrawable borderDrawable = newBorderDrawable();
        borderDrawable.setGradientColors(
                resources.getColor(R.color.design_fab_stroke_top_outer_color),
                resources.getColor(R.color.design_fab_stroke_top_inner_color),
                resources.getColor(R.color.design_fab_stroke_end_inner_color),
                resources.getColor(R.color.design_fab_stroke_end_outer_color));
        borderDrawable.setBorderWidth(borderWidth);
        borderDrawable.setBorderTint(backgroundTint);
        return borderDrawable;
    }

    /**
     * A hook that lets subclasses supply their own CircularBorderDrawable subclass.
     */
    CircularBorderDrawable newBorderDrawable() {
        return new CircularBorderDrawable();
    }

    void onPreDraw() {}

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    private void ensurePreDrawListener() {
        if (preDrawListener == null) {
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Forwards to the onPreDraw hook, which is empty in the base class. Returning
                    // true lets the frame draw.
                    FabImpl.this.onPreDraw();
                    return true;
                }
            };
        }
    }

    /*
    Creates a white oval drawable; subclasses may supply their own
     */
    GradientDrawable createShapeDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(Color.WHITE);
        return d;
    }

    /**
     * Passed into hide and show.
     */
    public interface ShowHideListener {
        void onShown();
        void onHidden();
    }

}
