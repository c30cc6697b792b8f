/*
 * Holds one outgoing request: its AsyncTask, method, type code, URL, listener, payload and extra
 * data. ServerApi.cancelRequests matches entries by listener and type and cancels their task.
 */
package com.dorvoria.api;

import android.os.AsyncTask;

public class ServerRequest {
	/**
	 * cancelRequests calls cancel(true) on this, so it must be set before the request can be
	 * cancelled.
	 */
	private AsyncTask task;
	private int method;
	/**
	 * Compared with the non-zero code passed to cancelRequests.
	 */
	private int type;
	private String url;
	private ResponseListener callback;
	private Object payload;
	private boolean showProgress;
	private Object extra;
	
	public ServerRequest(){
	
	}
	
	public AsyncTask getTask() {
		return task;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setTask(AsyncTask task) {
		this.task = task;
	}
	
	public void setCallback(ResponseListener callback) {
		this.callback = callback;
	}
	
	public void setPayload(Object payload) {
		this.payload = payload;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
	
	public Object getPayload() {
		return payload;
	}
	
	public void setMethod(int method) {
		this.method = method;
	}
	
	public void setExtra(Object extra) {
		this.extra = extra;
	}
	
	public int getType() {
		return type;
	}
	
	public int getMethod() {
		return method;
	}
	
	public String getUrl() {
		return url;
	}
	
	public ResponseListener getCallback() {
		return callback;
	}
	
	public Object getExtra(){
		return this.extra;
	}
}
