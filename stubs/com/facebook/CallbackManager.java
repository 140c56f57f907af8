// Stand-in for the Facebook SDK's CallbackManager: keeps the callbacks registered through it (the
// share dialog reports to them directly, so no activity result needs forwarding).
package com.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the callbacks that Facebook dialogs registered with it; made by {@link Factory#create()}.
 */
public class CallbackManager {

    /** Makes callback managers. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final List<FacebookCallback<?>> callbacks = new ArrayList<>();

    protected CallbackManager() {
    }

    public synchronized void registerCallback(FacebookCallback<?> callback) {
        callbacks.add(callback);
    }

    public synchronized List<FacebookCallback<?>> getRegisteredCallbacks() {
        return Collections.unmodifiableList(new ArrayList<>(callbacks));
    }
}
