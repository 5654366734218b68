// Stand-in for xUtils 2's RequestParams (not served by any registry): query-string pairs, sent in the URL.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** Name/value pairs in the order added; a name may repeat. */
    private final List<String[]> queryStringParams = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    /** The pairs as "a=1&b=2", UTF-8 URL-encoded; a null value is sent as empty. */
    public String getQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : queryStringParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
