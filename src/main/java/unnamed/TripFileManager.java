/*
 * Records per-trip sensor data as CSV lines through java.util.logging and packages trip folders
 * into zip files. The constructor sets the static tripFolderPath and compressFileName, then, for
 * the types ACC, GPS and GVT, opens a rotating file handler and writes a header, but only when
 * external storage is writable and has 100 MB free. logLine writes only between a successful open
 * and closeLogger, and closeLogger deletes the trip folder. The zip methods first rename the text
 * files with numeric suffixes. cleanupLockedFolders sweeps every trip folder under a parent,
 * zipping each one and then deleting it.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TripFileManager {

	public static final String rootPath = FtpPaths.Config.ftpDirectory;
	private final int maxFileSize = 2 * 1024 * 1024; // 2MB per file
	/**
	 * Together with maxFileSize, this caps one logger's output at 100 rotating files of 2 MB each.
	 */
	private final int maxFileCount = 100;
	private FileHandler fileHandler; // Kept so the handler can be removed from
										// the Logger when logging stops
	private Logger logger; // Actual data to logged is handled by this Logger
							// reference.. To initiate or terminate logging this
							// reference is used
	private boolean logEnabled = false;
	private String tripId;
	private String dataType;
	private File tripFolder;
	/**
	 * Static, so the most recently constructed manager decides the folder that every instance's
	 * initLogFile uses.
	 */
	public static String tripFolderPath;
	/**
	 * Static; compressFile names its zip after the trip id of the most recently constructed
	 * manager.
	 */
	public static String compressFileName;
	private final String delimiter = ",";
	public TripFileManager(String tripId, String dataType) {
		this.tripId = tripId;
		this.dataType = dataType;
		this.logEnabled = false;
		tripFolderPath = rootPath + this.tripId;
		if(DebugConfig.isLogEnabled)
		{
			FileLogger.logInfo("RawData", "tripFolderPath:" +tripFolderPath);
		}
		compressFileName = this.tripId;
		if(DebugConfig.isLogEnabled)
		{
			FileLogger.logInfo("RawData", "compressfileName:" +compressFileName);
		}
		
		// && short-circuits, so initLogFile runs only for the matching type. Any other dataType
		// leaves logging off and writes no file.
		if (dataType.equals("ACC") && initLogFile()) {
			logLine("tripID,timestamp,x,y,z");
		} 
		if (dataType.equals("GPS") && initLogFile()) {
			logLine("tripID,timestamp,timestampEpoch,altitude,course,horizontalAccuracy,latitude,"
					+ "longitude,rawSpeed,speedInMPH,verticalAccuracy,brakingFlag,speedingFlag,"
					+ "timeStampSpeedUnder20MPH,timeStampTripStop,isBatteryCharging,batteryPercentage,ignoredStatusFlag");
		} 
		if (dataType.equals("GVT") && initLogFile()) {
			logLine("tripID,timestamp,x,y,z");
		}
	}

	/**
	 * Returns false and drops the line when logging is off. Otherwise the line becomes one log
	 * record, written with a trailing newline by the formatter.
	 */
	public final boolean logLine(String line) {
		boolean result = false;
		if (this.logEnabled && this.logger != null) {
			logger.log(Level.INFO, line);
			result = true;
		}
		return result;
	}
	public static String checkStorageStatus()
	{
		// Every branch below overwrites this, so the result is always "SUCCESS", "NOSPACE" or
		// "NOSDCARD".
		String status="NODATA";
		if(TripFileManager.isExternalStorageWritable()){
			 if(TripFileManager.hasEnoughSpace()){
				 if(DebugConfig.isLogEnabled){FileLogger.logInfo("DwFtpManager", "available");} 
				 status = "SUCCESS";
			 }
			 else
			 {
				 if(DebugConfig.isLogEnabled){FileLogger.logInfo("DwFtpManager", "not available");}	
				 status = "NOSPACE";
			 }
		}
		else{
			 if(DebugConfig.isLogEnabled){FileLogger.logInfo("DwFtpManager", "not available");}	
			 status = "NOSDCARD";
		}
		return status;
	}	
	/**
	 * Deletes recursively, children first, so that a directory is already empty when its own
	 * delete runs. An empty extension removes everything, including the folder itself. Otherwise
	 * only entries whose name ends with the extension are removed.
	 */
	public static void deleteFiles(File folder,String extension) {
		if (DebugConfig.isLogEnabled) {FileLogger.logInfo("DwFtpManager", folder.getAbsolutePath());}
	    if (folder.isDirectory())
	    {
	        for (File child : folder.listFiles())
	        	deleteFiles(child,extension);
	    }
	    if (TextUtils.isEmpty(extension)) {
	    	folder.delete();
		}
	    else{
	    	// Names without the extension are kept.
	    	if (!folder.getName().endsWith(extension)) 
		    {
		    } 
		    else
		    {
		       folder.delete();
		    }
	    }
	}
	/**
	 * Runs only when raw data collection is on. Each trip subfolder first loses its .lck lock
	 * files, which the logging FileHandler creates. It is then zipped beside itself, and deleted
	 * only when the zip succeeded. The zip lands in the parent folder, so deleting the subfolder
	 * does not remove it.
	 */
	public static void cleanupLockedFolders(File parentfolder) {
		if (parentfolder != null && ConfigHelper.rawDataCollect) {
			if (parentfolder.isDirectory()) {
				for (File checkFile : parentfolder.listFiles()) {
					if (checkFile.isDirectory()) {
						deleteFiles(checkFile,".lck");
						// compressToZip joins path and name with no separator: folder /x/T1 gives
						// /x/T1T1.zip.
						if(compressToZip(checkFile.getAbsolutePath(),checkFile.getName()))
				        {
				        	deleteFiles(checkFile,"");
				        	if(DebugConfig.isLogEnabled){FileLogger.logInfo("DwFtpManager", parentfolder.getAbsolutePath());}
				        }
					}
				}
			}
		}
	}
	
	/**
	 * Writes only the message and a newline, with no timestamp or level, so each file holds plain
	 * CSV rows.
	 */
	private Formatter createFormatter() {
		return new Formatter() {
			@Override
			public String format(LogRecord arg0) {
				StringBuilder sb = new StringBuilder();
				sb.append(arg0.getMessage());
				sb.append("\n");
				return sb.toString();
			}
		};
	}

	/**
	 * Returns true when logging is open. If storage is not ready, the folder cannot be created, or
	 * the handler fails, logging stays off and the result is false. An existing folder is reused
	 * as it is.
	 */
	private boolean initLogFile() {
		boolean result = true;
		if(checkStorageStatus().equals("SUCCESS"))
		{
			if(DebugConfig.isLogEnabled){
				FileLogger.logInfo("tripFolderPath", tripFolderPath);
			}
			tripFolder = new File(tripFolderPath);
			if (!tripFolder.exists())
		    	result = tripFolder.mkdirs();
			if (result) {
				try {
					// With GPS and trip T1 the pattern is <folder>/GPST1.txt. Because the count is
					// above one and the pattern has no %g, the logging library appends a
					// generation number after a dot.
					fileHandler = new FileHandler(tripFolder + "/" + 
							dataType + this.tripId + ".txt", maxFileSize, maxFileCount);
					fileHandler.setFormatter(createFormatter());
					// Loggers are shared by name within the process, so two managers for the same
					// data type add handlers to one Logger, and each line then reaches both files.
					logger = Logger.getLogger("DriveWise" + dataType);
					logger.addHandler(fileHandler);
					logEnabled = true;
				} catch (IOException e) {
					if(DebugConfig.isLogEnabled)
					{
						FileLogger.logThrowable(getClass().getSimpleName(), e);
					}
					this.logEnabled = false;
					result = false;
				}
			} else {
				this.logEnabled = false;
				result = false;
			}
		} else {
			this.logEnabled = false;
			result = false;
		}
		return result;
	}

	/**
	 * Turns logging off first so that logLine stops at once, then detaches and closes the handler.
	 * It then deletes the whole trip folder, so anything that must be kept has to be zipped before
	 * this call.
	 */
	public void closeLogger() {
		this.logEnabled = false;
		if (null != logger) {
			if (null != fileHandler) {
				logger.removeHandler(fileHandler);
				fileHandler.close();
				fileHandler = null;
				// fileHandler is non-null only after initLogFile succeeded, and that success also
				// set tripFolder.
				if(tripFolder.exists())deleteFiles(tripFolder,"");
			}
			logger = null;
		}
	}	
	/**
	 * Writes <zipPath>/<compressFileName>.zip from a single file or a whole folder. Trip summary
	 * files are skipped, and the method returns false without writing. It returns true only after
	 * the zip is closed; any exception is logged and gives false.
	 */
	public static boolean compressFile(String folderToZip, String zipPath)
			 {
		boolean result = false;
		if(TripFileManager.checkStorageStatus().equals("SUCCESS"))
		{
			final int BUFFER = 2048;
			String sourceFile = folderToZip;
			File folderToZip_file = new File(folderToZip);
			if (isTripSummaryFile(folderToZip_file)) {
				return result;
			}
			// Renaming happens before zipping, so zip entries carry the new suffixed names.
			renameTripFiles(folderToZip_file);
			FileOutputStream dest = null;
			try{
				dest = new FileOutputStream(zipPath + "/" + compressFileName + ".zip");
				ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
				if (!folderToZip_file.isDirectory())
				{
					BufferedInputStream origin;
					byte data[] = new byte[BUFFER];
					FileInputStream fi = new FileInputStream(sourceFile);
					origin = new BufferedInputStream(fi, BUFFER);
					ZipEntry entry = new ZipEntry(getFileName(sourceFile).substring(1));
					out.putNextEntry(entry);
					int count;
					while ((count = origin.read(data, 0, BUFFER)) != -1)
					{
						out.write(data, 0, count);
					}
				}
				else
				{
					addFilesToZip(out, folderToZip_file, folderToZip_file.getAbsolutePath().length());
				}
				// Closing writes the zip's central directory; the archive is complete only after
				// this.
				out.close();
				result=true;
			}catch(Exception e){
				if(DebugConfig.isLogEnabled)
		        {
		        	FileLogger.logThrowable(TripFileManager.class.getSimpleName(), e);
		        }
			}
		} else {
			if (DebugConfig.isLogEnabled) {FileLogger.logInfo("DwFtpManager", "Could not save the compressed file");}
		}
	 return result;
	}
	/**
	 * Same flow as compressFile, but the output path is folderToZip + currentTripId + ".zip", and
	 * a single file keeps its whole name as the entry.
	 */
	public static boolean compressToZip(String folderToZip, String currentTripId)
			 {

		boolean result = false;
		if(TripFileManager.checkStorageStatus().equals("SUCCESS"))
		{
			final int BUFFER = 2048;
			String sourceFile = folderToZip;
			File folderToZip_file = new File(folderToZip);
			if (isTripSummaryFile(folderToZip_file)) {
				return result;
			}
			renameTripFiles(folderToZip_file);
			FileOutputStream dest = null;
			try{
				dest = new FileOutputStream(folderToZip + currentTripId + ".zip");
				ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
				if (!folderToZip_file.isDirectory())
				{
					BufferedInputStream origin;
					byte data[] = new byte[BUFFER];
					FileInputStream fi = new FileInputStream(sourceFile);
					origin = new BufferedInputStream(fi, BUFFER);
					ZipEntry entry = new ZipEntry(getFileName(sourceFile));
					out.putNextEntry(entry);
					int count;
					while ((count = origin.read(data, 0, BUFFER)) != -1)
					{
						out.write(data, 0, count);
					}
				}
				else
				{
					addFilesToZip(out, folderToZip_file, folderToZip_file.getAbsolutePath().length());
				}
				out.close();
				result=true;
			}catch(Exception e){
				if(DebugConfig.isLogEnabled)
		        {
		        	FileLogger.logThrowable(TripFileManager.class.getSimpleName(), e);
		        }
			}
		} else {
			if (DebugConfig.isLogEnabled) {FileLogger.logInfo("DwFtpManager", "Could not save the compressed file");}
		}
	 return result;
	}
	/**
	 * Only regular files whose name starts with tripsummary_ qualify; TripSummaryWriter names its
	 * files this way, so summaries are never renamed or zipped here.
	 */
	private static boolean isTripSummaryFile(File folderToZip_file) {
		return folderToZip_file != null && folderToZip_file.isFile()
				&& folderToZip_file.getName().startsWith("tripsummary_");
	}
	/**
	 * basePathLen is the length of the root folder's absolute path. For root /a/T1, the file
	 * /a/T1/sub/x.txt becomes entry "sub/x.txt" after its leading slash is cut. That works only
	 * when the folder was given as an absolute path, so that getPath and the absolute length
	 * agree.
	 */
	private static void addFilesToZip(ZipOutputStream out, File folder, int basePathLen) throws IOException
    {
        for (File file : folder.listFiles())
        {
            if (!file.isDirectory())
            {
                byte data[] = new byte[2048];
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath.substring(basePathLen);
                if (DebugConfig.isLogEnabled) {FileLogger.logInfo("DwFtpManager", "Relative Path : " + relativePath);}
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                BufferedInputStream origin = new BufferedInputStream(fi, 2048);

                ZipEntry entry = new ZipEntry(relativePath.substring(1));
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, 2048)) != -1)
                    out.write(data, 0, count);

                origin.close();
            }
            else
            {
                // Recursion keeps the root's length, so nested entries keep their subfolder
                // prefix.
                addFilesToZip(out, file, basePathLen);
            }
        }
    }
	/**
	 * Measures free space in the app's external files directory as available blocks times block
	 * size. It needs at least 104,857,600 bytes, which is 100 MB. A missing directory gives false.
	 */
	public static boolean hasEnoughSpace() {
		Context appContext = DrivewiseApplication.getAppContext();
		File storageDirectory = appContext.getExternalFilesDir(null);
		boolean result = false;
		if (storageDirectory != null) {
			StatFs stat = new StatFs(storageDirectory.getAbsolutePath());
			double sdAvailSize = stat.getAvailableBlocksLong()
			                     * stat.getBlockSizeLong();
			if (DebugConfig.isLogEnabled) {FileLogger.logInfo("DwFtpManager", ""+sdAvailSize);}
			double minimumAvailableBytes = 100 * 1024 * 1024;	// 100 MB

			if (sdAvailSize >= minimumAvailableBytes) {
				result = true;
				if (DebugConfig.isLogEnabled) {FileLogger.logInfo("available bytes", sdAvailSize + "minimum needed" + minimumAvailableBytes);}
			}
		}

		return result;
	}
	/**
	 * Returns -1 when there is no external directory. The product is taken as a long before
	 * dividing: 1,000,000 blocks of 4096 bytes gives 3906 MB after integer division.
	 */
	public static long getTotalSpaceMb() {
		Context appContext = DrivewiseApplication.getAppContext();
		File storageDirectory = appContext.getExternalFilesDir(null);
		if (storageDirectory == null)
			return -1;
		String path = storageDirectory.getPath();
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSizeLong();
		long totalBlocks = stat.getBlockCountLong();
		return totalBlocks * blockSize / (1024 * 1024);
	}	
	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    boolean result = false;
	    // Only a read-write mount counts; read-only storage gives false.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        if (DebugConfig.isLogEnabled) {FileLogger.logInfo("DwFtpManager","mounted read & write");}
	        result = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	    	if (DebugConfig.isLogEnabled) {FileLogger.logInfo("DwFtpManager","mounted read only");}
	    } else {
	    	if (DebugConfig.isLogEnabled) {FileLogger.logInfo("DwFtpManager","no read no write ");}
	    }
	    return result;
	}
	/**
	 * Returns the part after the last "/": "a/b/c.txt" gives "c.txt". A path without a slash is
	 * returned whole, and a trailing slash is ignored because split drops trailing empty parts.
	 */
	public static String getFileName(String path)
	{
		String[] splitStr = path.split("/");
		return splitStr[splitStr.length-1];
	}
	public static String getTimestamp(){
		String timestamp;
		// Gives 14 digits, day first: for example 05032024134501. Locale.US keeps the digits
		// ASCII.
		timestamp = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(new Date());
		if (DebugConfig.isLogEnabled) 
		{
			FileLogger.logInfo("DwFtpManager", timestamp);
		}
		return timestamp;
	}
	
	/**
	 * Renames only the direct children of srcPath. Each name is cut at its last ".txt" and a
	 * counter is added: GPST1.txt.0 becomes GPST1_0.txt. ACC files have their own counter, while
	 * GVT files share the GPS counter. The result reflects only the last rename attempted, and a
	 * path that is not a directory gives false.
	 */
	public static boolean renameTripFiles(File srcPath)
	{
		if (srcPath != null && srcPath.isDirectory()) {
			File oldfilename = null;
			File newfilename = null;
			int acc_number = 0;
			int gps_number = 0;
			boolean returnval=false;
			for (File checkFile : srcPath.listFiles()) {
				if (isTripSummaryFile(checkFile))
					continue;
				String accFile = checkFile.getAbsolutePath();
				// Every child other than a summary file must contain ".txt", or substring gets -1
				// and throws; cleanupLockedFolders removes .lck files first for this reason.
				String modFile = accFile.substring(0,
						accFile.lastIndexOf(".txt"));
				if (modFile.contains("ACC")) {
					oldfilename = checkFile;
					newfilename = new File(modFile + "_" + acc_number + ".txt");
					returnval = oldfilename.renameTo(newfilename);
					acc_number++;
				}
				if (modFile.contains("GPS")) {
					oldfilename = checkFile;
					newfilename = new File(modFile + "_" + gps_number + ".txt");
					returnval = oldfilename.renameTo(newfilename);
					gps_number++;
				}
				if (modFile.contains("GVT")) {
					oldfilename = checkFile;
					newfilename = new File(modFile + "_" + gps_number + ".txt");
					returnval = oldfilename.renameTo(newfilename);
					gps_number++;
				}
			}
			return returnval;
		}
		return false;
	}
}
