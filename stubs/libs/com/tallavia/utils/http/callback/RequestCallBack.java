// Stand-in for the utility library's RequestCallBack (com.tallavia.utils): the outcome of an
// HttpUtils request, called on the main thread.
package com.tallavia.utils.http.callback;

import com.tallavia.utils.exception.HttpException;
import com.tallavia.utils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
