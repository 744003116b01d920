/*
 * Checks that Home's page view by a logged-in user reaches the stub server's log as one
 * tab-separated line. homePV keeps only the lines added after a count taken before Home started,
 * and of those only the lines whose eighth field is homePV. The test then splits the single
 * matching line and checks its fields by position.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normerix.Steps;
import com.normerix.TestServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * J4: the usage log: an event of a screen reaches the log endpoint of the settings as the
 * tab-separated line the code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void homePageViewOfALoggedInUserIsLogged() {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        // Log lines written before Home starts are skipped by this index.
        int before = SERVER.logs().size();
        Screens.home();
        TestServer.waitFor(() -> homePV(before).size() == 1);

        // The limit -1 keeps trailing empty strings: a line of 17 fields, each ended by a tab,
        // splits into 18 parts and the last part is empty.
        String[] f = homePV(before).get(0).split("\t", -1);
        assertEquals(18, f.length);                       // 17 fields, each ended by a tab
        assertEquals("00001520811", f[1]);
        assertEquals("Event", f[2]);
        JsonObject ids = JsonParser.parseString(f[4]).getAsJsonObject();
        // Field 4 is a JSON object whose guid must equal field 3.
        assertEquals(f[3], ids.get("guid").getAsString());
        assertEquals(phone, f[5]);
        JsonObject entity = JsonParser.parseString(f[8]).getAsJsonObject();
        assertEquals("首页PV", entity.get("target").getAsString());
        assertEquals(phone, entity.get("phone").getAsString());
        assertEquals("1", f[10]);                         // logged in
    }

    private static List<String> homePV(int from) {
        List<String> logs = SERVER.logs();
        return logs.subList(from, logs.size()).stream()
                .filter(l -> l.split("\t", -1)[7].equals("homePV")).collect(Collectors.toList());
    }
}
