/*
 * Checks the start flow end to end. It reads the expected featured template names from
 * stubs/stubserver/catalog.json and runs Launcher.start(). It then asserts that Home shows the
 * first name, has no action bar and carries the agreement dialog, and finally swipes the featured
 * carousel through one full round.
 */
package com.normerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normerix.ui.activity.HomeActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start job (J1, J5): from the launcher through the permission gate to the home tab filled
 * from the server, with the agreement dialog over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Launcher.SCREEN)
public class StartTest {

    @Test
    public void startShowsTheFeaturedTemplatesUnderTheAgreement() throws IOException {
        // The catalog is read before anything starts, so a missing or malformed file fails before
        // any activity is built; get(0) below needs at least one featured template.
        List<String> featured = featuredNames();
        HomeActivity home = Launcher.start();

        assertTrue(Launcher.texts(home.getWindow().getDecorView()).contains(featured.get(0)));
        // The app's screens draw their own bars: no window bar lies over Home's heading.
        assertNull("the theme's action bar covers Home's heading", home.getSupportActionBar());
        Dialog dialog = Launcher.showingDialog();
        assertNotNull("no agreement dialog", dialog);
        assertTrue(Launcher.texts(dialog.getWindow().getDecorView()).contains("同意"));

        // Swiping the carousel on, the name label follows the page, and wraps round.
        ViewPager carousel = Launcher.pager(home, R.id.banner_view);
        TextView name = home.findViewById(R.id.tv_video_name);
        // After i swipes the label must show name i modulo the count; with three templates the
        // swipes expect indexes 1, 2 and then 0, so the last step checks the wrap back to the
        // first.
        for (int i = 1; i <= featured.size(); i++) {
            carousel.setCurrentItem(carousel.getCurrentItem() + 1);
            // Idling lets the page-change callback that updates the label run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(featured.get(i % featured.size()), name.getText().toString());
        }
    }

    /**
     * The names of the server's home templates ("home": true), in their order ("seq").
     */
    private static List<String> featuredNames() throws IOException {
        // The path is relative to the working directory the tests run in.
        JsonObject catalog = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/stubserver/catalog.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonObject> home = new ArrayList<>();
        for (JsonElement t : catalog.getAsJsonArray("templates")) {
            if (t.getAsJsonObject().get("home").getAsBoolean()) {
                home.add(t.getAsJsonObject());
            }
        }
        // Sorted ascending by seq, the order in which the carousel is expected to show its pages.
        home.sort((a, b) -> a.get("seq").getAsInt() - b.get("seq").getAsInt());
        List<String> names = new ArrayList<>();
        home.forEach(t -> names.add(t.get("templateName").getAsString()));
        return names;
    }
}
