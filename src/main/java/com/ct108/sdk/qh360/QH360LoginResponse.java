/*
 * Turns the login screen's JSON reply into a result code for the plugin host. 0 means success, 1
 * failure and 2 cancel. An access_token passed to the listener on success. The host hears of it
 * through onChannelLogined at the end of each reply, whichever branch ran.
 */
package com.ct108.sdk.qh360;

import android.text.TextUtils;
import android.util.Log;

import com.ct108.plugin.TcyPlugin;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

public class QH360LoginResponse implements IDispatcherCallback{
	
	OnLoginSuccessedListener listener;
	
	public  QH360LoginResponse(OnLoginSuccessedListener _listener){
		listener = _listener;
	}
	
	
	/*false 未取消登录
	 * true 取消登录*/
	 
	boolean isCancelLogin(String data){
		// optInt falls back to -1 when errno is absent or not numeric, so a reply without errno
		// counts as cancelled; JSON that fails to parse returns false.
		try{
			 JSONObject jsonRoot = new JSONObject(data);
			 int errno = jsonRoot.optInt("errno", -1);
			 if(-1 == errno ){
				 return true;
			 }
			 
		}catch(Exception e){}
		
		return false; 
	}
	
	@Override
	public void onFinished(String data) {
		/*
		 * 返回数据格式如下：
		 * {"error_code":0,"error_msg":"成功","errno":0,"data":{"access_token","","expires_in","","refresh_token":""}}
		 * 用户登录成功时，error_code返回0。
		 */
		 
		// 0 成功，1 失败，2 取消
		int resultCode = 1;
		
		// An empty reply skips both branches and reports 1.
		if (data == null || TextUtils.isEmpty(data)) {
			 
		}else if (isCancelLogin(data)){
			resultCode = 2;
		}
		else{
			try {
				JSONObject jsonRoot = new JSONObject(data);
				int errCode = jsonRoot.optInt("error_code");
				if (errCode == 0) {
					// getJSONObject throws when data is missing, which skips the success code and
					// leaves resultCode at 1.
					JSONObject json = jsonRoot.getJSONObject("data");
					//access_token：用户token（String）
					resultCode = 0;
					String token = json.getString("access_token");					
					if(null != listener){
						listener.OnLoginSuccessed(token);
					}
				}			

			} catch(Exception e){				 
			}
		}
		
		Log.d("360SDK", "start login");
		TcyPlugin.getInstance().onChannelLogined(resultCode, null, null);		
	}

}
