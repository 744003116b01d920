/*
 * Builds the state that account tests need and drives the app like a user. freshStart resets the
 * singletons; home and mine open screens and wait for their data; follow opens the activity just
 * started. publish, comment and like create server data through the app's own requests via call,
 * and pull and frames play a pull-to-refresh gesture by stepping the clock one frame at a time.
 */
package com.normerix.jobs.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.normerix.R;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.fragment.MineFragment;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.util.SPUtils;
import com.ralveno.common.util.UIUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;
import com.ralveno.common.usecase.AddCommentUseCase;
import com.ralveno.common.usecase.AddUseVideoUseCase;
import com.ralveno.common.usecase.GetCommentUseCase;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Steps the account job tests share.
 */
final class Account {
    private Account() {
    }

    /**
     * The app as it starts on this test's application with nobody logged in (what a test before
     * this one left in the app's singletons is dropped).
     */
    static void freshStart() {
        TestServer.SERVER.baseUrl();
        // Clearing mInstance makes getInstance bind this test's application; otherwise the
        // singleton would keep the Context of whichever test ran first.
        UIUtils.mInstance = null;
        UIUtils.getInstance(RuntimeEnvironment.getApplication());
        // An empty UserEntity replaces any user that an earlier login set.
        UserManager.getInstance().setUserEntity(new UserEntity());
    }

    /**
     * HomeActivity as the start screen opens it, once it holds its session token.
     */
    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitFor(() -> SPUtils.getStringValue("authorization") != null);
        return home;
    }

    /**
     * The Mine tab of a logged-in user, tapped on Home, once it shows the user.
     */
    static MineFragment mine(HomeActivity home) {
        home.findViewById(R.id.bottom_mine).performClick();
        // Idling runs the fragment transaction the click queued, so findFragmentByTag can see the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MINE_FRAG_TAG);
        TestServer.waitFor(() -> mine.getView() != null && mine.getView().findViewById(R.id.tv_use_phone) != null);
        return mine;
    }

    /**
     * The screen the activity started last, built with the intent the app made.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Reading the next started activity removes its intent from the queue; when none was
        // started, the message shows null instead of throwing.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(expected.getSimpleName() + " not started, but " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * A work the logged-in user published (as J15 registers one after its upload); its id.
     */
    static String publish(String title) {
        // nanoTime makes each key unique within the run, so repeated publishes don't collide; the
        // video and the cover share the key, with .mp4 and .jpg.
        String key = "app/source/video/android/" + System.nanoTime();
        return call(o -> new AddUseVideoUseCase().execute(o,
                AddUseVideoUseCase.Params.getParams(title, "", "101", title, key + ".mp4", key + ".jpg"))).getVideoId();
    }

    /**
     * The logged-in user's comment on a work (VIDEOCOMMENT) or a template (TEMPCOMMENT); its id.
     */
    static String comment(int type, String id, String text, String replyTo) {
        ResponseEntity reply = call(o -> new AddCommentUseCase().execute(o, AddCommentUseCase.Params.getParams(id, text, replyTo, type)));
        // The reply's data is read as a map and its commentId is turned into a string;
        // String.valueOf gives "null" if the key is missing.
        return String.valueOf(((java.util.Map<?, ?>) reply.getData()).get("commentId"));
    }

    /**
     * The logged-in user likes a work, as UseVideoDetailMode asks for it.
     */
    static void like(String videoId) {
        // Subscribes to the repository's observable directly, without a UseCase, so no container
        // keeps the subscription for later disposal.
        call(o -> DataRepository.getInstance().setUserVideoLike(videoId, 1).subscribe(o));
    }

    /**
     * Runs a request of the app with an observer and waits for its answer, which must not fail.
     */
    static ResponseEntity call(Consumer<DisposableObserver<ResponseEntity>> request) {
        // One-element arrays let the anonymous observer hand results back; both terminal events
        // set done, so an error also ends the wait.
        ResponseEntity[] value = new ResponseEntity[1];
        Throwable[] error = new Throwable[1];
        boolean[] done = new boolean[1];
        request.accept(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity r) {
                value[0] = r;
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
                done[0] = true;
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        TestServer.waitFor(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError("request failed", error[0]);
        }
        // This is null when the request completed without emitting a value.
        return value[0];
    }

    /**
     * A finger pulls the page down and lets go; then frames pass until the refresh is over and
     * the header is back.
     */
    static void pull(PtrFrameLayout page) {
        // The gesture runs down the middle of the page: down at y = 10, then 49 moves from 30 to
        // 990 in steps of 20, then up at 1000.
        float x = page.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1000; y += 20) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 1000, 0));
        frames(() -> !page.isRefreshing() && page.getContentView().getTop() == 0);
    }

    /**
     * Lets frames of 16 ms pass (the page's scroll animations post themselves each frame, which
     * an idle of the main looper would never end) until the condition holds; fails after 30 s.
     */
    static void frames(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30_000;
        // The condition is checked before each frame, so one that already holds returns without
        // advancing the clock.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            // A frame: what is due runs (at most 100 tasks: an animation posts itself again).
            for (int due = looper.getNextScheduledTaskTime().isZero() ? 0 : 100;
                    due > 0 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); due--) {
                // Nothing runs when the next scheduled time is zero; otherwise up to 100 tasks due
                // by the current uptime run, and the cap stops a self-reposting animation from
                // holding the frame forever.
                looper.runOneTask();
            }
            // Moving the clock 16 ms makes the next frame's animation steps due; the 2 ms sleep
            // lets background threads make progress.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
