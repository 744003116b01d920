package com.normerix.util;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Refuses a video shorter than the template's clip length in seconds: the clip is cut from the
 * picked video, so the video must hold at least that much. A video whose length the picker does
 * not know is offered.
 */
public class VideoFilter extends Filter {
    private int seconds;

    public VideoFilter(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return MimeType.ofVideo();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (item.duration > 0 && item.duration < seconds * 1000L) {
            return new IncapableCause(String.format("请选择时长不少于%d秒的视频", seconds));
        }
        return null;
    }
}
