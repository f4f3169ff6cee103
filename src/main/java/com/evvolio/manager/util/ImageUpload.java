/*
 * Builds one multipart/form-data part by hand: a header naming the form field and file name, the
 * file's bytes copied straight into the connection, and the closing boundary. It then reads the
 * whole reply as UTF-8 text. The body must be fully written and closed before getInputStream,
 * which sends it and waits for the response.
 */
package com.evvolio.manager.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a picture file as multipart form data to the upload endpoint. It blocks, so the callers
 * run it on a background thread, and returns the reply body.
 */
public class ImageUpload {

    private static final String BOUNDARY = "----EvvolioUploadBoundary";

    public String putImage(String fileName, String path, String field) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(Constants.API.COMMON_UPLOAD).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // The same boundary string opens the single part and, with two trailing dashes, ends the
        // body.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
                    + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(path);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // An HTTP error status makes getInputStream throw IOException, so the caller gets an
        // exception instead of a body.
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            return body.toString("UTF-8");
        } finally {
            in.close();
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
