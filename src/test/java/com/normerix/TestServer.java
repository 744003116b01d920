/*
 * Starts one stub server per sandbox and points the app's settings at it. It also offers waits
 * that let the main looper deliver replies from background threads: waitFor polls a condition,
 * settle waits for the HTTP client to go quiet, and newPhone hands out unused numbers.
 */
package com.normerix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralveno.common.BuildConfig;
import com.ralveno.common.okhttp.OkHttpUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The one stand-in server of a test run (one per Robolectric sandbox). Its static initialiser
 * must run before com.ralveno.common.BuildConfig loads in the sandbox, since BuildConfig reads the
 * server addresses from system properties once: touch this class before any request is built.
 */
public final class TestServer {
    public static final StubServer SERVER = StubServer.start(0);

    private static final AtomicInteger PHONES = new AtomicInteger();

    static {
        SERVER.applySettings();
        // Static fields initialise in text order, so SERVER exists before this block runs; the
        // equality check fails the whole class load if BuildConfig already captured another
        // address.
        if (!BuildConfig.BaseUrl.equals(SERVER.baseUrl())) {
            throw new IllegalStateException("BuildConfig loaded before TestServer: BaseUrl is "
                    + BuildConfig.BaseUrl + ", not the stand-in at " + SERVER.baseUrl());
        }
    }

    private TestServer() {
    }

    /**
     * Idles the main looper (where replies are observed) until the condition holds; fails after
     * about 30 s (a busy machine runs the whole suite slowly).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // The looper is idled first and the condition tested after, so a condition met by work
            // already queued returns without sleeping; the 10 ms sleep gives io threads time to
            // post their replies.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the app's HTTP client has had no request under way for a short while, with the
     * answers handled: a reply often starts the next request (user_info, then the signed login).
     */
    public static void settle() {
        // A one-element array lets the lambda update the time; any running call resets it, so only
        // 300 ms with no call running ends the wait.
        long[] quietSince = {System.currentTimeMillis()};
        waitFor(() -> {
            if (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 300;
        });
    }

    /**
     * A phone number no other test of this run has used (China Mobile 138, which
     * PhoneNumberCheck accepts).
     */
    public static String newPhone() {
        // Zero-pads the counter to eight digits: the first call gives 13800000001.
        return String.format("138%08d", PHONES.incrementAndGet());
    }
}
