/*
 * Wraps the app's HTTP calls: JSON POSTs and a PDF download through a single Volley queue, plus
 * request parameters for xUtils. Every Volley request goes through getQueue, which keeps the queue
 * bound to FoodTraceApplication.workApp and rebuilds it when that context changes. Results come
 * back through listener callbacks, not return values, and null stands for any failure in
 * doJsonObjectRequest.
 */
package com.alvovia.james.ft.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alvovia.james.ft.FoodTraceApplication;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：Volley 的 JSON 请求、PDF 下载查看，以及 xUtils 的请求参数
 */
public class NetworkUtils {

	/** One request parameter; a null value goes out as an empty one. */
	public static class KeyValue {
		public String key;
		public String value;

		public KeyValue(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	public interface JsonObjectResultListener {
		/** Called on the main thread with the reply, or with null on any failure. */
		void onResult(JSONObject json);
	}

	private static RequestQueue sQueue;
	/**
	 * The context sQueue was built on, compared by identity to spot a changed application context.
	 */
	private static Context sQueueContext;

	/** The one request queue, on the application context. */
	private static synchronized RequestQueue getQueue() {
		Context app = FoodTraceApplication.workApp;
		if (sQueue == null || sQueueContext != app) {
			if (sQueue != null) {
				// The old queue is stopped so that its dispatcher threads do not outlive it.
				sQueue.stop();
			}
			sQueue = Volley.newRequestQueue(app);
			sQueueContext = app;
		}
		return sQueue;
	}

	/** "k1", "v1", "k2", "v2", ... as a list that callers may add to. */
	public static List<KeyValue> genParamList(String... keysAndValues) {
		List<KeyValue> list = new ArrayList<KeyValue>();
		// Pairs are read two at a time and an odd trailing key is dropped, so ("a", "1", "b")
		// yields only a=1.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			list.add(new KeyValue(keysAndValues[i], keysAndValues[i + 1]));
		}
		return list;
	}

	/**
	 * POSTs postParams as a form to url with getParams in its query, and hands the JSON reply to
	 * listener (null on a failed request or a reply that is not a JSON object).
	 */
	public static void doJsonObjectRequest(String url, List<KeyValue> getParams, final List<KeyValue> postParams,
			final JsonObjectResultListener listener) {
		StringBuilder sb = new StringBuilder(url);
		if (getParams != null) {
			for (KeyValue kv : getParams) {
				// The first parameter opens the query with '?' unless url already has one. For
				// example, url ".../q?x=1" with key k and value "a b" gives ".../q?x=1&k=a+b",
				// because URLEncoder writes the space as '+'.
				sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(encode(kv.key)).append('=').append(encode(kv.value));
			}
		}
		Request<JSONObject> request = new Request<JSONObject>(Request.Method.POST, sb.toString(),
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onResult(null);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new LinkedHashMap<String, String>();
				if (postParams != null) {
					for (KeyValue kv : postParams) {
						// LinkedHashMap keeps the caller's order; a repeated key keeps its first
						// position but takes the last value.
						params.put(kv.key, kv.value == null ? "" : kv.value);
					}
				}
				return params;
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				try {
					// The charset comes from the Content-Type header, or UTF-8 when none is given.
					String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
					return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					// Anything that is not a JSON object, such as a JSON array or plain text, goes
					// to the error listener and so reaches listener as null.
					return Response.error(new VolleyError(e));
				}
			}

			@Override
			protected void deliverResponse(JSONObject response) {
				listener.onResult(response);
			}
		};
		// Caching is off, so every call reaches the server.
		request.setShouldCache(false);
		getQueue().add(request);
	}

	private static String encode(String s) {
		try {
			// Null becomes an empty string, so a missing key or value is sent as "k=" or "=v".
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Downloads the PDF at url into the app's files and opens it with a PDF viewer. */
	public static void viewPDFFile(final Context context, String url) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		// The name comes from the URL's hash, so the same URL always maps to the same file.
		String path = new File(dir, "report_" + Integer.toHexString(url.hashCode()) + ".pdf").getPath();
		getQueue().add(new SmallFileRequest(url, path, new Response.Listener<File>() {
			@Override
			public void onResponse(File file) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/pdf");
				// Needed because context need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "没有可以打开PDF的应用", Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "网络错误", Toast.LENGTH_LONG).show();
			}
		}));
	}

	/** xUtils request parameters for the service name under URL_BASE, the map's entries as form fields. */
	public static RequestParams getRequestParams(String name, Map<String, Object> map) {
		RequestParams params = new RequestParams(Constants.URL_BASE + "/" + name);
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				// String.valueOf turns a null value into the text "null".
				params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return params;
	}
}
