// Stand-in for the xUtils 3 library: the URL and form body parameters of an HTTP request, and how
// long a reply to it may be answered from the in-memory cache.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    final String uri;
    final List<String[]> bodyParams = new ArrayList<String[]>();
    long cacheMaxAge = 0;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** Milliseconds; a reply to the same URL and parameters younger than this comes from memory. */
    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    /** The body as application/x-www-form-urlencoded text in UTF-8. */
    String formBody() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // The charset is fixed at UTF-8 here, while xUtils uses the params' own charset, which
            // is UTF-8 unless set otherwise.
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }
}
