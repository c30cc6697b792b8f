/*
 * Flags read elsewhere through getInstance. The first call creates the instance; since the field
 * is public, it can also be read directly (it is null before that first call) or replaced.
 */
package com.dorvoria.socialalerts;

/**
 * Log switches, held in one lazily created instance. All are off; each one only guards log calls.
 */
public class AppConfig2 {
	public static AppConfig2 instance;

	public boolean debug = false;
	public boolean debugMode = false;
	public boolean logDatabase = false;
	public boolean notificationLogEnabled = false;
	public boolean locationLogEnabled = false;
	public boolean logPreferences = false;
	public boolean logLocation = false;
	public boolean debugLogEnabled = false;

	public static AppConfig2 getInstance() {
		if (instance == null)
			instance = new AppConfig2();
		return instance;
	}

}
