/*
 * Starts Apache-client requests: sendRequest wraps its arguments in a ServerRequest, adds it to
 * ServerApi.pendingRequests so HttpRequestTask.onPostExecute can remove it, then executes a new
 * HttpRequestTask. The task writes its parsed reply to the public response field, shared by every
 * request made on this instance.
 */
package com.dorvoria.api;

import android.os.Handler;

import org.json.JSONObject;

public class ServerConnection {

	/**
	 * Metodos del sistema
	 */
	int methodPost = 1;
	int methodGet = 2;
	int methodPut = 3;
	String logTag = "server_connect";
	public JSONObject response;
	private Handler handler = new Handler();

	public void sendRequest(Object parametros, int metodo, String url, int type, Object extra,
			ResponseListener response) {
		HttpRequestTask task = new HttpRequestTask(this);
		ServerRequest request = new ServerRequest();
		request.setType(type);
		request.setCallback(response);
		request.setUrl(url);
		request.setMethod(metodo);
		request.setPayload(parametros);
		request.setExtra(extra);
		request.setTask(task);
		request.setShowProgress(false);
		ServerApi.pendingRequests.add(request);

		task.execute(request);
	}

}
