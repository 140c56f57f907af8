/*
 * Keeps the card list and, once bound, a list adapter, and turns taps reported by card holders
 * into calls on that adapter's click handler. bindAdapter has to run first. Before it, removeCard
 * only edits the list, and all three tap callbacks are dropped, because no handler can be found. A
 * card tap reports its position through onScreenSelected before the holder is forwarded.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Holds the cards of a card list and receives its taps. Bound to the list's CardItem, it passes
 * a tap on a card to the action listener as a card click, and a tap on the start or end text of
 * its trigger row as a start or end click.
 */
public class ScreenStateAdapter implements CardClickListener {
    /**
     * This same list object is handed to the adapter in bindAdapter and is not copied here.
     */
    protected ArrayList<BaseScreenState> screenStates;
    private CardItem adapter;

    public ScreenStateAdapter(ArrayList<BaseScreenState> screenStates) {
        this.screenStates = screenStates;
    }

    public ArrayList<BaseScreenState> getCards() {
        return screenStates;
    }

    /**
     * Shows these cards in the given list adapter.
     */
    public void bindAdapter(CardItem adapter) {
        this.adapter = adapter;
        adapter.setCards(screenStates);
    }

    /**
     * Null until bindAdapter has run.
     */
    public CardItem getAdapter() {
        return adapter;
    }

    public void removeCard(int index) {
        // The card is removed before the adapter is notified, so the adapter sees the shorter
        // list. An out-of-range index throws from the list before any notice is sent.
        screenStates.remove(index);
        if (adapter != null) {
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * Called with the position of a tapped card before the tap is passed on. Subclasses react to
     * it; this one does nothing.
     */
    public void onScreenSelected(int index) {
    }

    @Override
    public void onCardClicked(CardHolder holder) {
        onScreenSelected(holder.getAdapterPosition());
        CardActionListener listener = getActionListener();
        if (listener != null) {
            listener.onCardClick(holder);
        }
    }

    @Override
    public void onStartClicked(CardHolder holder) {
        CardActionListener listener = getActionListener();
        if (listener != null) {
            listener.onStartClicked(holder);
        }
    }

    @Override
    public void onEndClicked(CardHolder holder) {
        CardActionListener listener = getActionListener();
        if (listener != null) {
            listener.onEndClicked(holder);
        }
    }

    private CardActionListener getActionListener() {
        // Looked up on every tap rather than cached, so a handler changed on the adapter after
        // binding takes effect at once.
        return adapter == null ? null : adapter.getClickHandler();
    }
}
