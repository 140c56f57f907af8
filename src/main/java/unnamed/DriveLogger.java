/*
 * Writes compact log records to either one app-wide file or one file per trip under a "Logger"
 * folder in the app's external files directory, and bundles those files into a zip for upload. Two
 * cached instances exist: getInstance returns the app logger (mode 0), and getTripInstance returns
 * the trip logger (mode 1), replacing it when the trip id changes. On an instance's first log
 * call, log prunes old trip files, checks space and writes a header line holding the current epoch
 * second. Each later record stores its offset in seconds from that header, an id and URL-encoded
 * parameters, and appendLine character-shifts every line before appending it. The static methods
 * zip, clear and delete files across the whole folder rather than through an instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.syvadex.drivewise.controllers.RawDataController;
import com.syvadex.drivewise.core.DrivewiseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DriveLogger {

    private static DriveLogger appInstance;
    private static DriveLogger tripInstance;

    /**
     * Resolved once when the class loads, so the application context must already exist before
     * DriveLogger is first touched.
     */
    private static final String logDirectory = DrivewiseApplication.getAppContext().getExternalFilesDir(null)
            + File.separator + "Logger";
    /**
     * Fixed at construction from buildLogFilePath(false), so an instance never writes the "Dec"
     * variant of its file name.
     */
    private String logFilePath;

    /**
     * Epoch seconds of the last header written by this instance. A value of 0 means none yet,
     * which makes log() prune, check space and write a header before its first record.
     */
    private long lastTripHeaderTime = 0;

    private String tripId;
    private int logMode; // 0 - app, 1 - trip

    /**
     * Only the parent folder is created here. The log file itself is created lazily by appendLine
     * on the first write.
     */
    private DriveLogger(int mode, String tripId) {
        this.logMode = mode;
        this.tripId = tripId;
        logFilePath = buildLogFilePath(false);
        File logFile = new File(logFilePath);
        if(!logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }
    }

    public static DriveLogger getInstance() {
        if(appInstance == null) {
            appInstance = new DriveLogger(0, "");
        }
        return appInstance;
    }

    /**
     * Matches the cached trip id case-insensitively. A different id builds a fresh instance whose
     * header time is 0, so its first record starts a new header. A null tripId never matches, so
     * each such call builds a new instance.
     */
    public static DriveLogger getTripInstance(String tripId) {
        if(tripInstance == null ||
                !String.valueOf(tripInstance.tripId).equalsIgnoreCase(tripId)) {
            tripInstance = new DriveLogger(1, tripId);
        }
        return tripInstance;
    }

    /**
     * The null reaches the varargs method as a null array, so the record carries only the offset
     * and the id.
     */
    public void log(int id) {
        log(id, null);
    }

    /**
     * Record example before shifting: with the header at second T, log(7, "a b", 3) at T+12 writes
     * "12,7,a+b,3". When the space check fails, no header is written and the header time stays 0,
     * so every later call prunes and checks again.
     */
    public void log(int id, Object... params) {
        if(ConfigHelper.logCollect) {
            if (lastTripHeaderTime == 0) {
                pruneOldTripLogs();
                // less than ~100 MB
                if (TripFileManager.getTotalSpaceMb() < 100) {
                    return;
                }
                writeTripHeader();
            }

            // The subtraction is done on longs before the string concatenation starts, so the
            // first field is an offset in seconds, not a joined pair of numbers.
            final String append = (System.currentTimeMillis() / 1000) - lastTripHeaderTime + "," + id;
            appendLine(params != null && params.length > 0 ? append + "," + encodeParams(params) : append);
        }
    }

    /**
     * A header line has the form "T,0,mode". Id 0 sets it apart from records, and its time field
     * is absolute rather than an offset.
     */
    private void writeTripHeader() {
        if(ConfigHelper.logCollect) {
            lastTripHeaderTime = System.currentTimeMillis() / 1000;
            appendLine(String.valueOf(lastTripHeaderTime) + "," + 0 + "," + logMode);
        }
    }

    private void pruneOldTripLogs() {
        int numLogs = 0;
        File dir = new File(logDirectory);
        if(dir.exists()) {
            File[] files = dir.listFiles();
            // The threshold counts every file in the folder, including the app log and zips, but
            // only trip logs are deleted. The comparator orders files by lastModified, newest
            // first.
            if (files != null && files.length > 11) {
                Arrays.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareFiles((File) o1, (File) o2);
                    }

                    public int compareFiles(File f1, File f2) {
                        return Long.valueOf(f2.lastModified()).compareTo(
                                f1.lastModified());
                    }
                });

                // Counts trip logs newest first. The first nine are kept and every later one is
                // deleted.
                for (File f : files) {
                    // Because of the short-circuit, numLogs increases only for trip-log names, so
                    // other files do not use up the nine kept slots.
                    if (f.getName().contains("TripLog_") && ++numLogs >= 10) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the class so two zips are not built at the same time. Returns "" when the
     * folder is missing. A write failure is only logged, so a non-empty path does not prove the
     * zip exists.
     */
    public synchronized static String zipLogs(Context context) {
        String outPath = buildZipPath(context);
        if(!TextUtils.isEmpty(outPath)) {
            File logDir = new File(logDirectory);
            // The listing also includes earlier zips, but writeZipFile packs only names containing
            // "TripLog_" or "AppLog".
            writeZipFile(logDir.listFiles(), outPath);
        }
        return outPath;
    }

    public static void uploadLogs(Context context) {
        if(ConfigHelper.logUpload) {
            RawDataController.triggerLogUpload(context);
        }
    }

    /**
     * Stamps the upload time in preferences before deleting every file in the folder, zips
     * included. Files that cannot be deleted now are queued for deletion when the VM exits.
     */
    public static void clearLogs(Context context) {
        PrefsStore.putPref(context, "LastLogUploadTime",
                System.currentTimeMillis());
        File dir = new File(logDirectory);
        for(File f : dir.listFiles()) {
            if(!f.delete()) {
                f.deleteOnExit();
            }
        }
    }

    /**
     * Removes only files whose name contains the member id and whose extension is "zip", compared
     * case-insensitively.
     */
    public static void deleteZipFiles(Context context) {
        File dir = new File(logDirectory);
        String memberId = AuthTokenStore.getMemberId(context);
        if(dir.exists()) {
            for (File f : dir.listFiles()) {
                if (f.getName().contains(memberId)) {
                    // Keeps the text after the last dot, so "m1_42.zip" gives "zip". A name with
                    // no dot comes back unchanged and so does not match.
                    String extension = f.getName().replaceAll("^.*\\.([^.]+)$", "$1");
                    if(extension.equalsIgnoreCase("zip")) {
                        if (!f.delete()) {
                            f.deleteOnExit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a path of the form Logger/<memberId>_<epochSeconds>.zip, with the seconds cast to
     * int. Returns "" when the folder is missing, which zipLogs treats as nothing to do.
     */
    private static String buildZipPath(Context context) {
        File dir = new File(logDirectory);
        if(dir.exists()) {
            return DriveLogger.logDirectory
                    + File.separator
                    + AuthTokenStore.getMemberId(context)
                    + "_" + ((int) (System.currentTimeMillis() / 1000))
                    + ".zip";
        }
        return "";
    }

    /**
     * Replaces any file already at outPath, then streams each matching log into the archive
     * through a 1 KB buffer. Any exception is logged and stops the remaining entries.
     */
    private static void writeZipFile(File[] files, String outPath){
        try {
            File zipFile = new File(outPath);
            if(zipFile.exists()) {
                zipFile.delete();
            }

            FileOutputStream dest = new FileOutputStream(outPath);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

            int BUFFER = 1024;
            byte data[] = new byte[BUFFER];

            for (File cFile : files){
                if(cFile.getName().contains("TripLog_") ||
                        cFile.getName().contains("AppLog")) {
                    FileInputStream fis = new FileInputStream(cFile);
                    BufferedInputStream origin = new BufferedInputStream(fis, BUFFER);
                    // The entry name is whatever follows the last '/', so the archive is flat and
                    // holds bare file names.
                    ZipEntry entry = new ZipEntry(cFile.getAbsolutePath()
                            .substring(cFile.getAbsolutePath()
                                    .lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                }
            }

            out.close();
        } catch(Exception e) {
            if(DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(DriveLogger.class.getSimpleName(), e);
            }
        }
    }

    /**
     * URL-encodes each parameter with UTF-8 so that commas inside a value become %2C and cannot
     * split fields. Arrays go through Arrays.toString, nulls become the literal "null", and a
     * parameter that fails to encode is left out. Example: ("a,b", null, [1,2]) gives
     * "a%2Cb,null,%5B1%2C+2%5D". log() calls this only with at least one parameter, and the final
     * substring trims the trailing comma.
     */
    private String encodeParams(Object[] params) {
        String encoded = "";
        for(Object cParam : params) {
            if(cParam != null) {
                try {
                    if(cParam instanceof Object[]) {
                        encoded += URLEncoder.encode(Arrays.toString((Object[]) cParam), "UTF-8") + ",";
                    } else {
                        encoded += URLEncoder.encode(cParam.toString(), "UTF-8") + ",";
                    }
                } catch(UnsupportedEncodingException e) {
                    if(DebugConfig.isLogEnabled) {
                        FileLogger.logThrowable(this.getClass().getSimpleName(), e);
                    }
                }
            } else {
                encoded += "null,";
            }
        }
        return encoded.substring(0, encoded.length() - 1);
    }

    /**
     * Example: a trip logger with id "42" uses Logger/TripLog_42.txt, and passing true gives
     * TripLog_42Dec.txt. The app logger always uses AppLog.txt.
     */
    private String buildLogFilePath(boolean dec) {
        final String decSuffix = dec ? "Dec" : "";
        return logMode == 1 ?
                logDirectory + File.separator + "TripLog_" + tripId + decSuffix + ".txt" :
                logDirectory + File.separator + "AppLog" + decSuffix + ".txt";
    }

    /**
     * The line is shifted before the file check. If the file has gone missing, for example after
     * clearLogs, and this instance has written a header before, a fresh header is written first so
     * the new file still starts with one. That nested call finds the file already present, so it
     * does not recurse again. Later offsets then count from the new header time.
     */
    private void appendLine(String line) {
        if(ConfigHelper.logCollect) {
            BufferedWriter bufferedWriter = null;
            final String encLine = obfuscateText(line);
            try {
                File file = new File(logFilePath);

                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        // new log file so add the trip header again
                        if (lastTripHeaderTime > 0) {
                            writeTripHeader();
                        }
                    } catch (IOException e) {
                        if (DebugConfig.isLogEnabled) {
                            FileLogger.logThrowable(this.getClass().getSimpleName(), e);
                        }
                    }
                }

                // Opens in append mode and closes after every line, so each record reaches the
                // file before the method returns.
                bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                bufferedWriter.append(encLine);
                bufferedWriter.newLine();
            } catch (IOException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(this.getClass().getSimpleName(), e);
                }
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        if (DebugConfig.isLogEnabled) {
                            FileLogger.logThrowable(this.getClass().getSimpleName(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds 50 to each character's code and subtracts 95 when the result passes 126, keeping
     * printable ASCII within 32 to 126. Example: 'A' (65) becomes 115 ('s'), and 'z' (122) becomes
     * 172 - 95 = 77 ('M'). For printable input the step is reversed by subtracting 50 and adding
     * 95 when the result drops below 32.
     */
    public static String obfuscateText(String input) {
        final int LOWERLIMIT = 32;  // first viewable ascii char
        final int HIGHERLIMIT = 126; // last viewable ascii char
        //This string will hold the obfuscated text
        StringBuilder obfuscatedText = new StringBuilder();
        //Converting the string of text into a char array.
        char[] inputTextAsCharArray = input.toCharArray();

        int encodedChar;
        //Shift each char by 50, wrapping back into the viewable range.
        for(char currentChar : inputTextAsCharArray)
        {
            encodedChar = (currentChar) + 50;

            if(encodedChar > HIGHERLIMIT){
                encodedChar -= HIGHERLIMIT - LOWERLIMIT + 1;
            }
            obfuscatedText.append((char) encodedChar);
        }

        return obfuscatedText.toString();
    }
}
