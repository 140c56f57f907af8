package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The type File mover.
 */
public class FileMover {

    private static String TAG = FileMover.class.getSimpleName();

    /**
     * Moves a file into the trip simulation folder, {@link SimulationPrefs#SIMULATION_DIR}.
     */
    public static boolean moveFile(String sourcePath, String fileName) {
        return moveFile(sourcePath, fileName, SimulationPrefs.SIMULATION_DIR);
    }

    /**
     * Move file.
     *
     * @param sourcePath the source path
     * @param fileName   the file name
     * @param destDir   the destination path
     * @return the boolean
     */
    public static boolean moveFile(String sourcePath, String fileName, String destDir) {
        // The source is deleted only after a successful copy. If the delete fails the result is
        // false, but the copy stays at the destination.
        boolean result = copyFile(sourcePath, fileName, destDir);
        return result ? deleteFile(sourcePath, fileName) : result;
    }


    private static boolean copyFile(String sourcePath, String fileName, String destDir) {
        boolean result = true;
        try {
            File fileDestDir = new File(destDir);
            // Missing destination directories are created. If creation fails, opening the output
            // throws an IOException, which is reported as false.
            if (!fileDestDir.exists()) {
                fileDestDir.mkdirs();
            }

            InputStream in = new FileInputStream(sourcePath + File.separator + fileName);
            // An existing destination file with the same name is truncated and overwritten.
            OutputStream out = new FileOutputStream(destDir + File.separator + fileName);

            int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
            out.flush();
            out.close();

        } catch (IOException exception) {

            if (BlackBoxConfig.isLocationEnabled()) {
                Log.e(TAG, "File not found exception: ", exception);
            }
            result = false;
        }

        return result;
    }

    private static boolean deleteFile(String sourcePath, String fileName) {
        boolean result = true;
        File fileToDelete = new File(sourcePath + File.separator + fileName);
        if (fileToDelete.exists()) {
            fileToDelete.delete();
        }
        // Existence is checked again instead of using delete()'s return value. A source that was
        // already absent counts as deleted.
        if (fileToDelete.exists()) {
            result = false;
        }
        return result;
    }
}
