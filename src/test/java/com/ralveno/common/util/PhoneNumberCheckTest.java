/*
 * Runs getPhoneType on the shared instance against one number per carrier code and three inputs
 * that must all be refused.
 */
package com.ralveno.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login check: an 11-digit number with a China Mobile (2), Unicom (1) or Telecom (0) prefix;
 * anything else is -1.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberCheckTest {

    @Test
    public void carrierByPrefixElseInvalid() {
        PhoneNumberCheck check = PhoneNumberCheck.getInstance();
        assertEquals(2, check.getPhoneType("13812345678"));
        assertEquals(1, check.getPhoneType("13012345678"));
        assertEquals(0, check.getPhoneType("18912345678"));
        // Ten digits gives -1, though the same 138 prefix gives 2 at full length.
        assertEquals(-1, check.getPhoneType("1381234567"));
        // Right length, but 120 is not a listed prefix.
        assertEquals(-1, check.getPhoneType("12012345678"));
        // An empty string gives -1 rather than throwing.
        assertEquals(-1, check.getPhoneType(""));
    }
}
