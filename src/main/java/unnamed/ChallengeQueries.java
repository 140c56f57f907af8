/*
 * Builds the raw SQL strings that ChallengeDao passes to DatabaseOps.queryAll. The challenge id is
 * appended as a number into the WHERE clause, and because it is an int, only digits and a minus
 * sign reach the SQL.
 */
package unnamed;

public class ChallengeQueries {

    /**
     * All joins are inner, so a challenge that lacks any one of its rule, summary or challenge
     * rows yields no result row.
     */
    public static String buildResultQuery(int challengeId) {
        String query = "SELECT CHALLENGE.CHALLENGEID,CHALLENGENAME,TBL_CHALLENGES_ACHIEVED_COUNT,POINTS," +
                "TBL_CHALLENGE_RULE_SUCCESS_COUNT,DAYS," +
                "TRIPS,TBL_CELEBRATION_INDICATOR FROM CHALLENGERULES JOIN CHALLENGESUMMARY " +
                "ON CHALLENGERULES.CHALLENGEID = CHALLENGESUMMARY.CHALLENGEID " +
                "JOIN CHALLENGE ON CHALLENGERULES.CHALLENGEID = CHALLENGE.CHALLENGEID " +
                "WHERE CHALLENGE.CHALLENGEID=" + challengeId;

        return query;
    }

    /**
     * Returns the rule's DAYS and TRIPS beside the summary's success count, filtered on the
     * summary side of the join.
     */
    public static String buildRuleQuery(int challengeId) {
        String query = "SELECT CHALLENGERULES.CHALLENGEID," +
                "CHALLENGERULES.DAYS,CHALLENGERULES.TRIPS," +
                "CHALLENGESUMMARY.TBL_CHALLENGE_RULE_SUCCESS_COUNT FROM " +
                "CHALLENGERULES JOIN CHALLENGESUMMARY on CHALLENGERULES.CHALLENGEID=CHALLENGESUMMARY.CHALLENGEID WHERE " +
                "CHALLENGESUMMARY.CHALLENGEID = " + challengeId;
        return query;
    }
}
