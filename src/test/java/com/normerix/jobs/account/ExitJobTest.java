package com.normerix.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.normerix.R;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.StubServer;

/**
 * J33: back on Home asks, and confirming finishes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitJobTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() {
        Account.freshStart();
    }

    @Test
    public void confirmingFinishesTheApp() {
        HomeActivity home = Account.home();
        home.onBackPressed();
        assertEquals("确认要退出应用吗？", SettingsJobTest.prompt());
        assertFalse(home.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
