package com.dorvoria.socialalerts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class OneSignalBroadcastReceiver
		extends WakefulBroadcastReceiver {

	// Hands the received intent over to OneSignalIntentService while holding a wake lock
	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is redirected to this package's service. That service must call
		// completeWakefulIntent, or the wake lock stays held.
		startWakefulService(
				context,
				intent.setComponent(new ComponentName(context.getPackageName(),
						OneSignalIntentService.class.getName())));
	}
}
