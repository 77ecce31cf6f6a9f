/*
 * A plain header map that also keeps a reference to the response that owns it.
 */
package com.fenterex.lib.http.response;

import java.util.HashMap;

class ResponseHeaders extends HashMap<String, String> {
    final HttpResponse response;

    ResponseHeaders(HttpResponse response) {
        super();
        this.response = response;
    }
}
