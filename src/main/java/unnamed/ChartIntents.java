/*
 * Holds only string constants in a nested class; both classes have private constructors, so they
 * are used only by name.
 */
package unnamed;

/**
 * Local broadcasts sent by the dashboard cards.
 */
public final class ChartIntents {

    private ChartIntents() {
    }

    public static final class IntentKeys {

        private IntentKeys() {
        }

        /**
         * A card icon was tapped; {@link #EXTRA} names what it stands for, e.g. "Time to Get Your
         * Car Serviced".
         */
        public static final String ACTION = "com.syvadex.drivewise.LocalBroadcastAction.cardIconAction";
        public static final String EXTRA = "com.syvadex.drivewise.extra.cardIconType";
        /**
         * The same extra, as the receivers read it.
         */
        public static final String EXTRA_KEY = EXTRA;

        /**
         * The points earned on a trip card were tapped: the dashboard opens the challenges, as for
         * the celebration banner.
         */
        public static final String ACTION_POINTS_EARNED = "com.syvadex.drivewise.LocalBroadcastAction.celebrationBanner";
        /**
         * Same string as ACTION_POINTS_EARNED, so a receiver for either action gets both
         * broadcasts and cannot tell them apart by their action.
         */
        public static final String ACTION_CELEBRATION_BANNER = ACTION_POINTS_EARNED;
    }
}
