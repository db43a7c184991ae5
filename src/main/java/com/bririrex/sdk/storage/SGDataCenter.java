/*
 * Records analytics events in a local database and uploads them on a timer. Each event method
 * builds an ordered map starting with "func", adds common user, channel and device fields, and
 * encodes the map as a URL query string. It stores that string with a timestamp as a DCBean.
 * init(Context,int,int) starts a Timer whose LogUploadTask sends batches, and LogUploadCallback
 * deletes the rows the server accepted. init must run before any event method, since all of them
 * use mContext.
 */
package com.bririrex.sdk.storage;

import android.content.Context;

import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.model.DCBean;
import com.bririrex.sdk.utils.SGDeviceUtils;
import com.bririrex.sdk.utils.SGUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * 
 * @ClassName: SGDataCenter
 * @Description:  把统计数据存入数据库并定时上传到服务器
 *
 */
public class SGDataCenter {

	/**
	 * Used by LogUploadTask as the row limit per upload.
	 */
	int batchSize = 10; //每次上传的条数
	/**
	 * Replaced only by values of at least 1000 passed to init.
	 */
	private int postIntervalMs = 30 * 1000; // 发送日志的间隔时间，默认为30秒

	private Timer postTimer; // 定时发送日志任务
	Context mContext;
	private static SGDataCenter instance;
	DCBean[] pendingBeans;

	/**
	 * True from the start of a non-empty batch post until LogUploadCallback runs.
	 */
	boolean uploading = false;

	private SGDataCenter() {

	}

	/**
	 * Writes "func" first, then the other keys in insertion order, each value UTF-8 URL-encoded
	 * with null written as empty. For example, {func=logActive, uname=a b} gives
	 * "func=logActive&uname=a+b". Every caller puts "func" first, so its encode call always gets a
	 * value.
	 */
	private static String buildQueryString(LinkedHashMap<String, String> params) {
		String queryString = "";
		if (null == params || params.isEmpty() || params.size() == 0) {
			return queryString;
		}
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append("func=").append(URLEncoder.encode(params.get("func"), "UTF-8")).append("&");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Removes "func" from the caller's map so the loop does not write it twice.
		params.remove("func");

		for (String key : params.keySet()) {
			try {
				String value = params.get(key);
				buffer.append(key).append("=").append(URLEncoder.encode(value == null ? "" : value, "UTF-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Drops the trailing "&" left by the last pair.
		queryString = buffer.substring(0, buffer.length() - 1);
		SGLog.i("database", "getBundleString:" + queryString);
		return queryString;
	}

	/**
	 * Called after the event-specific keys are added, so the common fields follow them in the
	 * query. A re-put key keeps its original position in the LinkedHashMap. SGVar.meUser and
	 * SGVar.channel must be non-null here.
	 */
	private static void fillCommonParams(Context context, LinkedHashMap<String, String> paramsMap) {
		if (null != paramsMap) {

			SGUser meUser = SGVar.meUser; // 直接从 SGVar 获取当前用户信息
			String ts = SGUtils.timestamp();
			paramsMap.put("adChannelChildId", SGVar.adChannelChildId); // 渠道子id
			paramsMap.put("adChannelId", SGVar.advertiseId); // 广告渠道Id
			paramsMap.put("game", SGVar.productId); // 产品id
			paramsMap.put("serverId", SGVar.serverId); // 服务器 id
			paramsMap.put("timestamp", ts);
			paramsMap.put("uid", meUser.getOpenId()); // 玩家账号id
			paramsMap.put("uname", meUser.getThirdPartyUserName()); // 用户名
			paramsMap.put("sdk_platform", "Android");	//SDK 平台
			// 渠道，英文小写（mengbao 渠道使用 partner）
			paramsMap.put("platform", "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH));
			paramsMap.put("ip", SGDeviceUtils.getIPAddress(true));		//  IP
			paramsMap.put("deviceId", SGDeviceUtils.getOpenUDID(context)); //设备 ID
			paramsMap.put("deviceType", "1");	//设备类型
			paramsMap.put("deviceModel", SGDeviceUtils.getDeviceModel());		//设备型号
			paramsMap.put("macAddress", SGDeviceUtils.getMACAddress(context));		//MAC
			paramsMap.put("osVersion", SGDeviceUtils.getDeviceVersion()); 	// 系统版本
			paramsMap.put("sdkVersion", "1.4.6");  //  sdk版本 
			paramsMap.put("gameVersion", SGUtils.getGameVersion(context));  // 游戏版本号
			paramsMap.put("wifiSsid", SGDeviceUtils.getWifiSSID(context));
			paramsMap.put("bundleId", SGUtils.getGamePkgName());			//游戏包名
			paramsMap.put("wifiBssid", SGDeviceUtils.getWifiBSSID(context)); 	//WIFI bssid
		}
	}

	/*
	 * Singleton
	 */
	public static SGDataCenter getInstance() {
		if (instance == null) {
			instance = new SGDataCenter();
		}
		return instance;
	}

	/**
	 * 
	 * @Description: 记录异常日志
	 */
	public void errLog(String errInfo) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("func", "errLog");
		params.put("exception", errInfo);
		fillCommonParams(mContext, params);
		String time = SGUtils.timestamp();
		DCBean item = new DCBean(time, buildQueryString(params));
		SGDBDataCenter.add(new SGDBHelper(mContext), item);
	}

	/**
	 * 
	 * @Description: 设置 Context，为空时抛出异常
	 */
	public void init(Context context) {
		// mContext is assigned before the check, so a null context is already stored when the
		// exception is thrown.
		mContext = context;
		if (null == mContext) {
			throw new NullPointerException("Context can not be null");
		}
	}

	/**
	 * 
	 * @Description: 设置每次上传条数和上传间隔，并启动定时上传
	 */
	public void init(Context context, int batchSize, int postIntervalMs) {
		// Invalid values fall back to the current ones: init(ctx, 0, 500) keeps 10 rows and 30000
		// ms, while init(ctx, 20, 5000) uses 20 and 5000.
		this.batchSize = (batchSize > 0) ? batchSize : this.batchSize;
		this.postIntervalMs = (postIntervalMs < 1000) ? this.postIntervalMs : postIntervalMs;
		// The context is set before startPost because the first tick runs with no delay and throws
		// if mContext is null.
		init(context);
		startPost();
	}

	/**
	 * 
	 * @Description: 记录服务器初始化
	 */
	public void initServer() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("func", "initServer");
		fillCommonParams(mContext, params);
		String time = SGUtils.timestamp();
		DCBean item = new DCBean(time, buildQueryString(params));
		SGDBDataCenter.add(new SGDBHelper(mContext), item);
	}

	/**
	 * 
	 * @Description: 记录一条日志
	 */
	public void log(String name) {
		// Stores a bean built directly from the context and name, without common params or a query
		// string.
		SGDBDataCenter.add(new SGDBHelper(mContext), new DCBean(mContext, name));
	}

	/**
	 * 
	 * @Description: 统计游戏激活
	 */
	public void logActive() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("func", "logActive");
		fillCommonParams(mContext, params);
		String time = SGUtils.timestamp();
		DCBean item = new DCBean(time, buildQueryString(params));
		SGDBDataCenter.add(new SGDBHelper(mContext), item);
	}

	/**
	 * 
	 * @Description: 统计游戏创角
	 */
	public void logRoleCreate() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("func", "logRoleCreate");
		fillCommonParams(mContext, params);
		String time = SGUtils.timestamp();
		DCBean item = new DCBean(time, buildQueryString(params));
		SGDBDataCenter.add(new SGDBHelper(mContext), item);
	}

	/**
	 * 
	 * @Description: 记录角色升级
	 */
	public void logRoleUpgrade(String roleName, String roleLevel) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("func", "logRoleUpgrade");
		params.put("roleName", roleName);
		params.put("level", roleLevel);
		fillCommonParams(mContext, params);
		String time = SGUtils.timestamp();
		DCBean item = new DCBean(time, buildQueryString(params));
		SGDBDataCenter.add(new SGDBHelper(mContext), item);
	}

