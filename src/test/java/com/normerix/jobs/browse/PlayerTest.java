/*
 * Opens TempPlateListActivity in each of its list modes from Home and checks that the player
 * starts at the requested item and that one swipe brings the next. The logged-in user's favourites
 * and collected wallpapers are set up first through DataRepository, so the expected order of the
 * favourites lists follows from that setup. pages() follows the activity started last and reads
 * the shown name through text(), which returns an empty string until the page exists so that
 * waitFor can keep polling. The other tests cover a message about a comment, the single collected
 * wallpaper playing on its own, and a message whose template fails to load.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.dialog.CommentListDialog;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.ralveno.common.entity.CommentInfoEntity;
import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J7: the swipe player loads each of its lists at the item tapped and pages through it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final StubServer SERVER = TestServer.SERVER;

    /**
     * Runs before each test, so every player here starts on a connected Wi-Fi network.
     */
    @Before
    public void onWifi() {
        Screens.wifi();
    }

    @Test
    public void eachListLoadsAtTheTappedItemAndPages() {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        HomeActivity home = Screens.home();
        DataRepository data = DataRepository.getInstance();
        // Two templates are favoured one after the other, so the newest-first favourites list
        // below shows the later one first.
        Screens.await(data.favorites("1", "101"));
        Screens.await(data.favorites("1", "103"));
        // The wallpaper collections take the phone number. The second test shows 9001 alone as
        // 蓝色海洋, so 红霞, listed first below, is 9003, the one collected later.
        Screens.await(data.requestLogin(phone));
        Screens.await(data.collectVideo("9001", phone, 1));
        Screens.await(data.collectVideo("9003", phone, 1));

        // Templates of a type (category "节日", first tile).
        TempPlateListActivity.startActivity(home, "7", "0", "120", TempPlateListActivity.TYPE_TEMP);
        pages(home, R.id.rl_temp_list, R.id.tv_title, "新年快乐", "生日祝福");
        // Favourites, newest first.
        TempPlateListActivity.startActivity(home, "0", TempPlateListActivity.TYPE_FAVORITES);
        pages(home, R.id.rl_temp_list, R.id.tv_title, "山水之间", "新年快乐");
        // Live wallpapers from the second one.
        TempPlateListActivity.startActivity(home, "1", TempPlateListActivity.TYPE_WALLPAPER);
        pages(home, R.id.rl_wallpaper_list, R.id.tv_video_info, "绿野", "红霞");
        // Collected wallpapers, newest first.
        TempPlateListActivity.startActivity(home, "0", TempPlateListActivity.TYPE_WALLPAPER_FAVORITES);
        pages(home, R.id.rl_wallpaper_list, R.id.tv_video_info, "红霞", "蓝色海洋");

        // A message about a comment on a template: the template, its comments with that one first.
        Screens.await(data.addTemplateComment("104", "第一", ""));
        Screens.await(data.addTemplateComment("104", "第二", ""));
        ResponseEntity<DataEntity<CommentInfoEntity>> comments = Screens.await(data.getTempCommentList("104", "", ""));
        String first = comments.getData().getList().get(1).getCommentId();
        TempPlateListActivity.startActivity(home, "104", TempPlateListActivity.TYPE_MESSAGE, first);
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class);
        // The player must show template 104's title and have opened the CommentListDialog; its
        // rows are awaited separately because that list fills on a reply of its own.
        TestServer.waitFor(() -> text(player, R.id.tv_title).equals("动感片头") && Screens.showing(CommentListDialog.class) != null);
        CommentListDialog dialog = Screens.showing(CommentListDialog.class);
        TestServer.waitFor(() -> dialog.rl_comment_list.getChildCount() > 0);
        assertEquals("第一", ((TextView) dialog.rl_comment_list.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
    }

    @Test
    public void collectedWallpapersPlayTheTappedOneAlone() {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        HomeActivity home = Screens.home();
        DataRepository data = DataRepository.getInstance();
        Screens.await(data.requestLogin(phone));
        Screens.await(data.collectVideo("9001", phone, 1));

        TempPlateListActivity.startActivity(home, "0", TempPlateListActivity.TYPE_WALLPAPER_FAVORITES);
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class);
        TestServer.waitFor(() -> text(player, R.id.tv_video_info).equals("蓝色海洋"));
        // In this mode the template list stays GONE and only the wallpaper list is used.
        assertEquals(View.GONE, player.findViewById(R.id.rl_temp_list).getVisibility());
        // Half a second of looper time lets the player start the video, whose state must then have
        // moved off Jzvd.STATE_NORMAL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = player.findViewById(R.id.rl_wallpaper_list);
        assertNotEquals(Jzvd.STATE_NORMAL, ((Jzvd) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_player)).state);
    }

    @Test
    public void aMessageAboutARemovedTemplateShowsTheErrorPage() {
        Steps.login(TestServer.newPhone());
        HomeActivity home = Screens.home();
        // Template 999 is opened from a message with no comment id, and the player must show its
        // load-failure text.
        TempPlateListActivity.startActivity(home, "999", TempPlateListActivity.TYPE_MESSAGE, "");
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class);
        TestServer.waitFor(() -> Steps.text(player.getWindow().getDecorView(), "加载失败\n点击屏幕重试") != null);
    }

    /**
     * Follows the start of the player: it shows the first name, and after a swipe the second.
     */
    private static void pages(HomeActivity home, int listId, int nameId, String first, String second) {
        // waitFor polls until the first name shows; the swipe idles the looper itself, so the
        // second name is asserted without waiting.
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class);
        TestServer.waitFor(() -> text(player, nameId).equals(first));
        Screens.swipeUp(player.findViewById(listId));
        assertEquals(second, text(player, nameId));
    }

    private static String text(TempPlateListActivity player, int id) {
        View page = Screens.page(player);
        // Returns an empty string while the page is not built, so a poll compares unequal instead
        // of throwing.
        return page == null ? "" : ((TextView) page.findViewById(id)).getText().toString();
    }
}
