/*
 * Builds the parameter maps for the app's API requests, one method per endpoint. Each call returns
 * a fresh HashMap holding the endpoint name under a service key, lowercase in some methods and
 * capitalised in others, plus that endpoint's fields. Most fields are passed through as given and
 * some are fixed to constant text. Numeric arguments become decimal strings before they go in.
 * Apart from the lazily created shared instance, the class keeps no state, so the methods can be
 * called in any order and the caller may add to or change the returned map freely.
 */
package com.ralveno.common.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamsManager {

    /**
     * Shared instance, created on the first getInstance call and returned by every later one.
     */
    private static ParamsManager mInstance;

    /**
     * Double-checked creation: the unlocked null test keeps later calls from taking the lock, and
     * the second test under the class lock stops two threads that both saw null from each building
     * an instance.
     */
    public static ParamsManager getInstance(){
        if (mInstance == null) {
            synchronized (ParamsManager.class) {
                if (mInstance == null) {
                    mInstance = new ParamsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 模板类型列表
     */
    public Map<String, String> getTempPlate() {
        Map<String, String> params = new HashMap<>();
        // The endpoint goes under the lowercase key service. HashMap keys are case-sensitive, so
        // this is a different entry from the capitalised Service that getPicgreen and others use.
        params.put("service", "template/type_list");

        return params;
    }

    /**
     * 模板详情
     */
    public Map<String, String> getTemplateDetail(String templateId) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "template/detail");
        params.put("templateId", templateId);
        return params;
    }

    /**
     * 模板列表（title 参数未使用）
     */
    public Map<String, String> getTempPlateInfo(String title, String templateType, String start, String pageRow) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "template/list");
        // findType is always sent as "0"; only the template type and the paging window come from
        // the caller.
        params.put("findType", "0");
        params.put("templateType", templateType);
        // start and pageRow arrive as strings and are stored unchanged, so the caller does any
        // paging arithmetic.
        params.put("start", start);
        params.put("pageRow", pageRow);
        return params;
    }

    /**
     * 请求图片 picgreen 接口
     */
    public Map<String, String> getPicgreen(String url) {
        Map<String, String> params = new HashMap<>();
        // This method uses the capitalised Service key, which is a separate map entry from the
        // lowercase service above.
        params.put("Service", "video/picgreen");
        params.put("url", url);
        return params;
    }

    /**
     * 生成模板视频
     */
    public Map<String, String> addUserVideo(String title, String images, String templateId,
                                            String templateName, String videoUrl, String frameImage) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "user/add_user_video");
        params.put("title", title);
        // images is left out entirely when it is null or empty, per TextUtils.isEmpty. Every other
        // argument is stored even when null, since HashMap accepts null values.
        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }
        params.put("templateId", templateId);
        params.put("templateName", templateName);
        params.put("frameImage", frameImage);
        params.put("videoUrl", videoUrl);
        params.put("makeType", "2");//制作模式
        // formId carries the literal text "formId", not a value from the caller.
        params.put("formId", "formId");
        return params;
    }

    /**
     * 发送验证码
     */
    public Map<String, String> sendMsgCode(String phone, String spInfoCode) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "user/send_msg_code");
        params.put("phone", phone);
        params.put("spInfoCode", spInfoCode);
        return params;
    }

    /**
     * 验证码登录
     */
    public Map<String, String> codeLogin(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "user/codelogin");
        params.put("phone", phone);//手机号
        params.put("code", code);//验证码
        return params;
    }

    /**
     * 获取 token（appid 参数未使用）
     */
    public Map<String, String> login(String appid) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "video/authtoken");
        // Both credential values are constants, so every call returns the same three entries.
        params.put("appid", "YOUR_APP_ID");
        params.put("appSecrtKey", "YOUR_APP_SECRET");
        return params;
    }

    /**
     * 获取oss上传信息
     */
    public Map<String, String> ossUpload() {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "video/ossAppAccess");
        params.put("channel", "android");
        // isBodyParams is stored as the string "false", not a boolean. Only ossUpload and
        // getPhoneAddress set it.
        params.put("isBodyParams", "false");
        return params;
    }

    /**
     * Unlike the other builders, this one puts no service entry. It holds only the upload form
     * fields passed in, namely name, key, access key id, policy and signature, plus a fixed
     * success_action_status of "200".
     */
    public Map<String, String> uploadParams(String name, String key, String OSSAccessKeyId, String policy, String signature) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("key", key);

        params.put("OSSAccessKeyId", OSSAccessKeyId);
        params.put("policy", policy);
        params.put("signature", signature);
        params.put("success_action_status", "200");

        return params;
    }

    /**
     * 我的视频列表
     */
    public Map<String, String> userVideo() {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "user_video/video_list");
        // Always asks for the first page: type "-1", start "0" and 20 rows. No parameter lets the
        // caller request a later page.
        params.put("type", "-1");
        params.put("start", "0");
        params.put("pageRow", "20");
        return params;
    }

    /**
     * 视频详情
     */
    public Map<String, String> videoDetail(String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "user_video/video_detail");
        params.put("videoId", videoId);
        return params;
    }

    /**
     * 收藏列表
     */
    public Map<String, String> favoritesList() {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "template/favorites_list");
        // Fixed first page of 30 favourites, starting at offset 0.
        params.put("start", "0");
        params.put("pageRow", "30");
        return params;
    }

    /**
     * 通过VIDEOID删除用户视频
     */
    public Map<String, String> deleteUserVideo(String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "user/dele_user_video");
        params.put("videoId", videoId);
        return params;
    }

    /**
     * 通过VIDEOID修改用户视频标题
     */
    public Map<String, String> updateUserVideo(String videoId, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "user/update_user_video");
        params.put("videoId", videoId);
        params.put("title", title);
        return params;
    }

    /**
     * 模板添加或取消收藏接口
     */
    public Map<String, String> Favorites(String oper, String templateId) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "template/favorites");
        params.put("oper", oper);
        params.put("templateId", templateId);
        return params;
    }

    /**
     * 客户端弹框触发接口
     *
     * @param appId 同时作为 appid 和 spinfocode 传递
     */
    public Map<String, String> getCheckinParams(String ver, String appId) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "check_in"); //客户端弹框触发接口
        params.put("ver", ver);//客户端版本号
        params.put("imsi", "-1");//SIM卡IMSI号，固定为-1
        // checktype is always "0"; only ver and appId vary between calls.
        params.put("checktype", "0");
        params.put("appid", appId);
        params.put("spinfocode", appId);
        return params;
    }

    /**
     * Sends only the endpoint name, with no other field.
     */
    public Map<String, String> getPayMentInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "order/payment_info"); //开通资费说明信息
        return params;
    }

    /**
     * 查询用户的会员信息
     */
    public Map<String, String> getUserInfo(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "user/user_info");
        params.put("phone", phone);
        return params;
    }

    /**
     * 铃音开通状态
     */
    public Map<String, String> getVrbtStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "crbt/vrbt_status");
        return params;
    }

    /**
     * 获取手机归属地
     */
    public Map<String, String> getPhoneAddress(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "video/phoneinfo");
        params.put("phone", phone);
        params.put("isBodyParams", "false");
        return params;
    }

    /**
     * 上传ring
     */
    public Map<String, String> uploadVideo(String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "crbt/upload");
        params.put("videoId", videoId);
        params.put("settingFlag", "1");
        return params;
    }


    /**
     * 设置彩铃
     */
    public Map<String, String> setRing(String ringId) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "crbt/setting_ring");
        params.put("ringId", ringId);
        params.put("sharePlayForm", "8");
        return params;
    }

    /**
     * 开通铃音
     */
    public Map<String, String> openVrbt() {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "crbt/vrbt_operate");
        // opType is fixed at "1", and no other method here builds a different opType.
        params.put("opType", "1");
        return params;
    }

    /**
     * 视频铃音列表 及状态
     */
    public Map<String, String> vrbtList() {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "crbt/ring_list");
        return params;
    }

    /**
     * 下单支付
     */
    public Map<String, String> Pay(String payConfId) {
        Map<String, String> params = new HashMap<>();
        params.put("Service", "order/pay");
        params.put("payConfId", payConfId);
        // The payment channel is always wechat_android; only payConfId varies.
        params.put("channel", "wechat_android");
        return params;
    }

    /**
     * 通过pid查询视频铃音数据
     */
    public Map<String, String> getRingListParams(String pid, String start, int records) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_ring_list");
        params.put("pid", pid);
        params.put("start", start);
        // records is an int turned into text by string concatenation, so 20 becomes "20" and -1
        // becomes "-1".
        params.put("records", "" + records);
        // isWallpaperData "true" is set here and in collectVideo, getLoginParams and
        // getUserlikelist, and by no other builder.
        params.put("isWallpaperData", "true");
        return params;
    }

    /**
     * 收藏视频
     */
    public Map<String, String> collectVideo(String lid, String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "setringlike");
        params.put("lid", lid);
        params.put("phone", phone);
        params.put("type", type + "");
        params.put("isWallpaperData", "true");
        return params;
    }

    /**
     * Sends the userinfo string as given, with type "2" and autoregister "1" fixed.
     */
    public Map<String, String> getLoginParams(String userinfo) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "login");
        params.put("type", "2");
        params.put("userinfo", userinfo);
        params.put("autoregister", "1");
        params.put("isWallpaperData", "true");
        return params;
    }

    /**
     * 用户收藏列表
     */
    public Map<String, String> getUserlikelist(String phone, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "get_userlikelist");
        params.put("phone", phone);
        // type follows the same int-to-text rule as collectVideo, so 3 becomes "3".
        params.put("type", type + "");
        params.put("isWallpaperData", "true");
        return params;
    }

    /**
     * 申诉上传图片接口
     */
    public Map<String, String> getAppealpic(String images) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "user/appealpic");
        params.put("images", images);
        return params;
    }

    /**
     * 获取未读消息数
     */
    public Map<String, String> getNotifyCount() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "user/notifyCount");
        return params;
    }


    /**
     * 获取消息列表
     */
    public Map<String, String> getNotifyList(int notifyType) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "user/notifyList");
        // notifyType becomes decimal text, so 2 becomes "2".
        params.put("notifyType", notifyType + "");
        return params;
    }

    /**
     * 查询视频下面的评论
     */
    public Map<String, String> getVideoCommentList(String videoId, String commentId, String topCommentId) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "user_video/videoCommentList");
        params.put("videoId", videoId);
        // commentId and topCommentId are passed straight through; a null is stored as a null value
        // rather than the key being left out.
        params.put("commentId", commentId);
        // 分页大小
        params.put("pageRow", "200");
        params.put("topCommentId", topCommentId);
        return params;
    }

    /**
     * 作品点赞和取消点赞
     */
    public Map<String, String> setUserVideoLike(String videoId, int oper) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "user_video/like");
        params.put("videoId", videoId);
        params.put("oper", oper + "");
        return params;
    }

    /**
     * 视频评论
     */
    public Map<String, String> addVideoComment(String videoId, String content, String replyCommentId) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "user_video/addVideoComment");
        params.put("videoId", videoId);
        params.put("content", content);
        // replyCommentId is stored even when null, unlike images in addUserVideo, which is dropped
        // when empty.
        params.put("replyCommentId", replyCommentId);
        return params;
    }


    /**
     * 查询模板下面的评论
     *
     * @param templateId   模板id
     * @param commentId    上一个评论id
     * @param topCommentId 上一个置顶评论id
     */
    public Map<String, String> getTempCommentList(String templateId, String commentId, String topCommentId) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "template/templateCommentList");
        params.put("templateId", templateId);
        params.put("commentId", commentId);
        params.put("topCommentId", topCommentId);
        // Same fixed page size of 200 as getVideoCommentList.
        params.put("pageRow", "200");
        return params;
    }

    /**
     * 模板评论
     */
    public Map<String, String> addTemplateComment(String templateId, String content, String replyCommentId) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "template/addTemplateComment");
        params.put("templateId", templateId);//视频模板id
        params.put("content", content);//评论内容
        params.put("replyCommentId", replyCommentId);//回复评论id
        return params;
    }


    /**
     * 模板点赞或取消点赞
     */
    public Map<String, String> setTemplateLike(String templateId, int oper) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "template/like");
        // oper goes out as decimal text, so 1 becomes "1".
        params.put("templateId", templateId);
        params.put("oper", oper + "");
        return params;
    }

    /**
     * 增加模板热度
     */
    public Map<String, String> addHeat(String templateId) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "template/addHeat");
        params.put("templateId", templateId);
        // num is always "100"; the caller supplies only the template id.
        params.put("num", "100");
        return params;
    }

    /**
     * 获取内容列表
     */
    public Map<String, String> getList() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "content/getlist");
        // contentIds is fixed at "17", and the method takes no arguments.
        params.put("contentIds", "17");
        return params;
    }
}
