/*
 * Walks the settings screen reached from the Mine tab. It checks that the Wi-Fi switch persists
 * into a new instance, the cache size and the two clearing prompts, the About page with its two
 * protocol pages, the Help page with its video and copy button, and logging out back to the home
 * tab. A second test checks that logging out while nobody is logged in only shows a prompt. The
 * prompt helper idles the main looper and returns the latest dialog's content text, and several
 * steps then confirm that dialog with its right button.
 */
package com.normerix.jobs.account;

import static com.normerix.jobs.account.MineJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.AboutActivity;
import com.normerix.ui.activity.HelpActivity;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.ProtocolActivity;
import com.normerix.ui.activity.SettingActivity;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.util.SPUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.cache.CacheManager;
import com.ralveno.common.cache.DiskLruCacheHelper;
import com.ralveno.common.cache.FileManager;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J32: the settings screen: the Wi-Fi switch, the cache, About, Help and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() {
        Account.freshStart();
    }

    @Test
    public void settingsAboutHelpAndLogout() {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        HomeActivity home = Account.home();
        View mine = Account.mine(home).getView();
        TestServer.waitFor(() -> phone.equals(text(mine, R.id.tv_use_phone)));
        // A reply of 3000 bytes kept in the app's response cache (the singleton of an earlier
        // test's application still points at that application's folder).
        CacheManager.getInstance().setCacheHelper(new DiskLruCacheHelper(new File(FileManager.getInstance().getCachePath())));
        // Stores 3000 'x' characters under one key; the 2KB shown below is consistent with
        // dropping the fraction of 3000 / 1024 ≈ 2.93.
        CacheManager.getInstance().put("key", new String(new char[3000]).replace('\0', 'x'));
        // Tapping iv_help on the Mine tab is what starts SettingActivity here.
        mine.findViewById(R.id.iv_help).performClick();
        SettingActivity settings = Account.follow(home, SettingActivity.class);
        View page = settings.getWindow().getDecorView();

        CheckBox wifi = settings.findViewById(R.id.cb_network_change);
        // After a fresh start the switch begins checked.
        assertTrue(wifi.isChecked());
        wifi.performClick();
        // A second, new SettingActivity reads the switch back, which shows the tap was stored and
        // not only held in the first screen's view.
        CheckBox kept = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.cb_network_change);
        assertFalse(kept.isChecked());

        assertEquals("2KB", text(page, R.id.tv_cache_size));
        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("确定要清除缓存吗？", prompt());
        // Confirming with the dialog's right button clears the cache; the follow-up prompt reports
        // success and the size drops to 0KB.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        assertEquals("缓存清除成功！", prompt());
        assertEquals("0KB", text(page, R.id.tv_cache_size));
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // With the cache already empty, the tap gives only a toast and no confirmation dialog.
        assertEquals("暂无缓存可清除", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.rl_about).performClick();
        // Both protocol pages are started from about, which stays open between the two taps.
        AboutActivity about = Account.follow(settings, AboutActivity.class);
        assertEquals("V1.5.8", text(about.getWindow().getDecorView(), R.id.tv_version));
        about.findViewById(R.id.rl_service_protocol).performClick();
        ProtocolActivity privacy = Account.follow(about, ProtocolActivity.class);
        assertEquals("https://app.example/privacyPolicy.html", shadowOf(privacy.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        about.findViewById(R.id.rl_vip_protocol).performClick();
        ProtocolActivity vip = Account.follow(about, ProtocolActivity.class);
        assertEquals("https://app.example/VIPServiceProtocal.html", shadowOf(vip.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadedUrl());

        settings.findViewById(R.id.rl_help).performClick();
        HelpActivity help = Account.follow(settings, HelpActivity.class);
        CustJzvdStd player = help.findViewById(R.id.videoplayer);
        assertEquals("https://video.example/video/0/E4XLXYXNpJX40.mp4", player.jzDataSource.getCurrentUrl());
        // The player has left its normal state, so opening Help starts the video.
        assertNotEquals(Jzvd.STATE_NORMAL, player.state);
        help.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the fixed number on the clipboard and confirms with a toast.
        assertEquals("100000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功,快去申请加入吧!", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.tv_exit_login).performClick();
        assertEquals("确定要退出登录吗？", prompt());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        // Idling lets the logout work posted to the main thread finish before the user state and
        // stored values are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().isLogin());
        // Both preference stores are checked: the common one no longer has userId, and the app's
        // one returns an empty phone.
        assertNull(com.ralveno.common.util.SPUtils.getStringValue("userId"));
        assertEquals("", SPUtils.getPhone(null));
        assertTrue(settings.isFinishing());
        // Logging out finishes settings and leaves the home screen on its home tab.
        assertTrue(home.findViewById(R.id.bottom_homepage).isSelected());
    }

    @Test
    public void logoutWhileLoggedOutOnlySaysSo() {
        // This test logs nobody in, so the screen is built directly, not through the Mine tab.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_exit_login).performClick();
        assertEquals("醒醒~您都没有登录啦~", prompt());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        // Confirming this prompt leaves the settings screen open.
        assertFalse(settings.isFinishing());
    }

    /** The text of the prompt shown last. */
    static String prompt() {
        // Idles first so a dialog posted to the main looper is shown, and asserts it is showing so
        // that a dismissed older dialog fails the test instead of returning stale text.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return text(dialog.getWindow().getDecorView(), R.id.tv_prompt_content);
    }
}
