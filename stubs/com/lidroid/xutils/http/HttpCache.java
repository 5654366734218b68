// Stand-in for xUtils 2's HttpCache (not served by any registry): this HttpUtils keeps no reply cache.
package com.lidroid.xutils.http;

public class HttpCache {

    /** Nothing is cached by the stand-in HttpUtils, so every request already goes to the server. */
    public void clear() {
    }
}
