// Stand-in for xUtils 2's RequestCallBack (not served by any registry): HttpUtils calls it on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Before the request goes out. */
    public void onStart() {
    }

    /** Bytes read of the reply so far; total is -1 when the server sends no length. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onCancelled() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is "java.net.SocketTimeoutException" for a timeout. */
    public abstract void onFailure(HttpException error, String msg);
}
