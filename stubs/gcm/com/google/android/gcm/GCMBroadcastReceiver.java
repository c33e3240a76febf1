/*
 * Stand-in for the GCM client library's GCMBroadcastReceiver (com.google.android.gcm is served by no
 * registry): hands each GCM broadcast to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the service without the wake lock that the library holds.
        context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService"));
    }
}
