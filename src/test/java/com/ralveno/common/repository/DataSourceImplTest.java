package com.ralveno.common.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralveno.common.BuildConfig;
import com.ralveno.common.api.ApiConnection;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.exception.ResponseException;
import com.ralveno.common.util.UIUtils;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request signing and the reply envelopes of both APIs, against a local server that answers
 * every request with {@link #reply}.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSourceImplTest {
    private static volatile String reply;

    // Runs in Robolectric's sandbox before BuildConfig loads there, so both APIs point here.
    static {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            });
            server.start();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("normerix.BaseUrl", base);
            System.setProperty("normerix.update", base + "signed?");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() {
        UIUtils.mInstance = null;
        UIUtils.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("must not call the real servers", BuildConfig.BaseUrl.startsWith("http://127.0.0.1:")
                && BuildConfig.update.startsWith("http://127.0.0.1:"));
    }

    @Test
    public void signedUrlSortsKeysIgnoringCaseAndHashesValuesWithKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("service", "login");
        params.put("Type", "2");
        params.put("userinfo", "a b&c");
        params.put("Autoregister", "1");

        String url = new ApiConnection().buildMD5RequestUrl(params);

        assertTrue(url.startsWith(BuildConfig.update));
        List<String> keys = new ArrayList<>();
        StringBuilder values = new StringBuilder();
        String hash = null;
        for (String pair : url.substring(BuildConfig.update.length()).split("&")) {
            String[] kv = pair.split("=", -1);
            if (kv[0].equals("hash")) {
                hash = kv[1];
            } else {
                keys.add(kv[0]);
                values.append(URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        assertEquals(Arrays.asList("appid", "Autoregister", "nettype", "service", "spinfocode",
                "timespan", "Type", "uid", "userinfo", "version"), keys);
        assertTrue(values.toString().contains("a b&c"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                (values + BuildConfig.api_key).getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), hash);
    }

    @Test
    public void mainApiHeaderCodeZeroIsSuccess() {
        reply = "{\"header\":{\"code\":0,\"msg\":\"\"},\"list\":[{\"id\":101,\"templateName\":\"T\"}]}";

        TestObserver<ResponseEntity> observer = await(DataSourceImpl.getInstance().getTempPlateList("", "31", "0", "10"));

        observer.assertNoErrors();
        TempPlateInfoEntity entity = (TempPlateInfoEntity) observer.values().get(0).getList().get(0);
        assertEquals(101, entity.getId());
    }

    @Test
    public void mainApiOtherHeaderCodeGivesHeaderMsgAsError() {
        reply = "{\"header\":{\"code\":1,\"msg\":\"验证码错误\"}}";

        TestObserver<ResponseEntity> observer = await(DataSourceImpl.getInstance().getTempPlateList("", "31", "0", "10"));

        observer.assertError(e -> e instanceof ResponseException && "验证码错误".equals(e.getMessage()));
    }

    @Test
    public void signedApiCodeOneIsSuccess() {
        reply = "{\"code\":1,\"msg\":\"\",\"data\":{\"uid\":\"w1\",\"mobile_carrier\":\"移动\",\"city\":\"杭州\"}}";

        TestObserver<WallpaperResponseEntity<UserEntity>> observer = await(DataSourceImpl.getInstance().requestLogin("13800000000"));

        observer.assertNoErrors();
        assertEquals("w1", observer.values().get(0).getData().getUid());
    }

    @Test
    public void signedApiOtherCodeGivesMsgAsError() {
        reply = "{\"code\":0,\"msg\":\"失败\"}";

        TestObserver<WallpaperResponseEntity<UserEntity>> observer = await(DataSourceImpl.getInstance().requestLogin("13800000000"));

        observer.assertError(e -> e instanceof ResponseException && "失败".equals(e.getMessage()));
    }

    /**
     * The reply comes on the main thread: idle its looper until the stream ends.
     */
    private static <T> TestObserver<T> await(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        long end = System.currentTimeMillis() + 10_000;
        while (!observer.isTerminated() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        observer.assertTerminated();
        return observer;
    }
}
