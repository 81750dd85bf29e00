/*
 * Connects the host plugin framework to the Matrix SDK for login, account switch, payment, exit,
 * real-name and anti-addiction screens, each launched as a ContainerActivity intent with a
 * function_code. Login has two halves: the login reply stores the access token and starts a
 * background request for the user id, while a broadcast on the package's ".SDK" action marks the
 * app's own account login. Whichever half finishes second posts the enterServer statistics event
 * to the main thread, and isEnterServer limits it to once per login. Static fields share the
 * activity, token and user id across instances, and login and account switch do nothing until the
 * SDK reports init success.
 */
package com.ct108.sdk.qh360;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.util.CollectionUtil;
import com.ct108.sdk.util.JsonUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class QH360Plugin extends PluginProtocol {

	/**
	 * Set only in InitInActivity and used for Matrix calls, finishing the app and unregistering
	 * the receiver.
	 */
	static Activity context;

	static boolean isLogin = false;
	/**
	 * sessionId holds the latest access token and qhuid the user id fetched with it; qhuid keeps
	 * its earlier value, or null, until a request succeeds.
	 */
	static String sessionId ;
	static String qhuid;
	boolean isInitSuccess = false;
	
	/**
	 * These two flags are written from different threads, the request's worker thread and the
	 * receiver. Each side checks the other's flag, so whichever finishes last posts enterServer.
	 */
	volatile boolean isCompleted = false;//拿到QUID
	volatile boolean isCtwlLogin = false;//畅唐灵珑登陆
	boolean isEnterServer = false;
	
	/**
	 * Decides whether a confirmed exit is handed back to the caller or ends the process inside
	 * waitingForExit.
	 */
	boolean usePluginExit = false;
	
	/**
	 * Runs on each successful login reply. It stores the token and marks the user logged in. It
	 * clears isEnterServer so this login can post enterServer again, then fetches the user id off
	 * the main thread.
	 */
	OnLoginSuccessedListener loginSuccessedListener = new OnLoginSuccessedListener(){

		@Override
		public synchronized void OnLoginSuccessed(String token) {
			sessionId = token;
			isLogin = true;
			
			isEnterServer = false;
			
			new HttpRequestQuid(token,new GetQuidCallback() {
				
				@Override
				public void onCompleted(String quid) {
					qhuid = quid;
					isCompleted = true;
					
					Log.d("360SDK", "onCompleted");
					
					// If the broadcast has not arrived yet, the receiver posts the event when it
					// does.
					if(isCtwlLogin)
					{
						// onCompleted runs on the AsyncTask worker thread, so the stat call and
						// the isEnterServer check-and-set are moved to the main thread.
						TcyPluginWrapper.runOnMainThread(new Runnable() {
							
							@Override
							public void run() {
								if(!isEnterServer)
								{
									doSdkGetUserInfoByCP("enterServer");
									isEnterServer = true;									
								}
							}
						});
					}
				}
			}).execute();
		}
	};
	
	/**
	 * Other result codes are ignored; isInitSuccess set here gates login, accountSwitch and
	 * Matrix.destroy.
	 */
	protected CPCallBackMgr.MatrixCallBack matrixCallBack = new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context arg0, int resultCode, String arg2) {
			// 258：切换账号，2091：初始化成功
			if (resultCode == 258)
				accountSwitch();
			else if (resultCode == 2091) 
			{
				isInitSuccess = true;
				Log.i("qh360", "isInitSuccess");
			}
		}
	};
	
	BroadcastReceiver mLoginSuccessReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("360SDK", "onReceive");
			// The action must match the IntentFilter built in InitInActivity; a missing resultCode
			// extra defaults to 2, which is not treated as success.
			if(intent.getAction().equals(context.getPackageName()+".SDK"))
			{
				int resultCode = intent.getIntExtra("resultCode", 2);
				if(resultCode ==1)
				{
					//登陆成功
					Log.d("360SDK", "ctwl login success");
					isCtwlLogin = true;
					
					if(isCompleted)
					{
						TcyPluginWrapper.runOnMainThread(new Runnable() {
							
							@Override
							public void run() {
								if(!isEnterServer)
								{
									doSdkGetUserInfoByCP("enterServer");
									isEnterServer = true;									
								}
							}
						});
					}
				}
			}
		}
		
	};
	
	
	private boolean isRegisterReceiver;
	@Override
	public void InitInActivity(Context context, ConfigInfo config) {
		// The Context is cast to Activity, so a non-Activity context throws ClassCastException
		// here.
		QH360Plugin.context = (Activity) context;

		Ct108UserSdk.init();

		Matrix.setActivity((Activity) context, matrixCallBack, false);
		IntentFilter mFilter = new IntentFilter(context.getPackageName()+".SDK");
		context.registerReceiver(mLoginSuccessReceiver, mFilter);
		// Lets destroy unregister only a receiver that was actually registered.
		isRegisterReceiver = true;
		
		Log.i("qh360", JsonUtils.getValue(context, "usePluginExit"));
		// Only the exact value "1" enables plugin exit and sets the Matrix kill-app tag.
		if(JsonUtils.getValue(context, "usePluginExit").equals("1"))
		{
			Log.i("qh360", "true");
			usePluginExit = true;
			Matrix.setKillAppTag(true);
		}
		else
		{
			Log.i("qh360", "false");
			usePluginExit = false;
		}
		
	}

	@Override
	public void InitInStartActivity(Activity context, ConfigInfo config) {
		
	}
	
	@Override
	public void InitInApplication(Context context){
		Matrix.initInApplication((Application)context);
	}

	@Override
	public String getUserId() {
		return qhuid;
	}

	@Override
	public String getUserName() {
		return Ct108UserSdk.GetUserName();
	}

	@Override
	public boolean isLogined() {
		return isLogin;
	}

	// 是否为横屏
	public static boolean isLandscape(Context ctx) {
		// Orientations other than landscape and portrait count as portrait, so only an explicit
		// landscape configuration returns true.
		Configuration cfg = ctx.getResources().getConfiguration();
		int orientation = cfg.orientation;
		if (orientation != Configuration.ORIENTATION_LANDSCAPE
				&& orientation != Configuration.ORIENTATION_PORTRAIT)
			orientation = Configuration.ORIENTATION_PORTRAIT;
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private Intent getAccountIntent(boolean isLandscape) {
		// Builds the account screen intent used by login and accountSwitch, with the orientation
		// extra read from the top context at call time.
		Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
		intent.putExtra("function_code", 257);
		intent.putExtra("screen_orientation",isLandscape(TcyPluginWrapper.getTopContext())); // true为横屏

		return intent;
	}

	@Override
	public void login() {
		// Before init success this does nothing, and no login result reaches the host.
		if(isInitSuccess)
		{
			Intent intent = getAccountIntent(false);
			Matrix.execute(context, intent, new QH360LoginResponse(loginSuccessedListener));
		}
	}

	@Override
	public void logout() {
	}

	
	@Override
	public void waitingForExit(final LogoutCallback callback) {
		// 显示游戏的退出框
		TcyPluginWrapper.runOnMainThread(new Runnable(){

			@Override
			public void run() {
				if(isCtwlLogin)
				{
					doSdkGetUserInfoByCP("exitServer");//统计退出事件		
				}

			}
			
		});

		
		Bundle b = new Bundle();
		b.putBoolean("screen_orientation", isLandscape(TcyPluginWrapper.getTopContext()));
		b.putString("ui_background_pictrue", "");
		b.putInt("function_code", 2050);
		Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
		intent.putExtras(b);
		Matrix.invokeActivity(TcyPluginWrapper.getTopContext(), intent, new IDispatcherCallback() {
			//callback from UI
			@Override
			public void onFinished(String data) {
				try {
					JSONObject json = new JSONObject(data);
					int which = json.getInt("which");
					if(which == 0) {// continue game
						callback.onCancel();
					} else if(which == 1) {// enter bbs
						// new Handler() binds to the Looper of the thread running onFinished; the
						// callback fires one second later.
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								callback.onOtherEvent(true, "进入论坛", null);
							}
						}, 1000);
					} else if(which == 2) {// real quit game
						// With usePluginExit the caller decides how to quit; otherwise the stored
						// activity is finished and the process killed at once.
						if(usePluginExit)
						{
							Log.i("qh360", "usePluginExit");
							callback.onConfirm();
						}
						else
						{
							Log.i("qh360", "no usePluginExit");
							QH360Plugin.context.finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				} catch(Exception e) {
					// Any parse failure, such as a missing which field, ends the process with
					// status 0 and the callback is never called.
					System.exit(0);
				}
			}
		});
	}

	@Override
	public void accountSwitch() {
		// Also triggered from matrixCallBack when the SDK reports a switch; ignored until init
		// succeeds.
		if(isInitSuccess)
		{
			Intent intent = getAccountIntent(isLandscape(TcyPluginWrapper.getTopContext()));
			Matrix.invokeActivity(TcyPluginWrapper.getTopContext(), intent, new QH360LoginResponse(loginSuccessedListener));
		}
	}

	@Override
	public void destroy() {
		try {
			// The flag and the swallowed exception keep a repeated destroy from throwing.
			if (isRegisterReceiver)
				context.unregisterReceiver(mLoginSuccessReceiver);
		} catch(Exception e) {}
		if(isInitSuccess)
		{
			
			Log.i("qh360", "destroy");
			Matrix.destroy(context);
		}
	}

	@Override
	public void moreGame() {
		
	}
	
	@Override
	public String getSessionID() {
		return sessionId;
	}
	
	/**
	 * 当前背景音乐是否允许按钮操作
	 */
	@Override
	public boolean isMusicEnabled(){
		return true; 
	}
	
	/**
	 * Parses a JSON string into a String-to-String table through JsonUtil and CollectionUtil;
	 * malformed JSON throws JSONException to the caller.
	 */
	public Hashtable<String, String> toMap(String jsonStr) throws JSONException {

		JSONObject jsonObject = new JSONObject(jsonStr);
		HashMap<String, Object> jsonHashMap = JsonUtil
				.converToHashMap(jsonObject);
		Hashtable<String, String> jsonHashtable = CollectionUtil
				.hashMapObjectToHashTableString(jsonHashMap);
		return jsonHashtable;
	}
	
	@Override
	public void OnPayOrder(Hashtable<String, String> hashtable) {
		Log.d("360SDK", "PAY");

		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandscape(TcyPluginWrapper.getTopContext()));// true为横屏
		// Values come from the caller's table under res_client_ keys, except app_name, which reads
		// App_name; an absent key puts null.
		bundle.putString("qihoo_user_id", hashtable.get("res_client_qihoo_user_id"));
		bundle.putString("amount", hashtable.get("res_client_amount"));
		bundle.putString("product_name", hashtable.get("res_client_product_name"));
		bundle.putString("product_id", hashtable.get("res_client_product_id"));
		bundle.putString("notify_uri", hashtable.get("res_client_notify_uri"));
		bundle.putString("app_name", hashtable.get("App_name"));
		bundle.putString("app_user_name", hashtable.get("res_client_app_user_name"));
		bundle.putString("app_user_id", hashtable.get("res_client_app_user_id"));
		bundle.putString("app_order_id", hashtable.get("res_client_app_order_id"));
		bundle.putInt("function_code", 1025); // 请勿改变此项.

		Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
		intent.putExtras(bundle);
		String token_id = hashtable.get("res_client_token_id");
		String order_token = hashtable.get("res_client_order_token");
		// token_id and order_token are added only when both are non-empty; if one is missing,
		// neither is sent.
		if (checkNotNull(token_id) && checkNotNull(order_token)) {
			intent.putExtra("token_id", token_id);
			intent.putExtra("order_token", order_token);
		}

		Matrix.invokeActivity(TcyPluginWrapper.getTopContext(), intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// 1 成功，2 失败，4 取消
				int result = 2;
				// result starts at 2 and errmsg empty, so any parse failure reports failure.
				String errmsg = "";
				try {
					JSONObject json = new JSONObject(data);
					// Going through toString and parseInt accepts both numeric and string values,
					// so "-1" maps to 4 just like -1.
					int error_code = Integer.parseInt(json.get("error_code").toString());
					errmsg = json.getString("error_msg");
					
					if (error_code == 0) {
						result = 1;
					}else if(error_code == -1) {
						result = 4;
					}	
				}catch (Exception e){
		
					e.printStackTrace();
				}
				
				// Reached once per payment reply on every path, including after a caught
				// exception.
				TcyPlugin.getInstance().onChannelPayed(result, errmsg, null);
				
				
			}
		});

	}

	
	/**
	 * 检查是否非空
	 */
	public boolean checkNotNull(String str) {
		// False for null and for the empty string; a string of spaces counts as non-empty.
		return !(str == null || str.equals(""));
	}
	
	
	@Override
	public void realNameRegister(final RealNameRegisterCallback callback) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandscape(TcyPluginWrapper.getTopContext())); // true为横屏
		// null until some login's user id request has succeeded.
		bundle.putString("qihoo_user_id", qhuid);
		bundle.putString("ui_background_pictrue", ""); // 不使用背景图
		bundle.putInt("function_code", 260); // 请勿改变此项
		Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(TcyPluginWrapper.getTopContext(), intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// The reply data is not read; the callback fires whatever it contains.
				callback.onCallback();
			}
		});
	}

	@Override
	public void antiAddictionQuery(final AntiQueryCallback callback) {
		Bundle bundle = new Bundle();
		// Sends the stored token and user id, which are null before a login has filled them.
		bundle.putString("access_token", sessionId);
		bundle.putString("qihoo_user_id", qhuid);
		bundle.putInt("function_code", 2052);  //请勿改变此项
		
		Intent intent = new Intent(TcyPluginWrapper.getTopContext(), ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.execute(context,intent, new AntiAddictionQueryCallback(callback));	

	}
	
	@Override
	public void modifyName(){
		Ct108UserSdk.ShowModifyNameDialog();
	}
	
	
	@Override
	public void enterPlatform(){
		Ct108UserSdk.ShowUserCenter();
	}
	
	@Override
	public void modifySex(){
		Ct108UserSdk.ShowModifySexDialog();
	}
	
	@Override
	public void modifyPassword(){
		Ct108UserSdk.ShowModifyPasswordDialog();
	}
	
	@Override
	public void bindunbindPhone(){
		Ct108UserSdk.ShowBindUnbindPhoneDialog();
	}
	
	@Override
	public void unbindPhone(){
		Ct108UserSdk.ShowUnbindPhoneDialog();
	}
	
	
	protected void doSdkGetUserInfoByCP(String type)
	{
		Log.d("360SDK", type);
		Log.d("360SDK", ""+qhuid);
		Log.d("360SDK", ""+System.currentTimeMillis()/1000);
		Log.d("360SDK", "" + context.getPackageName());
		Log.d("360SDK", ""+AppProtocol.getInstance().getUserSex());
		
		
		String sex;
		// A getUserSex of 0 maps to 男 and every other value to 女.
		if(AppProtocol.getInstance().getUserSex() == 0)
		{
			sex = "男";
		}
		else
		{
			sex = "女";
		}
		
		// Only roleid, rolename, type and gender vary per call; the other fields are fixed
		// strings.
		HashMap<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("zoneid", "0");
		eventParams.put("zonename", "无");
		eventParams.put("roleid", getUserId());
		eventParams.put("rolename", getUserName());
		eventParams.put("type", type);
		eventParams.put("professionid", "0");
		eventParams.put("profession", "无");
		eventParams.put("gender", sex);
		eventParams.put("rolelevel", "0");
		eventParams.put("power", "无帮派");
		eventParams.put("vip", "0");
		Matrix.statEventInfo(context, eventParams);
		
		
	}
	
	private static class HttpRequestQuid extends AsyncTask<Void,Void,Void>{
		String qToken;
		GetQuidCallback qcallback;
		public HttpRequestQuid(String _qToken,GetQuidCallback _qcallback){
			qToken = _qToken;
			qcallback = _qcallback;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The token is appended to the query as is; the reply's id field becomes the user id.
			String url = "https://openapi.360.cn/user/me.json?access_token=" + qToken;
			HttpGet getMethod = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			
			try {
				HttpResponse response = httpClient.execute(getMethod);
				String text = EntityUtils.toString(response.getEntity(), "utf-8");
				JSONObject json = new JSONObject(text);
				// Without an id field, or on a network or parse error, onCompleted never runs, so
				// qhuid and isCompleted keep their earlier values.
				if(json.has("id")) {
					qcallback.onCompleted(json.getString("id"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shuts down the client's connection manager on every path, releasing its
				// connections.
				httpClient.getConnectionManager().shutdown();
			}
			
			
			return null;
		}
	}
	
	/**
	 * Receives the user id from HttpRequestQuid on the worker thread.
	 */
	public static interface GetQuidCallback {				
		public void onCompleted(String quid);
	}
}
