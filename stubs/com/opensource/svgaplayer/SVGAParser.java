// Stand-in for SVGAPlayer (com.opensource.svgaplayer), the SVGA animation renderer, which no registry here serves.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an animation file. The callback comes later on the main thread: onComplete when the
 * asset exists, onError when it does not.
 */
public class SVGAParser {
    private final Context mContext;

    public SVGAParser(Context context) {
        mContext = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        boolean found;
        // Only checks that the asset opens; nothing is parsed, so a corrupt file still completes,
        // unlike the library.
        try (InputStream in = mContext.getAssets().open(name)) {
            found = true;
        } catch (IOException e) {
            found = false;
        }
        final boolean exists = found;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (exists) {
                callback.onComplete(new SVGAVideoEntity());
            } else {
                callback.onError();
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
