/*
 * Lets each request supply its own conversion of the reply text.
 */
package unnamed;

/**
 * Turns the text of a service reply into the object the handler reports.
 */
public interface ResponseParser {

    Object parse(String body);
}
