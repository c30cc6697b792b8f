/*
 * Sends one ServerRequest through an Apache DefaultHttpClient on an AsyncTask background thread
 * and hands the outcome to the request's ResponseListener in onPostExecute. doInBackground keeps
 * the raw HttpResponse in its own field and stores the parsed body in owner.response, a field of
 * the ServerConnection that every task created by that connection writes to. onPostExecute reads
 * both values to choose between onResponse and onFailure. It first removes the finished request
 * from ServerApi.pendingRequests, which ServerConnection.sendRequest fills before calling execute.
 */
package com.dorvoria.api;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvoria.socialalerts.AlertHelper;
import com.dorvoria.socialalerts.AppConfig2;
import com.dorvoria.socialalerts.TlsSocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.json.XML;

class HttpRequestTask extends AsyncTask<ServerRequest, ServerRequest, ServerRequest> {
	/**
	 * Stays null unless execute returned; onPostExecute treats null as no reply at all, and
	 * onCancelled closes its content stream only when it is set.
	 */
	private HttpResponse response = null;
	final ServerConnection owner;

	HttpRequestTask(ServerConnection owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected ServerRequest doInBackground(ServerRequest... params) {
		// A new registry, connection manager and client are built for each request, so no
		// connection is reused between tasks.
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		// Register the "http" protocol scheme, it is required
		// by the default operator to look up socket factories.
		supportedSchemes.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https", new TlsSocketFactory(),
				443));

		// Set some client http client parameter defaults.
		HttpParams httpParams = new BasicHttpParams();

		String returnString = null;

		if (AppConfig2.getInstance().debug)
			Log.i(owner.logTag, "llamar1");

		ClientConnectionManager cm = new SingleClientConnManager(
				httpParams, supportedSchemes);

