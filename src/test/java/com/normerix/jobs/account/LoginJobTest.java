/*
 * Logs a new user in from the Mine tab and checks each stage. A wrong number is refused, then the
 * code arrives and the resend button counts down. A wrong code is rejected, the right code closes
 * the login screen and Mine shows the phone, and finally the button returns after the countdown.
 */
package com.normerix.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.LoginActivity;
import com.normerix.ui.fragment.MineFragment;
import com.ralveno.common.UserManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J28: logging in from the Mine tab with the phone and the SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() {
        Account.freshStart();
    }

    @Test
    public void mineTabLogsInWithTheSmsCode() {
        // An unused number, so no user data from an earlier test shows up here.
        String phone = TestServer.newPhone();
        HomeActivity home = Account.home();
        home.findViewById(R.id.bottom_mine).performClick();
        LoginActivity login = Account.follow(home, LoginActivity.class);
        EditText phoneInput = login.findViewById(R.id.et_phone_input);
        EditText code = login.findViewById(R.id.et_textvcode_input);
        TextView getCode = login.findViewById(R.id.tv_get_text_vcode);

        // A number of no carrier the code knows is refused before anything is sent.
        phoneInput.setText("12012345678");
        getCode.performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        // No code was filled and the button is still enabled, so no countdown started for the
        // refused number.
        assertEquals(0, code.length());
        assertTrue(getCode.isEnabled());
        // Typing in the code field while the number is wrong leaves the cursor there.
        code.requestFocus();
        code.setText("1");
        assertTrue(code.hasFocus());
        code.setText("");

        phoneInput.setText(phone);
        getCode.performClick();
        // The code fills itself in with six digits once the server answers.
        TestServer.waitFor(() -> code.length() == 6);
        assertFalse(getCode.isEnabled());
        // Moves the main looper's clock 30 s ahead so the countdown's posted ticks run; the label
        // then reads -30s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("-30s", getCode.getText().toString());

        String sent = code.getText().toString();
        // Choosing 111111 only when the sent code is 000000 always gives a code that differs from
        // the real one.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_confirm).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A rejected code must leave the screen open with nobody logged in.
        assertFalse(UserManager.getInstance().isLogin());

        code.setText(sent);
        login.findViewById(R.id.btn_confirm).performClick();
        TestServer.waitFor(login::isFinishing);
        // The Mine fragment is looked up on the same Home instance that opened the login.
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MINE_FRAG_TAG);
        TestServer.waitFor(() -> mine.getView() != null && mine.getView().findViewById(R.id.tv_use_phone) != null
                && phone.equals(((TextView) mine.getView().findViewById(R.id.tv_use_phone)).getText().toString()));
        assertFalse(mine.isHidden());
        assertTrue(home.findViewById(R.id.bottom_mine).isSelected());
        // A new user has no messages: no badge.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.tv_msg_size).getVisibility());
        // 31 s more takes the clock to 61 s since the code was sent, past the countdown, so the
        // button is enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }
}
