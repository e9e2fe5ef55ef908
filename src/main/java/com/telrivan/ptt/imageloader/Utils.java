package com.telrivan.ptt.imageloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Reads in 1024-byte chunks until read returns -1. Neither stream is closed here; a read or
     * write error reaches the caller, so a partial copy is never taken for a whole one.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[1024];
        while (true) {
            int count = is.read(bytes, 0, bytes.length);
            if (count == -1) {
                break;
            }
            // Writes only count bytes, because a read may fill just part of the buffer.
            os.write(bytes, 0, count);
        }
    }
}
