package jp.co.tortatro.android.mikomori;

/**
 * GCM constants; GCMIntentService passes SENDER_ID to GCMBaseIntentService.
 */
public final class CommonUtilities {

    // GCM send endpoint
    static final String SEND_URL = "https://android.googleapis.com/gcm/send"; 
 
    // Google project id
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG_GCM = "GCM_LOG";
    
    static final String API_KEY = "YOUR_API_KEY";
    
}
