/*
 * Covers the start of the app: InitActivity's permission request and what a denial does, the
 * ProtocolDialog HomeActivity shows until the agreement is stored, and the exit prompt on back.
 * The "agreement" boolean in SPUtils decides which path runs, so each test sets it before building
 * an activity. Permission results are fed by calling onRequestPermissionsResult directly with the
 * request Robolectric recorded, and the main looper is idled so posted work such as toasts and
 * started activities takes effect. Process death is read from ShadowProcess.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.TestServer;
import com.normerix.dialog.PromptDialog;
import com.normerix.dialog.ProtocolDialog;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.InitActivity;
import com.normerix.ui.activity.ProtocolActivity;
import com.normerix.util.SPUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J1 and J33: the permission gate of the start screen, the agreement dialog over Home, and leaving Home.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void deniedStaysAgreementIsKeptAndBackAsksToExit() {
        SPUtils.putBooleanValue("agreement", false);     // a first start
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent for the app's own package starts InitActivity as a tap on its icon
        // would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        // Idling runs what InitActivity posted after setup, including its permission request,
        // which the shadow then records.
        idle();
        // The user refuses the permissions: a toast, and the start screen stays.
        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        // Every requested permission is answered as denied, one result per name, so the result
        // array always matches the request's length.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        init.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("缺少必要的权限"));
        assertFalse(init.isFinishing());
        // getNextStartedActivity consumes each intent it returns: the first call must find the
        // system's permission action, and the second finds nothing, so no other screen was
        // started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(init).getNextStartedActivity().getAction());
        assertNull(shadowOf(init).getNextStartedActivity());

        // Home shows the agreement; back does not close it; its link opens the privacy page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With agreement false, building Home shows the ProtocolDialog as the latest dialog.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof ProtocolDialog && agreement.isShowing());
        // Back is sent to the dialog itself, and the dialog must still be showing afterwards.
        agreement.onBackPressed();
        assertTrue(agreement.isShowing());
        TextView text = agreement.findViewById(R.id.tv_protocol_context);
        Spanned spanned = (Spanned) text.getText();
        // The first ClickableSpan in the agreement text is clicked directly; it starts an activity
        // from Home, which is then built from that intent as ProtocolActivity.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        Intent page = shadowOf(home).getNextStartedActivity();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, page).setup().get();
        assertEquals("快特效隐私协议", ((TextView) protocol.findViewById(R.id.tv_title_text)).getText().toString());

        // Agreed once, a later start shows no agreement.
        agreement.findViewById(R.id.tv_agreement).performClick();
        assertFalse(agreement.isShowing());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Every dialog shown so far is checked, because the first ProtocolDialog is among them but
        // is no longer showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProtocolDialog && shown.isShowing());
        }

        // Back on Home asks first; confirming closes the app.
        again.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PromptDialog && prompt.isShowing());
        assertEquals("确认要退出应用吗？", ((TextView) prompt.findViewById(R.id.tv_prompt_content)).getText().toString());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        prompt.findViewById(R.id.tv_prompt_right).performClick();
        // Confirming finishes both Home instances, not only the one where back was pressed, and
        // kills the process.
        assertTrue(again.isFinishing() && home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void launcherTapWhileTheAppRunsOpensNoSecondHome() {
        Application app = RuntimeEnvironment.getApplication();
        // All four permissions are granted up front so the permission gate is passed and the test
        // looks only at the task-root case.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The app's task is there already, so the start screen is not its root.
        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class, launch);
        // The flag is set on the shadow before setup so it is already in place while InitActivity
        // is created; afterwards the activity has finished and started nothing.
        shadowOf(controller.get()).setIsTaskRoot(false);
        InitActivity init = controller.setup().get();
        assertTrue(init.isFinishing());
        assertNull(shadowOf(init).getNextStartedActivity());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SPUtils.putBooleanValue("agreement", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The latest dialog is used without a type check, so this relies on Home having just shown
        // the agreement because the flag was cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Runs the tasks queued on the main looper that are due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
