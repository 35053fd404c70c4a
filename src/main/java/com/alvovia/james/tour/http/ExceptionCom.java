/*
 * Numeric outcome codes. 0 is the success value HttpBus compares with the server's code field, and
 * the 1000-series values tag local failures carried by StateException.
 */
package com.alvovia.james.tour.http;

/**
 * 把异常抛出 到数据接入口
 **/

public class ExceptionCom {

	/**
	 * exception<br/>
	 * 异常de常量
	 **/
	public static final int EXCEPTION_SUCCESS = 0;
	public static final int EXCEPTION_USER_LACK = 20000;
	public static final int EXCEPTION_FAILED = 10000;
	public static final int EXCEPTION_SUPER = 1000;
	public static final int EXCEPTION_SUPER_NULLPOINTER = 1001;
	public static final int EXCEPTION_SUPER_JSON = 1002;
	public static final int EXCEPTION_SUPER_IO = 1003;
	public static final int EXCEPTION_SUPER_ClientProtocolException = 1004;
	public static final int EXCEPTION_SUPER_NODATA = 1005;
}
