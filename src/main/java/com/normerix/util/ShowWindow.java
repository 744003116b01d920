package com.normerix.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * The incoming-call video: while a call rings, a full-screen overlay plays the video stored under
 * "video_ring_url", looping, for the callers stored under "contacts_info" ("all", or the numbers
 * each followed by a comma). Needs the overlay permission; without it nothing shows.
 */
public class ShowWindow {
    private static volatile ShowWindow instance;

    private WindowManager windowManager;
    private View windowView;
    private VideoView videoView;

    private ShowWindow() {
    }

    public static ShowWindow getInstance() {
        if (instance == null) {
            synchronized (ShowWindow.class) {
                if (instance == null) {
                    instance = new ShowWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the overlay for a call from phoneNumber, if a call video is set and the caller is one
     * it is set for. Called on the main thread; a second call while it shows does nothing.
     */
    public void showPopuWindow(String phoneNumber) {
        String videoPath = SPUtils.getStringValue("video_ring_url");
        if (windowView != null || TextUtils.isEmpty(videoPath) || !isForCaller(phoneNumber)) {
            return;
        }
        Context context = UIUtils.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setVideoPath(videoPath);
        videoView.start();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable and not touchable, so the system call screen under it keeps its buttons.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        windowView = root;
        windowManager.addView(windowView, params);
    }

    /**
     * Stops the video and removes the overlay, if it shows.
     */
    public void disMissPopuWindow() {
        if (windowView == null) {
            return;
        }
        videoView.stopPlayback();
        windowManager.removeView(windowView);
        windowView = null;
        videoView = null;
    }

    /**
     * "all" matches every caller. Otherwise the caller must be one of the stored numbers, compared
     * by digits, so "+86 138-0013-8000" matches "13800138000" by its last 11 digits.
     */
    private boolean isForCaller(String phoneNumber) {
        String contacts = SPUtils.getStringValue("contacts_info");
        if (TextUtils.isEmpty(contacts) || "all".equals(contacts)) {
            return true;
        }
        String caller = lastDigits(phoneNumber);
        if (caller.isEmpty()) {
            return false;
        }
        for (String number : contacts.split(",")) {
            if (caller.equals(lastDigits(number))) {
                return true;
            }
        }
        return false;
    }

    private static String lastDigits(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
    }
}
