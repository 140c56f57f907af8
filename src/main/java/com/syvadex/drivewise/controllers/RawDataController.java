package com.syvadex.drivewise.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import unnamed.BuildConstants;
import unnamed.DeviceUtils;
import unnamed.DriveLogger;
import unnamed.FileLogger;
import unnamed.FilePaths;
import org.apache.http.entity.mime.HttpMultipartMode;

/**
 * Uploads trip files and zipped logs from the device. Each trip file is deleted once its upload
 * succeeds.
 */
public class RawDataController extends Controller {
	private static final String TAG = "RawDataController";
	public final static String UPLOAD_RAW_DATA = "uploadRawData";
	 /** The action to upload log files stored in device */
    public final static String ACTION_UPLOAD_LOG = "uploadLog";
   
    /**
     * Summed over both uploadFiles calls and read once at the end of uploadRawData.
     */
    private int uploadedCount;
    
	public RawDataController(Context context) {
		super(context);
	}

	public static void triggerUploadeRawData(Context context) {
		ControllerRequest request = new ControllerRequest(context, UPLOAD_RAW_DATA);
		executeAsync(request, RawDataController.class);
	}
	
	/**
     * Trigger upload of logs stored in the device.
     */
    public static void triggerLogUpload(Context context) {
        executeAsync(new ControllerRequest(context, ACTION_UPLOAD_LOG), RawDataController.class);
    }

	@Override
	protected void execute(Object[] args) {
	}

	/**
	 * method for uploading trip raw data present in device
	 */
	@ControllerAction(UPLOAD_RAW_DATA)
	public void uploadRawData() {
		// ftp directory where the raw data get stored
		File ftpDirectory = new File(FilePaths.FtpPaths.ftpDirectory);

		// upload zip files first
		ArrayList<File> zipFileList = getZipfile(ftpDirectory);

		// Zip files go first, to tripUploadUrl; text files follow, to tripSummaryUploadUrl.
		uploadFiles(zipFileList, BuildConstants.ServiceUrls.tripUploadUrl);

		// upload txt files now
		ArrayList<File> textfileList = getTxtfile(ftpDirectory);

		uploadFiles(textfileList, BuildConstants.ServiceUrls.tripSummaryUploadUrl);

		// Any success reports 7 even if other files failed. Code 6 is sent only when files existed
		// and none were uploaded, and "No files" with 7 when both lists are empty.
		if (uploadedCount > 0)
			postResultToUI(STATUS_SUCCESS, uploadedCount + " File(s) Successfully uploaded!!");
		else {
			if ((zipFileList.size() > 0) || (textfileList.size() > 0)) {// upload failed
				postResultToUI(STATUS_ERROR, "Upload failed!");
			} else
				postResultToUI(STATUS_SUCCESS, "No files to upload!!");
		}

	}
	
	 /**
     * Upload log data file stored in the device to server.
     * 
     */
    @ControllerAction(ACTION_UPLOAD_LOG)
    public void uploadLog() {
    	
    	String logZipPath =  DriveLogger.zipLogs(mContext);
    	// An empty path counts as failure; any leftover zip files are removed before reporting 6.
    	if (TextUtils.isEmpty(logZipPath)) {
    		DriveLogger.deleteZipFiles(mContext);
    		postResultToUI(STATUS_ERROR, "Failed Creating Log Zip File");
    		return;
    	}
    	
    	File f = new File(logZipPath);
        String fname = f.getName();
      

        // Needs a network connection; without one, the zip is deleted and 6 is posted.
        if (fname != null && DeviceUtils.isNetworkConnected(mContext)) {
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
            entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            FileBody filePart = new FileBody(f);
            try {
                entityBuilder.addPart("file", filePart);
                HttpEntity entity = entityBuilder.build();
                ServiceResponse response = executeServiceRequest(new ServiceRequest(BuildConstants.ServiceUrls.tripLogUploadUrl, POST_REQUEST, entity));
                if(response.isSuccess()) {
                	// Logs are cleared only after the server accepts the upload. Failure paths
                	// call only deleteZipFiles, never clearLogs.
                	DriveLogger.clearLogs(mContext);
                	postResultToUI(STATUS_SUCCESS, "Log upload success!!");
                } else {
                	DriveLogger.deleteZipFiles(mContext);
                	postResultToUI(STATUS_FAILED, "Log upload Failed!!");
                }
            } catch (Exception e) {
            	 if (BuildConstants.isLogEnabled) {
					FileLogger.logThrowable(getClass().getSimpleName(), e);
				}
            	 DriveLogger.deleteZipFiles(mContext);
                postResultToUI(STATUS_ERROR, "Log upload Failed!!");
            }
        } else {
        	DriveLogger.deleteZipFiles(mContext);
        	postResultToUI(STATUS_ERROR, "Log upload Failed!!");
        }
    }

