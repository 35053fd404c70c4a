/*
 * Sends POST and GET requests through HttpUtils and turns each outcome into calls on an
 * HttpBaseInter. Each method first checks network status and, if there is none, reports a failure
 * with the no-network string instead of sending. A response body is parsed as JSON: code 0 goes to
 * onHttpBaseSuccess and any other code goes to onHttpBaseFinished, each receiving the message and
 * the full raw body. Unparseable bodies, transport errors and exceptions while sending are
 * reported to the crash manager and then to onFailure. Empty responses skip the crash manager and
 * go straight to onFailure, with a StateException carrying an ExceptionCom code.
 */
package com.alvovia.james.tour.http;

import com.galmerio.milk.R;
import com.alvovia.james.ft.FoodTraceApplication;
import com.alvovia.james.ft.utils.MethodUtil;
import com.tallavia.help.utils.LogUtils;
import com.tallavia.utils.HttpUtils;
import com.tallavia.utils.exception.HttpException;
import com.tallavia.utils.http.RequestParams;
import com.tallavia.utils.http.ResponseInfo;
import com.tallavia.utils.http.callback.RequestCallBack;
import com.tallavia.utils.http.client.HttpRequest;
import com.pgyersdk.crash.PgyCrashManager;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpBus {
	private String TAG = HttpBus.class.getSimpleName();
	/**
	 * Passed as the connection timeout to the fresh HttpUtils built for every request; no client
	 * is shared between calls.
	 */
	private int DEFAULT_CONN_TIMEOUT = 10 * 1000;
	
	/**
	 * 以表单方式POST请求
	 * @param url
	 * @param list 表单参数
	 * @param httpBaseInter 回调
	 */
	public void startHttp4(String url, List<BasicNameValuePair> list, final HttpBaseInter httpBaseInter) {
		
		// The early return happens only when a callback exists; with a null callback and no
		// network the request still goes ahead. The failure carries EXCEPTION_SUPER_JSON, the same
		// code used for a parse failure, with an empty message.
		if (MethodUtil.getCurNetworkStatus(FoodTraceApplication.workApp) == MethodUtil.None_NetWork && httpBaseInter != null) {
			httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER_JSON, ""), FoodTraceApplication.workApp.getResources().getString(R.string.nonetwork));
			
			return;
		}

		HttpUtils http = new HttpUtils(DEFAULT_CONN_TIMEOUT);
		RequestParams params = new RequestParams();
		try {
			// Without a list, or if encoding fails, the request is still sent, without a body.
			if (list != null) params.setBodyEntity(new UrlEncodedFormEntity(list, "utf-8"));
		} catch (UnsupportedEncodingException e1) {

			PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), e1);

			e1.printStackTrace();
		}

		try {

			LogUtils.i(TAG, "url = " + url);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i) != null) LogUtils.e(TAG, list.get(i).getName() + " ----- " + list.get(i).getValue());
				}
			}

			// The catch below covers exceptions thrown by send itself; problems with the response
			// are handled inside the callback methods.
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					if (responseInfo != null) {
						LogUtils.i(TAG, "onSuccess  " + responseInfo.result);
						try {
							// The body must be a JSON object with an integer code and a string
							// message, or JSONException leads to an EXCEPTION_SUPER_JSON failure.
							// For example, {"code":0,"message":"ok"} goes to onHttpBaseSuccess,
							// while {"code":3,"message":"x"} goes to onHttpBaseFinished.
							JSONObject jsonObj = new JSONObject(responseInfo.result);

							int result = jsonObj.getInt("code");
							String message = jsonObj.getString("message");
							if (result == ExceptionCom.EXCEPTION_SUCCESS) {
								// onHttpBaseSuccess may throw JSONException itself; that lands in
								// the catch below, so the same callback also receives onFailure
								// after its success handler started.
								if (httpBaseInter != null) httpBaseInter.onHttpBaseSuccess(result, message, responseInfo.result);
							} else {
								if (httpBaseInter != null) httpBaseInter.onHttpBaseFinished(result, message, responseInfo.result);
							}
						} catch (JSONException e1) {

							PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), e1);
							// The user-facing text is the timeout string even though the cause is
							// parsing; the wrapped exception keeps the real cause.
							if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER_JSON, e1), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
						}
					} else {
						if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER_NODATA), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), error);
					// The library's own exception code is copied into the StateException, so
					// callers see transport codes here instead of ExceptionCom values.
					if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(error.getExceptionCode(), error), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
				}
			});
		} catch (Exception e) {

			PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), e);

			if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER, e), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
		}
	}
	
	/**
	 * Delegates with isPostJson false; the four-argument method never reads that flag.
	 */
	public void startHttp22(String url, RequestParams params, HttpBaseInter httpBaseInter) {
		startHttp22(url, params, false, httpBaseInter);
	}

	/**
	 * POST请求，附带dataType=mobile查询参数
	 * @param url
	 * @param params
	 * @param isPostJson 未使用
	 * @param httpBaseInter
	 */
	public void startHttp22(String url, RequestParams params, boolean isPostJson, final HttpBaseInter httpBaseInter) {

		if (MethodUtil.getCurNetworkStatus(FoodTraceApplication.workApp) == MethodUtil.None_NetWork && httpBaseInter != null) {
			httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER_JSON, ""), FoodTraceApplication.workApp.getResources().getString(R.string.nonetwork));

			return;
		}
		HttpUtils http = new HttpUtils(DEFAULT_CONN_TIMEOUT);

		try {
			// This mutates the caller's params before the null check below, so null params throws
			// here and ends in the EXCEPTION_SUPER failure from the outer catch.
			params.addQueryStringParameter("dataType", "mobile");

			LogUtils.i(TAG, "url = " + url);
			if (params != null) {
				// Only query-string parameters are logged, at error level; any body entity is not
				// shown.
				for (int i = 0; i < params.getQueryStringParams().size(); i++) {
					if (params.getQueryStringParams().get(i) != null) LogUtils.e(TAG, params.getQueryStringParams().get(i).getName() + " ----- " + params.getQueryStringParams().get(i).getValue());
				}
			}

			// Response handling matches startHttp4: code 0 goes to success, other codes to
			// finished, and parse, empty or transport problems go to onFailure.
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {

						LogUtils.i(TAG, "onSuccess  " + responseInfo.result);
						try {
							JSONObject jsonObj = new JSONObject(responseInfo.result);

							int result = jsonObj.getInt("code");
							String message = jsonObj.getString("message");
							if (result == ExceptionCom.EXCEPTION_SUCCESS) {
								if (httpBaseInter != null) httpBaseInter.onHttpBaseSuccess(result, message, responseInfo.result);
							} else {
								if (httpBaseInter != null) httpBaseInter.onHttpBaseFinished(result, message, responseInfo.result);
							}
						} catch (JSONException e1) {

							PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), e1);
							if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER_JSON, e1), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
						}

					} else {
						if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER_NODATA), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), error);
					if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(error.getExceptionCode(), error), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));

				}
			});
		} catch (Exception e) {

			PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), e);
			if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER, e), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
		}
	}

	/**
	 * HttpGet
	 * @param url 请求地址
	 * @param httpBaseInter 回调
	 */
	public void getHttp(String url, final HttpBaseInter httpBaseInter) {

		if (MethodUtil.getCurNetworkStatus(FoodTraceApplication.workApp) == MethodUtil.None_NetWork && httpBaseInter != null) {
			httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER_JSON, ""), FoodTraceApplication.workApp.getResources().getString(R.string.nonetwork));

			return;
		}

		HttpUtils http = new HttpUtils(DEFAULT_CONN_TIMEOUT);
		RequestParams params = new RequestParams();

		params.addHeader("Content-Type", "application/json; charset=utf-8");

		try {
			LogUtils.i(TAG, "url = " + url);
			params.setBodyEntity(new StringEntity(url, "UTF-8"));
			// Only the url reaches send, so any query for this GET must already be part of url.
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					if (responseInfo != null) {
						LogUtils.i(TAG, "onSuccess  " + responseInfo.result);
						try {
							JSONObject jsonObj = new JSONObject(responseInfo.result);

							int result = jsonObj.getInt("code");
							String message = jsonObj.getString("message");
							if (result == ExceptionCom.EXCEPTION_SUCCESS) {
								if (httpBaseInter != null) httpBaseInter.onHttpBaseSuccess(result, message, responseInfo.result);
							} else {
								if (httpBaseInter != null) httpBaseInter.onHttpBaseFinished(result, message, responseInfo.result);
							}
						} catch (JSONException e1) {

							PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), e1);
							if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER_JSON, e1), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
						}
					} else {
						if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER_NODATA), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), error);
					if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(error.getExceptionCode(), error), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
				}

			});
		} catch (UnsupportedEncodingException e) {

			PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), e);
			// Unlike the other failures, this one passes the exception's own message as the text
			// for the user, not the timeout string.
			if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER, e), e.getMessage());

		} catch (Exception ex) {

			PgyCrashManager.reportCaughtException(FoodTraceApplication.workApp.getApplicationContext(), ex);
			if (httpBaseInter != null) httpBaseInter.onFailure(new StateException(ExceptionCom.EXCEPTION_SUPER, ex), FoodTraceApplication.workApp.getResources().getString(R.string.timeout));
		}
	}
}
