// Stand-in for xUtils 2's ResponseInfo (not served by any registry): the reply handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The body as text for send(), the written file for download(). */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
