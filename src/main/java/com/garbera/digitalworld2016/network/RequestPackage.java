/*
 * Collects what one HTTP call needs; EzzeNetworkHelpher reads the method and address directly and
 * asks for the parameters as an encoded form body when posting.
 */
package com.garbera.digitalworld2016.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request for EzzeNetworkHelpher: its method, address and form parameters.
 */
public class RequestPackage {
    /**
     * Stays GET unless setMethod is called.
     */
    private String method = "GET";
    private String uri;
    /**
     * LinkedHashMap keeps insertion order; setting an existing key replaces its value but keeps
     * its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * The parameters as an application/x-www-form-urlencoded body, in the order they were set.
     */
    public String getEncodedParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Both sides are encoded as UTF-8, so a space becomes + and & becomes %26: keys a=1
            // and b=x y give a=1&b=x+y. With no parameters the result is empty, and a null key or
            // value throws NullPointerException.
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
