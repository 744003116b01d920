package com.ralveno.common.cache;

import static org.junit.Assert.assertEquals;

import com.ralveno.common.util.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void putThenGetReturnsTheTextFromDisk() {
        UIUtils.mInstance = null;
        UIUtils.getInstance(RuntimeEnvironment.getApplication());
        String key = "service=template/list&start=0&@";
        String json = "{\"header\":{\"code\":0},\"list\":[]}";

        CacheManager.getInstance().put(key, json);

        assertEquals(json, CacheManager.getInstance().get(key));
    }
}
