package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Moves the BlackBox folders from the external storage root into the app's external files directory.
 */
public class StorageMigrationThread extends Thread {

    /**
     * Current context used for obtaining specific context-related resources
     */
    private Context context;

    /**
     * Designated constructor for the thread
     * @param context current context used for obtaining specific context-related resources
     */
    public StorageMigrationThread(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        // Only migrate if the migration has not completed yet
        final boolean migrated = PreferenceUtils.get(context, "BLACKBOX_STORAGE_TRANSITION_COMPLETE", false);
        // This runs on every start until one fully successful pass is recorded. After a partial
        // failure the flag stays unset, and a later run retries whatever is left.
        if (!migrated) {

            boolean result = true;

            // Old-style storage
            String srcRoot = Environment.getExternalStorageDirectory() + File.separator + "BlackBox";
            // New-style storage
            String destRoot = context.getExternalFilesDir(null) + File.separator + "BlackBox";
            // Both directories are always attempted. A failure in either one leaves result false.
            result = migrateDirectory(srcRoot, destRoot) ? result : false;

            // Old-style storage
            srcRoot = Environment.getExternalStorageDirectory() + File.separator + "BlackBox TripLog";
            // New-style storage
            destRoot = context.getExternalFilesDir(null) + File.separator + "BlackBox TripLog";
            result = migrateDirectory(srcRoot, destRoot) ? result : false;

            if (result) {
                // Update preferences to mark migration complete
                PreferenceUtils.put(context, "BLACKBOX_STORAGE_TRANSITION_COMPLETE", true);
            } else {
                if (BlackBoxConfig.isLocationEnabled()) {
                    Log.e("BlackBox Log", "ERROR in transitioning storage files");
                }
            }
        }
    }

    /**
     * Move all files of a directory into the destination directory, then delete the source directory
     * @param src source directory
     * @param dest destination directory
     * @return TRUE when all files were moved and the source directory is gone
     */
    private boolean migrateDirectory(String src, String dest) {
        boolean result = true;
        // Iterate through all files within directory
        File rootDir = new File(src);
        // listFiles() returns null when the source is missing or is not a directory. In that case
        // nothing is moved.
        File[] files = rootDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Move each file to new storage
                boolean moveResult = FileMover.moveFile(file.getParent(), file.getName(), dest);
                result = result ? moveResult : false;
                if (!moveResult) {
                    if (BlackBoxConfig.isLocationEnabled()) {
                        Log.e("BlackBox Log", "ERROR removing " + file + " from " + rootDir);
                    }
                }
            }
        }

        // Delete directory
        if (!rootDir.exists() || rootDir.delete()) {
            return result;
        } else {
            if (BlackBoxConfig.isLocationEnabled()) {
                Log.e("BlackBox Log", "ERROR removing " + rootDir);
            }
            return false;
        }
    }

}
