/*
 * Methods through which shadow drawing code reads the button's corner radius and pushes padding,
 * background and rotation back onto it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The floating button's side of its shadow: the corner radius, the padding the shadow needs, the
 * background that carries it, and its rotation.
 */
public interface ShadowConfig {

    float getRadius();

    void setShadowPadding(int left, int top, int right, int bottom);

    void setBackgroundDrawable(Drawable background);

    void setRotation(float rotation);
}
