/*
 * Drives the favourite-templates grid end to end against the stub server. A fresh user logs in and
 * favourites two templates through the swipe player. The test then builds FavoritesManagerActivity
 * and works through opening, making from and unfavouriting tiles, and finally turns the user VIP.
 * favourite must run after login, because the grid reads its tiles back when the favourites screen
 * is built. Each navigation check takes the recorded start off Robolectric's queue through
 * Screens, so taps and checks must stay paired and in order.
 */
package com.normerix.jobs.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.FavoritesManagerActivity;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.OpenServiceActivity;
import com.normerix.ui.activity.PreviewImageActivity;
import com.normerix.ui.activity.TempPlateListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * J26: my favourite templates in the favourites screen's first tab: the grid, open one, make from
 * one (a paid one sends a non-VIP user to the purchase page, a VIP to the preview), unfavourite, the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTemplatesTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void favouritesGridOpensMakesAndUnfavourites() {
        // Built first and kept, so the empty state's button can later be checked against this
        // activity's bottom tab.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // One phone number serves for both logins and for turning this same user VIP on the
        // server.
        String phone = TestServer.newPhone();
        Steps.login(phone);
        favourite("0");  // 新年快乐, free
        favourite("1");  // 生日祝福, paid

        FavoritesManagerActivity favourites = Robolectric.buildActivity(FavoritesManagerActivity.class).setup().get();
        View root = favourites.getWindow().getDecorView();
        Screens.waitForText(favourites, "新年快乐");
        // The later favourite is listed first: position 0 is 生日祝福 and position 1 is 新年快乐, which
        // the adapter-position taps below rely on.
        assertTrue(Screens.texts(root).indexOf("生日祝福") < Screens.texts(root).indexOf("新年快乐"));
        RecyclerView grid = favourites.findViewById(R.id.lv_favorites);

        // Position 1 is the free 新年快乐; tapping its image starts the swipe player, built here from
        // the started intent.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_frameImage).performClick();
        ActivityController<TempPlateListActivity> player = Screens.follow(favourites, TempPlateListActivity.class);
        Screens.waitForText(player.get(), "新年快乐");
        // Destroyed so the favourites screen is again the newest live activity, as Screens.follow
        // asks of a followed screen.
        player.pause().stop().destroy();

        // Making from the free tile goes straight to the preview, while the paid tile at position
        // 0 sends this non-VIP user to the purchase page.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_make).performClick();
        assertEquals(PreviewImageActivity.class.getName(), Screens.next(favourites));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_make).performClick();
        assertEquals(OpenServiceActivity.class.getName(), Screens.next(favourites));

        // Nothing leaves the grid until the prompt is confirmed.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        Screens.confirm("确认取消收藏？");
        // The list empties, then fills again from the server.
        TestServer.waitFor(() -> !Screens.texts(root).contains("生日祝福") && Screens.texts(root).contains("新年快乐"));
        // The reload keeps the one gap between tiles.
        assertEquals(1, grid.getItemDecorationCount());
        // The one tile left, now at position 0, is removed; this empties the grid and shows the
        // 去设置 button.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        Screens.confirm("确认取消收藏？");
        Screens.waitForText(favourites, "去设置");
        Screens.tap(root, "去设置");
        // That button finishes the favourites screen and selects home's bottom_classify tab.
        assertTrue(favourites.isFinishing());
        assertTrue(home.findViewById(R.id.bottom_classify).isSelected());

        // Once a VIP, the same user makes from the paid one.
        favourite("1");
        // VIP is set on the server, then the same phone logs in again before a new favourites
        // screen is built, so that screen sees a VIP.
        TestServer.SERVER.setVip(phone, true);
        Steps.login(phone);
        FavoritesManagerActivity vip = Robolectric.buildActivity(FavoritesManagerActivity.class).setup().get();
        Screens.waitForText(vip, "生日祝福");
        ((RecyclerView) vip.findViewById(R.id.lv_favorites)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_make).performClick();
        // The paid tile now leads to the preview instead of the purchase page.
        assertEquals(PreviewImageActivity.class.getName(), Screens.next(vip));
    }

    /**
     * Favourites the template at that position of category 7 in the swipe player.
     */
    private static void favourite(String star) {
        // Opens the template player (TYPE_TEMP) on category 7 at position star, with the page size
        // given as pageRow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempPlateListActivity.class)
                .putExtra("pid", "7").putExtra("star", star).putExtra("pageRow", "120")
                .putExtra("type", TempPlateListActivity.TYPE_TEMP);
        TempPlateListActivity player = Robolectric.buildActivity(TempPlateListActivity.class, intent).setup().get();
        // The 收藏 label appearing means the template has loaded and the collect button can take a
        // tap.
        TestServer.waitFor(() -> Screens.texts(player.getWindow().getDecorView()).contains("收藏"));
        player.findViewById(R.id.ll_collect).performClick();
        // Waiting for 已收藏 keeps the next favourite, or the grid load, from running before this one
        // has taken effect.
        Screens.waitForText(player, "已收藏");
    }
}
