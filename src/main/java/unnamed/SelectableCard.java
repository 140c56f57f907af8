package unnamed;

import android.view.View;

/**
 * Card holder with selectable items
 */
public abstract class SelectableCard extends CardHolder implements CheckableCard {

    /**
     * Set through setSelectionListener. toggleSelection, setSelectionState and the subclasses'
     * setCardText use it without a null check, so subclass constructors must set it.
     */
    protected SelectionListener selectionListener;
    private boolean selected = false;

    public SelectableCard(View itemView, CardItem callbacks) {
        super(itemView, callbacks);

    }

    public void setSelectionListener(SelectionListener selectListener) {
        this.selectionListener = selectListener;
    }

    /**
     * toggleSelection method checks if the card is already selected. If it is selected then it sets
     * the select position to -1. Otherwise it refreshes the previously selected card, if any,
     * sets the select position to this card and notifies the selection listener.
     */
    public void toggleSelection() {
        // The selected position is stored in callbacks, not in the card, so at most one card is
        // selected; -1 means none.
        int selectedPosition = callbacks.getSelectedPosition();
        if (selectedPosition == getAdapterPosition()) {
            callbacks.setSelectedPosition(-1);
            selectionListener.onSelectionChanged(false);
        } else {
            if (selectedPosition != -1) {
                // Redraw the previously selected card so it drops its selected look before this
                // one takes over.
                callbacks.refreshCard(selectedPosition);
            }
            callbacks.setSelectedPosition(getAdapterPosition());
            selectionListener.onSelectionChanged(true);
        }
    }

    /**
     * The bindClickListener method binds the click listener to the itemView
     * on which the click should be triggered.
     *
     * @param itemView : View
     */
    public void bindClickListener(View itemView) {
        // The view passed in need not be the item view; subclasses pass the trigger's right text
        // view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection();


            }
        });
    }

    /**
     * The setSelectionState method updates the status whenever the card's selection
     * status is changed.
     *
     * @param state : boolean
     */
    public void setSelectionState(boolean state) {
        selectionListener.onSelectionChanged(state);

    }

    /**
     * the method is used to know if the card is selected or not.
     *
     * @return Returns true if item is selected
     */
    public boolean isSelected() {
        return getAdapterPosition() != -1 && callbacks.getSelectedPosition() == getAdapterPosition();
    }

    @Override
    public void setChecked(boolean checked) {
        callbacks.onCardChecked(this, checked);
    }


}
