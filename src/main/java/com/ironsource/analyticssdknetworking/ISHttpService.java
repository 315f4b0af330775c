/*
 * Sends one POST with a UTF-8 body and the given headers over HttpURLConnection, and returns only
 * the status code. The finally block disconnects the connection even when writing or reading
 * fails.
 */
package com.ironsource.analyticssdknetworking;

import android.util.Pair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ISHttpService {

    public static class Response {
        public int responseCode;
    }

    /**
     * Blocks until the server answers, so it must run off the main thread. A server that can't be
     * reached throws.
     */
    public static Response sendPOSTRequest(String url, String body, List<Pair<String, String>> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Pair<String, String> header : headers) {
                connection.setRequestProperty(header.first, header.second);
            }
            // The body must be fully written and its stream closed before getResponseCode, which
            // waits for the server's status line.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            Response response = new Response();
            // Error codes such as 500 are returned here, not thrown.
            response.responseCode = connection.getResponseCode();
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
