package com.normerix.util;

import com.normerix.interfaces.UnZipListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a template's source package.
 */
public class ZipUtils {
    private static volatile ZipUtils instance;

    private UnZipListener zipListener;

    private ZipUtils() {
    }

    public static ZipUtils getInstance() {
        if (instance == null) {
            synchronized (ZipUtils.class) {
                if (instance == null) {
                    instance = new ZipUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The listener told about the next unpacking; it replaces the one set before.
     */
    public void setZipListener(UnZipListener zipListener) {
        this.zipListener = zipListener;
    }

    /**
     * Unpacks zipPath into outDir (made if missing; files there are overwritten) on a background
     * thread. Then, on the main thread, the listener's onComplete, or onError with the reason when
     * the file cannot be read or written.
     */
    public void UnZipFolder(String zipPath, String outDir) {
        UnZipListener listener = zipListener;
        new Thread(() -> {
            try {
                unZip(zipPath, outDir);
                if (listener != null) {
                    UIUtils.runOnMainThread(listener::onComplete);
                }
            } catch (IOException e) {
                if (listener != null) {
                    UIUtils.runOnMainThread(() -> listener.onError(e.toString()));
                }
            }
        }).start();
    }

    private static void unZip(String zipPath, String outDir) throws IOException {
        File dir = new File(outDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + outDir);
        }
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            boolean empty = true;
            while ((entry = zip.getNextEntry()) != null) {
                empty = false;
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                    copy(zip, out, buffer);
                }
            }
            // A file that is not a zip reads as one without entries.
            if (empty) {
                throw new IOException("not a zip package: " + zipPath);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
