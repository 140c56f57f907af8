package com.syvadex.model.webservices.drivewise.sweepstakes.response;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * Wrapper class for the Sweepstake type
 */
public class SweepStakeResponseWrapper implements Serializable {
    /**
     * Member variables
     */
    @JsonField(name = "sweepsWidget")
    private SweepStakeWidgetResponse sweepsWidget;

    /**
     * Fetches the Sweep stake Widget.
     *
     * @return Sweep Stake Widget
     */
    public SweepStakeWidgetResponse getSweepsWidget() {
        // Null until the setter runs; callers must check it before reading widget fields.
        return sweepsWidget;
    }

    /**
     * Overrides the toString method.
     *
     * @return the default string representation
     */
    @Override
    public String toString() {
        // This only delegates to Object, so it prints the class name and hash code, not the widget
        // fields.
        return super.toString();
    }

    /**
     * Sets the sweep stake widget.
     *
     * @param sweepsWidget
     */
    public void setSweepsWidget(SweepStakeWidgetResponse sweepsWidget) {
        // Stores the reference as given; later changes to that widget show up through this
        // wrapper.
        this.sweepsWidget = sweepsWidget;
    }
}
