/*
 * Both public calls share one private request routine. It builds the URL, optionally redirects it
 * to the server named by a system property, opens it with fixed timeouts, writes a form body for
 * post, and reads the whole reply as text. Every exception collapses to a null return, and the
 * connection is always disconnected.
 */
package com.garbera.digitalworld2016.network;

import com.garbera.digitalworld2016.util.ParseUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls for background threads. Each returns the response body, or null on any
 * failure (no connection, a bad address, an error status).
 */
public class EzzeNetworkHelpher {

    /**
     * Java system property holding a base address such as http://localhost:8080. When set, every
     * request goes there instead, with its own path and query; unset, the URL goes as written.
     */
    public static final String SERVER_PROPERTY = "digitalworld.server";

    /**
     * Milliseconds; applied to connecting and, separately, to each wait for response data.
     */
    private static final int TIMEOUT = 15000;

    public static String get(RequestPackage rp) {
        return request(rp, false);
    }

    /**
     * Sends the package's parameters as a form body.
     */
    public static String post(RequestPackage rp) {
        return request(rp, true);
    }

    private static String request(RequestPackage rp, boolean form) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(rp.getUri());
            // Read on every call, so setting or clearing the property takes effect on the next
            // request. getFile keeps the path and query: a URI whose file part is /feed?x=1 is
            // sent to the property value followed by /feed?x=1, and the original host is dropped.
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && server.length() > 0) {
                url = new URL(server + url.getFile());
            }
            con = (HttpURLConnection) url.openConnection();
            // post still uses the package's own method; the form flag only adds the body and its
            // Content-Type.
            con.setRequestMethod(rp.getMethod());
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            if (form) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = con.getOutputStream();
                // Encoding can throw, for instance on a null parameter value, and like any failure
                // here that ends in the catch with a null result.
                out.write(rp.getEncodedParams().getBytes("UTF-8"));
                out.close();
            }
            // getInputStream throws for an error status, which is how those replies also become
            // null; readStream closes the stream before disconnect runs.
            return ParseUtil.readStream(con.getInputStream());
        } catch (Exception e) {
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
