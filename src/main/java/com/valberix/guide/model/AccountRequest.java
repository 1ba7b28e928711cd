/*
 * Wraps the travel server's account, scenic-spot, favorite, statistics and wallet endpoints as
 * static calls that each return their parsed result. Almost every method follows the same path: it
 * puts the arguments in a map and POSTs it as JSON with the app signature header. A null response
 * becomes a ConnectException, and a non-zero "code" becomes an OperationFailedException carrying
 * the server's "msg"; otherwise the "data" part is parsed into beans. The logged-in user is kept
 * in two places, an in-memory DataCachedTaskManager entry keyed by this class plus FUN_login and a
 * serialized preference under USER_INFO_KEY, and getCurrentUser reads both. regist and bind3rd end
 * by calling login, while updateUserInfo, order and uploadFigure end by refreshing the user
 * through getUserInfo, which needs a current user to exist.
 */
package com.valberix.guide.model;

import android.text.TextUtils;

import com.valberix.baselib.net.DefaultHttpClient;
import com.valberix.baselib.net.exceptions.OperationFailedException;
import com.valberix.baselib.net.interfaces.AbsHttpClient;
import com.valberix.baselib.preference.impls.PreferenceUtil;
import com.valberix.baselib.task.DataCachedTaskManager;
import com.valberix.baselib.utils.JSONUtil;
import com.valberix.baselib.utils.ListUtils;
import com.valberix.guide.events.Events;
import com.valberix.guide.model.beans.BalanceBean;
import com.valberix.guide.model.beans.FavoriteViewPoint;
import com.valberix.guide.model.beans.IncomeBean;
import com.valberix.guide.model.beans.IntroAudioBean;
import com.valberix.guide.model.beans.OutcomeBean;
import com.valberix.guide.model.beans.OverseasViewPointBean;
import com.valberix.guide.model.beans.RechargeBean;
import com.valberix.guide.model.beans.UserBean;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.model.beans.ViewPointDetailsBean;

import java.io.InputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 账号相关API
 */
@SuppressWarnings("unused")
public class AccountRequest {

    /************ URI List *******************/
    public static final String URI_sendSms = "/travel/api/sms/send";//发送短信
    /**
     * Points at the same path as URI_checkSmsCode; sendCheckSms throws when the code is wrong,
     * while checkSmsCode returns false instead.
     */
    public static final String URI_sendCheckSms = "/travel/api/sms/check";//验证短信
    public static final String URI_regist = "/travel/api/regist";//注册
    public static final String URI_login = "/travel/api/login";//登录
    public static final String URI_uploadFigure = "/travel/api/upload/single";//上传头像
    public static final String URI_resetpass = "/travel/api/user/resetpass";//改密码
    public static final String URI_getUserInfo = "/travel/api/get/user/info";//获取用户信息
    public static final String URI_updateUserInfo = "/travel/api/update/user/info";//更新用户信息
    public static final String URI_getViewList = "/travel/api/view/list";//景点列表
    public static final String URI_searchView = "/travel/api/search/view";//搜索景点
    public static final String URI_order = "/travel/api/order";//下单（普通/付费景点）
    public static final String URI_isViewUnlocked = "/travel/api/view/islock"; //查看景点是否解锁
    public static final String URI_checkSmsCode = "/travel/api/sms/check";//检测验证码是否正确
    public static final String URI_getViewDetails = "/travel/api/view/detail";//获取景点详情
    public static final String URI_getIntroAudio = "/travel/api/voice/detail";//获取语音简介
    public static final String URI_getViewIntro = "/travel/api/view/raiders";//获取景点文字讲解
    public static final String URI_getMyCollectedViews = "/travel/api/user/view/collect/list";//获取收藏的景点
    public static final String URI_isCollect = "/travel/api/view/iscollect";//文字/语音讲解 是否已被收藏,收藏/取消收藏
    public static final String URI_dataCollect = "/travel/api/data/collect";//数据统计
    public static final String URI_checkIfRegist = "/travel/api/regist/check";
    public static final String URI_bind3rd = "/travel/api/login/third/bind";
    public static final String URI_hasBound3rd = "/travel/api/login/third";
    public static final String URI_getAppDownloadUrl = "/travel/api/app/url";//获取app下载链接
    public static final String URI_getOverseasViewPointList = "/travel/api/ext/area";//获取海外景点列表
    public static final String URI_getMyAccountBeans = "/travel/api/get/user/wallet";//获取我的账户信息列表
    public static final String URI_getMyAccountBalance = "/travel/api/get/user/amount";//获取我的账户余额
    public static final String URI_getRechargeBeanBeans = "/travel/api/get/charge/list";//获取充值选项
    public static final String URI_getBunusStr = "/travel/api/get/reward/config";//获取奖励说明


