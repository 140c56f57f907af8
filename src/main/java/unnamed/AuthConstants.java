/*
 * Holds the request bodies for OAuth token calls: a fixed client-credentials body as bytes, and a
 * format string for a password grant that takes a username and then a password.
 */
package unnamed;

public final class AuthConstants {

    private static String CLIENT_CREDENTIALS_GRANT = "grant_type=Client_Credentials";
    private static String PASSWORD_GRANT = "grant_type=Password&username=%s&password=%s";

    public interface GrantTypes{

        byte[] BYTES_CLIENT_CREDENTIALS = CLIENT_CREDENTIALS_GRANT.getBytes();

        String PASSWORD_GRANT_FORMAT = PASSWORD_GRANT;

    }

}
