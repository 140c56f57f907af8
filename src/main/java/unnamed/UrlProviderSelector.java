/*
 * Builds a factory on each call and asks it for type 1 when LoggingSwitch.isDisabled() returns
 * true, otherwise for type 2.
 */
package unnamed;

/**
 * Picks the URL provider that {@link LoggingSwitch} selects: type 1 when it is set, else type 2.
 */
public final class UrlProviderSelector {

    private UrlProviderSelector() {
    }

    public static UrlProvider select() {
        UrlProviderFactory factory = new UrlProviderFactory();
        return LoggingSwitch.isDisabled() ? factory.createProvider(1) : factory.createProvider(2);
    }
}