		DefaultHttpClient httpclient = new DefaultHttpClient(cm,
				httpParams);
		// Connecting may take up to 10 s and each socket read may wait up to 5 s; a timeout throws
		// and lands in the catch below.
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
				10000);

		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 5000);

		try {
			if (AppConfig2.getInstance().debug)
				Log.i(owner.logTag, "URL del server: "
						+ params[0].getUrl().toString());
			// Only params[0] is sent. A method code that matches none of the three branches leaves
			// response null, so the status check below throws, the catch clears owner.response,
			// and onPostExecute calls onFailure.
			if (params[0].getMethod() == owner.methodPost) {
				HttpPost httppost = new HttpPost(params[0].getUrl());
				if (AppConfig2.getInstance().debug)
					Log.i(owner.logTag, "Enviando al server POST:"
							+ params[0].getPayload().toString());

				// A JSONObject payload is sent as JSON text with JSON headers; any other payload
				// is cast to a List and form-encoded, so a payload that is not a List fails the
				// cast and ends in the catch.
				if (params[0].getPayload() instanceof JSONObject) {
					JSONObject obj = new JSONObject(params[0].getPayload().toString());
					StringEntity s = new StringEntity(obj.toString());
					httppost.setEntity(s);
					httppost.setHeader("Accept", "application/json");
					httppost.setHeader("Content-type", "application/json");
				} else {
					AndroidHttpClient.modifyRequestToAcceptGzipResponse(httppost);
					httppost.setEntity(new UrlEncodedFormEntity((List<NameValuePair>) params[0]
							.getPayload()));
				}
				response = httpclient.execute(httppost);
			}
			// GET sends no body; the payload is only logged and the URL is requested as given.
			if (params[0].getMethod() == owner.methodGet) {
				HttpGet httpget = new HttpGet(params[0].getUrl());
				if (AppConfig2.getInstance().debug)
					Log.i(owner.logTag, "Enviando al server GET:"
							+ params[0].getPayload().toString());
				response = httpclient.execute(httpget);
			}
			if (params[0].getMethod() == owner.methodPut) {
				HttpPut httpput = new HttpPut(params[0].getUrl());
				if (AppConfig2.getInstance().debug)
					Log.i(owner.logTag, "Enviando al server PUT:"
							+ params[0].getPayload().toString());
				AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpput);
				JSONObject obj = new JSONObject(params[0].getPayload().toString());
				StringEntity s = new StringEntity(obj.toString());
				httpput.setEntity(s);
				response = httpclient.execute(httpput);
			}

			// A non-200 status is only logged; the body is still read and parsed, and
			// onPostExecute decides by the status code.
			if (response.getStatusLine().getStatusCode() != 200) {
				if (AppConfig2.getInstance().debug)
					Log.e(owner.logTag, "Error http:"
							+ response.getStatusLine().getStatusCode());
			}
			if (AppConfig2.getInstance().debug)
				Log.d(owner.logTag, "http:"
						+ response.getStatusLine().getStatusCode());

			// A reply gzipped on the Accept-Encoding asked for above is unzipped here.
			InputStream is = AndroidHttpClient.getUngzippedContent(response.getEntity());
			// Lines are read through an 8-char buffer and rejoined with a newline, so every line,
			// including the last, ends in one.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sBuilder = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sBuilder.append(line + "\n");
			}
			is.close();
			returnString = sBuilder.toString();
			byte[] bytes;
			// Decoding as ISO-8859-1 maps each byte to one char, so getBytes("ISO-8859-1") returns
			// the bytes that were read, which are then decoded as UTF-8; for example the bytes C3
			// A9 first read as two chars and end up as the single char é.
			try {
				bytes = returnString.getBytes("ISO-8859-1");
				returnString = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (AppConfig2.getInstance().debug)
				AlertHelper.logLong(owner.logTag,
						"Resultado de la peticion: " + returnString);

			// Anything not starting with an XML declaration is parsed as JSON, where nextValue
			// only peeks at the first value to choose the type and the full text is parsed again;
			// an empty body makes nextValue throw, so owner.response ends null.
			if (returnString.startsWith("<?xml")) {
				owner.response = new JSONObject();
				owner.response = XML.toJSONObject(returnString);

			} else {
				// Sacar el tipo de response.
				Object json = new JSONTokener(returnString).nextValue();
				if (json instanceof JSONObject) {
					owner.response = new JSONObject(returnString);

				} else if (json instanceof JSONArray) {
					// A top-level array is wrapped under the empty-string key. Any other top-level
					// value gives no response.
					owner.response = new JSONObject();
					JSONArray jsonArray = new JSONArray(returnString);
					owner.response.put("", jsonArray);

				} else {
					owner.response = null;
				}
			}
			if (AppConfig2.getInstance().debug)
				AlertHelper.logLong(owner.logTag, "Resultado de la ss: "
						+ owner.response);

		} catch (Exception e) {
			if (AppConfig2.getInstance().debug)
				Log.e(owner.logTag, "Exception:" + e.getMessage());

			owner.response = null;
		}

		// The same request object is returned so onPostExecute gets its callback, type and extra.
		return params[0];
	}

	@Override
	protected void onPostExecute(ServerRequest serverRequest) {
		if (AppConfig2.getInstance().debug)
			Log.d(owner.logTag, "onPostExecute");

		// Quitar la peticion de la lista de pendientes.
		if ((ServerApi.pendingRequests != null)
				&& (ServerApi.pendingRequests.size() > 0)) {
			// Removes every pending entry with the same callback instance and type, not only this
			// request. Decrementing i after remove revisits the slot the next entry shifted into:
			// with matches at 0 and 1, the first goes at i=0, i returns to 0, and the second goes
			// too.
			for (int i = 0; i < ServerApi.pendingRequests.size(); i++)
				if (((ServerRequest) ServerApi.pendingRequests.get(i)).getCallback() == serverRequest
						.getCallback()
						&& ((ServerRequest) ServerApi.pendingRequests.get(i)).getType() == serverRequest
								.getType())
					ServerApi.pendingRequests.remove(i--);
		}

		// Null here means no HttpResponse was received, for example after a connect timeout, so
		// the listener gets onFailure.
		if (this.response == null) {
			if (serverRequest.getCallback() != null) {
				serverRequest.getCallback().onFailure(serverRequest.getType());
			}
		} else {
			HttpResponse result = this.response;

			int statusCode;

			statusCode = result.getStatusLine().getStatusCode();
			// A parsed body is passed on whatever its status, and a 200 is passed on even when
			// parsing left owner.response null; a 404 with a JSON body reaches onResponse with
			// 404, while a 404 with an unparsable body reaches onFailure.
			if (owner.response != null || statusCode == 200) {
				if (serverRequest.getCallback() != null)
					serverRequest.getCallback().onResponse(statusCode, owner.response,
							serverRequest.getType(), serverRequest.getExtra());
			} else if (statusCode == 500) {

				if (serverRequest.getCallback() != null) {
					// With a 500 and no parsed body, the listener gets a built body
					// {"error":{"code":"500"}}, where the code is a string.
					owner.response = new JSONObject();

					JSONObject jObj = new JSONObject();
					try {

						jObj.put("code","500");
						owner.response.put("error", jObj);

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					serverRequest.getCallback().onResponse(statusCode, owner.response,
							serverRequest.getType(), serverRequest.getExtra());
				}

			} else {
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
		// Releases the reply's content stream when a reply was received; IllegalStateException and
		// IOException from closing are ignored.
		if (response != null) {
			try {
				response.getEntity().getContent().close();

			} catch (IllegalStateException e) {
			} catch (IOException e) {
			}
		}
		if (AppConfig2.getInstance().debug)
			Log.i(owner.logTag, "Cargar Datos Cancelado.");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
