// Stand-in for the utility library's HttpRequest (com.tallavia.utils): only its HttpMethod names,
// which HttpUtils.send takes.
package com.tallavia.utils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
