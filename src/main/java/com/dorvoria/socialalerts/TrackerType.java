package com.dorvoria.socialalerts;

/**
 * The tracker entities used by this app.
 */
public enum TrackerType {
	/**
	 * Declaration order fixes each ordinal. Reordering changes what ordinal() returns.
	 */
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER
}