    /***************** request functions **************/

    public static final String FUN_sendSms = "sendSms";//发送短信
    public static final String FUN_sendCheckSms = "sendCheckSms";//验证短信
    public static final String FUN_regist = "regist";//注册
    public static final String FUN_login = "login";//登录
    public static final String FUN_uploadFigure = "uploadFigure";//上传头像
    public static final String FUN_resetpass = "resetpass";//改密码
    public static final String FUN_getUserInfo = "getUserInfo";//获取用户信息
    public static final String FUN_updateUserInfo = "updateUserInfo";//更新用户信息
    public static final String FUN_getViewList = "getViewList";//景点列表
    public static final String FUN_searchView = "searchView";//搜索景点
    public static final String FUN_order = "order";//下单（普通/付费景点）
    public static final String FUN_isViewUnlocked = "isViewUnlocked"; //查看景点是否解锁
    public static final String FUN_checkSmsCode = "checkSmsCode";//检测验证码是否正确
    public static final String FUN_getViewDetails = "getViewDetails";//获取景点详情
    public static final String FUN_getIntroAudio = "getIntroAudio";//获取语音简介
    public static final String FUN_getViewIntro = "getViewIntro";//获取景点文字讲解
    public static final String FUN_getMyCollectedViews = "getMyCollectedViews";//获取收藏的景点
    public static final String FUN_isCollect = "isCollect";//文字/语音讲解 是否已被收藏,收藏/取消收藏
    public static final String FUN_dataCollect = "dataCollect";//数据统计
    public static final String FUN_checkIfRegist = "checkIfRegist";
    public static final String FUN_bind3rd = "bind3rd";
    public static final String FUN_hasBound3rd = "hasBound3rd";
    public static final String FUN_getAppDownloadUrl = "getAppDownloadUrl";//获取app下载链接
    public static final String FUN_getOverseasViewPointList = "getOverseasViewPointList";//获取海外景点列表
    public static final String FUN_getMyAccountBeans = "getMyAccountBeans";//获取我的账户信息列表
    public static final String FUN_getMyAccountBalance = "getMyAccountBalance";//获取我的账户余额
    public static final String FUN_getRechargeBeanBeans = "getRechargeBeanBeans";//获取充值选项
    public static final String FUN_getBunusStr = "getBunusStr";//获取奖励说明
    /**
     * Has no matching URI because downloadedViewMp3 sends nothing of its own and only reports a
     * statistic through dataCollect.
     */
    public static final String FUN_downloadedViewMp3 = "downloadedViewMp3"; //景点音频下载完毕

    private static final int CODE_NOT_LOGIN = 1;
    /**
     * Most methods treat any "code" other than this as failure; checkIfRegist and hasBound3rd
     * return the raw code, and checkSmsCode and getBunusStr turn it into false or an empty string.
     */
    private static final int CODE_OK = 0;
    /**
     * Preference key for the serialized UserBean, which outlives the process; the in-memory copy
     * is looked up by AccountRequest.class, FUN_login and null arguments instead.
     */
    private static final String USER_INFO_KEY = "user_info_key";
    // 7 days
    private static final long USER_CACHE_DURATION = 604800000L;

    /**
     * Makes no request, so it reflects only the locally stored user from cache or preferences, not
     * whether the server still accepts the session.
     */
    public static boolean isLoggedIn(){
        return getCurrentUser() != null;
    }

