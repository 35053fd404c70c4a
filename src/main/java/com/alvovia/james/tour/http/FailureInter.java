package com.alvovia.james.tour.http;

/**
 * HttpBus passes a string resource (no network or timeout) as msg, even for parse errors.
 */
public interface FailureInter {

	/**
	 * 请求失败后的回调
	 * @param error 具体的错误原因
	 * @param msg 可以显示给用户的错误提示
	 */
	public void onFailure(StateException error, String msg);
}
