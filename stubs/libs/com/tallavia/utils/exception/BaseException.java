// Stand-in for the utility library's base exception (com.tallavia.utils): the checked exception that
// the app's StateException extends, with the four constructors it calls.
package com.tallavia.utils.exception;

public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BaseException() {
        super();
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }
}
