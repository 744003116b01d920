// Stand-in for Matisse (com.zhihu.matisse), the media picker, which no registry here serves.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.List;
import java.util.Set;

/**
 * Entry point: Matisse.from(activity).choose(types, exclusive)...forResult(requestCode) opens the
 * picker; the activity's onActivityResult then gets RESULT_OK and obtainPathResult(data) gives
 * the chosen absolute paths in the order they were chosen.
 */
public final class Matisse {
    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** The chosen paths in a picker result, or null when there is no result. */
    public static List<String> obtainPathResult(Intent data) {
        // The library reads the extra without this null check, so null data throws there.
        return data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }

    /** mediaTypeExclusive has no effect in the stand-in. */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity;
    }
}
