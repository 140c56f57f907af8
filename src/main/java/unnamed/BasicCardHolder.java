/*
 * Holds the views of the points card, found once in the constructor, and sends a tap on the card
 * to the adapter's action listener. setRange runs two animations side by side: a ValueAnimator
 * that rewrites the count text on every frame, and a one-shot frame animation built from the
 * frames stored by setWinFrames. The frames must be set before setRange is called; with none, only
 * the count moves.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Holder of the points card (card type 2): an icon, the points count with its label, an "as of"
 * line and the trigger row. While the count goes up, the icon plays the win animation.
 */
public class BasicCardHolder extends CardHolder implements View.OnClickListener {
    /**
     * How long the points count takes to count up in setRange.
     */
    private static final long COUNT_UP_MILLIS = 1000L;

    private ImageView iconView;
    private int[] winFrames;
    private TextView titleText, subTitleText, detailText;

    public BasicCardHolder(CardView card, CardItem callbacks) {
        super(card, callbacks);
        // The holder is its own click listener, so the tap handler can hand this holder to the
        // listener.
        card.setOnClickListener(this);
        iconView = (ImageView) card.findViewById(R.id.alertCardOne_imgView_Points);
        detailText = (TextView) card.findViewById(R.id.alertCardOne_txtView_Points);
        subTitleText = (TextView) card.findViewById(R.id.alertCardOne_txtView_String_Points);
        titleText = (TextView) card.findViewById(R.id.alertCardOne_txtView_Moment);
    }

    @Override
    public void onClick(View v) {
        // Depends on the adapter's action listener having been set; getClickHandler returns it
        // without a null check.
        callbacks.getClickHandler().onCardClick(this);
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * The frames (drawable ids) of the win animation that setRange plays on the icon.
     */
    public void setWinFrames(int[] winFrames) {
        this.winFrames = winFrames;
    }

    /**
     * The "as of" line.
     */
    public TextView getTitleText() {
        return titleText;
    }

    /**
     * The label beside the points count.
     */
    public TextView getSubTitleText() {
        return subTitleText;
    }

    /**
     * The points count.
     */
    public TextView getDetailText() {
        return detailText;
    }

    /**
     * Counts the points shown up from min to max, with US digit grouping (1,500), while the icon
     * plays the win frames once over the same time.
     */
    public void setRange(int min, int max) {
        final NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        // ofInt produces whole numbers only, so counting from 1200 to 1500 shows each integer the
        // animator lands on and ends exactly at 1500.
        ValueAnimator animator = ValueAnimator.ofInt(min, max);
        animator.setDuration(COUNT_UP_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedValue yields a boxed Integer, which NumberFormat.format accepts as a
                // Number.
                detailText.setText(format.format(animation.getAnimatedValue()));
            }
        });
        animator.start();
        // A null or empty frame list skips the icon animation and leaves the current icon in
        // place.
        if (winFrames != null && winFrames.length > 0) {
            AnimationDrawable animation = new AnimationDrawable();
            for (int frame : winFrames) {
                // Each frame gets the total time divided by the frame count; with 69 frames,
                // integer division gives 14 ms each, about 966 ms in all, just under the count-up.
                animation.addFrame(ContextCompat.getDrawable(iconView.getContext(), frame),
                        (int) (COUNT_UP_MILLIS / winFrames.length));
            }
            // One-shot plays the frames once and holds the last one instead of looping.
            animation.setOneShot(true);
            // The new drawable replaces whatever the icon showed before, so the static image does
            // not come back after the animation.
            iconView.setImageDrawable(animation);
            animation.start();
        }
    }
}
