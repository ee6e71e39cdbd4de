/*
 * Sends blocking HTTP requests with HttpURLConnection. open applies the shared timeouts and the
 * caller's headers; sendPOST writes the body, and sendGet first builds an encoded query string.
 * Both finish in readResponse, which reads the whole reply as text and then disconnects. Network
 * failures surface as IOException, while HTTP error statuses return their body instead of
 * throwing, so callers must inspect the text and keep these calls off the main thread.
 */
package com.renvodex.ocr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls with the caller's headers, for the signed OCR requests.
 */
public class HttpHelper {

    /**
     * Applied to both connecting and reading, so each phase can wait up to 15 s before it throws.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * POSTs body and returns the response text (also for error statuses).
     */
    public static String sendPOST(String url, String body, Map<String, String> headers, String charset) throws IOException {
        HttpURLConnection conn = open(url, headers);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        try {
            // The body is encoded with the same charset that readResponse later uses to decode the
            // reply.
            out.write(body.getBytes(charset));
            out.flush();
        } finally {
            out.close();
        }
        return readResponse(conn, charset);
    }

    /**
     * GETs url with params appended as a query string and returns the response text.
     */
    public static String sendGet(String url, Map<String, Object> params, Map<String, String> headers, String charset) throws IOException {
        StringBuilder fullUrl = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Appends with & when url already has a query: a?x=1 plus {y: 2} becomes a?x=1&y=2.
            fullUrl.append(url.contains("?") ? '&' : '?');
            boolean first = true;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!first) {
                    fullUrl.append('&');
                }
                first = false;
                // Keys and values are URL-encoded, and a null value becomes the text "null"
                // through String.valueOf.
                fullUrl.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
            }
        }
        HttpURLConnection conn = open(fullUrl.toString(), headers);
        conn.setRequestMethod("GET");
        return readResponse(conn, charset);
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    private static String readResponse(HttpURLConnection conn, String charset) throws IOException {
        try {
            // Statuses of 400 and above are read from the error stream, so their body is returned
            // rather than thrown.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                // An error status with no body yields an empty string.
                return "";
            }
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), charset);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
