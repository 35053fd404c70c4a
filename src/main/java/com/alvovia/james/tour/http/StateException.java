/*
 * Carries a numeric failure code, normally from ExceptionCom or the HTTP library, alongside the
 * usual message and cause. Constructors taking a code first delegate message and cause to the base
 * constructors, then store the code; the others leave it at 0, which equals EXCEPTION_SUCCESS.
 */
package com.alvovia.james.tour.http;

import com.tallavia.utils.exception.BaseException;

public class StateException extends BaseException {

	private static final long serialVersionUID = 1L;

	private long exceptionCode;

	public StateException() {
		super();
	}

	public StateException(String detailMessage) {
		super(detailMessage);
	}

	public StateException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public StateException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Sets only the code; the message and cause stay as the base no-argument constructor leaves
	 * them.
	 */
	public StateException(long exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	public StateException(long exceptionCode, String detailMessage) {
		this(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public StateException(long exceptionCode, String detailMessage, Throwable throwable) {
		this(detailMessage, throwable);
		this.exceptionCode = exceptionCode;
	}

	public StateException(long exceptionCode, Throwable throwable) {
		this(throwable);
		this.exceptionCode = exceptionCode;
	}

	public long getExceptionCode() {
		return exceptionCode;
	}
}
