/*
 * Forwards each received broadcast to a challenge service chosen by the subclass, copying over all
 * of the broadcast's extras. This happens only while ChallengeManager reports challenges as
 * enabled; otherwise the broadcast is dropped.
 */
package com.syvadex.challengesframework.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ChallengeManager;

public abstract class ChallengeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startChallengeService(context, intent);
    }

    private void startChallengeService(Context context, Intent intent) {
        ChallengeManager challengeManager = ChallengeManager.getInstance(context.getApplicationContext());
        if (challengeManager.isChallengeEnabled()) {
            Intent challengeServiceIntent = new Intent(context, getServiceClass());
            challengeServiceIntent.putExtras(intent);
            context.startService(challengeServiceIntent);
        }
    }

    /**
     * Subclasses name the concrete ChallengeService that the forwarded intent starts.
     */
    protected abstract Class<? extends ChallengeService> getServiceClass();

}
