package unnamed;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Stores the current visit state in the preferences.
 *
 */
public class VisitStateStore {
	/**
	 * Preference keys. Renaming them loses the stored values.
	 */
	private static final String STATE_3_INTERMEDIATE_VISIT_TRACKER = "VISIT_STATE_3_INTERMEDIATE";
	private static final String VISIT_PREF_KEY = "VISIT_STATE";


	public enum VisitState {
		NO_VISIT_STATE_DEFINED(0),
		VISIT_STATE_1(1),
		VISIT_STATE_2(2),
		VISIT_STATE_3(3),
		VISIT_STATE_4(4);

		private final int code;
		/**
		 * Reverse lookup from stored code to constant, filled once at class load. Codes must stay
		 * unique.
		 */
		private static final Map<Integer, VisitState> codeMap = new HashMap<Integer, VisitState>();
		static { // initialize the 'lookup' map
			final VisitState[] visitStates = VisitState.values();
			for (final VisitState visitState : visitStates) {
				codeMap.put(visitState.code, visitState);
			}
		}

		VisitState(final int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Get an enum from the passed code.
		 *
		 * @param code
		 * @return
		 */
		public static VisitState fromCode(final int code) {
			// Returns null for a code with no constant, such as 7.
			return codeMap.get(code);
		}

	}

	/**
	 * Retrieve the stored visit state.
	 *
	 * @return {@link VisitState}
	 */
	public static VisitState getVisitState() {
		// When nothing is stored, the default 0 maps to NO_VISIT_STATE_DEFINED.
		return VisitState.fromCode(PrefsStore.getPref(DrivewiseApplication.getAppContext(), VISIT_PREF_KEY, VisitState.NO_VISIT_STATE_DEFINED.getCode()));
	}

	/**
	 * Update the visit state.
	 *
	 * @param visitState
	 */
	public static void setVisitState(final VisitState visitState) {
		// The int code is stored, so codes must stay stable once saved. visitState must not be
		// null.
		PrefsStore.putPref(DrivewiseApplication.getAppContext(), VISIT_PREF_KEY, visitState.getCode());
	}

	/**
	 * Intermediate visit state, 0 if none was stored.
	 *
	 * @return int
	 */
	public static int getIntermediateVisitState() {
		return PrefsStore.getPref(DrivewiseApplication.getAppContext(), STATE_3_INTERMEDIATE_VISIT_TRACKER, 0);
	}

	/**
	 * Intermediate state setter for this class.
	 *
	 * @param pos
	 */
	public static void setIntermediateVisitState(final int pos) {
		PrefsStore.putPref(DrivewiseApplication.getAppContext(), STATE_3_INTERMEDIATE_VISIT_TRACKER, pos);
	}
}
