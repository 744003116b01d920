/*
 * Checks DateUtil's parsing and formatting of server time strings, and its split of an elapsed
 * time into hours and minutes, under a fixed default zone.
 */
package com.normerix.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The dates the app shows and logs, and the "minutes / hours ago" split of comment times.
 */
public class DateUtilTest {
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        // Parsing and formatting use the default zone, so the expected epoch value only holds
        // under this zone; tearDown puts the JVM default back.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsAndParsesServerTimes() {
        long millis = DateUtil.parseDateTime("2024-05-01 10:00:05");

        assertEquals(1714528805000L, millis);
        assertEquals("2024-05-01", DateUtil.formatDateyyMMdd(millis));
        assertEquals("05-01", DateUtil.formatDateMMdd(millis));
        assertEquals("2024-05-01 10:00:05", DateUtil.forDate(millis));
        // 65400 ms gives "65", so the fractional second is dropped.
        assertEquals("65", DateUtil.formatSecond(65400));
    }

    @Test
    public void timePassedSplitsIntoWholeHoursAndMinutes() {
        // This is 25 h 7 min 30 s: hours are not folded into days, and the 30 s do not round the
        // minutes up.
        long passed = ((25 * 60 + 7) * 60 + 30) * 1000L;

        Map<String, Long> map = DateUtil.getTimeExpend(System.currentTimeMillis() - passed);

        assertEquals(Long.valueOf(25), map.get("Hours"));
        assertEquals(Long.valueOf(7), map.get("Minutes"));
    }
}
