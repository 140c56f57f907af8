/*
 * Writes one summary line per call to tripsummary_<memberId>_<tripId>.txt. writeSummary calls
 * appendSummaryLine and logs when it does not return 0. The summary folder is created on demand
 * before the file.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/*
 * Appends trip summary lines to a summary file in the FTP directory.
 */

public class TripSummaryWriter {

	private String tripData;
	private Context context;
	private File summaryFolder;
	private String tripId;

	public TripSummaryWriter(Context fetchtripcontext, String fetchtripData, String fetchtripId) {
		tripData = fetchtripData;
		context = fetchtripcontext;
		summaryFolder = new File(FtpPaths.Config.ftpDirectory);
		tripId = fetchtripId;
	}


	public void writeSummary(){
		int status = appendSummaryLine();
		if (status != 0) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("DwFtpTripSummary", "Failed to create the Trip summary file");
			}
		}
	}

	private int appendSummaryLine() {
		int STATUS_FAILED = -1;
		int STATUS_OK = 0;
		// The directory and the file name are joined without a separator, so ftpDirectory must
		// already end with one.
		String filepath=FtpPaths.Config.ftpDirectory + buildSummaryFileName();
		BufferedWriter bw = null;
		File logFile = new File(filepath);
		// The folder must exist first, or createNewFile throws for a missing parent.
		if (!summaryFolder.exists())summaryFolder.mkdirs();
		try {
			// Does nothing if the file exists; the append flag below keeps earlier lines, so each
			// call adds one line.
			logFile.createNewFile();
			/* BufferedWriter for performance, true to set append to file flag */
			bw = new BufferedWriter(new FileWriter(logFile, true)); 
			bw.append(tripData);
			bw.newLine();
			bw.close();
			return STATUS_OK;
		} catch (IOException ex) {
			if (DebugConfig.isLogEnabled){
				FileLogger.logThrowable("DwFtpTripSummary", ex);
			}
		} finally {
			try {
				if (bw != null)
					bw.close();
			} catch (IOException ex) {
				if (DebugConfig.isLogEnabled){
					FileLogger.logThrowable("DwFtpTripSummary", ex);
				}
			}
		}
		// Reached only after an IOException, because success returns inside the try.
		return STATUS_FAILED;
	}

	/**
	 * Member M1 and trip T9 give tripsummary_M1_T9.txt. The prefix matches the one TripFileManager
	 * checks, so these files are skipped there.
	 */
	private String buildSummaryFileName() {
		StringBuilder name = new StringBuilder();
		name.insert(0, "tripsummary_");
		name.insert(name.length(), getDeviceId());
		name.insert(name.length(), "_");
		name.insert(name.length(), tripId);
		name.insert(name.length(), ".txt");
		if (DebugConfig.isLogEnabled){
			FileLogger.logInfo("DwFtpTripSummary", "The File name is "+ name);
		}
		return name.toString();
	}
	private String getDeviceId() {
		// The member id comes from AuthTokenStore through the stored context.
		return AuthTokenStore.getMemberId(context);
	}
}