    /**
     * Clears in a set order: cookies first, then the cached and stored user, then the event, so a
     * subscriber reacting to the event already sees isLoggedIn() return false.
     */
    public static void logOut(){
        // Dropping the cookies means later requests carry no session cookie from the old login.
        AbsHttpClient.instance().getCookieStore().clear();
        clearUserBeanToLocal();
        EventBus.getDefault().post(new Events.OnAccountLoginEvent(false));
    }

    public static UserBean getCurrentUser(){
        // The lookup key must match the one used by saveUserBeanToLocal and clearUserBeanToLocal
        // (this class, FUN_login, null), or the cached user would never be found.
        DataCachedTaskManager.Result cached = DataCachedTaskManager.sTheOne.getCallResult(AccountRequest.class, FUN_login, null);
        UserBean user;
        // A missing entry and an entry holding null both count as a miss, which is how
        // clearUserBeanToLocal's null entry leads to the preference fallback.
        if(cached != null && cached.getData() != null){
            user = (UserBean) cached.getData();
        }else{
            //load from local;
            user = (UserBean) PreferenceUtil.getHelper().getSerializable(USER_INFO_KEY);
            if(user != null){
                // Puts the restored user back into the cache for USER_CACHE_DURATION, 604800000 ms
                // = 7 × 24 × 60 × 60 × 1000, so later calls skip the preference read.
                DataCachedTaskManager.sTheOne.put(AccountRequest.class, FUN_login, null, user, USER_CACHE_DURATION);
            }

        }
        return user;
    }

    /**
     * 登录/注册后 保存用户信息
     * @param userBean
     */
    private static void saveUserBeanToLocal(UserBean userBean){
        // Writes both stores, so either path in getCurrentUser returns the same user; login,
        // getUserInfo and hasBound3rd all come through here.
        DataCachedTaskManager.sTheOne.put(AccountRequest.class, FUN_login, null, userBean, USER_CACHE_DURATION);
        PreferenceUtil.getHelper().putSerializable(USER_INFO_KEY, userBean);
    }

    private static void clearUserBeanToLocal(){
        // Overwrites the cache entry with null rather than removing it; getCurrentUser then falls
        // back to preferences, which the next line empties, so it returns null.
        DataCachedTaskManager.sTheOne.put(AccountRequest.class, FUN_login, null, null, USER_CACHE_DURATION);
        PreferenceUtil.getHelper().del(USER_INFO_KEY);
    }

