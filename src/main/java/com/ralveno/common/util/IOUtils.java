/*
 * Closes a Closeable quietly, so callers can use it in finally blocks without their own null check
 * or catch.
 */
package com.ralveno.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * 关闭流. A null stream is skipped and a close error is only printed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
