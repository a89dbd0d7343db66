/*
 * Collects request fields in insertion order and writes them as a request body. String and int
 * values are Base64-encoded at put time; files and streams are stored as they are. contentType
 * decides the format from the stored values, and writeTo uses the same test, so header and body
 * agree.
 */
package com.obveria.network.action;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request fields: each string goes out Base64-encoded; files and streams go raw as multipart parts.
 * A repeated key keeps its last value; a null string is sent as "".
 */
public class Base64Prarams {
    private static final String BOUNDARY = "----Base64PraramsBoundary";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void put(String key, String value) {
        String v = value == null ? "" : value;
        // NO_WRAP keeps each encoded value on one line.
        params.put(key, Base64.encodeToString(v.getBytes(UTF8), Base64.NO_WRAP));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        // A missing file or a directory fails here, at put time; the file itself is opened only in
        // writeTo.
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        params.put(key, file);
    }

    public void put(String key, InputStream stream) {
        params.put(key, stream);
    }

    /** The body's content type: form-encoded, or multipart when a file or stream was put. */
    public String contentType() {
        for (Object v : params.values()) {
            if (!(v instanceof String)) {
                return "multipart/form-data; boundary=" + BOUNDARY;
            }
        }
        return "application/x-www-form-urlencoded";
    }

    public void writeTo(OutputStream out) throws IOException {
        boolean multipart = contentType().startsWith("multipart");
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (!multipart) {
                // The Base64 characters +, / and = are URL-encoded again: "hi" becomes aGk= and is
                // sent as aGk%3D, giving a body such as a=aGk%3D&b=...
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode((String) v, "UTF-8"));
                continue;
            }
            String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
            if (v instanceof String) {
                // In multipart, string parts carry the Base64 text without further encoding.
                out.write((head + "\r\n\r\n" + v + "\r\n").getBytes(UTF8));
                continue;
            }
            // File parts are named after the file, stream parts after their key.
            String name = v instanceof File ? ((File) v).getName() : e.getKey();
            out.write((head + "; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(UTF8));
            InputStream in = v instanceof File ? new FileInputStream((File) v) : (InputStream) v;
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Each stream is read to its end and closed, so a stream that was put serves a
                // single writeTo.
                in.close();
            }
            out.write("\r\n".getBytes(UTF8));
        }
        // The form body is written in one piece at the end, and multipart ends with the closing
        // boundary; with no fields the body is empty.
        out.write((multipart ? "--" + BOUNDARY + "--\r\n" : form.toString()).getBytes(UTF8));
    }
}
