/*
 * Runs off the main thread. run opens the video once and walks frameCount evenly spaced times; for
 * each it decodes a frame, shrinks and saves it with saveThumb, then posts its path to the
 * handler. The handler's thread receives the frames one by one as they are written.
 */
package com.normerix.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Extracts frameCount frames evenly spread over startMs..endMs of a video as small JPEG files in
 * outDir. Each frame, once written, is sent to the handler as a message with what 0 and obj the
 * file path. Interrupting the thread stops it after the current frame.
 */
public class ExtractFrameWorkThread extends Thread {
    private static final int MSG_SAVE_SUCCESS = 0;
    /** Width in pixels of a saved frame; the strip shows small thumbnails. */
    private static final int THUMB_WIDTH = 200;

    private Handler handler;
    private String videoPath;
    private String outDir;
    private long startMs;
    private long endMs;
    private int frameCount;

    public ExtractFrameWorkThread(Handler handler, String videoPath, String outDir, long startMs, long endMs, int frameCount) {
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.frameCount = frameCount;
    }

    @Override
    public void run() {
        if (frameCount <= 0) {
            return;
        }
        File dir = new File(outDir);
        dir.mkdirs();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // For example, 0 to 10000 ms with 10 frames gives step 1000 and times 0, 1000, …,
            // 9000; endMs itself is never reached.
            long step = (endMs - startMs) / frameCount;
            // The run's start time keeps file names apart from those of an earlier video.
            long stamp = System.currentTimeMillis();
            for (int i = 0; i < frameCount && !isInterrupted(); i++) {
                long timeMs = startMs + i * step;
                // getFrameAtTime takes microseconds, hence × 1000. OPTION_CLOSEST_SYNC returns the
                // nearest key frame, so times close together can give the same picture.
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    // A missing frame is skipped, so fewer than frameCount messages may arrive and
                    // the file numbers can have gaps.
                    continue;
                }
                File file = new File(dir, stamp + "_" + i + ".jpg");
                if (saveThumb(frame, file)) {
                    handler.sendMessage(Message.obtain(handler, MSG_SAVE_SUCCESS, file.getAbsolutePath()));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static boolean saveThumb(Bitmap frame, File file) {
        Bitmap thumb = frame;
        if (frame.getWidth() > THUMB_WIDTH) {
            // Keeps the aspect ratio: a 1920×1080 frame becomes 200×112, since 1080 × 200 / 1920 =
            // 112.5 truncates. The height is at least 1 pixel.
            int height = Math.max(1, frame.getHeight() * THUMB_WIDTH / frame.getWidth());
            thumb = Bitmap.createScaledBitmap(frame, THUMB_WIDTH, height, true);
            // The full-size frame is freed once the scaled copy exists; a frame at most 200 pixels
            // wide is saved as it is.
            frame.recycle();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after compress in every case, so the caller's frame is recycled here too when
            // it was not scaled.
            thumb.recycle();
        }
    }
}
