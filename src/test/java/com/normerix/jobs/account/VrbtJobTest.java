/*
 * Exercises the video ring-back tone features reached from the Mine tab. The first test opens the
 * ring page web view, checks its URL and user agent, and fires the JavaScript callback that closes
 * it. It then sets two of the user's works as the tone from each tile's menu: the first time an
 * OpenVrbtDialog offer must be accepted, and the second time the tone is set at once. The second
 * test declines the offer and checks that no tone is set. setFromMenu drives a tile's menu, and
 * tone reads the current tone back from the server.
 */
package com.normerix.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.dialog.OpenVrbtDialog;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.OpenBizActivity;
import com.normerix.ui.activity.UseVideoActivity;
import com.normerix.ui.activity.VrbtListActivity;
import com.ralveno.common.entity.VrbtInfoEntity;
import com.ralveno.common.usecase.GetVrbtListUseCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J27: the video ring-back tone page from the Mine tab, and a work set as the tone from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class VrbtJobTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() {
        Account.freshStart();
    }

    @Test
    public void mineOpensTheRingPageAndWorksBecomeTheTone() {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        String first = Account.publish("作品一");
        String second = Account.publish("作品二");
        HomeActivity home = Account.home();
        View mine = Account.mine(home).getView();
        // The ring entry becomes visible only after the tab loads, so the test polls before
        // tapping it.
        TestServer.waitFor(() -> mine.findViewById(R.id.rl_vrbt).getVisibility() == View.VISIBLE);

        mine.findViewById(R.id.rl_vrbt).performClick();
        VrbtListActivity page = Account.follow(home, VrbtListActivity.class);
        WebView web = page.findViewById(R.id.webView);
        // The page URL carries the logged-in phone as a query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("ringlistpage?appid=YOUR_APP_ID&phone=" + phone + "&"));
        // The web view's user agent has an app-specific suffix appended.
        assertTrue(web.getSettings().getUserAgentString().endsWith(";ktx_android"));
        ((VrbtListActivity.JsInterface) shadowOf(web).getJavascriptInterface("ZM")).ringSetCallBack("{}");
        // Calling ringSetCallBack on the bridge registered as ZM, just above, finishes the ring
        // page.
        assertTrue(page.isFinishing());

        mine.findViewById(R.id.rl_video).performClick();
        UseVideoActivity works = Account.follow(home, UseVideoActivity.class);
        // Not open yet: the service is opened first, then the tone set.
        OpenBizActivity biz = setFromMenu(works, 1);
        // Index 1 is the older work because tiles run newest first, so first becomes the tone
        // below.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenVrbtDialog);
        // The right button accepts the offer; the business screen then finishes and a success
        // toast shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        TestServer.waitFor(biz::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(first, tone());

        // Open now: the other work becomes the tone at once.
        OpenBizActivity again = setFromMenu(works, 0);
        // The service was opened above, so no offer comes this time; index 0 is the newer work,
        // second.
        TestServer.waitFor(again::isFinishing);
        // The latest dialog is not an offer, so none appeared on this pass.
        assertFalse(ShadowDialog.getLatestDialog() instanceof OpenVrbtDialog);
        assertEquals(second, tone());
    }

    @Test
    public void closingTheOfferSetsNothing() {
        Steps.login(TestServer.newPhone());
        Account.publish("作品");
        HomeActivity home = Account.home();
        Account.mine(home).getView().findViewById(R.id.rl_video).performClick();
        OpenBizActivity biz = setFromMenu(Account.follow(home, UseVideoActivity.class), 0);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenVrbtDialog);
        // Clears toasts so that an earlier one cannot break the null check below.
        ShadowToast.reset();
        // The left button declines the offer, and the business screen still finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_left).performClick();
        TestServer.waitFor(biz::isFinishing);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(tone());
    }

    /** The menu of the tile at the index (newest first), its 视频彩铃 item; the screen it opens. */
    private static OpenBizActivity setFromMenu(UseVideoActivity works, int index) {
        // Waits for more than index tiles so getChildAt(index) exists, then taps that tile's
        // iv_confirm to open its menu and waits for the menu dialog to show.
        TestServer.waitFor(() -> works.findViewById(R.id.rl_classify_list) != null
                && ((RecyclerView) works.findViewById(R.id.rl_classify_list)).getChildCount() > index);
        ((RecyclerView) works.findViewById(R.id.rl_classify_list)).getChildAt(index).findViewById(R.id.iv_confirm).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View item = ShadowDialog.getLatestDialog().findViewById(R.id.ll_vrbt);
        // The ring item must be visible before it is tapped; the tap closes the menu and starts
        // OpenBizActivity from the works screen.
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return Account.follow(works, OpenBizActivity.class);
    }

    /** The work the server has as the user's tone (settingFlag 1), or null. */
    private static String tone() {
        // Fetches the server's tone list through Account.call and returns the first entry flagged
        // as set; the list is untyped, so each entry is cast, and null means no entry has
        // settingFlag 1, as after declining.
        for (Object ring : Account.call(o -> new GetVrbtListUseCase().execute(o, null)).getList()) {
            if (((VrbtInfoEntity) ring).getSettingFlag() == 1) {
                return ((VrbtInfoEntity) ring).getVideoId();
            }
        }
        return null;
    }
}
