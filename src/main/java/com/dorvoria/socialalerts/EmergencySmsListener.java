/*
 * Emergency button handler. It texts the configured emergency phone with a message plus the stored
 * coordinates. When a position is known, it also shows a progress dialog and posts the alert
 * through the shared request sender. It always ends by closing the drawers and calling
 * collapseRefresh.
 */
package com.dorvoria.socialalerts;

import android.view.View;

import java.util.Locale;

class EmergencySmsListener implements View.OnClickListener {

	final ActivityMain activity;

	EmergencySmsListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Locale.US keeps a dot as the decimal mark. For example, latitude 28.5 and longitude
		// -16.25 become "28.500000,-16.250000" after the message.
		String text = activity
				.getString(R.string.alert_emergency_sms_message)
				+ String.format(Locale.US, "%f,%f", AppConfig.getInstance().latitude,
						AppConfig.getInstance().longitude);
		activity.alertHelper.sendSms(
				AppConfig.getInstance().emergencyPhone, text);

		// The SMS above is sent even at 0,0. Only the progress dialog and the two posts need a
		// nonzero coordinate.
		if (AppConfig.getInstance().latitude != 0.0
				|| AppConfig.getInstance().longitude != 0.0) {
			activity.progressDialog = ActivityMain
					.getInstance().dialogs
					.showProgress(activity
							.getString(R.string.alert_loading_ltitle),
							activity.getString(R.string.alert_loading_ldescription),
							false);

			// onesignal notification
			if (!AppConfig.getInstance().emergencyCode.equals("")) {
				// This notification is posted only when an emergency code is set. An empty code
				// skips it but still lets the alert below go out.
				ActivityMain
						.getInstance()
						.requestSender
						.postNotification("codeLCT",
								AppConfig.getInstance().emergencyCode,
								activity.getString(R.string.alert_general_ltitle_advise),
								activity.getString(R.string.onesignal_description_emergency),
								activity);
			}
			// backend notification
			ActivityMain.getInstance().requestSender.postAlert(
					AppConfig.getInstance().latitude,
					AppConfig.getInstance().longitude,
					20, "", "",
					AppConfig.getInstance().deviceId,
					activity);
		}
		activity.drawerLayout.closeDrawers();
		activity.collapseRefresh();
	}

}
