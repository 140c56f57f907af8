/*
 * Checked exception that carries only a message, for a trip route that cannot be drawn.
 */
package unnamed;

/**
 * Thrown when a trip route cannot be drawn on the map, for example when it has no points.
 */
public class RouteException extends Exception {

    public RouteException(String message) {
        super(message);
    }
}
