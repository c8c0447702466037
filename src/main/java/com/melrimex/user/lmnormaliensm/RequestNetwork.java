/*
 * Sends one HTTP request per startRequestNetwork call through one OkHttp client shared by every
 * instance, building it from the headers, parameters and request type that the setters last
 * stored. The call runs on OkHttp's threads. Either outcome, a body with its headers or an error
 * message, is passed to the listener through the activity's runOnUiThread, together with the
 * caller's tag so the caller can tell its requests apart. Set headers and parameters before the
 * call; they stay in place for later calls on the same instance.
 */
package com.melrimex.user.lmnormaliensm;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request at a time with OkHttp, off the main thread; the answer comes back on the
 * activity's UI thread.
 */
public class RequestNetwork {

	/** setParams type: query parameters (GET) or a form body. */
	public static final int REQUEST_PARAM = 0;
	/** setParams type: the parameters as a JSON body. */
	public static final int REQUEST_BODY = 1;

	/**
	 * One client for all instances, so they share OkHttp's connection pool and threads.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient();

	private final Activity activity;
	/**
	 * Both maps are held by reference and not copied, so a change the caller makes to a map after
	 * setParams or setHeaders shows up in the next request.
	 */
	private HashMap<String, Object> params = new HashMap<>();
	private HashMap<String, Object> headers = new HashMap<>();
	private int requestType = REQUEST_PARAM;

	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}

	public void setHeaders(HashMap<String, Object> headers) {
		this.headers = headers;
	}

	public void setParams(HashMap<String, Object> params, int requestType) {
		this.params = params;
		this.requestType = requestType;
	}

	public void startRequestNetwork(String method, String url, final String tag, final RequestListener requestListener) {
		Request.Builder builder = new Request.Builder();
		for (Map.Entry<String, Object> header : headers.entrySet()) {
			// Values go out through String.valueOf, so a null header value is sent as the text
			// null.
			builder.addHeader(header.getKey(), String.valueOf(header.getValue()));
		}
		try {
			if (requestType == REQUEST_BODY) {
				// OkHttp refuses a body on GET, so a JSON-type request with GET is sent without
				// one and its parameters are not sent.
				builder.url(url).method(method, "GET".equals(method) ? null
						: RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params)));
			} else if ("GET".equals(method)) {
				// HttpUrl.parse gives null for a URL it cannot read, and the exception that
				// follows is caught below.
				HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
				for (Map.Entry<String, Object> param : params.entrySet()) {
					urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
				}
				builder.url(urlBuilder.build()).get();
			} else {
				FormBody.Builder form = new FormBody.Builder();
				for (Map.Entry<String, Object> param : params.entrySet()) {
					form.add(param.getKey(), String.valueOf(param.getValue()));
				}
				builder.url(url).method(method, form.build());
			}
		} catch (final Exception e) {
			// Errors while building, such as a bad URL or a method that does not fit the body,
			// reach the listener as onErrorResponse on the UI thread; the return keeps the call
			// from being enqueued.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					requestListener.onErrorResponse(tag, e.getMessage());
				}
			});
			return;
		}
		CLIENT.newCall(builder.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						requestListener.onErrorResponse(tag, e.getMessage());
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The whole body is read here, on OkHttp's thread. Every HTTP status, 404 or 500
				// included, comes through onResponse; only transport failures reach onFailure.
				final String body = response.body().string();
				final HashMap<String, Object> responseHeaders = new HashMap<>();
				for (String name : response.headers().names()) {
					// For a header sent more than once, response.header keeps only the last value.
					responseHeaders.put(name, response.header(name));
				}
				// Closing after the body and headers are copied frees the connection for reuse.
				response.close();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						requestListener.onResponse(tag, body, responseHeaders);
					}
				});
			}
		});
	}

	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);

		void onErrorResponse(String tag, String message);
	}
}
