/*
 * Holder for a sticky points strip built on a RelativeLayout rather than a CardView, with no card
 * data and no click handling, exposing one points text view.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds.ViewIds;

public class StickyCardPoints extends CardHolder {
    private TextView pointsText;

    public StickyCardPoints(RelativeLayout cardView) {
        super(cardView, null);
        pointsText = (TextView) cardView.findViewById(ViewIds.layout_stickyCard_txtView_Points);
        // Clearing the minimum width lets the text view shrink to fit short point values.
        pointsText.setMinWidth(0);
    }

    public TextView getPointsText() {
        return pointsText;
    }
}
