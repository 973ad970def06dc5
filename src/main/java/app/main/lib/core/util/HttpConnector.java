/*
 * Sends a form body by HTTP POST to a full address supplied by the caller and returns the reply as
 * UTF-8 text. post opens the connection, writes the body, checks the status and reads the reply
 * through read. Any exception ends in null instead of propagating, so callers must treat null as
 * failure of any kind.
 */
package app.main.lib.core.util;

import android.content.Context;

import com.example.mls.mdspaipan.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the app's server, whose address is the server_base_url setting.
 */
public class HttpConnector {
    public String baseUrl;

    public HttpConnector(Context context) {
        baseUrl = context.getString(R.string.server_base_url);
    }

    /** Posts a url-encoded form; the body of a 200 answer, or null. */
    public String post(String uri, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            // Connecting may take 5 s and each read may wait 10 s before a timeout exception,
            // which post turns into null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body must be written and its stream closed before getResponseCode, which sends
            // the request and waits for the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // body.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            return new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Drains the stream in 8 KB chunks until read returns -1. It closes the stream it was given,
     * even on error.
     */
    public static byte[] read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
