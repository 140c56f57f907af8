/*
 * Acts as both a touch listener and a decoration of the same list, so it has to be added with
 * addOnItemTouchListener and with addItemDecoration to work. onInterceptTouchEvent records which
 * card was touched and when it was released, and onDrawOver turns that shared state into a
 * rectangle drawn above the card. The touch handlers call invalidate so the list redraws; during
 * the fade onDrawOver requests its own next frame until the duration has passed and the card
 * reference is cleared.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Highlights the card under the finger of a card list and reports taps on cards that handle no
 * clicks themselves to the card listener. The highlight colour is drawn over the card with its
 * alpha scaled by the primary fraction while pressed; after release it fades from the secondary
 * to the tertiary fraction over the duration and is then removed.
 */
public class CardTouchDecoration extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    /**
     * One paint reused for every frame; its colour and alpha are set again before each draw.
     */
    private final Paint paint = new Paint();
    private float primaryFraction;
    private float secondaryFraction;
    private float tertiaryFraction;
    private int highlightColor;
    private int duration;
    private CardClickListener cardClickListener;

    /**
     * Stays set after release so the fade can be drawn, and is cleared once the fade ends.
     */
    private View touchedView;
    private boolean pressed;
    /**
     * Uptime in milliseconds of the last release, the start of the fade.
     */
    private long releaseTime;
    /**
     * Where the finger went down, used to tell a tap from a drag.
     */
    private float downX;
    private float downY;

    public void setPrimaryFraction(float primaryFraction) {
        this.primaryFraction = primaryFraction;
    }

    public void setSecondaryFraction(float secondaryFraction) {
        this.secondaryFraction = secondaryFraction;
    }

    public void setTertiaryFraction(float tertiaryFraction) {
        this.tertiaryFraction = tertiaryFraction;
    }

    /**
     * An ARGB colour.
     */
    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * Length of the fade after release, in milliseconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCardClickListener(CardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    /**
     * Only watches the gesture: returns false so the list and the cards still get every event.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // findChildViewUnder gives null when the finger lands outside any card; a new down
                // replaces a card that is still fading, ending that fade.
                touchedView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                pressed = touchedView != null;
                downX = event.getX();
                downY = event.getY();
                recyclerView.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is a density-scaled pixel distance; moving further on either axis ends
                // the press, so a scroll drops the highlight and the later up reports no tap.
                int touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
                if (pressed && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
                    release(recyclerView);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    release(recyclerView);
                    View upView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    // Identity comparison: lifting on another card, or on empty space where
                    // findChildViewUnder gives null, reports nothing.
                    if (upView == touchedView && !touchedView.isClickable() && cardClickListener != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(touchedView);
                        // Holders of any other type get no callback.
                        if (holder instanceof CardHolder) {
                            cardClickListener.onCardClicked((CardHolder) holder);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    release(recyclerView);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void release(RecyclerView recyclerView) {
        pressed = false;
        // uptimeMillis is the same clock onDrawOver compares against, and it does not jump when
        // the wall clock is changed.
        releaseTime = SystemClock.uptimeMillis();
        recyclerView.invalidate();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn with no touched card, or once that card is no longer a child of this
        // list.
        if (touchedView == null || touchedView.getParent() != parent) {
            return;
        }
        float fraction;
        if (pressed) {
            fraction = primaryFraction;
        } else {
            long elapsed = SystemClock.uptimeMillis() - releaseTime;
            // A zero or negative duration ends the fade on the first frame, which also keeps the
            // division below from dividing by zero.
            if (elapsed >= duration) {
                touchedView = null;
                return;
            }
            // Linear interpolation: with secondary 0.5, tertiary 0, duration 200 and 50 ms
            // elapsed, the fraction is 0.5 - 0.5 * 50 / 200 = 0.375.
            fraction = secondaryFraction + (tertiaryFraction - secondaryFraction) * elapsed / duration;
            // Requests the next frame so the fade keeps advancing without further touch events.
            parent.postInvalidateOnAnimation();
        }
        paint.setColor(highlightColor);
        // setColor also sets the alpha, so setAlpha has to come after it; a colour alpha of 255 at
        // fraction 0.375 gives round(95.625) = 96.
        paint.setAlpha(Math.round(Color.alpha(highlightColor) * fraction));
        // The translation is added so the highlight stays on a card that is offset by an item
        // animation.
        canvas.drawRect(touchedView.getLeft() + touchedView.getTranslationX(),
                touchedView.getTop() + touchedView.getTranslationY(),
                touchedView.getRight() + touchedView.getTranslationX(),
                touchedView.getBottom() + touchedView.getTranslationY(), paint);
    }
}
