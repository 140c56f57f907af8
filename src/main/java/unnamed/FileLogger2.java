package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's logger: writes each message through {@link FileLogger} and appends it to a log file
 * in the app's files folder, which the user can share or delete. Nothing is written while
 * {@link FileLogger#logDisabled} is set.
 */
public class FileLogger2 {

    private static final String LOG_FILE_NAME = "debug_log.txt";
    /** The file starts over once it is larger than this. */
    private static final long MAX_LOG_FILE_BYTES = 1024 * 1024;

    public static void logInfo(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void logWarning(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void logWtf(String tag, String msg) {
        write(Log.ASSERT, tag, msg, null);
    }

    public static void logErrorMessage(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, tag, msg, throwable);
    }

    public static void logErrorThrowable(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, tag, msg, throwable);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        write(Log.ERROR, tag, String.valueOf(throwable), throwable);
    }

    public static void logException(String tag, Exception exception) {
        write(Log.ERROR, tag, String.valueOf(exception), exception);
    }

    /**
     * Offers the log file's text to the apps that can send text.
     */
    public static void shareLogFile(Context context) {
        File file = getLogFile(context);
        String text = "";
        if (file.exists()) {
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                int read = 0;
                while (read < bytes.length) {
                    int count = in.read(bytes, read, bytes.length - read);
                    if (count < 0) {
                        break;
                    }
                    read += count;
                }
                text = new String(bytes, 0, read, "UTF-8");
            } catch (IOException e) {
                Log.e("FileLogger2", "Unable to read " + file, e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e("FileLogger2", "Unable to close " + file, e);
                    }
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, file.getName()));
    }

    public static void deleteLogFile(Context context) {
        File file = getLogFile(context);
        if (file.exists() && !file.delete()) {
            logErrorMessage("FileLogger2", "Unable to delete " + file);
        }
    }

    /**
     * @param priority an {@link Log} priority
     */
    static void write(int priority, String tag, String msg, Throwable throwable) {
        if (FileLogger.logDisabled) {
            return;
        }
        FileLogger.log(priority, tag, msg, throwable);
        Context context = DrivewiseApplication.getAppContext();
        if (context != null) {
            appendToFile(context, priority, tag, msg, throwable);
        }
    }

    private static synchronized void appendToFile(Context context, int priority, String tag, String msg, Throwable throwable) {
        File file = getLogFile(context);
        if (file.length() > MAX_LOG_FILE_BYTES) {
            file.delete();
        }
        StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(levelName(priority)).append('/').append(tag).append(": ").append(msg);
        if (throwable != null) {
            line.append('\n').append(Log.getStackTraceString(throwable));
        }
        line.append('\n');
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(line.toString());
        } catch (IOException e) {
            Log.e("FileLogger2", "Unable to write " + file, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e("FileLogger2", "Unable to close " + file, e);
                }
            }
        }
    }

    private static File getLogFile(Context context) {
        return new File(context.getFilesDir(), LOG_FILE_NAME);
    }

    private static char levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return 'V';
            case Log.DEBUG:
                return 'D';
            case Log.INFO:
                return 'I';
            case Log.WARN:
                return 'W';
            case Log.ERROR:
                return 'E';
            default:
                return 'A';
        }
    }
}
