/*
 * A RelativeLayout that finds its start text, end text and action button by id as they are added.
 * It turns their clicks into start or end callbacks carrying a stored model. Setters make a view
 * visible, set its text and register this layout as its click listener, and onClick routes by view
 * id to the callbacks set through setTriggerCallbacks.
 */
package com.syvadex.cardframework.cards.triggers;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.CardHolder;
import unnamed.ResourceIds;

public class TriggerLayout extends RelativeLayout implements View.OnClickListener {

    private TextView startText;

    private TextView endText;

    private Button actionButton;

    /**
     * Passed unchanged to every callback, so it must be set through setTriggerCallbacks before
     * clicks can carry a model.
     */
    private CardHolder triggerModel;

    private TriggerCallbacks callbacks;

    public interface TriggerCallbacks
    {
        void onStartClicked(CardHolder triggerModel);

        void onEndClicked(CardHolder triggerModel);
    }

    public TriggerLayout(Context context) {
        super(context);
    }

    public TriggerLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public TriggerLayout(Context context, AttributeSet attrs, int style) {
        super(context,attrs,style);
    }

    /**
     * The setters and getters rely on these fields, so calling them before inflation has added the
     * matching child throws a NullPointerException.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getId() == ResourceIds.ViewIds.txtView_trigger_start)
        {
            startText = (TextView)child;
        }
        else if (child.getId() == ResourceIds.ViewIds.txtView_trigger_end)
        {
            endText = (TextView)child;
        }
        else if (child.getId() == ResourceIds.ViewIds.shareButtonAlertCardForPoints)
        {
            actionButton = (Button)child;
        }
    }

    public void setTriggerCallbacks(TriggerCallbacks triggerCallbacks,CardHolder trigger)
    {
        callbacks = triggerCallbacks;
        triggerModel = trigger;
    }

    public void setTriggerLeftText(String startText)
    {
        setTriggerLeftText(startText,true);
    }

    public void setTriggerRightText(String startText)
    {
        setTriggerRightText(startText,true);
    }

    /**
     * Listeners are only added, never removed. A later call with a false flag or empty text leaves
     * a listener from an earlier call in place.
     */
    public void setTriggerLeftText(String startText,boolean isClickable)
    {
        if (this.startText.getVisibility() != VISIBLE)
            this.startText.setVisibility(VISIBLE);
        this.startText.setText(startText);
        if (isClickable && !TextUtils.isEmpty(startText))
            this.startText.setOnClickListener(this);
    }

    public void setTriggerRightText(String endText,boolean isClickable)
    {
        if (this.endText.getVisibility() != VISIBLE)
            this.endText.setVisibility(VISIBLE);
        this.endText.setText(endText);
        if (isClickable && !TextUtils.isEmpty(endText))
            this.endText.setOnClickListener(this);
    }

    public void setTriggerLeftButton(String text,boolean isClickable) {
        if (this.actionButton.getVisibility() != VISIBLE)
            this.actionButton.setVisibility(VISIBLE);
        if (isClickable) {
            this.actionButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Without callbacks, clicks are ignored. The action button reports through onStartClicked,
        // the same as the start text.
        if (callbacks != null) {
            if (v.getId() == ResourceIds.ViewIds.txtView_trigger_start) {
                callbacks.onStartClicked(triggerModel);
            } else if (v.getId() == ResourceIds.ViewIds.txtView_trigger_end) {
                callbacks.onEndClicked(triggerModel);
            }
            else if (v.getId() == ResourceIds.ViewIds.shareButtonAlertCardForPoints) {
                callbacks.onStartClicked(triggerModel);
            }
        }
    }

    public TextView getTriggerRightTextView()
    {
        return this.endText;
    }

    public TextView getTriggerLeftTextView()
    {
        return this.startText;
    }

}
