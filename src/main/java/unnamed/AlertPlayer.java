/*
 * Picks a raw sound resource for an alert type and plays it through one MediaPlayer held in a
 * field, using timestamps kept in fields to limit how often alerts repeat. playAlert maps the type
 * through getAlertResource, then sends types 0 to 4 to checkBrakingAlert (only when timing checks
 * are requested) and type 12 to checkSpeedAlert. Both checks read the "settingAlerts" preference
 * and end in startMedia. startMedia starts a new player only when none is playing, and the
 * player's completion listener releases it, so the field is null between alerts.
 * resetSpeedViolation clears the speed timestamps; handleAlertType calls it for type 12.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.syvadex.drivewisemobile.R;

/**
 * Helper class to process and play alerts 
 * 
 *
 */
public class AlertPlayer
{
	/**
	 * Player started by startMedia; releaseMediaPlayer sets it back to null when playback
	 * completes, so a non-null, playing instance makes new alerts get skipped.
	 */
	private MediaPlayer mediaPlayer;
	
	/**
	 * Time in milliseconds of the last braking alert that got past the timing check; 0 means none
	 * yet, so the first braking alert plays at once.
	 */
	private long lastBrakingAlertTime;
	private long lastSpeedAlertTime;
	/**
	 * Start of the current speed window in milliseconds, with 0 meaning no window is open;
	 * resetSpeedViolation clears it together with lastSpeedAlertTime.
	 */
	private long speedWindowStart;
	
	private String tag = "DwAlertPlayer";
	
	private Context context;
	
	public AlertPlayer (Context context)
	{
		this.context = context;
	}
	
	/**
	 * Results returned by the check methods: NONE when alerts are off in preferences, SKIPPED when
	 * they are on but nothing started, PLAYED when startMedia began playback.
	 */
	public static int RESULT_NONE = -1;
	public static int RESULT_SKIPPED = 0;
	public static int RESULT_PLAYED = 1;
	
	/**
	 * Returns the resource id from getAlertResource (-1 for unmapped types), not one of the
	 * RESULT_ codes. With checkTimingParms false, types 0 to 4 play nothing, while type 12 always
	 * goes to checkSpeedAlert with keepPlaying false.
	 */
	public int playAlert (int alertType, boolean checkTimingParms)
	{
		int resourceId = getAlertResource (alertType);		
		
		switch (alertType)
		{
			// driving event alerts
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				
				if (checkTimingParms)
				{
					checkBrakingAlert (resourceId);
				}
				
				break;
			// speed violation alert
			case 12:
				checkSpeedAlert (resourceId, false);
				
				break;
		}
		
		return resourceId;
	}
	
	/**
	 * Only type 12 has an effect, clearing the speed timing fields; every other type is ignored.
	 */
	public void handleAlertType (int alertType)
	{
		switch (alertType)
		{
			case 12:
				resetSpeedViolation();
				break;
				
			default :
				break;				
		}
	}
	
	/**
	 * Types 0 to 4 share the braking sound and 12 uses the speed sound; any other type gives -1.
	 */
	private int getAlertResource (int alertType)
	{
		int resourceId;
		
		switch (alertType)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				resourceId = R.raw.braking_alert;
				break;
			case 12:
				resourceId = R.raw.speed_alert;
				break;
			default:		
				resourceId = -1;
				break;
		}
		
