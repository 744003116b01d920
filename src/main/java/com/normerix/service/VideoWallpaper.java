/*
 * Runs one MediaPlayer per wallpaper surface, drawing the default video onto it. onSurfaceCreated
 * makes and starts the player, onVisibilityChanged pauses and resumes it, and onSurfaceDestroyed
 * releases it. A null player means there is no surface yet or the load failed, and every method
 * skips it then.
 */
package com.normerix.service;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.normerix.manager.FileManager;
import com.ralveno.common.util.LogUtil;

import java.io.IOException;

/**
 * The live wallpaper: plays FileManager's default video (video/default_video.mp4), looping and
 * muted. Callers copy or download the chosen video there, then call setToWallPaper.
 */
public class VideoWallpaper extends WallpaperService {

    /**
     * Opens the system's live-wallpaper preview for this wallpaper; the user applies it there.
     */
    public void setToWallPaper(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoWallpaper.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    /**
     * One engine per wallpaper instance, so the system preview and the applied wallpaper each get
     * their own player.
     */
    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            try {
                // The path is read each time a surface is created, so a new video at the same path
                // shows once the surface is made again.
                mediaPlayer.setDataSource(FileManager.getInstance().getDefaultVideoPath());
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0, 0);
                // prepare() is synchronous and must finish before start() is allowed.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                // No playable file: the wallpaper stays blank.
                LogUtil.e("VideoWallpaper: " + e.getMessage());
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visibility can change before a surface exists or after a failed load.
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                // Released with the surface, since the player draws only into that surface.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