	/**
	 * method to upload a list of files
	 * 
	 * @param fileList the list of files to be uploaded
	 * @param url the url to upload the files to
	 */
	private void uploadFiles(ArrayList<File> fileList, String url) {
		// Each file is tried on its own. A failed or throwing upload leaves the file in place for
		// a later run.
		for (File file : fileList) {
			String fname = file.getName();

			// If the network drops mid-loop, the remaining files are skipped, not counted as
			// failures.
			if (fname != null && DeviceUtils.isNetworkConnected(mContext)) {
				// The path is rebuilt from the ftp directory and the name, so only files directly
				// in that directory resolve correctly.
				String fpath = FilePaths.FtpPaths.ftpDirectory + "/" + fname;
				if (BuildConstants.isLogEnabled) {
					FileLogger.logInfo(TAG, "uploading file=" + fpath);
				}
				MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
                entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                FileBody filePart = new FileBody(new File(fpath));
                try {
                    entityBuilder.addPart("file", filePart);
                    HttpEntity entity = entityBuilder.build();
                    ServiceResponse response = executeServiceRequest(new ServiceRequest(url, POST_REQUEST, entity));
                    if (response.isSuccess()) {
	                    if (BuildConstants.isLogEnabled) {
							FileLogger.logInfo(TAG, "deleting file=" + fname);
						}
						deleteTripData(fpath);
						uploadedCount++;
                    }
                 } catch (Exception e) {
                 	 if (BuildConstants.isLogEnabled) {
     					FileLogger.logThrowable(getClass().getSimpleName(), e);
     				}
                 }
            }
		}
	}

	/**
	 * method to return list of txt files saved in the device
	 * 
	 * @param ftpDirectory ftp folder in the device
	 * @return the list of txt files
	 */
	private ArrayList<File> getTxtfile(File ftpDirectory) {
		ArrayList<File> fileList = new ArrayList<File>();
		// listFiles returns null when the path is not a readable directory; an empty list results.
		File[] files = ftpDirectory.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				// Takes only plain files ending in ".txt" directly in the directory; subfolders
				// are not searched.
				if (!files[i].isDirectory() && (files[i].getName().endsWith(".txt"))) {
					fileList.add(files[i]);
				}
			}
		}

		return fileList;
	}

	/**
	 * method to return the list of zip files saved in the device
	 * 
	 * @param ftpDirectory ftp folder in the device
	 * @return the list of zip files
	 */
	private ArrayList<File> getZipfile(File ftpDirectory) {
		ArrayList<File> fileList = new ArrayList<File>();
		File[] files = ftpDirectory.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory())
					getZipfile(files[i]);
				else if (files[i].getName().endsWith(".zip")) {
					fileList.add(files[i]);
				}
			}
		}
		return fileList;
	}

	/**
	 * method for deleting trip data from device after successfull upload to
	 * web service
	 * 
	 * @param txtFilePath
	 *            the path of the uploaded file
	 */
	private void deleteTripData(String txtFilePath) {
		File summaryFile = new File(txtFilePath);
		// The result of delete is ignored. A file that stays on disk is picked up and uploaded
		// again on the next run.
		if (summaryFile.exists()) {
			summaryFile.delete();
		}
	}

}
