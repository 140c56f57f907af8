/*
 * Seeds and maintains the three built-in challenges (ids 119, 120 and 121) and keeps small pieces
 * of challenge state in a private SharedPreferences file. setUp inserts each default challenge,
 * rule and summary only if the DAO has none for that id, then records an initialized flag; later
 * calls only rewrite the challenge rows while challenge 120 still has the old end date. The same
 * preferences hold the current trip id and the latest speeding and braking timestamps, where 0
 * means none is stored. clearAll wipes the preferences and the stored data so that setUp starts
 * over.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.sql.SQLException;

public class ChallengeManager {

    /**
     * Built from the first context passed in; context arguments on later calls are ignored.
     */
    private static ChallengeManager manager;
    private Context context;

    private ChallengeManager( Context context) {
        this.context = context.getApplicationContext();
    }

    public static ChallengeManager getInstance(Context context){
        if(manager == null){
            manager = new ChallengeManager( context);
        }

        return manager;
    }

    /**
     * The flag is written only after all three insert steps finish. A SQLException part way
     * through leaves it false, so the next call retries, and the insert-if-absent checks keep that
     * retry from adding duplicate rows.
     */
    public void setUp() throws SQLException {
        if(!isInitialized()){
            insertChallengeInfo();
            insertDefaultRules();
            insertDefaultSummaries();

            setInitialized(true);
        } else {
            fixStartDates();
        }
    }

    /**
     * Inserts the challenge info again when the stored end date of challenge 120
     * still has the old value.
     *
     * @throws SQLException
     */
    private void fixStartDates() throws SQLException {
        // Overwrites all three challenges with freshly built ones only when challenge 120's stored
        // end date equals this constant. Once they are rewritten, the end date no longer matches,
        // so later calls change nothing.
        Challenge challenge = ChallengeDao.getInstance(context).getChallenge(120);

        // old end date value
        if(1483228800000L == challenge.getEndDate()){
            ChallengeDao dao = ChallengeDao.getInstance(context);
            dao.saveChallenge(createChallenge(120));
            dao.saveChallenge(createChallenge(119));
            dao.saveChallenge(createChallenge(121));
        }
    }

    private void insertChallengeInfo() throws SQLException {
        insertChallengeIfAbsent(createChallenge(120));
        insertChallengeIfAbsent(createChallenge(119));
        insertChallengeIfAbsent(createChallenge(121));
    }

    private void insertDefaultRules() throws SQLException {
        insertRuleIfAbsent(createSpeedSenseiRule());
        insertRuleIfAbsent(createBrakingZenRule());
        insertRuleIfAbsent(createDrivingAceRule());
    }

    private void insertDefaultSummaries() throws SQLException {
        insertSummaryIfAbsent(createSummary(120));
        insertSummaryIfAbsent(createSummary(119));
        insertSummaryIfAbsent(createSummary(121));
    }

    private ChallengeSummary createSummary(final int challengeId) {
        ChallengeSummary summary = new ChallengeSummary();
        summary.setChallengeId(challengeId);
        summary.setCelebrationIndicator(false);
        summary.setAchievedCount(0);
        summary.setRuleSuccessCount(0);
        return summary;
    }

    /**
     * A rule is saved only when the DAO has no rule for that challenge id.
     */
    private void insertRuleIfAbsent(final ChallengeRule challengeRule) throws SQLException {

        ChallengeDao dao = ChallengeDao.getInstance(context);
        if(dao.getChallengeRule(challengeRule.getChallengeId())== null){
            dao.saveChallengeRule(challengeRule);
        }
    }

    private void insertChallengeIfAbsent(final Challenge challenge ) throws SQLException {
        final ChallengeDao dao = ChallengeDao.getInstance(context);
        if(dao.getChallenge(challenge.getId()) == null){
            dao.saveChallenge(challenge);
        }
    }

    private void insertSummaryIfAbsent(ChallengeSummary summary) throws SQLException {

        ChallengeDao dao = ChallengeDao.getInstance(context);
        if(dao.getChallengeSummary(summary.getChallengeId()) == null){
            dao.saveChallengeSummary(summary, null);
        }
    }

    /**
     * Reads true when the flag has never been stored.
     */
    public boolean isChallengeEnabled() {
        return context.getSharedPreferences("preference_for_challenge", Context.MODE_PRIVATE)
                .getBoolean("com.syvadex.challenges.enableChallenge", true);

    }

    /**
     * Challenge 120 is a speeding rule measured over 3 days; 119 is the braking counterpart, and
     * 121 combines both and counts 10 trips instead of days, each worth 200 points.
     */
    private ChallengeRule createSpeedSenseiRule() {
        ChallengeRule rule = new ChallengeRule();
        rule.setChallengeId(120);
        rule.setDays(3);
        rule.setPoints(200);
        rule.setSpeeding(true);
        return rule;
    }

    private ChallengeRule createBrakingZenRule() {
        ChallengeRule rule = new ChallengeRule();
        rule.setChallengeId(119);
        rule.setDays(3);
        rule.setBraking(true);
        rule.setPoints(200);
        return rule;
    }

    private ChallengeRule createDrivingAceRule() {
        ChallengeRule rule = new ChallengeRule();
        rule.setChallengeId(121);
        rule.setTrips(10);
        rule.setBraking(true);
        rule.setSpeeding(true);
        rule.setPoints(200);
        return rule;
    }

    /**
     * Every built-in challenge gets the same start and end timestamps, and only the name depends
     * on the id. Any id other than 119, 120 or 121 yields null.
     */
    private Challenge createChallenge(int challengeId) {
        Challenge challenge = new Challenge();
        challenge.setId(challengeId);
        challenge.setStartDate(1388534400000L);
        challenge.setEndDate(4102444799000L);

        switch (challengeId){
            case 119:
                challenge.setName("Braking Zen Master Challenge");
                break;
            case 120:
                challenge.setName("Speed Sensei Challenge");
                break;
            case 121:
                challenge.setName("Driving Ace Challenge");
                break;
            default:
                challenge = null;
        }
        return challenge;
    }

    public void setTripId(String tripId) {
        SharedPreferences pref = context.getSharedPreferences("preference_for_challenge", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("com.syvadex.challenges.tripID",tripId);
        editor.apply();
    }

    public String getTripId() {
        return context.getSharedPreferences("preference_for_challenge", Context.MODE_PRIVATE)
                .getString("com.syvadex.challenges.tripID", null);
    }

    /**
     * Passes the flag to the DAO's setAllCelebrationIndicators and returns its long result
     * unchanged.
     */
    public long getLatestEvent(boolean celebrationIndicator){
        return ChallengeDao.getInstance(context).setAllCelebrationIndicators(celebrationIndicator);
    }

    public void setSpeedingEvent(long timestamp) {
        SharedPreferences pref = context.getSharedPreferences("preference_for_challenge", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("com.syvadex.challenges.speedingEvent", timestamp);
        editor.apply();
    }

    /**
     * Returns 0 when no speeding event is stored, and SpeedSenseiChallenge treats 0 as "no event".
     */
    public long getSpeedingEvent() {
        return context.getSharedPreferences("preference_for_challenge", Context.MODE_PRIVATE)
                .getLong("com.syvadex.challenges.speedingEvent", 0L);
    }

    public void setBrakingEvent(long timestamp) {
        SharedPreferences pref = context.getSharedPreferences("preference_for_challenge", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("com.syvadex.challenges.brakingEvent", timestamp);
        editor.apply();
    }

    public boolean isInitialized() {
        return context.getSharedPreferences("preference_for_challenge", Context.MODE_PRIVATE)
                .getBoolean("com.syvadex.challenges.init.status", false);
    }

    public void setInitialized(boolean isInitialized){
        SharedPreferences pref = context.getSharedPreferences("preference_for_challenge", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("com.syvadex.challenges.init.status", isInitialized);
        editor.apply();
    }

    public long getBrakingEvent() {
        return context.getSharedPreferences("preference_for_challenge", Context.MODE_PRIVATE)
                .getLong("com.syvadex.challenges.brakingEvent", 0L);
    }

    public void resetAllChallenges() throws SQLException {
        resetChallenge(119);
        resetChallenge(120);
        resetChallenge(121);
    }

    /**
     * Resets only the pending score row, through the DAO.
     */
    public void resetChallenge(int challengeId) throws SQLException {
        ChallengeDao.getInstance(context).resetPendingScore(challengeId);
    }

    /**
     * Event type 1 maps to the accomplished action and 2 to the reset action. Any other type, or
     * an empty or null trip id, sends nothing. The intent carries the challenge id, the trip id
     * and the points from the stored rule.
     */
    public void broadcastChallengeEvent(int eventType, int challengeId, String tripId) {
        String action = null;

        switch (eventType) {

            case 1:
                action = "com.syvadex.challengesframework.challenge.accomplished";
                break;

            case 2:
                action = "com.syvadex.challengesframework.challenge.reset";
                break;

            default:break;
        }

        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(tripId)) {

            ChallengeRule rule = ChallengeDao.getInstance(context).getChallengeRule(challengeId);
            Intent intent = new Intent(action);
            intent.putExtra("com.syvadex.challengesframework.challenge.id", challengeId);
            intent.putExtra("com.syvadex.challengesframework.challenge.tripID", tripId);
            intent.putExtra("com.syvadex.challengesframework.challenge.challengePoint", rule.getPoints());
            context.sendBroadcast(intent);
        }

    }

    public void broadcastChallengeEventDelayed(final int eventType, final int challengeId, final String tripId) {


        // Posting to the main looper runs the broadcast on the main thread about 3 seconds later,
        // whichever thread calls this.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                broadcastChallengeEvent(eventType, challengeId, tripId);
            }
        }, 3000L);
    }

    /**
     * Returns at once; the DAO clear runs on a new thread and may still be in progress.
     */
    public void updateInBackground(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ChallengeDao.getInstance(context).clearChallengeData();
            }
        });
        thread.start();
    }

    /**
     * The preferences are cleared and the flag is then written false, so the next setUp takes the
     * first-time path. The database clear is started in the background and is not waited for.
     */
    public static void clearAll(Context context) {
        SharedPreferences pref = context.getSharedPreferences("preference_for_challenge",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
        ChallengeManager manager = ChallengeManager.getInstance(context);
        manager.updateInBackground(context);
        manager.setInitialized(false);
    }



}
