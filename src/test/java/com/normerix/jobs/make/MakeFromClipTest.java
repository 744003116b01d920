/*
 * Makes a draft from a video clip with the first template of tagType 8. A DCIM file with
 * registered metadata (8000 ms, 540x960) is picked, shown as eight frames, pinch-zoomed and
 * generated. Frames stay paused while the preview screen animates, so waits go through
 * Making.waitFrames, and the @After hook unpauses them for later tests. At the end, both the
 * storage object under the draft's source key and the draft's play file must hold the clip's
 * bytes.
 */
package com.normerix.jobs.make;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.PreviewImageActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.ui.activity.UseVideoDetailActivity;
import com.normerix.ui.widget.VideoView;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.manager.DBManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * J13: a video made from a clip with a video template (tagType "8").
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Making.NoLiveWallpaper.class, Making.Decoder.class})
public class MakeFromClipTest {

    @After
    public void runFrames() {
        // Paused frames would stall the animations of every later test, so this runs even when the
        // test fails.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void aClipIsCutThenMadeIntoADraft() throws Exception {
        Steps.login(TestServer.newPhone());
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/stubserver/media/video/sample.mp4"));
        File clip = Making.file("clip.mp4", bytes);
        // The shadow decoder has no real metadata, so the duration, width and height are
        // registered for the clip's path.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "960");
        // 动感片头 (first of 视频) cuts 5 s; the selection marker loops for ever, so frames are let
        // pass one at a time.
        TempPlateListActivity list = Making.templates("8", 0);
        ShadowChoreographer.setPaused(true);
        list.findViewById(R.id.tv_star).performClick();
        PreviewImageActivity preview = Making.follow(list, PreviewImageActivity.class);

        // "生成" before a clip is chosen.
        preview.findViewById(R.id.btn_add).performClick();
        // With no clip chosen, generating gives only this toast.
        assertEquals("视频素材不存在或者已损坏，换一个视频素材试试吧", ShadowToast.getTextOfLatestToast());

        Making.pick(preview, "clip.mp4");
        RecyclerView frames = preview.findViewById(R.id.rl_frame_image);
        // The frame strip is ready once its adapter holds eight items for the 8-second clip.
        Making.waitFrames(() -> frames.getAdapter() != null && frames.getAdapter().getItemCount() == 8);
        // A pinch zooms the clip; one finger lifted and the other moved keeps the zoom.
        VideoView player = preview.findViewById(R.id.test_player);
        // Pointer 0 goes down at x=50, then pointer 1 goes down at x=150 (spread 100) and moves to
        // x=250 (spread 200); the doubled gap is what the view turns into a zoom above 1.
        player.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 0));
        // The pointer index 1, shifted into the action, marks the second finger as the one going
        // down.
        player.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        player.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, 200));
        float zoom = player.getScaleValue();
        assertTrue(zoom > 1);
        // Lifting the second finger and then moving and lifting the first must leave the scale
        // exactly as it was, hence the delta of 0.
        player.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200));
        player.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, 0));
        player.onTouchEvent(touch(MotionEvent.ACTION_UP, 1, 0));
        assertEquals(zoom, player.getScaleValue(), 0);
        preview.findViewById(R.id.btn_add).performClick();
        // Generating ends by finishing the preview, which has by then started the detail screen.
        Making.waitFrames(preview::isFinishing);
        UseVideoDetailActivity detail = Making.follow(preview, UseVideoDetailActivity.class);

        assertTrue(ShadowToast.showedToast("视频制作完成，已保存到【我的作品】"));
        assertEquals("动感片头", Making.title(detail).getText().toString());
        // The cut clip was uploaded and, as the template's source, rendered into the draft.
        List<TempPlateInfoEntity> drafts = DBManager.getInstance().queryVideoBuilder(1);
        assertEquals(1, drafts.size());
        // The source field joins keys with commas, as the photo test splits them; with a single
        // clip, removing the commas leaves its one key.
        String key = drafts.get(0).getSourceUrl().replace(",", "");
        assertTrue(key.endsWith(".mp4"));
        // Both the stored object and the draft's play file match the clip byte for byte.
        assertArrayEquals(bytes, Making.stored(key));
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(drafts.get(0).getPlayUrl())));
    }

    /** A touch of the given fingers in a row, spread px apart. */
    private static MotionEvent touch(int action, int fingers, float spread) {
        // Builds an event with pointer ids 0 to fingers-1, all on y=50, where pointer i sits at x
        // = 50 + i*spread; with 2 fingers and spread 100 that gives x=50 and x=150.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 50 + i * spread;
            coords[i].y = 50;
        }
        // Down time and event time are 0, x and y precision are 1, and meta state, buttons,
        // device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
