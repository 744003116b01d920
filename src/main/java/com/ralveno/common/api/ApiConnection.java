/*
 * Turns parameter maps into HTTP requests, runs them synchronously through OkHttp and returns the
 * response body as a string. On a non-2xx status it logs and throws NetworkException. Plain POSTs
 * go to BaseUrl plus the map's "service" value and carry the map as a JSON body with uid, appid
 * and channel added. The signed path adds common parameters to the caller's map, sorts the keys
 * ignoring case, and appends an MD5 "hash" of the values plus api_key to the update URL. The
 * singleton holds no per-request state, but several paths mutate the map passed in.
 */
package com.ralveno.common.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralveno.common.BuildConfig;
import com.ralveno.common.exception.NetworkException;
import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.util.CommonUtils;
import com.ralveno.common.util.LogUtil;
import com.ralveno.common.util.SPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiConnection {

    enum Method {
        GET,
        POST,
        DM5_POST,
        MD5_GET
    }

    private static ApiConnection mInstance;

    /**
     * Builds the shared instance on first call, with a second null check under the class lock so
     * concurrent first calls share one instance.
     */
    public static ApiConnection getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ApiConnection.class) {
                if (mInstance == null) {
                    mInstance = new ApiConnection();
                }
            }
        }
        return mInstance;
    }

    /**
     * Labels the log with the last '&'-separated segment starting with "service=". For
     * "h?a=1&service=x" the label is "service=x"; in "h?service=x" the segment begins with "h?",
     * so the label stays empty.
     */
    private void printResponseLog(String url, String message, int code, String body) {
        String service = "";
        if (!TextUtils.isEmpty(url)) {
            String[] parts = url.split("&");
            for (String part : parts) {
                if (part.startsWith("service=")) {
                    service = part;
                }
            }
        }
        LogUtil.e("\n[" + service + "] \n" + url + "\n"
                + "response[message]" + message + "\n"
                + "response[code]" + code + "\n"
                + "response[body]" + body);
    }

    /**
     * Null or empty input is returned unchanged. Otherwise form-encodes as UTF-8, so a space
     * becomes '+', and falls back to the raw string if encoding throws.
     */
    private String encodeString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns null for a null or empty map, and every caller dereferences the result, so an empty
     * map ends in NullPointerException. Keys differing only in case collapse into one entry.
     */
    private Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, String> sortedMap = new TreeMap<String, String>(new ParamComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    /**
     * Orders keys alphabetically ignoring case, for example "appid" before "Nettype" before "uid".
     */
    class ParamComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareToIgnoreCase(rhs); // 忽略大小写比较
        }
    }

    /**
     * The URL is BaseUrl plus the service path only; all parameters, including "service", travel
     * in the JSON body.
     */
    public String requestDataForPost(Map<String, String> params) throws Exception {
        String url = generateRequestUrlParamsBody(params);
        LogUtil.e("url=====>" + url);
        return requestData(url, params, Method.POST);
    }

    public String requestDataForPost(String url) throws Exception {
        return requestDataByPost(url);
    }

    /**
     * Sends the parameters twice: as a query string on the URL and again as the JSON POST body.
     */
    public String requestData(Map<String, String> params) throws Exception {
        String url = generateRequestUrl(params);
        LogUtil.e("url=====>" + url);
        return requestData(url, params, Method.POST);
    }

    public String requestData(String url) throws Exception {
        return requestData(url, null, Method.GET);
    }

    /**
     * Signs the map onto the update URL and POSTs with no body, so the parameters travel only in
     * the query string.
     */
    public String requestDM5DataByPost(Map<String, String> oriMap) throws Exception {
        String url = buildMD5RequestUrl(oriMap);
        return requestDataByPost(url);
    }

    /**
     * Dispatches on GET, POST and DM5_POST; any other value returns an empty string without a
     * request.
     */
    private String requestData(String url, Map<String, String> map,
                               Method method) throws Exception {
        return method == Method.GET ? requestDataByGet(url) :
                (method == Method.POST ? requestDataByPost(url, map) :
                        method == Method.DM5_POST ? requestDM5DataByPost(map) : "");
    }

    /**
     * keys is a live view of sortedMap, so removing "service" before the loop keeps it out of the
     * query. For {service:"user/info", id:"5"} the result is BaseUrl + "user/info?id=5&", trailing
     * '&' included. Null values become "key=&". The caller's map is not changed because sortedMap
     * is a copy.
     */
    private String generateRequestUrl(Map<String, String> oriMap) {
        Map<String, String> sortedMap = sortMapByKey(oriMap);
        Set<String> keys = sortedMap.keySet();
        StringBuilder unionString = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        builder.append(BuildConfig.BaseUrl);
        String service = sortedMap.get("service");
        builder.append(service + "?");
        sortedMap.remove("service");
        for (String key : keys) {
            String value = sortedMap.get(key);
            //保证签名字符串中不会出现"null"字符串
            if (value == null) {
                value = "";
            }
            unionString.append(value);
            builder.append(encodeString(key)).append("=")
                    .append(encodeString(value)).append("&");
        }
        return builder.toString();
    }

    /**
     * Removes "Service" from the caller's map before it is serialized, so that entry never reaches
     * the JSON body. The body string is read once here; on failure an empty body is logged and
     * NetworkException carries the status message and code.
     */
    private String requestDataByPost(String url, Map<String, String> map) throws Exception {
        map.remove("Service");
        Call call = getCall(url, map);
        Response response = call.execute();
        if (response.isSuccessful()) {
            String body = response.body().string();
            printResponseLog(url, response.message(), response.code(), body);
            return body;
        } else {
            printResponseLog(url, response.message(), response.code(), "");
            throw new NetworkException(response.message(), response.code());
        }
    }

    /**
     * The body is always JSON with a UTF-8 content type. The Authorization header is added only
     * when a non-empty "authorization" value is stored.
     */
    private Call getCall(String url, Map<String, String> map) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        RequestBody requestBody = RequestBody.create(mediaType, buildParams(map));
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(SPUtils.getStringValue("authorization"))) {
            builder.addHeader("Authorization", SPUtils.getStringValue("authorization"));
        }
        Request request = builder.url(url).
                post(requestBody).build();
        return okHttpClient.newCall(request);
    }


    /**
     * A null response is logged with code -1 and turned into NetworkException, the same path a
     * failed status takes.
     */
    private String requestDataByGet(String url) throws Exception {
        Response response = OkHttpUtils.get().url(url).build().execute();
        if (response == null) {
            printResponseLog(url, null, -1, null);
            throw new NetworkException("response is null!", -1);
        }
        if (response.isSuccessful()) {
            String body = response.body().string();
            printResponseLog(url, response.message(), response.code(), body);
            return body;
        } else {
            printResponseLog(url, response.message(), response.code(), "");
            throw new NetworkException(response.message(), response.code());
        }
    }

    /**
     * Appends the service value with no '?' or query. If "service" is absent, StringBuilder
     * appends the text "null".
     */
    private String generateRequestUrlParamsBody(Map<String, String> oriMap) {
        StringBuilder builder = new StringBuilder();
        builder.append(BuildConfig.BaseUrl);
        Map<String, String> sortedMap = sortMapByKey(oriMap);
        String service = sortedMap.get("service");
        builder.append(service);
        return builder.toString();
    }

    /**
     * Mutates the caller's map with the common parameters, then builds the query in
     * case-insensitive key order. The signed text is the raw, unencoded values in that order
     * followed by api_key; for keys a=1 and b=2 alone it would be "12" plus api_key. "hash" is
     * appended last with no trailing '&'.
     */
    public String buildMD5RequestUrl(Map<String, String> oriMap) {
        oriMap = addCommonParam(oriMap);
        Map<String, String> sortedMap = sortMapByKey(oriMap);
        Set<String> keys = sortedMap.keySet();
        StringBuilder unionString = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        builder.append(BuildConfig.update);
        for (String key : keys) {
            String value = sortedMap.get(key);
            //保证签名字符串中不会出现"null"字符串
            if (value == null) {
                value = "";
            }
            unionString.append(value);
            builder.append(encodeString(key)).append("=")
                    .append(encodeString(value)).append("&");
        }
        unionString.append(BuildConfig.api_key);
        builder.append("hash").append("=")
                .append(CommonUtils.toMd5(unionString.toString().getBytes()));
        return builder.toString();
    }

    /**
     * POST without a body; everything the server needs must already be in the URL.
     */
    private String requestDataByPost(String url) throws Exception {
        Response response = OkHttpUtils.post().url(url).build().execute();
        if (response == null) {
            printResponseLog(url, null, -1, null);
            throw new NetworkException("response is null!", -1);
        }
        if (response.isSuccessful()) {
            String body = response.body().string();
            printResponseLog(url, response.message(), response.code(), body);
            return body;
        } else {
            printResponseLog(url, response.message(), response.code(), "");
            throw new NetworkException(response.message(), response.code());
        }
    }

    /**
     * Overwrites any same-named keys the caller supplied. Because timespan is the current time in
     * milliseconds, two calls with equal input produce different hashes.
     */
    private Map<String, String> addCommonParam(Map<String, String> oriMap) {
        oriMap.put("nettype", "1");
        oriMap.put("appid", "YOUR_SP_APP_ID");
        oriMap.put("uid", SPUtils.getStringValue("uid"));
        oriMap.put("timespan", System.currentTimeMillis() + "");
        oriMap.put("spinfocode", "YOUR_SP_APP_ID");
        oriMap.put("version", "40");
        return oriMap;
    }

    /**
     * Each key is URL-encoded before becoming a JSON name. An "images" value is split on commas
     * into an array, so "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"]. uid (read from the "userId"
     * preference), appid and channel are put last and replace any same keys from the map. On
     * JSONException the partly built object is still returned.
     */
    private String buildParams(Map<String, String> map) {
        JSONObject object = new JSONObject();
        Set<String> keys = map.keySet();

        try {
            for (String key : keys) {
                if (encodeString(key).equals("images")) {
                    JSONArray array = new JSONArray();
                    String[] images = map.get(key).split(",");
                    for (String image : images) {
                        array.put(image);
                    }
                    object.put("images", array);
                } else {
                    object.put(encodeString(key), map.get(key));
                }
            }
            object.put("uid", SPUtils.getStringValue("userId"));
            object.put("appid", BuildConfig.appid);
            object.put("channel", "wechat_android");
            LogUtil.e("gbf", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
