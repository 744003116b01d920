/*
 * Sends analytics events to the report URL as a single tab-separated line. Every reportLog
 * overload ends in the three-argument form. That form turns the extra object into JSON with Gson,
 * builds the line with logBuild, and posts it as the "info" form field on a new thread, logging
 * the outcome on the main thread. The nested classes hold the type and event-name strings that
 * callers pass in. getContent and params are static helpers for building extra payloads.
 */
package com.normerix.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normerix.bean.LogEntity;
import com.normerix.util.DateUtil;
import com.normerix.util.NetWorkUtils;
import com.normerix.util.PhoneUtils;
import com.normerix.util.SPUtils;
import com.ralveno.common.BuildConfig;
import com.ralveno.common.UserManager;
import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReportManager {
    private static LogReportManager instance;

    private LogReportManager() {

    }

    public static LogReportManager getInstance() {
        if (instance == null) {
            synchronized (LogReportManager.class) {
                if (instance == null) {
                    instance = new LogReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shortest form, which sends an empty page name and a fresh LogEntity as the extra payload.
     */
    public void reportLog(String event) {
        reportLog(event, "");
    }

    public void reportLog(String event, String pageName) {
        reportLog(event, pageName, new LogEntity());
    }

    public void reportLog(String event, String pageName, LogEntity logEntity, String tel) {
        reportLog(event, pageName, logEntity);
    }

    /**
     * Gson serializes extra, and a null extra becomes the text "null". Trace of the arguments:
     * logBuild gets the event as name, pageName in its account slot, the JSON as extra, and "" for
     * param1, param2 and its own pageName. So the caller's page name lands in the account column
     * and the last column stays empty.
     */
    public void reportLog(String event, String pageName, Object extra) {
        Gson gson = new Gson();
        String log = logBuild(EventType.EVENT, event, pageName, gson.toJson(extra), "", "", "");
        LogUtil.e("reportLog build=" + log);
        // Each call creates its own one-shot Observable that runs the blocking request on a new
        // thread. Nothing is queued or retried, and the Disposable is not kept, so a report cannot
        // be cancelled once it starts.
        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {
                // An exception thrown by execute, for example when there is no network, leaves
                // subscribe and arrives in onError, where it is only logged.
                e.onNext(OkHttpUtils.post().url(BuildConfig.ReportUrl)
                        .addParams("info", log).build().execute());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response value) {
                        // The status code is not checked, so a server error response still arrives
                        // here rather than in onError.
                        LogUtil.e("reportLog onNext value=" + value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("reportLog onError value=" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * 拼接以制表符分隔的日志内容
     */
    private String logBuild(String type, String name, String account, String extra,
                            String param1, String param2, String pageName) {

        // Login state goes into its own column as 1 or 0.
        int userType = UserManager.getInstance().isLogin() ? 1 : 0;
        // Columns are positional and fixed, in this order: date, constant id, type, user code,
        // JSON of guid and userid, phone, empty, name, extra, param1, login flag, network, empty,
        // empty, account, empty, pageName. Each value is followed by a tab, so the line ends with
        // one. A value that contains a tab shifts every later column.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(DateUtil.forDate(System.currentTimeMillis()));
        stringBuilder.append("\t");
        stringBuilder.append("00001520811");
        stringBuilder.append("\t");
        stringBuilder.append(type);
        stringBuilder.append("\t");
        stringBuilder.append(PhoneUtils.generateUserCode());
        stringBuilder.append("\t");
        JSONObject extraJson = new JSONObject();
        // If a put throws, both the JSON and its tab are skipped, and every later field moves one
        // column left.
        try {
            extraJson.put("guid", PhoneUtils.generateUserCode());
            extraJson.put("userid", SPUtils.getStringValue("userId"));
            stringBuilder.append(extraJson);
            stringBuilder.append("\t");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty param2 falls back to the phone stored in SPUtils; reportLog always passes "",
        // so this column always holds the stored value.
        stringBuilder.append(TextUtils.isEmpty(param2)? SPUtils.getPhone(""):param2);
        stringBuilder.append("\t");
        stringBuilder.append("");
        stringBuilder.append("\t");
        stringBuilder.append(name);
        stringBuilder.append("\t");
        stringBuilder.append(extra);
        stringBuilder.append("\t");
        stringBuilder.append(param1);
        stringBuilder.append("\t");
        stringBuilder.append(userType);
        stringBuilder.append("\t");
        stringBuilder.append(getNetworkTypeStr(NetWorkUtils.getNetworkType()));
        stringBuilder.append("\t");
        stringBuilder.append("");
        stringBuilder.append("\t");
        stringBuilder.append("");
        stringBuilder.append("\t");
        stringBuilder.append(account);
        stringBuilder.append("\t");
        stringBuilder.append("");
        stringBuilder.append("\t");
        stringBuilder.append(pageName);
        stringBuilder.append("\t");
        return stringBuilder.toString();

    }

    /**
     * Joins the six values with "|" in argument order and escapes nothing. For example
     * ("WIFI","home","a","b","1","2") gives "WIFI|home|a|b|1|2", and a null shows up as the text
     * "null".
     */
    public static String getContent(String nettype, String pagename, String css_flow, String ctrl_url, String ringId, String appid) {
        return nettype + "|" + pagename + "|" + css_flow + "|" + ctrl_url + "|" + ringId + "|" + appid;
    }

    /**
     * Only codes 0, 11, 12 and 13 get a label; every other value becomes "Unknown", so the initial
     * "" is always replaced.
     */
    private String getNetworkTypeStr(int type) {
        String networkTypeStr = "";
        switch (type) {
            case 0:
                networkTypeStr = "WIFI";
                break;
            case 11:
                networkTypeStr = "2G";
                break;
            case 12:
                networkTypeStr = "3G";
                break;
            case 13:
                networkTypeStr = "4G";
                break;
            default:
                networkTypeStr = "Unknown";
                break;
        }
        return networkTypeStr;
    }


    /**
     * Pairs keys[i] with values[i] by index. Extra values are ignored. Fewer values than keys
     * throws ArrayIndexOutOfBoundsException, which is not caught because only JSONException is. A
     * repeated key keeps its last value.
     */
    public static JSONObject params(String[] keys, String... values) {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            try {
                jsonObject.put(keys[i], values[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    //事件类型
    public class EventType {
        /**
         * Written into the third column of the line; reportLog always sends EVENT.
         */
        public static final String VISIT = "Visit";
        public static final String EVENT = "Event";
    }

    public class Event {
        /**
         * These strings are sent exactly as written in the event-name column, so renaming a value
         * changes what the server receives.
         */
        public static final String SETRINGCLICK = "setringClick";
        public static final String RINGLISTCLICK = "ringlistclick";
        public static final String SETCRBTSUCCESS = "setcrbtSuccess";
        public static final String SETCRBTFAIL = "setcrbtFail";
        public static final String MINECLICK = "mineclick";
        public static final String SAVEVIDEOCLICK = "savevideoclick";
        public static final String ADDVIDEOCLICK = "addVideoClick";
        public static final String ADDIMGCLICK = "addImgClick";
        public static final String USERVIDEOCLICK = "uservideoclick";
        public static final String MAKECLICK = "makeclick";
        public static final String WALLPAPERCLICK = "wallpaperclick";
        public static final String ADDCOMMENTCLICK = "addcommentclick";
        public static final String VIDEOLIKECLICK = "videolikeclick";
        public static final String MAKESUCCESS = "makeSuccess";
        public static final String MAKEFAIL = "makeFail";
        public static final String SETVIDEORING_VIDEORING_HISTORY = "setVideoRing_VideoRing_History";
        public static final String SETVIDEORING_WALLPAPER_HISTORY = "setVideoRing_Wallpaper_History";
        public static final String SETWALLPAPER_VIDEORING_HISTORY = "setWallpaper_VideoRing_History";
        public static final String SETWALLPAPER_WALLPAPER_HISTORY = "setWallpaper_Wallpaper_History";
        public static final String SHARE_VIDEORING_HISTORY = "share_VideoRing_History";
        public static final String SHARE_WALLPAPER_HISTORY = "share_Wallpaper_History";
        public static final String SETVIDEORING = "setVideoRing";
        public static final String SETWALLPAPER = "setWallpaper";
        public static final String GENERATECLICK = "generateClick";
        public static final String SHARETWEIXIN = "shareToWexin";
        public static final String SHARETOQQ = "shareToQQ";
        public static final String SHARETOSINA = "shareToSina";
        public static final String SHARETEMPPLANT = "shareTempPlant";
        public static final String UPLOADSUCCESS = "uploadSuccess";
        public static final String UPLOADFAIL = "uploadFail";
        public static final String USERPV = "userPV";
        public static final String USERWALLPAPERCLICK = "userwallpaperclick";
        public static final String USERVIDEORINGCLICK = "uservideoringclick";
        public static final String USERCOLLECTLICK = "usercollectclick";
        public static final String CIRCLEOFFENDSCLICK = "circleoffriendsclick";
        public static final String MODCLICK = "modclick";
        public static final String UPGRADECLICK = "upgradeclick";
        public static final String STAYHOME = "stayhome";
        public static final String TOHELP = "tohelp";
        public static final String SHARECLICKINCHANGE = "shareclickinchange";
        public static final String SHARECLICKINUSER = "shareclickinuser";
        public static final String WALLPAPERMODECLICK = "wallpapermodeclick";
        public static final String WALLPAPERCOLLECT = "wallpapercollect";
        public static final String WALLPAPERSHARE = "wallpapershare";
        public static final String OPENCRBTPOPCONFIRM = "opencrbtPopConfirm";
        public static final String OPENCRBTPOPCLOSE = "opencrbtPopClose";
        public static final String OPENCEBTPOP = "opencrbtPop";
        public static final String OPENCRBTFAIL = "opencrbtFail";
        public static final String OPENCRBTSUCCESS = "opencrbtSuccess";
        public static final String VIP12Paid = "vip12Paid";
        public static final String VIP12 = "vip12";
        public static final String VIP6Paid = "vip6Paid";
        public static final String VIP6 = "vip6";
        public static final String VIP1Paid = "vip1Paid";
        public static final String VIP1 = "vip1";
        public static final String VIP7Paid = "vip7dayPaid";
        public static final String VIP7dya = "vip7day";
        public static final String CHANGEPV = "changePV";
        public static final String EDITPV = "editPV";
        public static final String HOMEPV = "homePV";
        public static final String EDITVIDEOPV = "editVideoPV";
        public static final String UPGRADEPV = "upgradePV";
        public static final String MYPRAISEPV = "mypraisePV";
        public static final String MYCOMMENTPV = "mycommentPV";
        public static final String MYSYSTEMNOTICEPV = "mysystemnoticePV";
        public static final String GETVCODE = "getVcode_mine";
        public static final String GETVCODEHOME = "getVcode_home";
        public static final String GETVCODESUCCESS = "sendVcodeSuccess_mine";
        public static final String GETVCODEERROR = "sendVcodeFailed_mine";
        public static final String INPUTWRONGVCODE = "inputWrongVcode_mine";
        public static final String LOGINSUCCESS = "loginSuccess_mine";

        public static final String CONFIRMLOGIN = "confirmLogin_mine";
        public static final String REPLYCLICK = "replyClick";
        public static final String OTHERLOGINPV = "otherLoginPV_mine";
        public static final String SENDVCODESUCCESSHOME = "sendVcodeSuccess_home";
        public static final String SENDVCODEFAILHOME = "sendVcodeFailed_home";
        public static final String CONFIRMLOGINHOME = "confirmLogin_home";
        public static final String INPUTWRONGVCODEHOME = "inputWrongVcode_home";
        public static final String ONEKEYLOGFINCLICK = "oneKeyLoginClick_mine";
        public static final String ONEKEYLOGFINPY = "oneKeyLoginPV_mine";
        public static final String SEBUTTONVIDEORINGCLICK = "setButtonClick_VideoRing_mine";
        public static final String SEBUTTONCLICK = "setButtonClick_Wallpaper_mine";
        public static final String LOGINSUCCESSHOME = "loginSuccess_home";
        public static final String OTHERLOGINPVHOME = "otherLoginPV_home";
        public static final String ONEKEYLOGINPVHOME = "oneKeyLoginPV_home";
        public static final String ONEKEYLOGINCLICJHOME = "oneKeyLoginClick_home";
    }

    public class Explain {
        public static final String MINIPLAYER = "miniPlayer";
        public static final String MVDETAIL = "mvDetail";
    }

    public class Page {

    }

}
