/*
 * Covers the membership purchase screen. A non-member opens it from the Mine tab and sees three
 * plans with the last, the yearly one, preselected. Picking the first plan and paying only creates
 * an order, and the account stays non-VIP both on the server and in the local user manager. A
 * member instead sees the expiry line, with the pay button hidden until renewing shows the plans
 * again.
 */
package com.normerix.jobs.account;

import static com.normerix.jobs.account.MineJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.OpenServiceActivity;
import com.ralveno.common.UserManager;
import com.ralveno.common.usecase.GetUserInfoUsecase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J31: the plans, the 12-month plan chosen first, and paying, which only makes an unpaid order.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() {
        Account.freshStart();
    }

    @Test
    public void payingMakesAnOrderAndNoMember() {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        HomeActivity home = Account.home();
        View mine = Account.mine(home).getView();
        TestServer.waitFor(() -> phone.equals(text(mine, R.id.tv_use_phone)));
        // tv_upload on the Mine tab is the entry to the purchase screen.
        mine.findViewById(R.id.tv_upload).performClick();
        OpenServiceActivity pay = Account.follow(home, OpenServiceActivity.class);
        // The plans load asynchronously, and exactly three rows are expected.
        TestServer.waitFor(() -> pay.findViewById(R.id.rl_goods_list) != null
                && ((RecyclerView) pay.findViewById(R.id.rl_goods_list)).getChildCount() == 3);
        RecyclerView plans = pay.findViewById(R.id.rl_goods_list);
        assertEquals("年度会员", text(plans.getChildAt(2), R.id.tv_goods_name));
        // Only the selected plan shows iv_select, and the yearly plan at position 2 starts
        // selected.
        assertEquals(View.VISIBLE, plans.getChildAt(2).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, plans.getChildAt(0).findViewById(R.id.iv_select).getVisibility());

        plans.getChildAt(0).performClick();
        // Selection is single choice: the first plan gains the mark and the yearly plan loses it.
        TestServer.waitFor(() -> plans.getChildAt(0).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, plans.getChildAt(2).findViewById(R.id.iv_select).getVisibility());
        pay.findViewById(R.id.btn_pay).performClick();
        // The pay request is asynchronous, so the test polls until some toast has appeared before
        // reading its text.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单已创建，暂不支持微信支付", ShadowToast.getTextOfLatestToast());
        // Fetches the user from the server again: isVip is still 0, and the local user manager
        // agrees.
        assertEquals(0, Account.call(o -> new GetUserInfoUsecase().execute(o, GetUserInfoUsecase.Params.getParams(""))).getIsVip());
        assertFalse(UserManager.getInstance().isVip());
    }

    @Test
    public void memberSeesTheExpiryAndRenewShowsThePlans() {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        // The server marks the user VIP first, and the user info fetch that follows brings that
        // state into UserManager before the screen opens.
        SERVER.setVip(phone, true);
        Account.call(o -> new GetUserInfoUsecase().execute(o, GetUserInfoUsecase.Params.getParams("")));
        assertTrue(UserManager.getInstance().isVip());
        OpenServiceActivity pay = Robolectric.buildActivity(OpenServiceActivity.class).setup().get();
        View root = pay.getWindow().getDecorView();
        // Polls until the expiry text loads; it starts with 有效至 and a year beginning with 20.
        TestServer.waitFor(() -> root.findViewById(R.id.tv_end_time) != null && text(root, R.id.tv_end_time).startsWith("有效至20"));
        assertEquals(View.GONE, pay.findViewById(R.id.btn_pay).getVisibility());
        // Renew shows the plan list and the pay button that a member does not see at first.
        pay.findViewById(R.id.btn_renew).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_goods_list).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_pay).getVisibility());
    }
}
