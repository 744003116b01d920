/*
 * Drives the home screen's wallpaper tab against the shared test server. The tab loads a wallpaper
 * list, and tapping a row opens TempPlateListActivity on that row. When the first load fails, an
 * error page appears, and tapping it reloads the list.
 */
package com.normerix.jobs.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.TempPlateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J24: the wallpaper tab lists the live wallpapers of the signed API; a tap opens the swipe player
 * at that wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void tabListsWallpapersAndATapPlaysThatOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opening the tab triggers the list request, so the wait for a name has to come after this
        // click.
        home.findViewById(R.id.bottom_wallpaper).performClick();
        Screens.waitForText(home, "红霞");
        assertTrue(Screens.texts(home.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("蓝色海洋", "绿野")));

        RecyclerView list = home.findViewById(R.id.lv_wallpaper);
        // Position 1 is the second row, and the player must then show that row's name rather than
        // the first row's.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class).get();
        Screens.waitForText(player, "绿野");
        assertEquals("绿野", ((TextView) player.findViewById(R.id.tv_video_info)).getText().toString());
    }

    @Test
    public void aFailedListShowsTheErrorPageAndATapLoadsItAgain() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This is set before the tab click, so the first ring-list request the tab makes is the
        // one that fails.
        SERVER.failNext("get_ring_list");
        home.findViewById(R.id.bottom_wallpaper).performClick();
        // Once the error text appears, its parent view is tapped as the error page, and that retry
        // must load the list.
        Screens.waitForText(home, "加载失败\n点击屏幕重试");
        ((View) Steps.text(home.getWindow().getDecorView(), "加载失败\n点击屏幕重试").getParent()).performClick();
        Screens.waitForText(home, "红霞");
    }
}
