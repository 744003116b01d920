// Stand-in for Matisse (com.zhihu.matisse), the media picker, which no registry here serves.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * A rule the picker applies to each file of a type in constraintTypes() (all types when that is
 * null). Files for which filter() returns a cause are not offered.
 */
public abstract class Filter {
    /** Bytes in a kilobyte. */
    public static final int K = 1024;

    public abstract Set<MimeType> constraintTypes();

    /** Returns null to accept the item, or why it is refused. */
    public abstract IncapableCause filter(Context context, Item item);
}
