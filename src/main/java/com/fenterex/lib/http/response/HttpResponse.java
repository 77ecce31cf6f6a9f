/*
 * Holds one HTTP reply; isSuccess is true only for status 200, so even 204 counts as failure.
 */
package com.fenterex.lib.http.response;

import java.util.Map;

public class HttpResponse {
    public int statusCode;
    public String body;
    public String message;
    public Map<String, String> headers = new ResponseHeaders(this);
    public Boolean isSuccess() {
        return statusCode == 200;
    }
}
