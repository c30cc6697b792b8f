/*
 * Sends one ServerRequest with HttpURLConnection, or HttpsURLConnection for https URLs, on an
 * AsyncTask background thread and reports the result to the request's ResponseListener in
 * onPostExecute. doInBackground records the status in statusCode and the parsed body in
 * owner.response, a field of the ServiceClient shared by all its tasks. onPostExecute reads both,
 * after removing the finished request from ServerApi.pendingRequests, which
 * ServiceClient.sendRequest fills before execute. connection and inputStream are kept in fields so
 * onCancelled can release them.
 */
package com.dorvoria.api;

import android.os.AsyncTask;
import android.util.Log;

import com.dorvoria.socialalerts.AppConfig2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.json.XML;

class UrlConnectionTask extends AsyncTask<ServerRequest, ServerRequest, ServerRequest> {
	final ServiceClient owner;
	/**
	 * Starts at 500, so a failure after the connection is opened but before a status is read is
	 * reported like a server 500.
	 */
	int statusCode = 500;
	InputStream inputStream = null;
	/**
	 * Set once openConnection succeeds and never cleared, even after disconnect; onPostExecute
	 * reads null as meaning the connection was never opened.
	 */
	HttpURLConnection connection = null;

	UrlConnectionTask(ServiceClient owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected ServerRequest doInBackground(ServerRequest... params) {
		try {
			if (AppConfig2.getInstance().debug)
				Log.i(owner.serviceName, "URL del server: "
						+ params[0].getUrl().toString());

			// create connection
			URL urlToRequest = new URL(params[0].getUrl());

			// For https the process-wide default SSL socket factory is reset to platform trust
			// before each connection is opened, and the hostname check delegates to the platform
			// verifier.
			if (urlToRequest.getProtocol().toLowerCase().equals("https")) {
				ServiceClient.useDefaultTrust();
				HttpsURLConnection httpsConnection = (HttpsURLConnection) urlToRequest
						.openConnection();
				httpsConnection
						.setHostnameVerifier(ServiceClient.hostnameVerifier);
				connection = httpsConnection;
			} else {
				connection = (HttpURLConnection) urlToRequest.openConnection();
			}
			// Each read may wait 5 s and connecting 6 s; a timeout throws into the catch with
			// statusCode still 500.
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(6000);
			connection.setDoInput(true);
			
			
			// A method code matching none of the three branches keeps HttpURLConnection's default
			// method, GET.
			if (params[0].getMethod() == owner.methodPost) {
				if (AppConfig2.getInstance().debug)
					Log.i(owner.serviceName, "Enviando al server POST:"
							+ params[0].getPayload().toString());
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				// Send parameters
				OutputStream os = null;
				BufferedWriter writer = null;

				if (params[0].getPayload() instanceof JSONObject) {
					JSONObject bodyData = new JSONObject(
							params[0].getPayload().toString());
					// Fixed-length streaming mode takes the body length up front so the body is
					// streamed rather than buffered; it must be set before getOutputStream is
					// called.
					connection.setFixedLengthStreamingMode(bodyData.toString()
							.getBytes().length);
					connection.setRequestProperty("Content-Type",
							"application/json");
					os = connection.getOutputStream();
					writer = new BufferedWriter(new OutputStreamWriter(os,
							"UTF-8"));
					writer.write(bodyData.toString());
				} else {
					// A non-JSON payload must be a List of NameValuePair, which encodeParams turns
					// into a form body.
					String form = owner.encodeParams((List<NameValuePair>) params[0].getPayload());
					connection.setFixedLengthStreamingMode(form.getBytes().length);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					os = connection.getOutputStream();
					writer = new BufferedWriter(new OutputStreamWriter(os,
							"UTF-8"));
					writer.write(form);
				}
				// Closing the writer and stream finishes the body; getResponseCode below then
				// completes the exchange.
				if (writer != null) {
					writer.flush();
					writer.close();
				}
				if (os != null) {
					os.close();
				}
			}

			// GET sends no body; the payload is only logged and the URL is requested as given.
			if (params[0].getMethod() == owner.methodGet) {
				if (AppConfig2.getInstance().debug)
					Log.i(owner.serviceName, "Enviando al server GET:"
							+ params[0].getPayload().toString());
				connection.setRequestMethod("GET");
			}

			if (params[0].getMethod() == owner.methodPut) {
				if (AppConfig2.getInstance().debug)
					Log.i(owner.serviceName, "Enviando al server PUT:"
							+ params[0].getPayload().toString());
				connection.setRequestMethod("PUT");
				connection.setDoOutput(true);
				// PUT writes either the JSON text or the form-encoded pairs through a writer with
				// the platform default charset, with no Content-Type and no fixed length set.
				if (params[0].getPayload() instanceof JSONObject) {

					OutputStreamWriter wr = new OutputStreamWriter(
							connection.getOutputStream());
					wr.write(params[0].getPayload().toString());
					wr.flush();
					wr.close();
				} else {
					OutputStreamWriter wr = new OutputStreamWriter(
							connection.getOutputStream());
					wr.write(owner.encodeParams((ArrayList<NameValuePair>) params[0]
							.getPayload()));
					wr.flush();
					wr.close();
				}
			}

			statusCode = connection.getResponseCode();

			if (AppConfig2.getInstance().debug)
				Log.i(owner.serviceName, "StatusCode " + statusCode);

			// getErrorStream returns the body only for an error status and otherwise null, so a
			// 404 or 500 reply is read from it and a 200 reply falls through to getInputStream.
			inputStream = connection.getErrorStream();
			if (inputStream == null) {
				inputStream = connection.getInputStream();
			}

			BufferedReader bufferReader = new BufferedReader(
					new InputStreamReader(inputStream));

			StringBuilder sb = new StringBuilder();

			String data = null;

			// Line breaks are dropped while joining, so the text becomes one line; the reader uses
			// the platform default charset.
			while ((data = bufferReader.readLine()) != null) {
				sb.append(data);
			}

			bufferReader.close();

			if (AppConfig2.getInstance().debug)
				Log.i(owner.serviceName, "Resultado de la peticion222: " + sb.toString());

			if (inputStream != null) {
				inputStream.close();
			}

			String returnString = sb.toString();

			if (AppConfig2.getInstance().debug)
				Log.i(owner.serviceName, "Resultado de la peticion: "
						+ returnString);

			// An XML declaration sends the text to org.json's XML converter; otherwise a JSON
			// object is stored as parsed, a top-level array is wrapped in a new object, and any
			// other value leaves owner.response null.
			if (returnString.startsWith("<?xml")) {
				owner.response = new JSONObject();
				owner.response = XML.toJSONObject(returnString);

			} else {
				// Sacar el tipo de response.
				Object json = new JSONTokener(returnString).nextValue();
				if (json instanceof JSONObject) {
					owner.response = new JSONObject(returnString);

				} else if (json instanceof JSONArray) {
					owner.response = new JSONObject();
					JSONArray jsonArray = new JSONArray(returnString);
					owner.response.put("", jsonArray);

				} else {
					owner.response = null;
				}
			}
			if (AppConfig2.getInstance().debug)
				Log.i(owner.serviceName, "Resultado de la ss: "
						+ owner.response);

		} catch (Exception e) {
			// Any failure clears owner.response; statusCode keeps the value it had, 500 if no
			// status was read.
			e.printStackTrace();
			if (AppConfig2.getInstance().debug)
				Log.e(owner.serviceName, "Exception:" + e.getMessage());

			owner.response = null;

		} finally {
			// Disconnecting in finally releases the connection on every path but leaves the field
			// set for onPostExecute.
			if (connection != null)
				connection.disconnect();
		}

		return params[0];
	}

	@Override
	protected void onPostExecute(ServerRequest serverRequest) {
		if (AppConfig2.getInstance().debug)
			Log.d(owner.serviceName, "onPostExecute");

		// Quitar la peticion de la lista de pendientes.
		if ((ServerApi.pendingRequests != null)
				&& (ServerApi.pendingRequests.size() > 0)) {
			// Removes every pending entry sharing this callback instance and type; i-- revisits
			// the index that the following entry shifted into.
			for (int i = 0; i < ServerApi.pendingRequests.size(); i++)
				if (((ServerRequest) ServerApi.pendingRequests.get(i)).getCallback() == serverRequest
						.getCallback()
						&& ((ServerRequest) ServerApi.pendingRequests.get(i)).getType() == serverRequest
								.getType())
					ServerApi.pendingRequests.remove(i--);
		}

		// A malformed URL or a failure to open the connection leaves connection null and ends in
		// onFailure.
		if (this.connection == null) {
			if (serverRequest.getCallback() != null) {
				serverRequest.getCallback().onFailure(serverRequest.getType());
			}
		} else {
			// A parsed body goes to onResponse with its status, and so does a 200 even when
			// owner.response is null; a read timeout after opening leaves statusCode 500 and
			// owner.response null, so the next branch builds {"error":{"code":"500"}}.
			if (owner.response != null || statusCode == 200) {
				if (serverRequest.getCallback() != null)
					serverRequest.getCallback().onResponse(statusCode,
							owner.response, serverRequest.getType(),
							serverRequest.getExtra());
			} else if (statusCode == 500) {

				if (serverRequest.getCallback() != null) {
					owner.response = new JSONObject();

					JSONObject jObj = new JSONObject();
					try {

						jObj.put("code","500");
						owner.response.put("error", jObj);

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					serverRequest.getCallback().onResponse(statusCode,
							owner.response, serverRequest.getType(),
							serverRequest.getExtra());
				}

			} else {
				// Any other status with no parsed body, such as a 404 with an empty reply, ends in
				// onFailure.
				if (serverRequest.getCallback() != null)
					serverRequest.getCallback().onFailure(serverRequest.getType());
			}

		}

	}

	@Override
	protected void onProgressUpdate(ServerRequest... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		// Closes the response stream and connection left in the fields; IllegalStateException and
		// IOException are ignored.
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			if (connection != null)
				connection.disconnect();

		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}

		if (AppConfig2.getInstance().debug)
			Log.i(owner.serviceName, "Cargar Datos Cancelado.");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
