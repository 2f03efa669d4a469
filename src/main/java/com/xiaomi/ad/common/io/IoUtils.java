/*
 * Stream and encoding helpers. readStream drains an InputStream into a byte array in 8 KB chunks
 * and closes the input whether or not reading succeeds. toHex renders each byte as lowercase hex,
 * padded to at least two characters with a decoded prefix. The closeQuietly overloads close a
 * stream or disconnect an HTTP connection without throwing.
 */
package com.xiaomi.ad.common.io;

import stringprotect.runtime.codec.internal.decode.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class IoUtils {

    /**
     * 读取一个流，得到字节数组
     */


    public static byte[] readStream(InputStream is) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[8192];
        int len;
        try {
            // The loop stops when read returns 0 or -1; an exception returns null, and the finally
            // block still closes both streams.
            while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                outStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(outStream);
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still available here.
        return outStream.toByteArray();
    }

    /**
     * Returns a hexadecimal presentation of the given byte array.
     *
     * @param binary the binary data
     * @return the hex string
     */


    public static String toHex(byte[] binary) {
        // A null array gives an empty string instead of throwing.
        if (binary == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : binary) {
            // Masking with 0xff maps the signed byte to 0..255, so byte -1 gives "ff" and not
            // "ffffffff"; a value such as 10 gives "a", which the loop pads.
            String x = Integer.toHexString(b & 0xff);
            while (x.length() < 2) {
                x = StringDecoder.decode(new byte[]{}, 69) + x;
            }
            sb.append(x);
        }

        return sb.toString();
    }


    /**
     * Closes the given stream without throwing exceptions.
     *
     * @param stream The stream to close, null is permitted.
     */


    public static void closeQuietly(Closeable stream) {
        // Null is ignored, and any exception from close is swallowed.
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }


    /**
     * A separate overload is needed because HttpURLConnection is not Closeable; null is ignored.
     */
    public static void closeQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

}
