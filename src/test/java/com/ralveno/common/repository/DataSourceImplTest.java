/*
 * Checks ApiConnection.buildMD5RequestUrl's signing and how DataSourceImpl maps replies from both
 * APIs into values or errors, against TestServer.SERVER. setUp confirms the build points at that
 * server and rebinds UIUtils. Each stream is awaited through await, which subscribes a
 * TestObserver and waits until the stream terminates.
 */
package com.ralveno.common.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normerix.TestServer;
import com.ralveno.common.BuildConfig;
import com.ralveno.common.api.ApiConnection;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.exception.ResponseException;
import com.ralveno.common.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.math.BigInteger;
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
 * The request signing and the reply envelopes of both APIs, against the stand-in server. Header
 * code 0 through the common mapper, a wrong SMS code and the signed API's code 1 are covered by the
 * use-case tests in com.ralveno.common.usecase.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSourceImplTest {

    @Before
    public void setUp() {
        // TestServer first: it starts the stand-in before BuildConfig loads
        assertEquals("must not call the real servers", TestServer.SERVER.baseUrl(), BuildConfig.BaseUrl);
        // Rebinds the singleton to the application Robolectric builds for this test.
        UIUtils.mInstance = null;
        UIUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedUrlSortsKeysIgnoringCaseAndHashesValuesWithKey() throws Exception {
        // Keys of mixed case, and a value holding a space and an ampersand, test both the ordering
        // and the encoding.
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
        // Splitting on & only works because the ampersand inside a value is percent-encoded. The
        // hash pair is set aside, and every other value is decoded and joined in URL order.
        for (String pair : url.substring(BuildConfig.update.length()).split("&")) {
            // The limit -1 keeps a trailing empty value, so kv[1] exists even for a pair like
            // "key=".
            String[] kv = pair.split("=", -1);
            if (kv[0].equals("hash")) {
                hash = kv[1];
            } else {
                keys.add(kv[0]);
                values.append(URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        // The request adds appid, nettype, spinfocode, timespan, uid and version. Ordered ignoring
        // case, Autoregister falls after appid and Type after timespan.
        assertEquals(Arrays.asList("appid", "Autoregister", "nettype", "service", "spinfocode",
                "timespan", "Type", "uid", "userinfo", "version"), keys);
        assertTrue(values.toString().contains("a b&c"));
        // The expected hash is MD5 over the joined values followed by BuildConfig.api_key, taken
        // as UTF-8 bytes.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                (values + BuildConfig.api_key).getBytes(StandardCharsets.UTF_8));
        // %032x gives 32 lowercase hex digits and keeps the leading zeros that BigInteger drops.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), hash);
    }

    @Test
    public void typeListMapperTakesHeaderCodeZeroAsSuccess() {
        TestObserver<ResponseEntity<TempPlateTypeInfo>> observer = await(DataSourceImpl.getInstance().getTempPlateType());

        observer.assertNoErrors();
        assertEquals("节日", observer.values().get(0).getList().get(0).getTypeName());
    }

    @Test
    public void mainApiOtherHeaderCodeGivesHeaderMsgAsError() {
        // no token was fetched, so the server refuses with its header code and msg
        TestObserver<ResponseEntity> observer = await(DataSourceImpl.getInstance().getFavoriteList());

        observer.assertError(e -> e instanceof ResponseException && "登录已失效，请重新进入".equals(e.getMessage()));
    }

    @Test
    public void signedApiCodeOtherThanOneGivesMsgAsError() {
        TestObserver<WallpaperResponseEntity<UserEntity>> observer = await(DataSourceImpl.getInstance().requestLogin("12345"));

        // The server refuses the short phone, so the signed API answers with a code other than 1
        // and its msg becomes the error.
        observer.assertError(e -> e instanceof ResponseException && "手机号不正确".equals(e.getMessage()));
    }

    /**
     * The reply comes on the main thread: idle its looper until the stream ends.
     */
    private static <T> TestObserver<T> await(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        // isTerminated turns true after either onComplete or onError, so this waits for whichever
        // comes.
        TestServer.waitFor(observer::isTerminated);
        return observer;
    }
}
