/*
 * A Matisse picker filter: the picker calls filter for each GIF it offers. A non-null
 * IncapableCause stops that item from being chosen, and its message is shown to the user.
 */
package com.normerix.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.EnumSet;
import java.util.Set;

/**
 * Refuses a GIF smaller than minWidth x minHeight pixels or larger than maxSize bytes.
 */
public class GifSizeFilter extends Filter {
    private int minWidth;
    private int minHeight;
    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        int width = item.width;
        int height = item.height;
        if (width <= 0 || height <= 0) {
            // The picker did not know the size: read it from the file.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the header for the size. An unreadable file leaves
            // outWidth and outHeight at -1, which fails the minimum check.
            BitmapFactory.decodeFile(item.path, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        if (width < minWidth || height < minHeight || item.size > maxSize) {
            // maxSize / (K × K) turns bytes into whole megabytes, with Matisse's K of 1024:
            // 5,242,880 gives 5.
            return new IncapableCause(String.format("GIF 图片宽高至少 %dpx，大小不超过 %dM",
                    minWidth, maxSize / (K * K)));
        }
        return null;
    }
}
