/*
 * The raw trip data folder path is computed once, when Config is first loaded.
 */
package unnamed;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.io.File;

/**
 * Where the raw trip data (sensor files, trip summaries) is written before upload.
 */
public class FtpPaths {

    /**
     * Needs the application context when first loaded. If getExternalFilesDir returns null, the
     * path starts with "null".
     */
    public static class Config {
        /** Ends with a separator, so file names can be appended directly. */
        public static final String ftpDirectory = DrivewiseApplication.getAppContext().getExternalFilesDir(null)
                + File.separator + "FTP" + File.separator;
    }
}
