/*
 * Builds tab-separated event log lines and posts them to a logging endpoint. The reportLog
 * overloads fill in defaults and all end in the four-argument version, which builds the line with
 * logBuild. That version sends the line as the "info" form field with a blocking OkHttp call on a
 * new thread, then logs the response or error on the main thread. The nested classes hold string
 * constants, and the static helpers join values with "|" or pair keys with values in a JSONObject.
 */
package com.ralveno.quickshowlibrary.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.util.LogUtil;
import com.ralveno.quickshowlibrary.bean.LogEntity;
import com.ralveno.quickshowlibrary.util.DateUtil;
import com.ralveno.quickshowlibrary.util.NetWorkUtils;
import com.ralveno.quickshowlibrary.util.PhoneUtils;
import com.ralveno.quickshowlibrary.util.SPUtils;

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

public class LogReportManager{

	private static LogReportManager instance;
	
	private LogReportManager(){}
	
	/**
	 * Lazily creates the single instance and takes the lock only while it is still null.
	 */
	public static LogReportManager getInstance(){
		if (instance==null) {
			synchronized (LogReportManager.class) {
				if (instance==null) {
					instance = new LogReportManager();
				}
			}
		}
		return instance;
	}
	/*
	 * explain 类型介绍 （例如 视频播放器 观看按钮点击）
	 * extra 备注
	 * */
	public void reportLog(String explain){
		
		// The defaults chain through the overloads: extra becomes "", then json an empty
		// LogEntity, then phone "".
		reportLog(explain, "");
	}
	
	public void reportLog(String explain, String extra){
		
		reportLog(explain, extra, new LogEntity());
	}
	
	public void reportLog(String explain, String extra, LogEntity json){
		
		reportLog(explain, extra, json, "");
	}
	
	public void reportLog(String explain,String extra, LogEntity json, String phone){
		
		// The event type is always EVENT here, pageName and tag are passed empty, and the
		// LogEntity is turned into JSON with Gson.
		String content = logBuild(EventType.EVENT, explain, extra, new Gson().toJson(json), "", phone, "");
		LogUtil.e("reportLog build="+content);
        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                // execute() blocks until the reply arrives, which is why this runs on a new
                // thread. An exception thrown here reaches onError.
                Response response= OkHttpUtils.post()
                        .url("https://203.0.113.10:8080/l/addLog.htm?")
                        .addParams("info", content).
                        build()
                .execute();
                // The response is only logged; its body is not read.
                emitter.onNext(response);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response value) {
                        LogUtil.e("reportLog onNext value="+value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("reportLog onError value="+e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
	}
	
	/**
	 * Builds 17 fields, each followed by a tab, so the line also ends with a tab. In order they
	 * are: formatted time, empty, event type, user code, saved uid, phone, empty, explain, json,
	 * pageName, login flag, network label, two empties, extra, empty, tag.
	 */
	private String logBuild(String eventType,  String explain, String extra, String json, String pageName, String phone, String tag){
		
    	StringBuilder content = new StringBuilder();
    	content.append(DateUtil.forDate(System.currentTimeMillis()) + "\t");
    	content.append( "" + "\t");
    	content.append(eventType + "\t");
    	content.append(PhoneUtils.generateUserCode() + "\t");
    	content.append(SPUtils.getStringValue("uid")+ "\t");
    	// An empty phone argument falls back to the saved phone.
    	content.append((TextUtils.isEmpty(phone)?SPUtils.getPhone(""):phone) + "\t");
    	content.append("" + "\t");
    	content.append(explain + "\t");
    	content.append(json + "\t");
    	content.append(pageName + "\t");
    	// "1" for a logged-in user and "0" otherwise.
    	content.append((UserManager.getInstance().isLogin()?"1":"0") + "\t");
        content.append(getNetworkTypeStr(NetWorkUtils.getNetworkType()) + "\t");
    	content.append("" + "\t");
    	content.append("" + "\t");
    	content.append(extra + "\t");
    	content.append("" + "\t");
    	content.append(tag + "\t");//标签信息	
        return content.toString();
    }

	/**
	 * Values for the event type field; reportLog passes only EVENT.
	 */
	public class EventType {
		public static final String VISIT = "Visit";
		public static final String EVENT = "Event";
	}

	public class Event {

		public static final String EDITPV = "editPV";//打开底团编辑页
		public static final String USERPV = "userPV";//打开用户详情
		public static final String CHANGEPV = "changePV";//打开底团编辑页
		public static final String MAKESUCCESS = "makeSuccess";//制作成功
		public static final String MAKEFAIL = "makeFail";//制作失败
		public static final String UPLOADSUCCESS = "uploadSuccess";//上传成功
		public static final String SAVEVIDEOCLICK= "savevideoclick";//保存视频点击
		public static final String TOHELP = "tohelp";//前往帮助页面
		public static final String SHARECLICKINCHANGE= "shareclickinchange";//底团分享点击
		public static final String UPLOADFAIL = "uploadFail";//上传失败
		public static final String SHARECLICKINUSER = "shareclickinuser";//用户详情页分享点击
		public static final String ADDIMGCLICK = "addImgClick";//添加图片点击
		public static final String GENERATECLICK = "generateClick";//生成视频点击
		public static final String MODCLICK = "modclick";//背景切换点击
		public static final String MAKECLICK = "makeclick";//确认制作点击
		public static final String STAYHOME = "stayhome";//home页停留
		
	}

	public class Explain {

		public static final String MVDETAIL = "mvDetail";
		public static final String MINIPLAYER = "miniPlayer";
	}

	/**
	 * 页面统计
	 */
	public class Page {
		
	}
	/**
	 * Joins six values with "|": ("a","b","c","d","e","f") gives "a|b|c|d|e|f", and a null
	 * argument appears as the text "null".
	 */
	public static String getContent(String A, String B, String C, String D, String E, String F){
		
		return A + "|" + B + "|" + C + "|" + D + "|" + E + "|" + F;
	}
	
	/**
	 * Pairs keys[i] with values[i]. values needs at least keys.length entries, and any extra
	 * values are ignored. A null value leaves that key out of the object.
	 */
	public static JSONObject params(String[] keys, String... values){
		
		JSONObject jsonObject = new JSONObject();
		for (int i = 0; i < keys.length; i++) {
			
			try {
				jsonObject.put(keys[i], values[i]);
			} catch (JSONException e) {
				// A JSONException for one pair is printed, and the loop moves on to the next key.
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
    /**
     * 三大运营商
     * 移动：　　　　2G:GPRS或Edage    3G：HSDPA，HSPA或WCDMA   4G：TD-LTE
     * 联通：　　　　2G:GPRS或Edage    3G：WCDMA或HSDPA
     * 电信：　　　　2G:CDMA 或cdma1  xRTT或是cdma20001x    3G：EVDO或EVV
     */
    private String getNetworkTypeStr(int networkType) {
        // Maps the NetWorkUtils code to a label: 0 gives "WIFI", 11 "2G", 12 "3G" and 13 "4G". Any
        // other code, such as 5, gives "Unknown".
        switch (networkType){
            case 0:
                return "WIFI";
            case 11:
                return "2G";
            case 12:
                return "3G";
            case 13:
                return "4G";
        }
        return "Unknown";
    }
	
}
