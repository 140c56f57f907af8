/*
 * A RecyclerView that always installs a vertical LinearLayoutManager subclass from every
 * constructor. The subclass absorbs layout and scroll exceptions and turns off predictive item
 * animations.
 */
package com.syvadex.cardframework;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CardRecyclerView extends RecyclerView {
    public CardRecyclerView(Context context) {
        super(context);
        initLayoutManager();
    }

    public CardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public CardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutManager();
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this
     * null is set before initLayoutManager and does not overwrite it.
     */
    private LinearLayoutManager layoutManager = null;

    private void initLayoutManager()
    {
        layoutManager = new SafeLinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
    }

    static class SafeLinearLayoutManager extends LinearLayoutManager {
        /**
         * Creates a vertical LinearLayoutManager
         *
         * @param context   Current context, will be used to access resources.
         */
        public SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // An IndexOutOfBoundsException during layout is printed and dropped, which leaves
                // that layout pass incomplete instead of crashing.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int scrolled = 0;
            try {
                scrolled = super.scrollVerticallyBy(dx, recycler, state);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Returning 0 after a failure tells RecyclerView that nothing scrolled on this step.
            return scrolled;
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Returning false turns off the extra pre-layout pass that predictive animations would
            // need.
            return false;
        }
    }
}
