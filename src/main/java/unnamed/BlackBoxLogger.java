/*
 * Writes black box diagnostics as text files under the app's external files folder. The
 * one-argument log is gated on BlackBoxConfig, while the named-file log and writeToFile always
 * write. Every path finds its folder through getFolder, which creates it when needed, and all
 * writes pass through one synchronized method, so calls from different threads run one at a time.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logger of the black box recorder. Messages go to the log and to the "BlackBox TripLog" folder
 * while black box logging is on; data files go to the "BlackBox" folder.
 */
public class BlackBoxLogger {

    private static final String TAG = "BlackBox Log";

    /**
     * Logs a message when black box logging is on.
     */
    public static void log(String message) {
        if (BlackBoxConfig.isLocationEnabled()) {
            // String.valueOf gives the text null for a null message, so Log.i always receives a
            // string.
            Log.i(TAG, String.valueOf(message));
            // Each line starts with the display timestamp and a space; append adds the line break.
            append("BlackBox TripLog", "BlackBoxLog.txt",
                    CommonUtils.getDisplayTimestamp() + " " + message);
        }
    }

    /**
     * Appends a line to the named file of the "BlackBox TripLog" folder.
     */
    public static void log(String message, String fileName) {
        append("BlackBox TripLog", fileName + ".txt", message);
    }

    /**
     * Writes content as a new file of the "BlackBox" folder.
     */
    public static void writeToFile(String content, String fileName) {
        File dir = getFolder("BlackBox");
        if (dir != null) {
            // append false replaces any existing file of that name.
            write(new File(dir, fileName + ".txt"), content, false);
        }
    }

    private static void append(String folder, String fileName, String line) {
        File dir = getFolder(folder);
        if (dir != null) {
            // The newline is added here, so callers pass lines without one.
            write(new File(dir, fileName), line + "\n", true);
        }
    }

    private static File getFolder(String folder) {
        Context context = DrivewiseApplication.getAppContext();
        // Before the application context exists, nothing is written and no error is raised.
        if (context == null) {
            return null;
        }
        File dir = new File(context.getExternalFilesDir(null), folder);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if it fails, the write below throws an
            // IOException that is only logged.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Being static and synchronized, this locks on the class, so writes from all callers are
     * serialized.
     */
    private static synchronized void write(File file, String text, boolean append) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, append);
            writer.write(text);
        } catch (IOException e) {
            Log.e(TAG, "Unable to write " + file, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "Unable to close " + file, e);
                }
            }
        }
    }
}
