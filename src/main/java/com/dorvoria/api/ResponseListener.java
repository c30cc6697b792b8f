/*
 * Callback contract for request results: onResponse gets the status, parsed body, type and extra;
 * onFailure gets only the type.
 */
package com.dorvoria.api;

import org.json.JSONObject;

public interface ResponseListener {
	public void onResponse(int statusCode,JSONObject res, int type,Object extra );
	public void onFailure(int type);
}
