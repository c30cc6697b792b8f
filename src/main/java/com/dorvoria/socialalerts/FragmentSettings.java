/*
 * General settings screen backed by the shared AppConfig singleton. onCreate copies AppConfig
 * values into the checkboxes, the distance text, the emergency field and the seek bar, then
 * attaches listeners. Nothing is written back until the up button calls saveSettings, which copies
 * the widgets into AppConfig, switches the voice controller and persists through PreferencesStore.
 */
package com.dorvoria.socialalerts;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.onesignal.OneSignal;

public class FragmentSettings extends FragmentActivity {

	/**
	 * Copies the widget state into AppConfig and then persists it. The voice box sets voiceEnabled
	 * and switches voiceController on or off immediately.
	 */
	private void saveSettings() {
		if (enableServiceBox.isChecked()) {
			AppConfig.getInstance().locationServiceEnabled = true;
		} else {
			AppConfig.getInstance().locationServiceEnabled = false;
		}
		if (enableVoiceBox.isChecked()) {
			AppConfig.getInstance().voiceEnabled = true;
			ActivityMain.getInstance().voiceController.enable();
		} else {
			AppConfig.getInstance().voiceEnabled = false;
			ActivityMain.getInstance().voiceController.disable();
		}
		// radiusMeters receives whatever distance holds; distance starts as the loaded value in
		// onCreate, so unless it changes in between, this writes the same value back.
		AppConfig.getInstance().radiusMeters = distance;
		AppConfig.getInstance().emergencyPhone = emergencySmsText.getText()
				.toString();
		// Runs last, after every AppConfig field above has been assigned.
		tagStore.saveSettings();
	}

	CheckBox enableServiceBox;

	CheckBox enableVoiceBox;

	AlertDialogs uiHelper;

	PreferencesStore tagStore;

	TextView distanceText;

	EditText emergencySmsText;

	/**
	 * Working copy of the radius, written to AppConfig.radiusMeters on save.
	 */
	float distance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alert_settings);

		ActionBar bar = getActionBar();
		bar.setDisplayUseLogoEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setIcon(null);
		bar.setTitle(getString(R.string.activity_main_bsettings));

		uiHelper = new AlertDialogs(this);
		tagStore = new PreferencesStore(this);
		enableServiceBox = ((CheckBox) findViewById(R.id.alert_settings_cenable_service));
		enableServiceBox.setChecked(AppConfig.getInstance().locationServiceEnabled);
		enableVoiceBox = ((CheckBox) findViewById(R.id.alert_settings_cenable_voice));
		enableVoiceBox.setChecked(AppConfig.getInstance().voiceEnabled);

		Button voiceConfigurator = (Button) findViewById(R.id.alert_settings_bvoice_command);
		voiceConfigurator.setOnClickListener(new SettingsClickListener(this));

		distanceText = (TextView) findViewById(R.id.alert_settings_distance);
		distance = AppConfig.getInstance().radiusMeters;
		// The radius is shown truncated to a whole number, e.g. 250.7 displays as 250.
		distanceText.setText(String
				.valueOf((int) AppConfig.getInstance().radiusMeters));
		emergencySmsText = (EditText) findViewById(R.id.alert_settings_etemergency_sms);

		emergencySmsText.setText(AppConfig.getInstance().emergencyPhone);

		SeekBar distanceSeek = (SeekBar) findViewById(R.id.alert_settings_seekdistance);
		// Set before the change listener is attached below, so this initial position is not
		// reported to SettingsSeekBarListener.
		distanceSeek
				.setProgress((int) AppConfig.getInstance().radiusMeters);
		// When notifications are disabled, the not-available text is hidden and the distance row
		// gets the enabled background; otherwise SettingsTouchBlocker becomes the seek bar's touch
		// listener.
		if (!AppConfig.getInstance().notificationsEnabled) {
			TextView notAvailable = ((TextView) findViewById(R.id.alert_settings_tnot_available));
			notAvailable.setVisibility(View.GONE);
			RelativeLayout distanceLayout = ((RelativeLayout) findViewById(R.id.alert_settings_rdistance));
			distanceLayout
					.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.relative_background_enable));
		} else {
			distanceSeek.setOnTouchListener(new SettingsTouchBlocker(this));
		}
		distanceSeek.setOnSeekBarChangeListener(new SettingsSeekBarListener(
				this));

		Button configureNotifications = (Button) findViewById(R.id.alert_settings_bnotices);
		configureNotifications
				.setOnClickListener(new OpenNoticeSettingsClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Settings are saved only on this path, just before the activity finishes.
			saveSettings();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		OneSignal.onResumed();
	}

	@Override
	public void onPause() {
		super.onPause();
		OneSignal.onPaused();
	}
}
