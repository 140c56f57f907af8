/*
 * Turns RecyclerView's two scroll callbacks into abstract methods, so subclasses must handle both;
 * each callback forwards its arguments unchanged and adds nothing of its own.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of a card list; subclasses handle the scroll state changes and scroll steps.
 */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    public abstract void handleScrollStateChanged(RecyclerView recyclerView, int newState);

    public abstract void handleScrolled(RecyclerView recyclerView, int dx, int dy);

    /**
     * newState is RecyclerView's scroll state constant, passed through as given.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        handleScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        handleScrolled(recyclerView, dx, dy);
    }
}
