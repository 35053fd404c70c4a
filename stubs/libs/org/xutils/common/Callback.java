// Stand-in for the xUtils 3 library: the callback types of its HTTP requests. CommonCallback and
// CacheCallback extend Callback, so CancelledException is in scope in their implementations.
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /** isOnCallback is true when the error was thrown by onSuccess itself. */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        /** Offered a cached reply; true accepts it, false goes on to the network. */
        boolean onCache(ResultType result);
    }

    interface Cancelable {
        void cancel();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}
