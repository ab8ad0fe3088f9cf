/*
 * Downloads everything behind a URL into memory through a 4096-byte buffer, closing the stream by
 * try-with-resources; any failure, including a malformed URL, is printed and gives null.
 */
package com.soldevia.BWEMobile.wxapi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class WXUtil {

    /**
     * Reads all bytes behind the URL (http, https, file...). Returns null when it can't be read.
     */
    public static byte[] getHtmlByteArray(final String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read gives -1 only at the end of the stream, and each count it returns bounds the
            // copy.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