		return resourceId;
	}
	
	/**
	 * With keepPlaying false, the sound starts subject only to startMedia's busy check. With true,
	 * the first call opens a window; inside idleTimeout a repeat needs pollInterval since the last
	 * alert; at or past uploadInterval the window is reset and the sound plays. Between
	 * idleTimeout and uploadInterval neither branch runs and the result stays SKIPPED.
	 */
	private int checkSpeedAlert (int resourceId, boolean keepPlaying)
	{
		int result = RESULT_NONE;
		
		Boolean isAlertsEnabled = PrefsStore.getPref(context,"settingAlerts",false);
		
		if (isAlertsEnabled)	
		{			
			result = RESULT_SKIPPED;
			
			FileLogger.logInfo("Notification", "Speed Alerts Enabled!!");
			
			if (!keepPlaying)
			{
				if(BuildConstants.isLogEnabled){
					FileLogger.logInfo("SPEEDING","Playing speed violation Alert,Timing Criteria Considered");
				}
				result = startMedia (context,resourceId);
			}
			else
			{
				
				if(BuildConstants.isLogEnabled){
					FileLogger.logInfo("SPEEDING","Playing speed violation Alert,Timing Criteria not Considered");
				}
				long currentTime = System.currentTimeMillis();
				// A zero start means no window is open, so this call opens one and plays right
				// away.
				if (speedWindowStart == 0)
	   			{
					if(BuildConstants.isLogEnabled){
						FileLogger.logInfo("Notification", "Notification >> five window time = 0");
					}
	   				speedWindowStart = currentTime;
	   				lastSpeedAlertTime = currentTime;
	   				result = startMedia (context,resourceId);
	   			}
	   			else
	   			{
	   				long deltaTime = currentTime - speedWindowStart;
	   				
	   				if (deltaTime < BuildConstants.idleTimeout)
		   			{
	   					if(BuildConstants.isLogEnabled){
	   						FileLogger.logInfo("Notification", "Notification >> Within 5 minute window");
	   					}
		   				if (lastSpeedAlertTime == 0)
		   				{
		   					lastSpeedAlertTime = currentTime;
		   					result = startMedia (context,resourceId);
		   				}
		   				else
		   				{
		   					// Example with pollInterval 60000: last alert at 10000, now 50000
		   					// gives a gap of 40000, so nothing plays and the timestamp is left
		   					// unchanged.
		   					if ((currentTime - lastSpeedAlertTime) >= BuildConstants.pollInterval)
		   					{
		   						if(BuildConstants.isLogEnabled){
		   							FileLogger.logInfo("Notification", "Notification >> 60 sec gap");
		   						}
		   						lastSpeedAlertTime = currentTime;
		   						result = startMedia (context,resourceId);
		   					}
		   					else
		   					{
		   						if(BuildConstants.isLogEnabled){
		   							FileLogger.logInfo("Notification", "Notification >> time gap less");
		   						}
		   					}
		   				}
		   			}
		   			else if (deltaTime >= BuildConstants.uploadInterval)
		   			{
		   				// The old window is cleared before playing, so the next call opens a fresh
		   				// window starting at that call's time.
		   				resetSpeedViolation();
		   				result = startMedia (context,resourceId);
		   			}
	   			}
			}						
		}
		
		return result;
	}
	
	public void resetSpeedViolation()
	{
		if(BuildConstants.isLogEnabled){
			FileLogger.logInfo("Notification", "Notification >> Resetting speed violation parameters");
		}
		speedWindowStart = 0;
		lastSpeedAlertTime = 0;
	}
	
	/**
	 * Plays the first braking alert at once, then only after retryDelay has passed since the last
	 * one. The timestamp is updated before startMedia, so the delay restarts even when startMedia
	 * skips because a sound is still playing.
	 */
	private int checkBrakingAlert (int resourceId)
	{
		int result = RESULT_NONE;
		
		Boolean isAlertsEnabled = PrefsStore.getPref(context,"settingAlerts",false);
		
		if (isAlertsEnabled)	
		{
			result = RESULT_SKIPPED;
			long currentTime = System.currentTimeMillis();
			
			if (lastBrakingAlertTime == 0)
			{
				if(BuildConstants.isLogEnabled){
					FileLogger.logInfo("Braking", "Braking >> Braking first time");
				}
				if(BuildConstants.isLogEnabled){
					FileLogger.logInfo("Braking", "Braking >> lastBrakingAlertTime = "+lastBrakingAlertTime);
				}
				lastBrakingAlertTime = currentTime;
				result = startMedia (context,resourceId);
			}
			else
			{
				// Example with retryDelay 60000: last alert at 0, now 45000 is skipped and now
				// 60000 plays.
				if ((currentTime - lastBrakingAlertTime) >= BuildConstants.retryDelay)
				{
					if(BuildConstants.isLogEnabled){
						FileLogger.logInfo("Braking", "Braking >> Braking after 60 sec interval");
					}
					if(BuildConstants.isLogEnabled){
						FileLogger.logInfo("Braking", "Braking >> lastBrakingAlertTime = "+lastBrakingAlertTime);
					}
					lastBrakingAlertTime = currentTime;
					result = startMedia (context,resourceId);
				}
				else
				{
					if(BuildConstants.isLogEnabled){
						FileLogger.logInfo("Braking", "Braking >> Braking in between 60 sec interval");
					}
					if(BuildConstants.isLogEnabled){
						FileLogger.logInfo("Braking", "Braking >> lastBrakingAlertTime = "+lastBrakingAlertTime);
					}
				}
			}				
		}
		
		return result;
	}
	
	/**
	 * Starts the sound and returns PLAYED, or returns SKIPPED while another sound is still
	 * playing; alerts are dropped, not queued.
	 */
	private int startMedia (Context context, int resourceId)
	{
		if(BuildConstants.isLogEnabled){
			FileLogger.logInfo("Notification", "Notification >> start Media");
		}
		if(BuildConstants.isLogEnabled){
			FileLogger.logInfo("SPEEDING", "Notification >> start Media");
		}
		int result;
		
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			if(BuildConstants.isLogEnabled){
				FileLogger.logInfo("Notification", "Notification >> Media Already Playin");
			}if(BuildConstants.isLogEnabled){
				FileLogger.logInfo("SPEEDING", "Notification >> Media Already Playin");
			}
			result = RESULT_SKIPPED;
		}
		else
		{
			mediaPlayer = MediaPlayer.create (context, resourceId);
			
			// Releasing on completion returns the field to null, so the next alert creates a fresh
			// player.
			mediaPlayer.setOnCompletionListener(
					   new MediaPlayer.OnCompletionListener() {
					      @Override
					      public void onCompletion(MediaPlayer mp) {
					    	  if(BuildConstants.isLogEnabled){
					    		  FileLogger.logInfo(tag, "On Media PlayBack Completed!!");
					    	  }
					    	  releaseMediaPlayer ();
					      }
					   });
			
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.start();
			result = RESULT_PLAYED;
		}
		
		return result;
	}
	
	/**
	 * Stops the player if it is still playing, releases it and clears the field; any exception is
	 * only logged, and only when logging is enabled.
	 */
	private void releaseMediaPlayer ()
	{
		try
		{
			if(BuildConstants.isLogEnabled){
				FileLogger.logInfo("Notification", "Notification >> Deallocate MediaPlayer");
			}

			if (mediaPlayer != null)
			{
				if (mediaPlayer.isPlaying())
				{
					if(BuildConstants.isLogEnabled){
						FileLogger.logInfo("Notification", "Notification >> MediaPlayer stop");
					}
					mediaPlayer.stop();
				}
				
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		catch (Exception ex)
		{
			if(BuildConstants.isLogEnabled){
				FileLogger.logInfo(tag, ex.toString());
			}
		}
	}
	
	/**
	 * Plays an alert only when gVal reaches ConfigHelper.brakingValue, with timing checks on; for
	 * example, with a threshold of 0.3, a gVal of 0.35 plays and 0.25 does not.
	 */
	public void onSpeedUpdate (int eventType, float gVal)
	{
		if (gVal >= ConfigHelper.brakingValue)
		{				
			playAlert (eventType, true);
		}
	}
}
