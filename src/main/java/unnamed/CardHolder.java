package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvadex.cardframework.cards.triggers.TriggerLayout;

import unnamed.ResourceIds.ColorIds;
import unnamed.ResourceIds.ViewIds;

/**
 * base card
 */
public abstract class CardHolder extends RecyclerView.ViewHolder {

    /**
     * Base holder for all cards. callbacks may be null, and then the trigger layout gets no
     * callbacks.
     */
    protected CardItem callbacks;
    private TriggerLayout triggerLayout;

    public CardHolder(View itemView, CardItem callbacks) {
        super(itemView);
        // The trigger layout is optional in the constructor, but every trigger method below uses
        // it without a check. Call those methods only for layouts that contain it.
        triggerLayout = (TriggerLayout) itemView.findViewById(ViewIds.triggerlayout);
        this.callbacks = callbacks;

        if (triggerLayout != null) {
            if (this.callbacks != null) {
                // Registers this holder with the card listener so that trigger taps are routed
                // back to it.
                triggerLayout.setTriggerCallbacks(callbacks.getCardListener(), this);
            }
        }

    }

    /**
     * Hook for subclasses to cancel pending work when the card is released.
     */
    public void onRelease() {
    }

    /**
     * adds text to left text view of trigger layout.
     */
    public void setLeftText(String leftText) {
        triggerLayout.setTriggerLeftText(leftText, true);
    }

    public void setLeftButton(String leftText) {
        triggerLayout.setTriggerLeftButton(leftText, true);
    }

    /**
     * adds text to right text view of trigger layout.
     */
    public void setRightText(String rightText) {
        triggerLayout.setTriggerRightText(rightText, true);
    }

    /**
     * adds text to right text view of trigger layout.
     */
    public void setRightText(String rightText, boolean isRightBlockVisible) {
        triggerLayout.setTriggerRightText(rightText, isRightBlockVisible);
    }

    /**
     * sets the text color of both trigger text views.
     */
    public void setTriggerTextColor(int textColor) {
        triggerLayout.getTriggerLeftTextView().setTextColor(textColor);
        triggerLayout.getTriggerRightTextView().setTextColor(textColor);
    }

    protected TextView getRightTextView() {
        return triggerLayout.getTriggerRightTextView();
    }

    public void setFooterBackground() {
        triggerLayout.setBackgroundColor(itemView.getResources().getColor(ColorIds.card_points_footer));
    }

    public int getDimensionPixel(int resKey) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return itemView.getContext().getResources().getDimensionPixelSize(resKey);
    }

    public void setTag(Object tag) {
        itemView.setTag(tag);
    }

    public void hideTrigger() {
        triggerLayout.setVisibility(View.GONE);
    }

}
