// Stand-in for the utility library's ResponseInfo (com.tallavia.utils): the reply handed to
// RequestCallBack.onSuccess; the public field result is the body.
package com.tallavia.utils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