    /**
     * 发送短信
     * @param phone 手机号
     */
    public static JSONObject sendSms(String phone) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        // The phone number is sent exactly as given; no format check happens on this side.
        params.put("phone",phone);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_sendSms, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        // A null response is treated as no reply and reported with the URI as the message; a
        // non-zero code becomes an exception with the server's text. Most methods below repeat
        // this check.
        if(jsonObject  == null){
            throw new ConnectException(URI_sendSms);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }
        return jsonObject;
    }

    /**
     * 检查验证码
     * @param phone
     * @param vcode 验证码
     */
    public static JSONObject sendCheckSms(String phone, String vcode) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        // Both phone and code are always sent, even when null or empty.
        params.put("vcode",vcode);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_sendCheckSms, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_sendCheckSms);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }
        return jsonObject;
    }

    /**
     * 注册
     * @param phone
     * @param vcode
     * @param password
     * @param inviteCode
     */
    public static JSONObject regist(String phone, String vcode, String password, String inviteCode, String wx_token, String qq_token) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("password",password);
        // TextUtils.isEmpty is true for null and for "", so either leaves the optional key out of
        // the request entirely.
        if(!TextUtils.isEmpty(vcode)) params.put("vcode",vcode);
        if(!TextUtils.isEmpty(inviteCode)) params.put("inviteCode",inviteCode);

        // Passing a WeChat or QQ token here links that third-party account during registration.
        if(!TextUtils.isEmpty(wx_token)) params.put("wx_token",wx_token);
        if(!TextUtils.isEmpty(qq_token)) params.put("qq_token",qq_token);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_regist, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_regist);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        // Logs in with the same credentials so the new user is cached and stored. If this login
        // throws, the registration has already succeeded on the server, yet the caller still
        // receives the exception. The method returns the registration response, not the UserBean.
        login(phone, password);

        return jsonObject;
    }

    /**
     * 检测手机号是否已被注册
     * @param phone
     * @return 服务端返回的code
     */
    public static int checkIfRegist(String phone) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_checkIfRegist, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_checkIfRegist);
        }
        // Returns the raw server code without throwing on a non-zero value, so the caller decides
        // what each code means; only a missing response throws.
        return JSONUtil.getIntRecursive(jsonObject, "code");
    }

    /**
     * 登录
     * @param phone 手机号码
     * @param password 密码
     */
    public static UserBean login(String phone, String password) throws Exception{
        UserBean userBean = null;
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("password",password);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_login, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_login);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }else{
            // Parses the "data" object into a UserBean and makes it the current user in both cache
            // and preferences.
            userBean = JSONUtil.parseJSONObject(jsonObject,"data",UserBean.class);
            saveUserBeanToLocal(userBean);
        }

        return userBean;
    }

    /**
     * 重置密码
     * @param phone
     * @param password 新密码
     * @param originPass 原始密码
     * @param type
     * @param userId 大于0时才上传
     */
    public static JSONObject resetpass(String phone, String password, String originPass, int type, int userId) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("password",password);
        params.put("originPass",originPass);
        // type is passed through unchanged; this method gives no meaning to its values.
        params.put("type",type);
        // userId is sent only when positive: 5 is sent, while 0 or -1 leaves the key out.
        if(userId > 0){
            params.put("userId",userId);
        }

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_resetpass, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_resetpass);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }
        return jsonObject;
    }

    /**
     * 获取用户信息
     * @param userId
     */
    public static UserBean getUserInfo(int userId) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getUserInfo, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getUserInfo);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        } else{
            // Whatever user the server returns replaces the cached current user, whichever userId
            // was asked for.
            UserBean userBean = JSONUtil.parseJSONObject(jsonObject,"data",UserBean.class);
            saveUserBeanToLocal(userBean);
            return userBean;
        }

    }

    /**
     * 更新用户信息
     * @param userPic 头像地址
     * @param nickname
     */
    public static JSONObject updateUserInfo(int userId, String userPic, String nickname) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);
        // An empty or null picture or nickname is left out of the request; uploadFigure relies on
        // this by passing "" as the nickname so that only the picture changes.
        if(!TextUtils.isEmpty(userPic)) params.put("userPic",userPic);
        if(!TextUtils.isEmpty(nickname)) params.put("nickname",nickname);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_updateUserInfo, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_updateUserInfo);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        // Refreshes the stored user after a successful update. getCurrentUser() must not be null
        // here, or getUserId() throws a NullPointerException. If the refresh itself fails, its
        // exception reaches the caller even though the update succeeded.
        getUserInfo(getCurrentUser().getUserId());

        return jsonObject;
    }

    /**
     * 获取景区列表
	 * @param userId 用户ID
	 * @param cityId 城市ID，为0时直接返回空列表
	 * @param page 页数
	 * @param size
     */
    public static List<ViewPointBean> getViewList(int userId, int cityId, int page, int size) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        // userId is sent only when positive, so the list can be requested without a user.
        if(userId>0) params.put("userId",userId);
        params.put("cityId",cityId);
        params.put("page",page);
        params.put("size",size);

		List<ViewPointBean> viewList;

		// A cityId of 0 returns a new empty mutable list without any request, even though the
		// parameter map was already built.
		if(cityId == 0){
			viewList  = new ArrayList<>();
		}else {
			jsonObject = DefaultHttpClient.instance()
					.postJSONObject(URI_getViewList, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
			if (jsonObject == null) {
				throw new ConnectException(URI_getViewList);
			} else if (JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK) {
				throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
			}

			// The "data" array is parsed into ViewPointBean items.
			viewList = JSONUtil.parseJSONArray(jsonObject, "data", ViewPointBean.class);
		}

		return viewList;
    }

	/**
     * 搜索景点
     * @param key 关键字
     */

    public static List<ViewPointBean> searchView(String key) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        // The search key is sent as given, with no trimming or empty check.
        params.put("key",key);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_searchView, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_searchView);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        return JSONUtil.parseJSONArray(jsonObject,"data",ViewPointBean.class);
    }

    /**
     * 景点是否已解锁
     * @param userId
     * @param viewId
     */
    public static boolean isViewUnlocked(int userId, int viewId) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("viewId",viewId);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_isViewUnlocked, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_isViewUnlocked);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        // Returns true only when the "isLock" field equals 1; a missing field defaults to 0, which
        // gives false.
        return JSONUtil.getIntRecursive(jsonObject, "isLock" , 0) == 1;
    }

    /**
     * 检查验证码是否正确
     * @param phone 手机号码
     * @param vcode
     */
    public static boolean checkSmsCode(String phone, String vcode) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("vcode",vcode);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_checkSmsCode, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_checkSmsCode);
        }

       // Only a missing response throws. A non-zero code gives false, and a missing code defaults
       // to -1, which also gives false.
       return JSONUtil.getIntRecursive(jsonObject, "code", -1) == CODE_OK;
    }

    /**
     * 下单（普通/付费景点）
     * @param userId
     * @param viewId
     * @param payType 支付类型，为1时下单成功后刷新用户信息
     * @param chargeId 不小于0时才上传
     */
    public static JSONObject order(int userId, int viewId, int payType, int chargeId) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("viewId",viewId);
        params.put("payType",payType);
        // chargeId 0 is sent, while any negative value such as -1 leaves the key out.
        if(chargeId >= 0) params.put("chargeId",chargeId);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_order, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_order);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }else if(payType == 1){
            // The user is refreshed only after a successful order with payType 1. A current user
            // must exist, and a refresh failure propagates even though the order succeeded.
            getUserInfo(getCurrentUser().getUserId());//refresh cached user info
        }

        return jsonObject;
    }

    /**
     * 获取景点详情
     * @param viewId
     * @param userId
     */
    public static ViewPointDetailsBean getViewDetails(int viewId, int userId) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("viewId",viewId);
        params.put("userId",userId);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getViewDetails, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getViewDetails);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        // The "data" object is parsed into a ViewPointDetailsBean.
        return JSONUtil.parseJSONObject(jsonObject,"data",ViewPointDetailsBean.class);
    }

    /**
     * 获取语音简介
     * @param voiceId
     * @param userId
     */
    public static IntroAudioBean getIntroAudio(int voiceId, int userId) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("voiceId",voiceId);
        params.put("userId",userId);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getIntroAudio, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getIntroAudio);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        IntroAudioBean audioBean = JSONUtil.parseJSONObject(jsonObject,"data",IntroAudioBean.class);
        // Stamps the bean with the requested voiceId, so it carries the id it was fetched with; a
        // null parse result is returned as null.
        if(audioBean != null) audioBean.setVoiceId(voiceId);
        return audioBean;
    }

    public static String getViewIntro(int viewId, int userId) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("viewId",viewId);
        params.put("userId",userId);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getViewIntro, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getViewIntro);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        // Reads the "viewDetail" string with a recursive lookup rather than parsing "data" into a
        // bean.
        return JSONUtil.getStringRecursive(jsonObject, "viewDetail");
    }

    /**
     * 获取收藏的景点
     * @param userId
     * @param objectType 对象类型，1 音频
     * @param page
     * @param size
     */
    public static List<FavoriteViewPoint> getMyCollectedViews(int userId, int objectType, int page, int size) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("objectType",objectType);
        params.put("page",page);
        params.put("size",size);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getMyCollectedViews, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getMyCollectedViews);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }
        List<FavoriteViewPoint> favoriteViewPoints =  JSONUtil.parseJSONArray(jsonObject, "data", FavoriteViewPoint.class);

        //fill audio file path if audio downloaded to local
        if(favoriteViewPoints != null && objectType == 1){
            // These are the intro audio beans stored on the device; a null result skips the merge
            // entirely.
            List<IntroAudioBean> introAudioBeenFromLocal = LocalIntroAudioManager.singleTon.getIntroAudioBeenFromLocal();
            if(introAudioBeenFromLocal != null){
                for(FavoriteViewPoint viewPoint : favoriteViewPoints){
                    // Each favorite scans the whole local list, so 20 favorites and 50 local files
                    // make 1000 comparisons.
                    List<IntroAudioBean> result = ListUtils.searchItems(introAudioBeenFromLocal, new ListUtils.IListSearchComparator<IntroAudioBean>() {
                        @Override
                        public boolean isBingo(IntroAudioBean item) {
                            // A local audio matches when its voiceId equals the favorite's
                            // objectId.
                            return item.getVoiceId() == viewPoint.getObjectId();
                        }
                    });
                    if(result != null && result.size() > 0){
                        // Only the first match's voiceUrl is copied; favorites with no local audio
                        // keep whatever value the server sent.
                        viewPoint.setVoiceUrl(result.get(0).getVoiceUrl());
                    }
                }
            }
        }
        return favoriteViewPoints;
    }

    /**
     * 文字/语音讲解 是否已被收藏,收藏/取消收藏
     * @param userId
     * @param viewId 景点id
     * @param type
     */
    public static Boolean isCollect(int userId, int viewId, int type ) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("viewId",viewId);
        // The same endpoint both queries and toggles the favorite, according to the type value,
        // which is passed through unchanged.
        params.put("type",type);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_isCollect, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_isCollect);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        // Returns true only when "isCollect" equals 1; a missing field defaults to 0, which gives
        // false.
        return JSONUtil.getIntRecursive(jsonObject, "isCollect" , 0) == 1;
    }

    /**
     * 数据统计
     * @param userId 用户ID
     * @param objectId 对象ID
     * @param objectType 对象类型
     * @param collectType 数据类型
     */
    public static JSONObject dataCollect(int userId, int objectId, int objectType, int collectType) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("objectId",objectId);
        params.put("objectType",objectType);
        params.put("collectType",collectType);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_dataCollect, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_dataCollect);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK && !TextUtils.equals(JSONUtil.getStringRecursive(jsonObject,"msg"), "当前景点已被统计")){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        return jsonObject;
    }

    public static String downloadedViewMp3(String fileSavePath, int userId, int audioId) throws Exception{
        // Reports the download with objectType 1 and collectType 1, then returns the path
        // unchanged so the caller gets the file location as the result.
        dataCollect(userId, audioId, 1,1);
        return fileSavePath;
    }

    /**
     * 用户头像上传，成功后用返回的地址更新用户信息
     * @param key
     * @param inStream 输入流
     * @param fileName 文件名
     * @param mime
     * @return 更新用户信息的结果
     */
    public static JSONObject uploadFigure(String key, InputStream inStream, String fileName, String mime) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        // A single form field marks the upload as a user picture.
        params.put("type","userPic");

        jsonObject = DefaultHttpClient.instance()
                .postFileStream(URI_uploadFigure, key, inStream, fileName, mime, true, params, TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_uploadFigure);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        // The uploaded picture's address is read from the "src" field with a recursive lookup.
        String picUrl = JSONUtil.getStringRecursive(jsonObject, ("src"));
        // Chains into updateUserInfo, which leaves out the "" nickname and then refreshes the
        // current user through getUserInfo. A current user must exist, and the update's response
        // is what the caller receives.
        JSONObject updateResult = updateUserInfo(getCurrentUser().getUserId(), picUrl, "");

        return updateResult;
    }

    /**
     * 第三方账号绑定
     * @param phone
     * @param password 密码
     * @param wx_token
     * @param qq_token
     */
    public static JSONObject bind3rd(String phone, String password, String wx_token, String qq_token) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("password",password);
        // Each token is added only when non-empty, so one call can link WeChat, QQ or both.
        if(!TextUtils.isEmpty(wx_token)) params.put("wx_token",wx_token);
        if(!TextUtils.isEmpty(qq_token)) params.put("qq_token",qq_token);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_bind3rd, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_bind3rd);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        // Logs in after binding so the bound account becomes the cached current user; a login
        // failure here propagates after the binding has succeeded.
        login(phone, password);

        return jsonObject;
    }

    /**
     * 检查第三方是否已绑定，已绑定时保存返回的用户信息
     * @param type 登录类型
     * @param token
     * @return 服务端返回的code
     */
    public static int hasBound3rd(int type, String token) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("type",type);
        params.put("token",token);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_hasBound3rd, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_hasBound3rd);
        }
        int ret = JSONUtil.getIntRecursive(jsonObject, "code");
        // The user is saved only for code 0. Any other code is returned without throwing and
        // leaves the stored user unchanged.
        if(ret == CODE_OK){
            UserBean userBean = JSONUtil.parseJSONObject(jsonObject,"data",UserBean.class);
            saveUserBeanToLocal(userBean);
        }
        return ret;
    }

    /**
     * 获取app下载链接
     */
    public static String getAppDownloadUrl() throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        // The platform is fixed to "android", so the server returns the link for this build's
        // platform.
        params.put("plat","android");

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getAppDownloadUrl, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getAppDownloadUrl);
        }
        int ret = JSONUtil.getIntRecursive(jsonObject, "code");
        // Unlike most methods, this reads "url" directly instead of a "data" bean, and throws with
        // the server message on any other code.
        if(ret == CODE_OK){
            return JSONUtil.getStringRecursive(jsonObject, "url");
        }else{
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }
    }

    /**
     * 海外景点列表
     */
	public static List<OverseasViewPointBean> getOverseasViewPointList() throws Exception{
		JSONObject jsonObject = null;

		Map<String,Object> params = new HashMap<>();
		// The map is empty, so the body is an empty JSON object; only the signature header
		// identifies the caller.
		jsonObject = DefaultHttpClient.instance()
				.postJSONObject(URI_getOverseasViewPointList, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
		if(jsonObject  == null){
			throw new ConnectException(URI_getOverseasViewPointList);
		}else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
			throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
		}

		return JSONUtil.parseJSONArray(jsonObject, "data", OverseasViewPointBean.class);
	}

    /**
     * 获取用户账户记录
     * @param walletType 为1时解析为收入记录，否则为支出记录
     * @param page
     * @param size
     */
    public static List<? extends IncomeBean> getMyAccountBeans(int userId, int walletType, int page, int size) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("walletType",walletType);
        params.put("page",page);
        params.put("size",size);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getMyAccountBeans, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getMyAccountBeans);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }
        // walletType 1 parses records as IncomeBean, and any other value, such as 0 or 2, parses
        // them as OutcomeBean; callers read both through the IncomeBean bound.
        return walletType == 1? JSONUtil.parseJSONArray(jsonObject,"data", IncomeBean.class) :
                JSONUtil.parseJSONArray(jsonObject,"data", OutcomeBean.class);
    }

    /**
     * 获取用户账户余额
     * @param userId
     */
    public static BalanceBean getMyAccountBalance(int userId) throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();
        params.put("userId",userId);

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getMyAccountBalance, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getMyAccountBalance);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        // The "data" object is parsed into a BalanceBean.
        return JSONUtil.parseJSONObject(jsonObject, "data", BalanceBean.class);
    }

    /**
     * 获取充值列表数据
     */
    public static List<RechargeBean> getRechargeBeanBeans() throws Exception{
        JSONObject jsonObject = null;

        // The request body is an empty JSON object.
        Map<String,Object> params = new HashMap<>();

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getRechargeBeanBeans, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getRechargeBeanBeans);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            throw new OperationFailedException(JSONUtil.getStringRecursive(jsonObject, "msg"));
        }

        return JSONUtil.parseJSONArray(jsonObject, "data", RechargeBean.class);
    }

    /**
     * 获取奖励说明
     * @return 失败时返回空字符串
     */
    public static String getBunusStr() throws Exception{
        JSONObject jsonObject = null;

        Map<String,Object> params = new HashMap<>();

        jsonObject = DefaultHttpClient.instance()
                .postJSONObject(URI_getBunusStr, new JSONObject(params), TourGuideHttpReqUtils.attachAppSignHeader());
        if(jsonObject  == null){
            throw new ConnectException(URI_getBunusStr);
        }else if(JSONUtil.getIntRecursive(jsonObject, "code") != CODE_OK){
            // A server error code gives "" instead of an exception, but a missing response still
            // throws ConnectException.
            return "";
        }

        // "data" is read as a plain string rather than parsed into a bean.
        return JSONUtil.getStringRecursive(jsonObject, "data");
    }

}
