// Stand-in for the Facebook SDK's FacebookCallback: receives the outcome of a share or sign-in.
package com.facebook;

/**
 * Outcome of a Facebook operation: success with a result, cancel, or error.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
