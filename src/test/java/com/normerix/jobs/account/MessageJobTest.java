/*
 * Runs the message flow end to end against the shared stub server. One phone publishes a work and
 * leaves a template comment. A second phone likes the work, comments on it, replies to that
 * template comment and adds a plain template comment, and then the first phone logs back in. The
 * test reads the Mine tab badge, the per-kind counts on the message screen, the like and comment
 * lists, and which screen a tapped row starts. The helper rows waits for a list to reach a given
 * size, and back taps the toolbar's back icon.
 */
package com.normerix.jobs.account;

import static com.normerix.jobs.account.MineJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.dialog.CommentListDialog;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.MCommentListActivity;
import com.normerix.ui.activity.MessageActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.ui.activity.UseVideoDetailActivity;
import com.ralveno.common.usecase.GetCommentUseCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * J30: the message counts per kind, the list of a kind, and a row opening what it is about.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() {
        Account.freshStart();
    }

    @Test
    public void countsListsAndRowsOpenTheirItem() {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        String work = Account.publish("作品");
        // The first user's own comment on template 102; its id is kept so the second user's reply
        // can point at it, which is what makes that reply a message for this user.
        String mine = Account.comment(GetCommentUseCase.TEMPCOMMENT, "102", "我的评论", "");
        Steps.login(TestServer.newPhone());
        Account.like(work);
        Account.comment(GetCommentUseCase.VIDEOCOMMENT, work, "视频评论", "");
        // Passing mine as the last argument makes this a reply; its id is compared later with the
        // commentId extra the template screen receives.
        String reply = Account.comment(GetCommentUseCase.TEMPCOMMENT, "102", "回复你", mine);
        // A plain comment on the same template by the other user; the comment count below stays at
        // 2, so only the reply and the video comment reach the first user.
        Account.comment(GetCommentUseCase.TEMPCOMMENT, "102", "新评论", "");
        Steps.login(phone);

        HomeActivity home = Account.home();
        View tab = Account.mine(home).getView();
        // The badge fills in asynchronously, so the test polls for it before tapping; the tap
        // hides it at once, as the next assertion checks.
        TestServer.waitFor(() -> tab.findViewById(R.id.tv_msg_size).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.iv_msg).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.tv_msg_size).getVisibility());
        MessageActivity messages = Account.follow(home, MessageActivity.class);
        TestServer.waitFor(() -> messages.findViewById(R.id.tv_msg_comment_size) != null
                && messages.findViewById(R.id.tv_msg_comment_size).getVisibility() == View.VISIBLE);
        // Two comment messages (the video comment and the reply) and one like; settings has none,
        // so its badge stays hidden.
        assertEquals("2", text(messages.getWindow().getDecorView(), R.id.tv_msg_comment_size));
        assertEquals("1", text(messages.getWindow().getDecorView(), R.id.tv_msg_like_size));
        assertEquals(View.GONE, messages.findViewById(R.id.tv_msg_setting_size).getVisibility());

        messages.findViewById(R.id.lv_message_list_like).performClick();
        MCommentListActivity likeList = Account.follow(messages, MCommentListActivity.class);
        // Exactly one row is expected: the second user's like on the work.
        RecyclerView likes = rows(likeList, 1);
        assertEquals("赞了您的视频", text(likes.getChildAt(0), R.id.tv_msg_content));
        back(likeList);
        // The back icon finishes the list screen, and the same messages screen is reused for the
        // next tap.
        assertTrue(likeList.isFinishing());

        messages.findViewById(R.id.lv_message_list_comment).performClick();
        MCommentListActivity comments = Account.follow(messages, MCommentListActivity.class);
        RecyclerView list = rows(comments, 2);
        // The reply was sent after the video comment and sits at position 0, so rows come newest
        // first.
        assertEquals("回复你", text(list.getChildAt(0), R.id.tv_msg_content));
        assertEquals("视频评论", text(list.getChildAt(1), R.id.tv_msg_content));

        list.getChildAt(1).findViewById(R.id.ll_card).performClick();
        // A video comment row starts the video detail screen with the work's id as videoId; only
        // the intent is checked, and that screen is not followed.
        Intent video = shadowOf(comments).getNextStartedActivity();
        assertEquals(UseVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(work, video.getStringExtra("videoId"));

        // The template opens with its comments, the thread of the reply first.
        list.getChildAt(0).findViewById(R.id.ll_card).performClick();
        // A template comment row opens the template screen instead, carrying the reply's id as
        // commentId.
        TempPlateListActivity template = Account.follow(comments, TempPlateListActivity.class);
        assertEquals(reply, template.getIntent().getStringExtra("commentId"));
        // A one-element array lets the lambda store the dialog it finds; the loop keeps the last
        // CommentListDialog among all shown dialogs.
        CommentListDialog[] dialog = new CommentListDialog[1];
        TestServer.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                dialog[0] = shown instanceof CommentListDialog ? (CommentListDialog) shown : dialog[0];
            }
            // Polls until the dialog's list holds at least two rows; the first must be the parent
            // comment the reply answered, even though a newer plain comment exists.
            return dialog[0] != null && dialog[0].findViewById(R.id.rl_comment_list) != null
                    && ((RecyclerView) dialog[0].findViewById(R.id.rl_comment_list)).getChildCount() >= 2;
        });
        RecyclerView thread = dialog[0].findViewById(R.id.rl_comment_list);
        assertEquals("我的评论", text(thread.getChildAt(0), R.id.tv_comment_content));
        back(messages);
        assertTrue(messages.isFinishing());
    }

    /** Taps the back icon of the screen's toolbar. */
    private static void back(Activity screen) {
        // Every ImageButton among the toolbar's direct children is clicked, which is how the
        // navigation icon is reached without an id of its own.
        Toolbar toolbar = screen.findViewById(R.id.tl_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Polls until the list exists and has exactly count children, then returns it; any other count
     * keeps the poll going.
     */
    private static RecyclerView rows(MCommentListActivity screen, int count) {
        TestServer.waitFor(() -> screen.findViewById(R.id.rl_msg_comment) != null
                && ((RecyclerView) screen.findViewById(R.id.rl_msg_comment)).getChildCount() == count);
        return screen.findViewById(R.id.rl_msg_comment);
    }
}
