/*
 * Tests collecting live wallpapers, first logged out and then logged in, and the favourites
 * screen's wallpaper tab built from them. Any stored login is cleared and HomeActivity is built,
 * so the empty state can return to it. Wallpapers are collected through players that the player
 * helper opens at given positions, and collect waits for the collected label after each tap. The
 * favourites list is then driven by adapter position, and every navigation check consumes the
 * recorded start through Screens.
 */
package com.normerix.jobs.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.FavoritesManagerActivity;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.LoginActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.util.SPUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * J25: collecting live wallpapers in the swipe player (login first), the collected list in the
 * favourites screen's second tab, uncollecting there, and its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCollectTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void collectTwoListThemUncollectBoth() {
        // No one logged in, as on a new phone (the user object and the stored phone outlive a test
        // of the run, and a stored phone logs in again at start): cleared as the app's logout does.
        UserManager.getInstance().setUserEntity(new UserEntity());
        SPUtils.removeValue("userId");
        SPUtils.removeValue("uid");
        SPUtils.RemovePhone("");
        // Built after the login is cleared, so the app starts logged out, and kept for the final
        // bottom-tab check.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TempPlateListActivity player = player("0");
        player.findViewById(R.id.ll_collect).performClick();
        // Collecting while logged out leads to LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), Screens.next(player));
        Steps.login(TestServer.newPhone());
        // Waits until the login has stored a uid, so the collect taps run as this user.
        TestServer.waitFor(() -> SPUtils.getStringValue("uid") != null);

        // The first player, still open, is reused and collects only now, after login.
        collect(player);
        collect(player("2"));

        FavoritesManagerActivity favourites = Robolectric.buildActivity(FavoritesManagerActivity.class).setup().get();
        View root = favourites.getWindow().getDecorView();
        // 壁纸 switches to the wallpaper tab.
        Screens.tap(root, "壁纸");
        Screens.waitForText(favourites, "红霞");
        List<String> texts = Screens.texts(root);
        // 红霞 comes before 蓝色海洋, so position 0 is 红霞 and position 1 is 蓝色海洋 for the taps below; 绿野
        // was never collected.
        assertTrue(texts.indexOf("红霞") < texts.indexOf("蓝色海洋"));
        assertFalse(texts.contains("绿野"));

        RecyclerView list = favourites.findViewById(R.id.lv_wallpaper_collect);
        // A tap plays the collected list at that wallpaper.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_frameImage).performClick();
        ActivityController<TempPlateListActivity> collected = Screens.follow(favourites, TempPlateListActivity.class);
        Screens.waitForText(collected.get(), "蓝色海洋");
        // The player opens at the tapped wallpaper rather than at the list's start, so its info
        // line shows that title.
        assertEquals("蓝色海洋", ((TextView) collected.get().findViewById(R.id.tv_video_info)).getText().toString());
        // Destroyed so the favourites screen is the newest live activity again.
        collected.pause().stop().destroy();
        // A collected wallpaper's set button opens the menu (live wallpaper, call video).
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_confirm).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing() && menu.findViewById(R.id.ll_wallpaper) != null);
        // Dismissed so the next confirm finds the unfavourite prompt as the latest dialog.
        menu.dismiss();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        Screens.confirm("确认取消收藏？");
        // The list empties, then fills again from the server.
        TestServer.waitFor(() -> !Screens.texts(root).contains("红霞") && Screens.texts(root).contains("蓝色海洋"));
        // The reload keeps the one gap between tiles.
        assertEquals(1, list.getItemDecorationCount());

        // Removing the last tile shows the 去收藏 button, which finishes the screen and selects
        // home's wallpaper tab.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        Screens.confirm("确认取消收藏？");
        Screens.waitForText(favourites, "去收藏");
        Screens.tap(root, "去收藏");
        assertTrue(favourites.isFinishing());
        assertTrue(home.findViewById(R.id.bottom_wallpaper).isSelected());
    }

    private static TempPlateListActivity player(String star) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempPlateListActivity.class)
                .putExtra("star", star).putExtra("type", TempPlateListActivity.TYPE_WALLPAPER);
        TempPlateListActivity player = Robolectric.buildActivity(TempPlateListActivity.class, intent).setup().get();
        // Ready once tv_video_info exists and shows a non-empty title.
        TestServer.waitFor(() -> player.findViewById(R.id.tv_video_info) != null
                && ((TextView) player.findViewById(R.id.tv_video_info)).length() > 0);
        return player;
    }

    private static void collect(TempPlateListActivity player) {
        player.findViewById(R.id.ll_collect).performClick();
        // The label changing to 已收藏 shows the collect went through before the caller moves on.
        Screens.waitForText(player, "已收藏");
    }
}
