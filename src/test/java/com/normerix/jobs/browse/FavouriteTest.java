/*
 * Drives the swipe player and the favourites list against the shared stub server, checking that
 * favouring a template needs a login, shows in the player's collect label and icon, and is
 * mirrored by the favourites screen. Each step acts through real view clicks and then blocks in
 * TestServer.waitFor until the awaited label or row appears, because the server's replies arrive
 * later on the main looper. Screens supplies Home, the next started activity and the player's
 * page, and Steps supplies login and lookup of a view by its text. The second test reads the
 * server's favourite list through DataRepository instead of a screen.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.dialog.PromptDialog;
import com.normerix.ui.activity.FavoritesManagerActivity;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.LoginActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.repository.DataRepository;
import com.ralveno.common.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J8: favourite and unfavourite templates in the swipe player; the favourites list follows.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    private static final StubServer SERVER = TestServer.SERVER;

    /**
     * One user's flow runs as a single test because each step depends on the favourites the step
     * before left: two favoured, one removed from the player, and the last removed from the list.
     */
    @Test
    public void loginFirstThenFavouritesFollowThePlayer() {
        Screens.wifi();
        HomeActivity home = Screens.home();
        TestServer.settle();                                             // no answer of an earlier test is pending
        UserManager.getInstance().setUserEntity(new UserEntity());    // nobody logged in
        // Removing the saved userId along with setting an empty UserEntity leaves no logged-in
        // user in either store before the player opens.
        SPUtils.removeValue("userId");
        // The second argument picks the tile, "0" here and "1" for the next tile below, so this
        // player opens at the first template of type 7.
        TempPlateListActivity.startActivity(home, "7", "0", "120", TempPlateListActivity.TYPE_TEMP);
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class);
        // The page exists only once the player's list is built, so the wait checks both the page
        // and the first template's title.
        TestServer.waitFor(() -> Screens.page(player) != null && Steps.text(Screens.page(player), "新年快乐") != null);
        View page = Screens.page(player);

        // Logged out, the login screen opens first and nothing is kept.
        page.findViewById(R.id.ll_collect).performClick();
        // follow throws unless LoginActivity was the activity started next, which proves the tap
        // was redirected; the label still reading 收藏 shows nothing was kept.
        Screens.follow(player, LoginActivity.class);
        assertEquals("收藏", label(page));
        // The same page object is used after login, so the next tap comes from a logged-in user
        // without the player being rebuilt.
        Steps.login(TestServer.newPhone());

        page.findViewById(R.id.ll_collect).performClick();
        TestServer.waitFor(() -> label(page).equals("已收藏"));
        assertTrue(page.findViewById(R.id.iv_collect).isSelected());
        // Back in the grid, the next tile: its player at that template.
        TempPlateListActivity.startActivity(home, "7", "1", "120", TempPlateListActivity.TYPE_TEMP);
        TempPlateListActivity next = Screens.follow(home, TempPlateListActivity.class);
        TestServer.waitFor(() -> Screens.page(next) != null && Steps.text(Screens.page(next), "生日祝福") != null);
        View nextPage = Screens.page(next);
        nextPage.findViewById(R.id.ll_collect).performClick();
        TestServer.waitFor(() -> label(nextPage).equals("已收藏"));

        // The favourites screen is built directly rather than reached by a click, so it stays open
        // as a second live screen while the player is used again.
        FavoritesManagerActivity favourites = Robolectric.buildActivity(FavoritesManagerActivity.class).setup().get();
        // The list's page is built on the list's first reply.
        TestServer.waitFor(() -> favourites.findViewById(R.id.lv_favorites) != null);
        View list = favourites.findViewById(R.id.lv_favorites);
        TestServer.waitFor(() -> Steps.text(list, "生日祝福") != null && Steps.text(list, "新年快乐") != null);

        // Unfavoured in the player, it leaves the open list.
        nextPage.findViewById(R.id.ll_collect).performClick();
        TestServer.waitFor(() -> label(nextPage).equals("收藏"));
        list.requestLayout();                 // a frame before the list's reply: no stale rows
        // Idling the main looper lets the requested layout run, so the rows reflect the list's
        // current data before the wait starts polling.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the unfavoured template must leave; the other one must still be listed.
        TestServer.waitFor(() -> Steps.text(list, "生日祝福") == null && Steps.text(list, "新年快乐") != null);

        // Unfavoured in the list itself, after confirming: the list is empty.
        View row = Steps.text(list, "新年快乐");
        // Steps.text returns the view that holds the title, so the loop climbs parents until it
        // reaches the child directly under the RecyclerView, the whole row, where iv_delete is
        // looked up.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_delete).performClick();
        // showing returns null unless the latest dialog is a PromptDialog on screen, so a missing
        // confirmation makes the next line throw.
        PromptDialog confirm = Screens.showing(PromptDialog.class);
        assertEquals("确认取消收藏？", ((TextView) confirm.findViewById(R.id.tv_prompt_content)).getText().toString());
        // tv_prompt_right confirms; once the server removes the last favourite, the screen shows
        // its empty-state text.
        confirm.findViewById(R.id.tv_prompt_right).performClick();
        TestServer.waitFor(() -> Steps.text(favourites.getWindow().getDecorView(), "您还没有收藏过哦！") != null);
    }

    @Test
    public void aTemplateOpenedFromAMessageIsFavoured() {
        // templateFromMessage logs in a fresh user on Wi-Fi and opens template 104, so the entry
        // expected at the head of the server's list is that template.
        TempPlateListActivity player = Screens.templateFromMessage();
        View page = Screens.page(player);

        page.findViewById(R.id.ll_collect).performClick();
        TestServer.waitFor(() -> label(page).equals("已收藏"));
        // The favourites are fetched from the server through the data layer, independent of any
        // screen, and the first entry must carry id 104.
        ResponseEntity<?> favourites = Screens.await(DataRepository.getInstance().getFavoriteList());
        assertEquals(104, ((TempPlateInfoEntity) favourites.getList().get(0)).getId());
    }

    /**
     * Reads a player page's tv_collect label; the tests expect 收藏 when not favoured and 已收藏 when
     * favoured.
     */
    private static String label(View page) {
        return ((TextView) page.findViewById(R.id.tv_collect)).getText().toString();
    }
}
