package com.brariria.android.passport.remoting.base;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.brariria.android.passport.api.model.DeviceInfo2;

public interface PassportApi {
	/**
	 * 接口请求的基础url，各接口地址拼接在其后
	 */
	public static final Uri baseUrl = Uri.parse(System.getProperty("passport.base.url", "https://passport.example/"));
	
	/**
	 * 注册接口
	 */
	public static final Uri registerUrl = Uri.parse("registerPassport.do?");
	
	/**
	 * 获取用户名
	 */
	public static final Uri getUsernameUrl = Uri.parse("getUsername.do?");
	
	/**
	 * 获取绑定手机
	 */
	public static final Uri getBindPhoneUrl = Uri.parse("getBindPhone.do?");
	
	/**
	 * 获取已设置的问题
	 */
	public static final Uri getSettedQuestionUrl = Uri.parse("getSettedQuestion.do?");
	
	/**
	 * 发送短信验证码
	 */
	public static final Uri sendVerifyCodeUrl = Uri.parse("sendVerifyCode.do?");
	
	/**
	 * 登录接口
	 */
	public static final Uri loginUrl = Uri.parse("loginPassport.do?");
	
	/**
	 * 绑定手机号码
	 */
	public static final Uri bindPhoneNumberUrl = Uri.parse("bindPhoneNumber.do?");
	
	/**
	 * 验证手机
	 */
	public static final Uri verifyPhoneNumberUrl = Uri.parse("verifyPhoneNumber.do?");
	
	/**
	 * 验证问题
	 */
	public static final Uri verifyQuestionUrl = Uri.parse("verifyQuestion.do?");
	
	/**
	 * 获取协议
	 */
	public static final Uri getAgreementUrl = Uri.parse("getAgreement.do?");

	/**
	 * 校验单点登陆token
	 */
	public static final Uri checkSSOTokenUrl = Uri.parse("checkSSOToken.do?");
	
	/**
	 * 修改密码
	 */
	public static final Uri changePasswordUrl = Uri.parse("changePassword.do?");
	
	/**
	 * 设置问题答案
	 */
	public static final Uri setAnswerUrl = Uri.parse("setAnswer.do?");
	
	/**
	 * 获取所有问题
	 */
	public static final Uri getAllQuestionUrl = Uri.parse("getAllQuestion.do?");
	
	/**
	 * 注销接口
	 */
	public static final Uri logoutUrl = Uri.parse("logoutPassport.do?");
	
	/**
	 * 设置昵称
	 */
	public static final Uri setNickNameUrl = Uri.parse("setNickName.do?");
	
	/**
	 * 获取连接
	 */
	public static final Uri getConnectionUrl = Uri.parse("getConnection.do?");
	
	/**
	 * 收取消息
	 */
	public static final Uri receiveMsgUrl = Uri.parse("receiveMsg.do?");
	
	/**
	 * 注册接口
	 * @param type 类型
	 * @param username 用户名
	 * @param password 密码
	 * @param serialNumber 序列号
	 * @param appId appId
	 * @param channelId 渠道
	 * @param sessionId 会话id
	 * @param appName 应用名
	 */
	public Request register(
			int type, // 用户类型
			String username, //用户名
			String password, //密码
			String serialNumber, //序列号
			String appId, //appId
			String channelId, //渠道id
			String sessionId, //会话id
			String appName, //应用名称
			Listener listener,
			ErrorListener errorListener);
	
	/**
	 * 登录接口
	 * @param type 类型
	 * @param username 用户名
	 * @param password 密码
	 * @param ssoToken 单点登陆token
	 * @param appId appId
	 * @param channelId 渠道
	 * @param sessionId 会话id
	 * @param appName 应用名
	 */
	public Request login(
			int type,
			String username,
			String password,
			String ssoToken,
			String appId,
			String channelId,
			String sessionId,
			String appName,
			Listener listener,
			ErrorListener errorListener);
	
	/**
	 * 获取用户名
	 * @param listener
	 * @param errorListener
	 */
	public Request getUsername(Listener listener, ErrorListener errorListener);
	
	/**
	 * 绑定的手机号码
	 * @param username
	 * @param listener
	 * @param errorListener
	 */
	public Request getBindPhone(String username, Listener listener, ErrorListener errorListener);
	
	/**
	 * 获取问题
	 * @param username
	 * @param listener
	 * @param errorListener
	 */
	public Request getSettedQuestion(String username, Listener listener, ErrorListener errorListener);
	
	/**
	 * 发送短信验证码
	 * @param phoneNo 手机号码
	 * @param username
	 * @param purpose 验证用途
	 * @param listener
	 * @param errorListener
	 */
	public Request sendVerifyCode(String phoneNo, String username, int purpose, Listener listener, ErrorListener errorListener);
	
	/**
	 * 绑定手机号码
	 * @param username
	 * @param phoneNo
	 * @param verifyCode
	 * @param listener
	 * @param errorListener
	 */
	public Request bindPhoneNumber(String username, String phoneNo, String verifyCode, Listener listener, ErrorListener errorListener);
	
	/**
	 * 验证手机
	 * @param username
	 * @param phoneNo
	 * @param verifyCode
	 * @param listener
	 * @param errorListener
	 */
	public Request verifyPhoneNumber(String username, String phoneNo, String verifyCode, Listener listener, ErrorListener errorListener);
	
	/**
	 * 验证问题
	 * @param username
	 * @param question
	 * @param answer
	 * @param listener
	 * @param errorListener
	 */
	public Request verifyQuestion(String username, String question, String answer,  Listener listener, ErrorListener errorListener);
	
	/**
	 * 获取用户协议
	 * @param channelId
	 * @param listener
	 * @param errorListener
	 */
	public Request getAgreement(String channelId, Listener listener, ErrorListener errorListener);
	
	/**
	 * 校验token
	 * @param token
	 * @param listener
	 * @param errorListener
	 */
	public Request checkSSOToken(String token, Listener listener, ErrorListener errorListener);
	
	/**
	 * 修改密码
	 * @param type
	 * @param username
	 * @param question
	 * @param answer
	 * @param oldPassword
	 * @param newPassword
	 * @param phoneNo
	 * @param verifyCode
	 * @param listener
	 * @param errorListener
	 */
	public Request changePassword(int type, String username, String question, String answer, String oldPassword, String newPassword, String phoneNo, String verifyCode, Listener listener, ErrorListener errorListener);
	
	/**
	 * 设置问题
	 * @param username
	 * @param question
	 * @param answer
	 * @param listener
	 * @param errorListener
	 */
	public Request setAnswer(String username, String question, String answer,  Listener listener, ErrorListener errorListener);
	
	/**
	 * 注销接口
	 * @param username
	 * @param appId
	 * @param channelId
	 * @param sessionId
	 * @param deviceInfo
	 * @param appName
	 * @param listener
	 * @param errorListener
	 */
	public Request logoutPassport(String username, String appId, String channelId, String sessionId, DeviceInfo2 deviceInfo, String appName, Listener listener,
			ErrorListener errorListener);
	
	/**
	 * 设置昵称
	 * @param username
	 * @param password
	 * @param nickName
	 * @param listener
	 * @param errorListener
	 */
	public Request setNickName(String username, String password, String nickName, Listener listener, ErrorListener errorListener);
	
	/**
	 * 获取连接
	 * @param listener
	 */
	public Request getConnection(Listener listener);
}
