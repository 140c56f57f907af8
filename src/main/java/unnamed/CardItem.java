/*
 * Adapter that keeps its card list by reference and leaves type lookup, holder creation and
 * binding to CardBinder and CardFactory. The view type of each position comes from the card model,
 * so one list can mix card kinds. Holders reach the listeners through this adapter: the click
 * listener is fixed at construction, while the action listener and route provider can be set
 * later. The selected position is only stored, and nothing is redrawn until a notify call such as
 * refreshCard.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView adapter of a card list. The cards come from the ScreenStateAdapter bound to it;
 * CardFactory makes the holder for each card type and CardBinder fills it. Card taps go to the
 * card listener, and check events to the action listener. It also keeps the selected
 * position (at most one selectable card is expanded) and the route provider of map cards.
 */
public class CardItem extends RecyclerView.Adapter<CardHolder> {
    private final CardClickListener cardListener;
    private CardActionListener actionListener;
    private RecordCard.RouteProvider routeProvider;
    private ArrayList<BaseScreenState> cards = new ArrayList<>();
    /**
     * Starts at RecyclerView.NO_POSITION, so no card starts selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CardItem(CardClickListener cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * Shows the given list; later changes to it need a notify call.
     */
    void setCards(ArrayList<BaseScreenState> cards) {
        // The caller's list object itself is kept, so edits the caller makes to it later appear on
        // the next bind.
        this.cards = cards;
        notifyDataSetChanged();
    }

    public CardClickListener getCardListener() {
        return cardListener;
    }

    /**
     * May be null until setActionListener has run.
     */
    public CardActionListener getClickHandler() {
        return actionListener;
    }

    public void setActionListener(CardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public RecordCard.RouteProvider getRouteProvider() {
        return routeProvider;
    }

    public void setRouteProvider(RecordCard.RouteProvider routeProvider) {
        this.routeProvider = routeProvider;
    }

    /**
     * The position of the selected card, or -1 when none is selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Binds the card at the position again.
     */
    public void refreshCard(int position) {
        notifyItemChanged(position);
    }

    public void onCardChecked(CardHolder holder, boolean checked) {
        // Check events that arrive before setActionListener has run are dropped silently.
        if (actionListener != null) {
            actionListener.onCardToggled(holder, checked);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return CardBinder.getItemType(cards.get(position));
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter passes itself, so each holder can reach the listeners and route provider
        // kept here.
        return CardFactory.createCard(LayoutInflater.from(parent.getContext()), this, viewType);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // The binder receives the whole list and the position along with the click listener, not
        // just the single card.
        CardBinder.bindViewHolder(holder, position, cardListener, cards);
    }

    @Override
    public void onViewRecycled(CardHolder holder) {
        // Gives the holder a chance to release its resources before its view is reused for another
        // card.
        holder.onRelease();
    }
}
