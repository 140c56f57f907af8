/*
 * Runs when the daily alarm set by ChallengeService fires, and resets every challenge through
 * ChallengeManager on the IntentService worker thread.
 */
package com.syvadex.challengesframework.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.sql.SQLException;

import unnamed.ChallengeManager;
import unnamed.FileLogger;

public class ChallengeTimerService extends IntentService{

    private static final String timerLogTag = ChallengeTimerService.class.getSimpleName();

    public ChallengeTimerService() {
        super(ChallengeTimerService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        runScheduledTask();
    }

    private void runScheduledTask()
    {
        ChallengeManager  challengeManager = ChallengeManager.getInstance(getApplicationContext());
        try {
            challengeManager.resetAllChallenges();
        } catch (SQLException e) {
            FileLogger.log(Log.ERROR, timerLogTag, e.getMessage(), e);
        }
    }
}
