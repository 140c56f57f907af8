/*
 * Checked IOException subtype whose getMessage and toString both return the constructor's message,
 * or null when it is built with no message.
 */
package unnamed;

import java.io.IOException;

public class ChallengeException extends IOException {
    private String message = null;

    public ChallengeException() {
        super();
    }

    public ChallengeException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
