/*
 * Sends automatic SMS replies while driving and saves or restores audio stream volumes.
 * maybeSendAutoReply requires the settingSmsAssist flag, an active DrivingEngine, a sender not
 * answered before and a sender that fails isValidPhoneNumber, then sends the stored or default
 * reply text. Answered senders live in one ;-joined string of normalized numbers in preferences,
 * which clearRepliedNumbers empties. muteStream saves a stream's volume before zeroing it, so
 * restoreStream restores that saved value, or 0 if nothing was saved.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.SmsManager;

import com.syvadex.drivewisemobile.R;

public class SmsAssistHelper {

    public static void sendSms(String to, String body) {
        SmsManager sm = SmsManager.getDefault();
        // divideMessage splits the prefixed text into SMS-sized parts, sent as one multipart
        // message with no sent or delivery intents.
        sm.sendMultipartTextMessage(to, null, sm.divideMessage("#SmsAssist: " + body), null, null);
    }

    public static void maybeSendAutoReply(Context context, String from) {
        boolean param = PrefsStore.getPref(context, "settingSmsAssist", false);
        boolean deviceMoving = DrivingEngine.isEngineActive(context);

        // wasRepliedTo records the sender as a side effect, so it runs only when the first two
        // checks pass, and the sender is recorded even when the length check then blocks sending.
        // isValidPhoneNumber is false for null, empty or 10-plus-character senders, and only those
        // get a reply.
        if(param && deviceMoving && !wasRepliedTo(context, from) && !isValidPhoneNumber(from)) {
            String autoreply = PrefsStore.getPref(context, "SmsAutoreplyContent", context.getResources().getString(R.string.autoreply_txt));
            sendSms(from, autoreply);
        }
    }

    public static boolean wasRepliedTo(Context context, String number) {
        // Matching is a substring test on the whole stored string: with ";5551234567" stored, a
        // sender "+1 (555) 123-4567" normalizes to "5551234567" and matches.
        String sharedSmsInfinite = PrefsStore.getPref(context, "sharedSmsInfinite", "");

        String normalizedNumber = normalizePhoneNumber(number);
        boolean repliedTo = false;

        // Both no-match branches append the number, so the first call for a number returns false
        // and later calls return true.
        if(sharedSmsInfinite.isEmpty()) {
            recordRepliedNumber(context, normalizedNumber);
        } else {
            if (sharedSmsInfinite.contains(normalizedNumber)) {
                repliedTo = true;
            } else {
                recordRepliedNumber(context, normalizedNumber);
            }
        }

        return repliedTo;
    }

    // true for non-empty numbers shorter than 10 characters
    public static boolean isValidPhoneNumber(String number) {
        return number != null && !number.isEmpty() && 10 > number.length();
    }

    public static void recordRepliedNumber(Context context, String number) {
        String sharedSmsInfinite = PrefsStore.getPref(context, "sharedSmsInfinite", "");
        // Each entry is prefixed with ;, so the stored string reads like ";5551234567;5559876543".
        PrefsStore.putPref(context, "sharedSmsInfinite", sharedSmsInfinite + ";" + number);
    }

    public static void clearRepliedNumbers(Context context) {
        PrefsStore.putPref(context, "sharedSmsInfinite", "");
    }

    public static String normalizePhoneNumber(String phoneNumber) {
        String normalizedNumber = "";
        if(phoneNumber == null || phoneNumber.isEmpty()) {
            normalizedNumber = "";
        } else {
            // Example: "+1 (555) 123-4567" strips to "15551234567", 11 digits, and keeps its last
            // 10, "5551234567".
            normalizedNumber = phoneNumber.replaceAll("[^0-9]", "");
            if(normalizedNumber.length() > 10) {
                normalizedNumber = normalizedNumber.substring(normalizedNumber.length()-10);
            }
        }
        return normalizedNumber;
    }

    public static void muteStream(Context context, int streamType) {
        AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int flags = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;

        if(streamType == AudioManager.STREAM_NOTIFICATION) {
            // The volume is saved under a per-stream key that restoreStream reads; muting the same
            // stream twice saves 0 over the earlier level.
            PrefsStore.putPref(context, "AudioNOTIF", mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, flags);

        } else if (streamType == AudioManager.STREAM_RING) {
            PrefsStore.putPref(context, "AudioRING", mgr.getStreamVolume(AudioManager.STREAM_RING));
            mgr.setStreamVolume(AudioManager.STREAM_RING, 0, flags);

        } else if (streamType == AudioManager.STREAM_MUSIC) {
            PrefsStore.putPref(context, "AudioMUSIC", mgr.getStreamVolume(AudioManager.STREAM_MUSIC));
            mgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, flags);

        } else if (streamType == AudioManager.STREAM_DTMF) {
            PrefsStore.putPref(context, "AudioDTMF", mgr.getStreamVolume(AudioManager.STREAM_DTMF));
            mgr.setStreamVolume(AudioManager.STREAM_DTMF, 0, flags);
        }
    }

    /**
     * Streams other than the four handled here are ignored, as in muteStream.
     */
    public static void restoreStream(Context context, int streamType) {
        AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int flags = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;

        if(streamType == AudioManager.STREAM_NOTIFICATION) {
            mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, PrefsStore.getPref(context, "AudioNOTIF", 0), flags);
        } else if (streamType == AudioManager.STREAM_RING) {
            mgr.setStreamVolume(AudioManager.STREAM_RING, PrefsStore.getPref(context, "AudioRING", 0), flags);
        } else if (streamType == AudioManager.STREAM_MUSIC) {
            mgr.setStreamVolume(AudioManager.STREAM_MUSIC, PrefsStore.getPref(context, "AudioMUSIC", 0), flags);
        } else if (streamType == AudioManager.STREAM_DTMF) {
            mgr.setStreamVolume(AudioManager.STREAM_DTMF, PrefsStore.getPref(context, "AudioDTMF", 0), flags);
        }
    }

}
