/*
 * Checked exception carrying an org.json failure, keeping both its message and its cause.
 */
package com.tallavia.help.json;

/**
 * JSONObjectD / JSONArrayD 的异常
 */
public class JSONExceptionD extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONExceptionD(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
