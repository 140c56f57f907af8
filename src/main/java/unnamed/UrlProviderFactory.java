/*
 * Ignores the type argument: every call returns a new UrlProvider reading the same shared static
 * table.
 */
package unnamed;

/**
 * Makes the URL provider of a provider type (1 or 2). Both types are served by the one server at
 * {@link DebugConfig#SERVER_URL}, so they share one URL table.
 */
public class UrlProviderFactory {

    public UrlProvider createProvider(int type) {
        return new UrlProvider();
    }
}
