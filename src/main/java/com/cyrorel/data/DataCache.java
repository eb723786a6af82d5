/*
 * Keeps SDK-wide settings and the current session's game, role, server and account values in
 * public mutable fields on one shared instance, which other classes read and write directly
 * through getInstance. The two callback methods pass a result code, an action string and an
 * optional data array to whichever callback the caller registered in importParams or
 * userCenterParams. For example, the Amazon login stores its account in blackDialogAccount here
 * and reports through setImportParamsCallBack.
 */
package com.cyrorel.data;

import android.content.pm.ActivityInfo;

import com.cyrorel.BillingLoginCallbackType;
import com.cyrorel.BillingVersion;

import java.util.Locale;

public class DataCache {
	
	private static DataCache instance;
	
	public static DataCache getInstance(){
		// The instance is created on the first call, and every later call returns that same
		// object, so all fields act as process-wide state.
		if(instance == null) instance = new DataCache();
		return instance;
	}
	
	/**
	 * Field initializers run here, so locale holds the default locale as of the first getInstance
	 * call, not as of later reads.
	 */
	private DataCache(){};
	
	//当前计费版本
	public BillingVersion billingVersion = BillingVersion.DEFAULT;
	
	//登录回调类型
	public BillingLoginCallbackType billingLoginCallbackType = BillingLoginCallbackType.NORMAL;
	
	//游戏id
	public String gameId;
	
	//游戏角色id
	public String roleId;
	
	//游戏角色名称
	public String roleName;
	
	//游戏服务器id
	public String serverId;
	
	//地区信息
	public Locale locale = Locale.getDefault();
	
	//是否为沙盘模式
	public boolean isSandbox;
	
	//是否测试线上支付
	public boolean isTestOnlinePayment;
	
	//host参数
	public HostParams hostParams;

	//支付参数
	public PaymentParams paymentParams;
	
	//设置参数
	public ImportParams importParams;
	
	//用户中心参数
	public ImportParams userCenterParams;

	//是否需要显示 第三方按钮
	public boolean isThirdBtnShow = true;
	
	//是否需要权限申请
	public boolean isRequestPermission = false;
	
	//申请的权限名称
	public String[] permissions;
	
	//是需要黑屏dialog页面
	public boolean isNeedBlackDialog = true;
	
	//记录Snail账号信息
	public BlackDialogAccount blackDialogAccount;
	
	//是否移除记住的账号信息
	public boolean isRemoveAccounts = false;
	
	//屏幕方向
	public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	
	//方法调用回调
	public void setImportParamsCallBack(int code,String message,String[] dataArray){
		// With no params or no callback registered, the result is dropped without notice.
		if(importParams != null && importParams.billingCallback != null){
			importParams.billingCallback.onCallback(code, message, dataArray);
		}
	}
	
	//方法调用回调
	public void setUserCenterParamsCallBack(int code,String message,String[] dataArray){
		// Same rule as the import callback: nothing is delivered until userCenterParams and its
		// callback are set.
		if(userCenterParams != null && userCenterParams.billingCallback != null){
			userCenterParams.billingCallback.onCallback(code, message, dataArray);
		}
	}
	
	//是否显示VK按钮 true:显示; false:不显示
	public boolean isVisibleVK = true;
	
	//是否显示绑定手机 true:显示; false:不显示
	public boolean isShowBindMobile = false;
	
	//是否显示绑定账号 true:显示; false:不显示
	public boolean isShowBindAccount = false;
	
	//是否显示协议 true:显示; false:不显示
	public boolean isShowProtocol = true;
}
