/*
 * Contract used to size a resizable part of a card: an implementation stores the two heights and
 * applies one per selection state.
 */
package unnamed;

/**
 * Resizes part of a selectable card when the card is selected or deselected.
 */
public interface SelectionListener {

    void onSelectionChanged(boolean selected);

    /**
     * Sets the heights (in pixels) of the resized part when collapsed and when expanded, and
     * applies the one for the card's current state.
     */
    void updateBackground(int collapsedHeight, int expandedHeight);
}
