/*
 * Starts HttpURLConnection requests through UrlConnectionTask and supplies that task's form
 * encoding, TLS setup and hostname check. sendRequest registers the ServerRequest in
 * ServerApi.pendingRequests before execute so the task can remove it, and the task stores its
 * parsed reply in the shared response field.
 */
package com.dorvoria.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ServiceClient {
	/**
	 * Method codes compared with the request's method in UrlConnectionTask: 1 POST, 2 GET, 3 PUT.
	 */
	int methodPost = 1;
	int methodGet = 2;
	int methodPut = 3;
	String serviceName = "WebServicesConnectApiRestStandar";
	public JSONObject response;

	/**
	 * Joins pairs as name=value with & between them, each side URL-encoded as UTF-8; for example
	 * ("a","x y") and ("b","1") give a=x+y&b=1.
	 */
	final String encodeParams(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder encodedParams = new StringBuilder();
		boolean firstTime = true;
		for (NameValuePair item : params) {
			if (firstTime) {
				firstTime = false;
			} else {
				encodedParams.append("&");
			}
			encodedParams.append(URLEncoder.encode(item.getName(), "UTF-8"));
			encodedParams.append("=");
			encodedParams
					.append(URLEncoder.encode(item.getValue(), "UTF-8"));
		}
		return encodedParams.toString();
	}

	public void sendRequest(Object parametros, int metodo, String url,
			int type, Object extra, ResponseListener response) {
		UrlConnectionTask task = new UrlConnectionTask(this);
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

	final static HostnameVerifier hostnameVerifier = new SystemHostnameVerifier();

	/**
	 * SSLContext.init with null managers uses the platform default key and trust managers, and the
	 * resulting factory becomes the default for every HttpsURLConnection opened afterwards; a
	 * failure is only printed.
	 */
	static void useDefaultTrust() {
		// Use the platform's default trust managers
		SSLContext sc;
		try {
			sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection
					.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
