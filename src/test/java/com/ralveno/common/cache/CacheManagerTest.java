/*
 * Checks that CacheManager writes text under a key and reads the same text back, and that after
 * cacheDir switches folders a put still lands on disk.
 */
package com.ralveno.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralveno.common.util.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void putThenGetReturnsTheTextFromDisk() {
        // Rebinds UIUtils to this test's application before the cache is used.
        UIUtils.mInstance = null;
        UIUtils.getInstance(RuntimeEnvironment.getApplication());
        String key = "service=template/list&start=0&@";
        String json = "{\"header\":{\"code\":0},\"list\":[]}";

        CacheManager.getInstance().put(key, json);

        assertEquals(json, CacheManager.getInstance().get(key));
    }

    @Test
    public void aNewCacheDirHoldsWhatIsPutAfterIt() {
        UIUtils.mInstance = null;
        UIUtils.getInstance(RuntimeEnvironment.getApplication());
        try {
            CacheManager.getInstance().cacheDir("OtherCacheRoot");
            CacheManager.getInstance().put("service=template/type_list&@", "{\"list\":[]}");
            assertTrue(CacheManager.getInstance().size() > 0);
        } finally {
            // Restores the "BoxRing" folder even when an assertion fails, so the shared singleton
            // is not left on the other folder.
            CacheManager.getInstance().cacheDir("BoxRing");
        }
    }
}
