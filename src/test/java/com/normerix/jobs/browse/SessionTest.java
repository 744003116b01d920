/*
 * Checks that Home, started with a stored phone and user id but no user in memory and no uid, logs
 * that user in again without any screen: a new token, new storage credentials and the same user.
 * The test logs in once through Steps to store the phone, clears the user and the uid, starts Home
 * and waits until all three change. It then checks that destroying Home removes the stored token.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.service.OssService;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.util.SPUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * J2: the silent session start in Home: the token, the storage credentials, and the user of the
 * stored phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void storedPhoneIsLoggedInAgainAtStart() throws Exception {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        // Read before the reset, to prove that the restored session is the same user and not a new
        // one.
        String userId = SPUtils.getStringValue("userId");
        // The app starts again: its phone and user id are stored, nobody is logged in yet.
        UserManager.getInstance().setUserEntity(new UserEntity());
        SPUtils.removeValue("uid");
        // The client before Home starts; the wait below passes only once Home has put in a
        // different instance, compared by reference.
        OSS before = OssService.getInstance().getOss();

        ActivityController<HomeActivity> home = Screens.startHome();
        // user_info needs the new token, then the signed login gives the wallpaper-side uid.
        TestServer.waitFor(() -> SPUtils.getStringValue("uid") != null && OssService.getInstance().getOss() != before
                && UserManager.getInstance().getUserId() != null);
        TestServer.settle();
        assertEquals(phone, UserManager.getInstance().getPhone());
        assertEquals(userId, UserManager.getInstance().getUserId());
        // The uid held in memory must equal the one the signed login just stored in the
        // preferences.
        assertEquals(SPUtils.getStringValue("uid"), UserManager.getInstance().getUid());
        // The storage takes the credentials the client was set up with.
        OssService.getInstance().getOss().putObject(new PutObjectRequest("video-ring", "app/j2-" + phone + ".txt", new byte[]{1}));

        // The token lives as long as Home.
        assertTrue(SPUtils.getStringValue("authorization").length() > 0);
        // Drives Home through pause, stop and destroy in the order Android uses; the token is
        // expected to be gone only after destroy.
        home.pause().stop().destroy();
        assertNull(SPUtils.getStringValue("authorization"));
    }
}
