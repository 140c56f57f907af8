/*
 * Gives each card row its outer spacing; RecyclerView calls getItemOffsets for every child during
 * layout and insets the child by the returned rectangle.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a fixed vertical space above the first card and below every card of a card list.
 */
public class CardSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    /**
     * The space in pixels.
     */
    public CardSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets top space, so cards are separated once by the bottom space;
        // spacing 16 gives 16 above the first card and 16 between cards, and a removed view at
        // NO_POSITION (-1) gets no top space.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
        outRect.bottom = spacing;
    }
}
