/*
 * Performs synchronous OkHttp GET or POST calls and returns the body string, throwing
 * NetworkException on a null response or a non-2xx status. Every map-based request is built by
 * generateRequestUrl: it adds nettype, timespan and version to the caller's map, sorts keys
 * ignoring case, and appends the encoded pairs plus an MD5 "hash" of the values and api_key to the
 * update URL. POSTs send no body, so parameters travel only in the query string. Unlike
 * ApiConnection, instances are created directly and hold no state.
 */
package com.ralveno.common.api;

import android.text.TextUtils;

import com.ralveno.common.BuildConfig;
import com.ralveno.common.exception.NetworkException;
import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.util.CommonUtils;
import com.ralveno.common.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Response;

public class CheckUpLoadApiConnection {

    enum Method {
        GET,
        POST
    }

    /**
     * Uses the last '&'-separated segment starting with "service=" as the log label; without one
     * the label is empty.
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
     * The map is used only to build the signed URL; the POST itself carries no body.
     */
    public String requestDataForPost(Map<String, String> params) throws Exception {
        String url = generateRequestUrl(params);
        LogUtil.e("url=====>" + url);
        return requestData(url, params, Method.POST);
    }

    public String requestDataForPost(String url) throws Exception {
        return requestData(url, null, Method.POST);
    }

    /**
     * Same signed URL as the POST variant, sent as GET.
     */
    public String requestData(Map<String, String> params) throws Exception {
        String url = generateRequestUrl(params);
        LogUtil.e("url=====>" + url);
        return requestData(url, params, Method.GET);
    }

    public String requestData(String url) throws Exception {
        return requestData(url, null, Method.GET);
    }

    /**
     * GET and POST are the only values, so the empty-string branch is reached only with a null
     * method.
     */
    public String requestData(String url, Map<String, String> map,
                              Method method) throws Exception {
        return method == Method.GET ? requestDataByGet(url) : (method == Method.POST ? requestDataByPost(url) : "");
    }

    /**
     * A null response and a failed status both log and throw NetworkException; a success returns
     * the body read once.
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
     * Mirrors requestDataByPost, issuing a GET instead.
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
     * For {x:"7"} at time 1000 the sorted keys are nettype, timespan, version, x, giving update +
     * "nettype=1&timespan=1000&version=40&x=7&hash=" + MD5 of "1"+"1000"+"40"+"7"+api_key. A null
     * value is signed and sent as the empty string. A null map throws NullPointerException in
     * addCommonParam.
     */
    public String generateRequestUrl(Map<String, String> oriMap) {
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
     * Null or empty strings pass through unchanged; otherwise UTF-8 form encoding, falling back to
     * the raw string if it throws.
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
     * Returns null for null or empty input; keys equal ignoring case merge into one entry.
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
     * Case-insensitive ordering decides both the query order and the order of values in the signed
     * text.
     */
    class ParamComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareToIgnoreCase(rhs); // 忽略大小写比较
        }
    }

    /**
     * Writes into the caller's map, overwriting same-named keys; the timestamp makes each
     * signature differ between calls.
     */
    private Map<String, String> addCommonParam(Map<String, String> oriMap) {
        oriMap.put("nettype", "1");
        oriMap.put("timespan", System.currentTimeMillis() + "");
        oriMap.put("version", "40");
        return oriMap;
    }

}
