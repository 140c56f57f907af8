/*
 * A ScreenStateAdapter that can move the visit state from 3 to 4 when a given screen is selected,
 * and then defers to the base adapter.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

import unnamed.VisitStateStore.VisitState;

public class TripHistoryAdapter extends ScreenStateAdapter {
    private Activity activity;

    public TripHistoryAdapter(ArrayList<BaseScreenState> states, Activity activity) {
        super(states);
        this.activity = activity;
    }

    @Override
    public void onScreenSelected(int index) {
        //screen type 26 in visit state 3 with intermediate state 2 moves on to visit state 4
        if (index >= 0) {
            BaseScreenState screenState = screenStates.get(index);
            if (screenState.getRequestCode() == 26) {
                VisitState visitState = VisitStateStore.getVisitState();
                int previousState = VisitStateStore.getIntermediateVisitState();
                if (visitState == VisitState.VISIT_STATE_3 && previousState == 2) {
                    VisitStateStore.setVisitState(VisitState.VISIT_STATE_4);
                }
            }
            super.onScreenSelected(index);
        }
    }
}
