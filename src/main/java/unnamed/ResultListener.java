/*
 * A single method whose result is typed Object, so receivers must check which kind arrived.
 */
package unnamed;

/**
 * Receives the result of a token request from {@link OAuthTokenManager}: the provider type and
 * either the token or the request's error.
 */
public interface ResultListener {

    void deliver(int providerType, Object result);
}
