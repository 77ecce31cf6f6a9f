/*
 * Byte-stream helpers built on copyStream, which copies through a 4 KB buffer and returns the byte
 * count. copyStreamClosing adds closing of both streams, and readFileToString and
 * readStreamToString use it to read a whole source into a UTF-8 string.
 */
package com.fenterex.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {


    public static long copyStreamClosing(InputStream in, OutputStream out) throws IOException {


        try {
            // finally closes both streams whether the copy succeeds or throws; close errors are
            // printed and do not replace the original exception.
            return copyStream(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static String readFileToString(File file) throws IOException {

        // The FileInputStream opened here is closed by copyStreamClosing.
        return readStreamToString(new FileInputStream(file));
    }

    public static String readStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        copyStreamClosing(inputStream, bo);
        return new String(bo.toByteArray(), "UTF-8");

    }

    public static void closeQuietly(Closeable x) {
        if (x != null) {
            try {
                x.close();
            } catch (IOException e) {
                // Close failures are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {

        long count = 0;
        byte[] buffer = new byte[1024 * 4];

        int n;

        // Loops until read returns -1. A read of 0 bytes writes nothing and adds nothing to the
        // count.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);

            count += n;
        }
        // The output is flushed but not closed; closing is left to the caller or to
        // copyStreamClosing.
        out.flush();

        return count;

    }


}
