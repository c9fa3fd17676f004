/*
 * Reads a file fully into memory as a byte array. It copies through an 8 KB buffer, and
 * try-with-resources closes the stream even when a read fails.
 */
package com.selvelin.controlplagas.utils.common;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOHelper {

    /**
     * Reads the whole file; a missing or unreadable file throws.
     */
    public static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, and only the bytes actually read are written. For
            // example, a 10000-byte file is copied as 8192 bytes, then 1808.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