	/**
	 * 
	 * @Description: 记录生命周期事件 onDestroy
	 */
	public void onDestroy() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("func", "onDestroy");
		fillCommonParams(mContext, params);
		String time = SGUtils.timestamp();
		DCBean item = new DCBean(time, buildQueryString(params));
		SGDBDataCenter.add(new SGDBHelper(mContext), item);
	}

	/**
	 * 
	 * @Description: 记录生命周期事件 onPause
	 */
	public void onPause() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("func", "onPause");
		fillCommonParams(mContext, params);
		String time = SGUtils.timestamp();
		DCBean item = new DCBean(time, buildQueryString(params));
		SGDBDataCenter.add(new SGDBHelper(mContext), item);
	}

	/**
	 * 
	 * @Description:  记录生命周期事件 onResume
	 */
	public void onResume() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("func", "onResume");
		fillCommonParams(mContext, params);
		String time = SGUtils.timestamp();
		DCBean item = new DCBean(time, buildQueryString(params));
		SGDBDataCenter.add(new SGDBHelper(mContext), item);
	}

	/**
	 * 
	 * @Description: 启动定时发送的任务
	 */
	public void startPost() {
		// Cancels any earlier timer so that repeated calls never leave two upload timers running.
		// The first run is immediate, then repeats every postIntervalMs with fixed delay.
		stopPost();
		postTimer = new Timer();
		postTimer.schedule(new LogUploadTask(this), 0, postIntervalMs);
	}

	/**
	 * 
	 * @Description: 停止定时发送的任务
	 */
	public void stopPost() {
		if (null != postTimer) {
			// A cancelled Timer cannot be scheduled again, which is why startPost always creates a
			// new one. The uploading flag is not reset here.
			postTimer.cancel();
		}
	}

}
