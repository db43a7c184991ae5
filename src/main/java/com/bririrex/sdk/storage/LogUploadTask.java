/*
 * Timer task that SGDataCenter.startPost schedules every postIntervalMs. Each tick skips if an
 * upload is in flight and reads up to batchSize recent rows. It then marks the upload as started
 * and posts the rows' info as a JSON array in the "data" parameter, and LogUploadCallback handles
 * the response. The owner's pendingBeans and uploading fields are state shared between this task
 * and that callback.
 */
package com.bririrex.sdk.storage;

import android.os.Bundle;

import com.bririrex.game.config.SGConfig;
import com.bririrex.sdk.model.DCBean;
import com.bririrex.sdk.net.SGHttpClient;

import java.util.TimerTask;

import org.json.JSONArray;

final class LogUploadTask extends TimerTask {
	
	final SGDataCenter owner;

	LogUploadTask(SGDataCenter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Context 未初始化时抛出异常
		if (null == owner.mContext) {
			// Thrown on the Timer's thread; an uncaught exception in a TimerTask ends that Timer,
			// so no later ticks run.
			throw new RuntimeException("MEDBDataCenter has not been inited,Context is null");
		}

		// 如果目前正在往服务端发送数据，则直接返回不作任何事
		if (owner.uploading) {
			return;
		}

		// 从数据库取出最近的一批数据
		owner.pendingBeans = SGDBDataCenter.queryRecent(new SGDBHelper(owner.mContext), owner.batchSize);

		// 检查从数据库取出的数据是否为空
		if (owner.pendingBeans == null || owner.pendingBeans.length == 0) {
			// With no rows the flag stays false, so the next tick queries again.
			return;
		}

		// Set before the asynchronous post so that ticks arriving while the request is in flight
		// return early.
		owner.uploading = true;

		JSONArray jsonArray = new JSONArray();
		for (DCBean bean : owner.pendingBeans) {
			// Each bean's getInfo() becomes one array element, in the order queryRecent returned
			// them.
			jsonArray.put(bean.getInfo());
		}
		Bundle map = new Bundle();
		map.putString("data", jsonArray.toString());
		//参数
		SGHttpClient httpClient = new SGHttpClient();
		httpClient.postAsync(SGConfig.instance().getUploadLogURL(), map, new LogUploadCallback(owner));
	}
}
