/*
 * Checks the Mine tab for a user whose work got one like and two comments from another user: the
 * phone shown, the message badge, and the hidden VIP marks. It then flips VIP on for that user on
 * the stub server and pulls to refresh, so the tab switches to the member layout. Its text helper
 * is shared with the other account tests through a static import.
 */
package com.normerix.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.ralveno.common.usecase.GetCommentUseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J29: the Mine tab shows the user, the VIP state and the message badge, and pull to refresh
 * brings a changed VIP state in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() {
        Account.freshStart();
    }

    @Test
    public void showsTheUserAndRefreshesOnPull() {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        String work = Account.publish("作品");
        Steps.login(TestServer.newPhone());
        Account.like(work);
        Account.comment(GetCommentUseCase.VIDEOCOMMENT, work, "好看", "");
        Account.comment(GetCommentUseCase.VIDEOCOMMENT, work, "再看", "");
        Steps.login(phone);

        View mine = Account.mine(Account.home()).getView();
        // Polls until both the phone and the badge are shown, because the tab fills them in
        // asynchronously.
        TestServer.waitFor(() -> phone.equals(text(mine, R.id.tv_use_phone))
                && mine.findViewById(R.id.tv_msg_size).getVisibility() == View.VISIBLE);
        // One badge entry per kind of message (likes, comments), not per message.
        assertEquals("2", text(mine, R.id.tv_msg_size));
        // While the user is not a member, rl_upload shows and the VIP icon and auto-order line
        // stay hidden.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_upload).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_vip_icon).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_auto_order).getVisibility());

        // Only the server changes here; the tab shows nothing new until the pull fetches the user
        // again.
        SERVER.setVip(phone, true);
        Account.pull(mine.findViewById(R.id.ptr_refresh));
        assertEquals(View.GONE, mine.findViewById(R.id.rl_upload).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_vip_icon).getVisibility());
        // The expiry line is 有效期至 followed by a date in yyyy-MM-dd form.
        assertTrue(text(mine, R.id.tv_auto_order).matches("有效期至\\d{4}-\\d{2}-\\d{2}"));
    }

    /**
     * The cast is unchecked, so an id that is missing or not a TextView throws instead of
     * returning text.
     */
    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
