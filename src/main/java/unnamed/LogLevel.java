/*
 * Only one level, Info, exists for recordEventWithData to pass on.
 */
package unnamed;

/**
 * Level of an event recorded through {@link MintEventLogger}.
 */
public enum LogLevel {
    Info
}
