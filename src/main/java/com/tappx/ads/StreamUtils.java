/*
 * Reads a stream to its end in 4096-byte chunks and decodes all the bytes as UTF-8 at once, so a
 * character split across two chunks still decodes.
 */
package com.tappx.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class StreamUtils {
    private StreamUtils() {
    }

    /** The stream's bytes as UTF-8 text. */
    static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; )
            out.write(buffer, 0, read);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
