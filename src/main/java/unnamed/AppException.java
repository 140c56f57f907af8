/*
 * Checked exception that can be created with or without a message.
 */
package unnamed;

public class AppException extends Exception {

	public AppException() {

	}

	public AppException(String pMessage) {

		super(pMessage);
	}

}
