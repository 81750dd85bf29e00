/*
 * Turns the SDK's JSON answer into one status number and hands it to the plug-in's callback.
 */
package com.ct108.sdk.qh360;

import com.ct108.plugin.PluginProtocol.AntiQueryCallback;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

public class AntiAddictionQueryCallback implements IDispatcherCallback {

	AntiQueryCallback callback;

	public AntiAddictionQueryCallback(AntiQueryCallback _callback) {
		callback = _callback;
	}

	@Override
	public void onFinished(String data) {
		/*
		 * {"error_code":0,"content":{"ret":[{"status":N}]}}
		 * status: 0 无实名信息，1 未成年，2 已成年；读不出时为 -1
		 */
		int status = -1;
		// Null data, bad JSON, a missing key or an empty ret array all throw inside this block and
		// leave status at -1.
		try {
			JSONObject jsonRoot = new JSONObject(data);
			// Any other error_code skips the content and keeps -1.
			if (jsonRoot.getInt("error_code") == 0) {
				status = jsonRoot.getJSONObject("content").getJSONArray("ret").getJSONObject(0).getInt("status");
			}
		} catch (Exception e) {
		}
		// Runs exactly once per answer, whatever the parse gave. For example, the reply with
		// status 2 delivers 2.
		callback.onCallback(status);
	}
}
