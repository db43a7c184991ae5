/*
 * Handles the HTTP result of one batch upload started by LogUploadTask. It clears the owner's
 * uploading flag so the next timer tick can send again. It deletes the sent rows only when the
 * response parses as OK; otherwise the rows stay in the database and are picked up again on a
 * later tick.
 */
package com.bririrex.sdk.storage;

import com.bririrex.game.SGFrameDataJson;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.sdk.model.DCBean;
import com.bririrex.sdk.net.SGResponseJson;

final class LogUploadCallback extends SGHttpRequestDelegate {
	private final SGDataCenter owner; 
	LogUploadCallback(SGDataCenter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onComplete(SGResponseJson mfResponse) {

		// Kept before the flag is cleared, as the next tick replaces owner.pendingBeans.
		DCBean[] sentBeans = owner.pendingBeans;
		// This callback is the only place that clears the flag, so every tick skips uploading
		// until it runs.
		owner.uploading = false;

		// 把返回结果映射成对象
		SGFrameDataJson frameDataJson = new SGFrameDataJson().init(mfResponse.bodyString(), false);

		// 上传成功后删除已上传的数据
		if (frameDataJson.isOK()) {
			// Deletes exactly the beans captured above, not whatever batch pendingBeans holds now.
			SGDBDataCenter.delete(new SGDBHelper(owner.mContext), sentBeans);
		}
	}
}
