/*
 * Checks that liking a template in the swipe player raises its like count by exactly one on the
 * stub server, once through the ll_like button and once through a double tap on the next
 * template's video. Counts are read from the server before and after through DataRepository, so
 * both the screen's selected state and the server's numbers are checked. iv_like sits on the
 * player page next to the list rather than inside a row, so the same view shows the state of
 * whichever template is current after a swipe.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.repository.DataRepository;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J9: like a template in the swipe player, by its button and by a double tap on the video.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void buttonAndDoubleTapLikeOnceEach() {
        Screens.wifi();
        Steps.login(TestServer.newPhone());
        HomeActivity home = Screens.home();
        // Counts are taken after login and before any like, so the comparison at the end sees only
        // this test's two likes.
        int[] likes = likes();
        TempPlateListActivity.startActivity(home, "7", "0", "120", TempPlateListActivity.TYPE_TEMP);
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class);
        TestServer.waitFor(() -> Screens.page(player) != null && Steps.text(Screens.page(player), "新年快乐") != null);
        View page = Screens.page(player);
        View like = page.findViewById(R.id.iv_like);

        page.findViewById(R.id.ll_like).performClick();
        // Waiting on the selected state makes sure the first like went through before the swipe.
        TestServer.waitFor(like::isSelected);

        RecyclerView list = page.findViewById(R.id.rl_temp_list);
        Screens.swipeUp(list);
        // After the swipe the page shows the second title, and the shared like icon is unselected
        // for that template.
        assertTrue(Steps.text(page, "生日祝福") != null && !like.isSelected());
        // Adapter position 1 is the second template, and its surface_container receives the double
        // tap.
        doubleTap(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.surface_container));
        TestServer.waitFor(like::isSelected);

        int[] now = likes();
        // Each count must rise by exactly one: the button liked the first template and the double
        // tap the second.
        assertEquals(likes[0] + 1, now[0]);
        assertEquals(likes[1] + 1, now[1]);
    }

    /**
     * The like counts of the first two templates of type 7, as the server gives them.
     */
    private static int[] likes() {
        // The reply's list must hold at least two templates, or get(1) throws.
        ResponseEntity<TempPlateInfoEntity> answer = Screens.await(DataRepository.getInstance().getTempPlateList("0", "7", "0", "120"));
        List<TempPlateInfoEntity> list = answer.getList();
        return new int[]{list.get(0).getTemplateLike(), list.get(1).getTemplateLike()};
    }

    private static void doubleTap(View view) {
        // Two taps at the view's centre, each 50 ms from down to up, with the second down 150 ms
        // after the first, which is inside Android's default 300 ms double-tap timeout.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the taps posted to the main looper, including the like request's
        // handling.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
