/*
 * Drives Home's update check against the update the stub server offers: a forced update, a failed
 * download, no update and an optional one. The server is set before Home starts, because the check
 * runs at start. The @After hook clears it so that later tests see no update. For a forced update,
 * the prompt ignores back and starts a DownloadDialog. It stays on screen after the download ends,
 * whether the APK was refused or the download failed.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.TestServer;
import com.normerix.dialog.DownloadDialog;
import com.normerix.dialog.PromptDialog;
import com.normerix.manager.FileManager;
import com.normerix.ui.activity.HomeActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J3: the update check at Home's start.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @After
    public void noUpdate() {
        // Runs after every test, even a failing one, because all tests share the same server.
        SERVER.setUpdate(null, false);
    }

    @Test
    public void forcedUpdateStaysDownloadsAndRefusesAForeignApk() {
        // A higher version than the app, with true marking the update as forced.
        SERVER.setUpdate("9.9.9", true);
        HomeActivity home = Screens.home();
        TestServer.waitFor(() -> Screens.showing(PromptDialog.class) != null);
        PromptDialog prompt = Screens.showing(PromptDialog.class);
        assertEquals("发现新版本，是否立即更新？", ((TextView) prompt.findViewById(R.id.tv_prompt_content)).getText().toString());
        // Back is ignored while a forced prompt is shown.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.tv_prompt_right).performClick();
        // The latest shown dialog becomes a DownloadDialog once the right-hand button has started
        // the download.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Dialog download = ShadowDialog.getLatestDialog();
        // Downloaded from the stand-in (the dialog closes only on a complete file), then deleted:
        // the stand-in's APK is not signed like the app.
        TestServer.waitFor(() -> !download.isShowing());
        assertFalse(new File(FileManager.getInstance().getUpdatePath(), "quickShow.apk").exists());
        // Drains every intent Home started; none may be ACTION_VIEW, which would open the
        // downloaded file.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
        // The forced prompt is still on screen after the download ended.
        assertTrue(prompt.isShowing());
    }

    @Test
    public void aFailedDownloadClosesItsDialogAndKeepsThePrompt() {
        SERVER.setUpdate("9.9.9", true);
        Screens.home();
        TestServer.waitFor(() -> Screens.showing(PromptDialog.class) != null);
        PromptDialog prompt = Screens.showing(PromptDialog.class);
        // Set after the prompt appears and before the click, so the APK request made by the click
        // is the one that fails.
        SERVER.failNext("apk/update.apk");
        prompt.findViewById(R.id.tv_prompt_right).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Dialog download = ShadowDialog.getLatestDialog();
        TestServer.waitFor(() -> !download.isShowing());
        assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
    }

    @Test
    public void noUpdateShowsNothingAndAnOptionalOneCanBeDeclined() {
        // The shown-dialog list covers the whole run, so the check compares against this baseline
        // rather than against zero.
        int shown = ShadowDialog.getShownDialogs().size();
        Screens.home();
        TestServer.settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        SERVER.setUpdate("9.9.9", false);
        Screens.home();
        TestServer.waitFor(() -> Screens.showing(PromptDialog.class) != null);
        PromptDialog prompt = Screens.showing(PromptDialog.class);
        // The left button declines, and an optional prompt closes at once.
        prompt.findViewById(R.id.tv_prompt_left).performClick();
        assertFalse(prompt.isShowing());
    }
}
