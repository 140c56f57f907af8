/*
 * Keeps two heights for one view of a card and sets that view's layout height to the one matching
 * the card's selection state. Both heights are 0 until updateBackground supplies them.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows part of a selectable card at its expanded height while the card is the selected one of
 * its list, and at its collapsed height otherwise.
 */
public final class SelectionHandler implements SelectionListener {
    private final View view;
    private final SelectableCard card;
    private int collapsedHeight;
    private int expandedHeight;

    private SelectionHandler(View view, SelectableCard card) {
        this.view = view;
        this.card = card;
    }

    /**
     * Returns the listener that resizes the given part of the given card.
     */
    public static SelectionHandler attach(View view, SelectableCard card) {
        return new SelectionHandler(view, card);
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        applyHeight(selected ? expandedHeight : collapsedHeight);
    }

    @Override
    public void updateBackground(int collapsedHeight, int expandedHeight) {
        this.collapsedHeight = collapsedHeight;
        this.expandedHeight = expandedHeight;
        // Re-applies at once, so a recycled view takes the new heights for its position's current
        // state.
        onSelectionChanged(isCardSelected());
    }

    /**
     * The list keeps the selected position, so a recycled holder takes the state of its position.
     */
    private boolean isCardSelected() {
        // A card with no callbacks or no adapter position counts as unselected and gets the
        // collapsed height.
        int position = card.getAdapterPosition();
        return card.callbacks != null && position != RecyclerView.NO_POSITION
                && card.callbacks.getSelectedPosition() == position;
    }

    private void applyHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The layout is left alone when the height already matches, which avoids an extra layout
        // request. A view without layout params is skipped.
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
