/*
 * A FrameLayout that hosts a card list and a sticky header slot above it. It finds both children
 * by id as they are added, in addView, so setCardPresenter, setCard and setStickyView can only be
 * used after inflation has added them. setCardPresenter wires an adapter, optional touch
 * animation, spacing and a scroll listener. The scroll listener shows the sticky slot whenever the
 * list is not at its first item and staggers map animations on visible record cards when scrolling
 * stops. setCard and setStickyView replace whatever the sticky slot holds.
 */
package com.syvadex.cardframework;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.CardActionListener;
import unnamed.CardBinder;
import unnamed.CardClickListener;
import unnamed.CardFactory;
import unnamed.CardItem;
import unnamed.CardSpacingDecoration;
import unnamed.CardTouchDecoration;
import unnamed.RecordCard;
import unnamed.RecyclerScrollListener;
import unnamed.ResourceIds;
import unnamed.CounterItem;
import unnamed.StickyCardPoints;

public class CardLayout extends FrameLayout {

    /**
     * One shared instance, so that removing and re-adding it in setCardPresenter leaves exactly
     * one spacing decoration however often that method runs.
     */
    CardSpacingDecoration itemSpacing = new CardSpacingDecoration(getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.card_margin_vertical_small));
    CardItem adapter;
    private RecyclerScrollListener scrollCallbacks;

    private FrameLayout stickyContainer;

    private CardRecyclerView cardRecycler = null;

    /**
     * Holds the animation decoration installed by the last setCardPresenter call, so a later call
     * can detach it from both its decoration and touch-listener roles.
     */
    private CardTouchDecoration touchDecoration;

    public CardLayout(Context context)
    {
        super(context);
    }

    public CardLayout(Context context,AttributeSet attr)
    {
        super(context, attr);
    }

    public CardLayout(Context context,AttributeSet attr,int style)
    {
        super(context,attr,style);
    }

    /**
     * Children are matched by id as they are attached. A child with either id must be of the cast
     * type, or a ClassCastException is thrown during inflation.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getId() == ResourceIds.ViewIds.sticky_card_view)
        {
            stickyContainer = (FrameLayout)child;
        }
        else if (child.getId() == ResourceIds.ViewIds.card_recycler_card)
        {
            cardRecycler = (CardRecyclerView)child;
        }
    }

    public void setScrollCallbacks(RecyclerScrollListener scrollCallbacks)
    {
        this.scrollCallbacks = scrollCallbacks;
    }

    /**
     * Safe to call repeatedly. The old touch decoration is detached, spacing is re-added once, and
     * setOnScrollListener replaces the previous scroll listener instead of stacking another one.
     */
    public void setCardPresenter(CardClickListener clickListener,CardActionListener actionListener,boolean animations,RecordCard.RouteProvider routeProvider)
    {
        adapter = new CardItem(clickListener);
        adapter.setRouteProvider(routeProvider);
        adapter.setActionListener(actionListener);

        cardRecycler.setAdapter(adapter);

        if (touchDecoration != null)
        {
            cardRecycler.removeItemDecoration((RecyclerView.ItemDecoration) touchDecoration);
            cardRecycler.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) touchDecoration);
            touchDecoration = null;
        }

        // The same object serves as both item decoration and touch listener, so both registrations
        // are needed for its click highlight to draw and react.
        if (animations)
        {
            CardTouchDecoration itemAnimator = new CardTouchDecoration();
            itemAnimator.setPrimaryFraction(0.4f);
            itemAnimator.setHighlightColor(0x800000ff);
            itemAnimator.setSecondaryFraction(0.3f);
            itemAnimator.setTertiaryFraction(0.1f);
            itemAnimator.setDuration(200);
            itemAnimator.setCardClickListener(clickListener);

            cardRecycler.addItemDecoration((RecyclerView.ItemDecoration) itemAnimator);
            cardRecycler.addOnItemTouchListener((RecyclerView.OnItemTouchListener) itemAnimator);
            touchDecoration = itemAnimator;
        }
        cardRecycler.removeItemDecoration(itemSpacing);
        cardRecycler.addItemDecoration(itemSpacing);
        cardRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollCallbacks != null)
                    scrollCallbacks.onScrollStateChanged(recyclerView,newState);
                // Staggering only on idle avoids restarting animations on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)cardRecycler.getLayoutManager();
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int end = linearLayoutManager.findLastVisibleItemPosition();
                    int breadth = 0;
                    // breadth counts only record cards, not positions. If visible positions 3 to 6
                    // hold record cards at 3, 5 and 6, they get delays of 100, 600 and 1100 ms.
                    for (int itemposition = first; itemposition <= end; itemposition++)
                    {
                        try {
                            RecyclerView.ViewHolder v = cardRecycler.getChildViewHolder(linearLayoutManager.findViewByPosition(itemposition));
                            if (v instanceof RecordCard) {
                                RecordCard recordCard = (RecordCard)v;
                                // each visible record card starts its animation 500 ms after the previous one
                                recordCard.scheduleMapShow(itemposition,breadth++ * 500 + 100);
                            }
                        }
                        catch (Exception ex)
                        {
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)cardRecycler.getLayoutManager();
                // With an empty list this returns NO_POSITION (-1), which is not 0, so the sticky
                // slot is shown.
                if ( linearLayoutManager.findFirstVisibleItemPosition() != 0) {
                    // show the sticky card view
                    showStickyContainer();
                }
                else {
                    // hide the sticky card view
                    hideStickyContainer();
                }
                if (scrollCallbacks != null)
                    scrollCallbacks.onScrolled(recyclerView,dx,dy);
            }
        });
    }

    /**
     * Visibility is only set on a change, to avoid redundant calls on every scroll frame.
     */
    private void showStickyContainer()
    {
        if (stickyContainer.getVisibility() != VISIBLE)
            stickyContainer.setVisibility(VISIBLE);
    }

    private void hideStickyContainer()
    {
        // INVISIBLE rather than GONE keeps the slot's layout space, so the list does not shift
        // when the header toggles.
        if (stickyContainer.getVisibility() != INVISIBLE)
            stickyContainer.setVisibility(INVISIBLE);
    }

    public void setCard(CounterItem starPointsCard)
    {
        if (stickyContainer.getChildCount() > 0)
        {
            stickyContainer.removeAllViews();
        }
        // The card is inflated with no parent and then attached through setStickyView.
        StickyCardPoints stickyCardPoints = (StickyCardPoints) CardFactory.createCard((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, 16);
        stickyCardPoints = (StickyCardPoints) CardBinder.bindIconLabel(stickyCardPoints,starPointsCard);
        setStickyView(stickyCardPoints.itemView);
    }

    public void setStickyView(View stickyView)
    {
        if (stickyContainer.getChildCount() > 0)
        {
            stickyContainer.removeAllViews();
        }
        // Index 0 together with the clear above means the slot holds only the new view.
        stickyContainer.addView(stickyView, 0);

    }

    public CardRecyclerView getCardRecycler()
    {
        return cardRecycler;
    }

}
