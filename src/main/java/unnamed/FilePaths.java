/*
 * Exposes FtpPaths.Config's constants under the name FilePaths.FtpPaths by subclassing it.
 */
package unnamed;

/**
 * File locations of the app; FtpPaths is the raw trip data folder of {@link unnamed.FtpPaths}.
 */
public class FilePaths {

    public static class FtpPaths extends unnamed.FtpPaths.Config {
    }
}
