// Stand-in for the utility library's HttpException (com.tallavia.utils): a failed request, carrying
// the HTTP status of the reply, or 0 when no reply came.
package com.tallavia.utils.exception;

public class HttpException extends BaseException {

    private static final long serialVersionUID = 1L;

    private final int exceptionCode;

    /** A reply came with this HTTP status. */
    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    /** No reply came: the code is 0. */
    public HttpException(Throwable throwable) {
        super(throwable);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
