/*
 * Replaces WallpaperManager in tests configured with it, keeping the live wallpaper's
 * WallpaperInfo in one static field that every manager instance shares. setWallpaperComponent
 * builds that info from the first service the package manager resolves for the component, and
 * throws if none resolves. getWallpaperInfo reads the info, while clear and the Resetter set it
 * back to null, the Resetter between tests so none inherits another's wallpaper.
 */
package com.normerix.jobs.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for Robolectric's own WallpaperManager shadow, which cannot load on SDK 35 (its methods
 * name android.app.wallpaper.WallpaperDescription, a class of SDK 36). Keeps what the live
 * wallpaper jobs need: the live wallpaper the system's picker sets (setWallpaperComponent), its
 * info, and clear(), which goes back to a still wallpaper (no info).
 */
@Implements(WallpaperManager.class)
public class ShadowLiveWallpaperManager {
    private static WallpaperInfo info;

    @Implementation
    protected boolean setWallpaperComponent(ComponentName component) throws Exception {
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent().setComponent(component), PackageManager.GET_META_DATA);
        info = new WallpaperInfo(RuntimeEnvironment.getApplication(), services.get(0));
        return true;
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return info;
    }

    @Implementation
    protected void clear() {
        info = null;
    }

    @Resetter
    public static void reset() {
        info = null;
    }
}
