/*
 * Catches uncaught exceptions. Outside production builds it appends the throwable's stack trace to
 * a text file in the app's external files folder. It then passes the exception on to the handler
 * that was the default when this class was loaded.
 */
package unnamed;

import android.content.Context;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public class ExceptionLogger implements Thread.UncaughtExceptionHandler {

	  /**
	   * Read once at class load. A handler set as default later never replaces this field, so it
	   * keeps pointing at the earlier handler.
	   */
	  private static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	  private final String tag = "DwUnhandledExceptionHandler";

	  @Override
	  public void uncaughtException(Thread thread, Throwable throwable) {

		  writeLog(throwable);
	    
	    defaultHandler.uncaughtException(thread, throwable);
	  
	  }
	  
	  private void writeLog(Throwable ex){
		  if(!DebugConfig.isProdVersion){
			  Context context = DrivewiseApplication.getAppContext();
			  
			  // The name carries the current date and time to the minute, so crashes within the
			  // same minute append to one file.
			  String fileName =  "Drivewise_exception_log_"+ DateTimeUtils.formatDate(new Date(), "MMMM_dd_yyy_h_mmaa") + ".txt";
			  String rootPath = context.getExternalFilesDir(null) + File.separator;
			  
			  File directory = new File(rootPath);
			  if(directory.exists() == false){
				  directory.mkdir();
			  }
			  
			  String fullFilePath = rootPath + fileName;
			  try {
				  File file = new File(fullFilePath);
				  FileOutputStream fileStream = new FileOutputStream(file, true);
				  ex.printStackTrace(new PrintStream(fileStream));
			  } catch (FileNotFoundException e1) {
				if(DebugConfig.isLogEnabled){
					FileLogger.logThrowable(tag, e1);
				}
			  }			  
		  }
	  }

}
