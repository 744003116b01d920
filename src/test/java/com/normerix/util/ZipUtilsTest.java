/*
 * Checks ZipUtils.UnZipFolder on a package the test writes and on a file that is not a zip. The
 * listener is set on the singleton before each unpack. Its callbacks record whether they ran on
 * the main looper. Because the outcome may be reported later, awaitCall keeps running that looper
 * until a call is recorded or time runs out.
 */
package com.normerix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.normerix.interfaces.UnZipListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A template's source package is unpacked into its folder; the listener hears the outcome on the
 * main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stays empty until a listener call lands; awaitCall polls its length.
     */
    private final StringBuilder calls = new StringBuilder();

    private final UnZipListener listener = new UnZipListener() {
        @Override
        public void onComplete() {
            calls.append(Looper.myLooper() == Looper.getMainLooper() ? "complete on main;" : "complete;");
        }

        @Override
        public void onError(String message) {
            calls.append(Looper.myLooper() == Looper.getMainLooper() ? "error on main;" : "error;");
        }
    };

    @Test
    public void packageUnpacksIntoTheTemplateFolder() throws Exception {
        File zip = tmp.newFile("42.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // putNextEntry closes the open entry, so no closeEntry is needed before the second
            // one. The nested name checks that subfolders get created.
            out.putNextEntry(new ZipEntry("data.json"));
            out.write("{\"layers\":1}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("images/img_0.png"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        // Neither source nor source/42 exists yet, so unpacking must create them.
        File outDir = new File(tmp.getRoot(), "source/42");

        // Set before each unpack so the callback reaches this test's record.
        ZipUtils.getInstance().setZipListener(listener);
        ZipUtils.getInstance().UnZipFolder(zip.getPath(), outDir.getPath());
        awaitCall();

        assertEquals("complete on main;", calls.toString());
        assertEquals("{\"layers\":1}", new String(Files.readAllBytes(new File(outDir, "data.json").toPath()), StandardCharsets.UTF_8));
        assertEquals(3, new File(outDir, "images/img_0.png").length());
    }

    @Test
    public void brokenPackageReportsAnError() throws Exception {
        File notZip = tmp.newFile("43.zip");
        Files.write(notZip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));

        ZipUtils.getInstance().setZipListener(listener);
        ZipUtils.getInstance().UnZipFolder(notZip.getPath(), new File(tmp.getRoot(), "source/43").getPath());
        awaitCall();

        assertEquals("error on main;", calls.toString());
    }

    private void awaitCall() throws InterruptedException {
        // Waits up to 5000 ms: each 10 ms pause is followed by running the main looper's queued
        // work, which is where the callback is expected.
        long end = System.currentTimeMillis() + 5000;
        while (calls.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when no call arrived within the limit.
        assertTrue("no callback", calls.length() > 0);
    }
}
