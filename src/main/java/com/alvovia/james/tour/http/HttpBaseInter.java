package com.alvovia.james.tour.http;

import org.json.JSONException;

/**
 * A JSONException thrown from onHttpBaseSuccess is caught by HttpBus and reported again through
 * onFailure.
 */
public interface HttpBaseInter extends FailureInter {

	/**
	 * 请求成功且返回码为0时的回调
	 * @param body 提示信息
	 * @param code 返回码
	 * @param data 返回的数据json串
	 * @throws JSONException
	 */
	void onHttpBaseSuccess(int code, String body, String data) throws JSONException;

	/**
	 * 请求完成但返回码不为0时的回调
	 * @param body 错误提示
	 * @param code 错误码
	 * @param data 返回的数据json串
	 */
	void onHttpBaseFinished(int code, String body, String data);
}
