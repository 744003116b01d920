/*
 * Follows a logged-in user through the comment dialog of the page the swipe player opens; the
 * repository calls target template 103. It checks the send button state, sends a blank comment the
 * server refuses, then posts a comment and a reply. Three more replies are added through the
 * repository, and the reopened dialog shows the replies three at a time and then all. A later
 * comment pushes the first one down to position 1, and a tap on one of its replies makes the input
 * answer that reply. The helpers open the dialog from the current page, type and send, and read a
 * row by adapter position.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.dialog.CommentListDialog;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.ralveno.common.repository.DataRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J10: comments on a template in the swipe player: the list, a new comment, a reply, more
 * replies three at a time, the count; a blank comment is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void commentReplyAndMoreReplies() {
        Screens.wifi();
        String phone = TestServer.newPhone();
        Steps.login(phone);
        // The nickname masks four digits after the first three: 13812345678 gives 138****5678.
        String nick = phone.substring(0, 3) + "****" + phone.substring(7);
        HomeActivity home = Screens.home();
        TempPlateListActivity.startActivity(home, "9", "0", "120", TempPlateListActivity.TYPE_TEMP);
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class);
        TestServer.waitFor(() -> Screens.page(player) != null && Steps.text(Screens.page(player), "山水之间") != null);
        TextView count = Screens.page(player).findViewById(R.id.tv_comment_size);
        // The label reads 评论 when there are no comments and the number otherwise.
        int before = count.getText().toString().equals("评论") ? 0 : Integer.parseInt(count.getText().toString());

        CommentListDialog dialog = open(player);
        dialog.tv_add_comment.performClick();
        // Nothing typed (or all typed away): no sending.
        dialog.et_comment_input.setText("x");
        dialog.et_comment_input.setText("");
        assertFalse(dialog.tv_send_comment.isEnabled());
        // Blank: the server refuses it and says why.
        send(dialog, "   ");
        TestServer.waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        send(dialog, "好看");
        // The new comment shows at position 0, and the page count goes up by one.
        TestServer.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()) && row(dialog, 0) != null
                && content(row(dialog, 0)).equals("好看"));
        assertEquals(String.valueOf(before + 1), count.getText().toString());

        // A reply to it, then three more from another place; the replies show three at a time.
        row(dialog, 0).findViewById(R.id.tv_comment_content).performClick();
        assertEquals("回复" + nick, dialog.et_comment_input.getHint().toString());
        // Cleared so the next 发送成功 wait cannot pass on the earlier toast.
        ShadowToast.reset();
        send(dialog, "谢谢");
        TestServer.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 2), count.getText().toString());
        // The dialog holds the id of the comment being answered, and the added replies go to that
        // comment.
        String commentId = dialog.getCommendId();
        List<String> replyIds = new ArrayList<>();
        for (String reply : new String[]{"二", "三", "四"}) {
            // Each add returns a map with the new id under commentId, kept in the order 二, 三, 四.
            replyIds.add((String) ((Map<?, ?>) Screens.await(DataRepository.getInstance()
                    .addTemplateComment("103", reply, commentId)).getData()).get("commentId"));
        }
        // Closing and reopening makes the list load again with the added replies.
        dialog.dismiss();
        CommentListDialog again = open(player);
        TestServer.waitFor(() -> row(again, 0) != null && content(row(again, 0)).equals("好看"));
        View first = row(again, 0);
        RecyclerView replies = first.findViewById(R.id.rl_reply_c);
        first.findViewById(R.id.foot_item).performClick();
        // The first footer tap shows three replies, oldest first: 谢谢, 二, 三, and the switch then
        // offers more.
        TestServer.waitFor(() -> replies.getChildCount() == 3);
        assertEquals("回复 " + nick + "：谢谢", content(replies.getChildAt(0)));
        assertEquals("展示更多回复", ((TextView) first.findViewById(R.id.tv_comment_switch)).getText().toString());
        // The second tap adds the fourth reply, 四, and the switch changes to collapse.
        first.findViewById(R.id.foot_item).performClick();
        TestServer.settle();
        assertEquals(4, replies.getChildCount());
        assertEquals("收起", ((TextView) first.findViewById(R.id.tv_comment_switch)).getText().toString());

        // A newer comment puts 好看 second; a tap on its third reply answers that reply.
        Screens.await(DataRepository.getInstance().addTemplateComment("103", "再来", ""));
        again.dismiss();
        CommentListDialog third = open(player);
        TestServer.waitFor(() -> row(third, 1) != null && content(row(third, 1)).equals("好看"));
        RecyclerView later = row(third, 1).findViewById(R.id.rl_reply_c);
        row(third, 1).findViewById(R.id.foot_item).performClick();
        TestServer.waitFor(() -> later.getChildCount() == 3);
        // Child 2 is 三, the second added reply, so the dialog's target becomes replyIds.get(1) and
        // the hint names its author.
        later.getChildAt(2).performClick();
        assertEquals("回复" + nick, third.et_comment_input.getHint().toString());
        assertEquals(replyIds.get(1), third.getCommendId());
    }

    private static CommentListDialog open(TempPlateListActivity player) {
        // Taps the comment entry on the page now shown, then returns the CommentListDialog that
        // opens.
        Screens.page(player).findViewById(R.id.ll_comment).performClick();
        return Screens.showing(CommentListDialog.class);
    }

    private static void send(CommentListDialog dialog, String text) {
        ((EditText) dialog.et_comment_input).setText(text);
        dialog.tv_send_comment.performClick();
    }

    private static View row(CommentListDialog dialog, int position) {
        RecyclerView.ViewHolder holder = dialog.rl_comment_list.findViewHolderForAdapterPosition(position);
        // Null while the row is not laid out, which lets the waits above poll on it.
        return holder == null ? null : holder.itemView;
    }

    private static String content(View row) {
        return ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString();
    }
}
