/*
 * Checks that the app's SPUtils phone accessors and com.ralveno.common.util.SPUtils read and write
 * the same stored phone value.
 */
package com.normerix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The logged-in phone lives in the data library's preferences: what the app stores the library
 * reads, and the library's RemovePhone logs the app out.
 */
@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void phoneIsSharedWithTheLibrary() {
        // Clearing the singleton first makes getInstance bind to this test's application, since
        // Robolectric builds a new one for each test.
        com.ralveno.common.util.UIUtils.mInstance = null;
        com.ralveno.common.util.UIUtils.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("none", SPUtils.getPhone("none"));

        SPUtils.putPhone("13800138000");
        assertEquals("13800138000",
                com.ralveno.common.util.SPUtils.getStringValue(com.ralveno.common.util.SPUtils.PHONE_NUM));

        com.ralveno.common.util.SPUtils.RemovePhone("");
        // The default is not returned here, so after RemovePhone the phone reads as empty rather
        // than as absent.
        assertEquals("", SPUtils.getPhone("none"));
    }
}
