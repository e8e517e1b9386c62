/*
 * Keeps a list of pending login requests, each pairing a request code with an IAuthUiListener. For
 * each request it starts AuthAssitActivity for a result from the calling Activity or Fragment.
 * When the result returns through onActivityResult, the matching request is removed and its
 * listener gets onCancel, onComplete or onError, chosen from the result code and intent extras.
 * autoLogin replays stored credentials through one of three background login tasks. postLoginSetup
 * starts reporting, an account refresh and two services after a login. The instance is created
 * lazily by getInstance.
 */
package com.zalnera.androidphone.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountListener;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.sync.SyncAdapterService;
import com.zalnera.android.data.way.WAYService;
import com.zalnera.androidphone.ui.login.LoginCallback;
import com.zalnera.androidphone.ui.login.ThirdPartyLoginTask;
import com.zalnera.androidphone.ui.login.PassportExLoginTask;
import com.zalnera.androidphone.ui.mvip.MvipLoginTask;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 统一的登陆管理器， 登陆的流程为
 * 1. Activity/Fragment 使用 AuthManager.getInstance().login(activity/fragment, AuthUiListener) 发起登陆请求
 * 2. AuthManager生成请求登陆的Intent，由1中发起登陆请求的组件调用 startActivityForResult 发起登陆请求，AuthListener放到内存的队列里面
 * 3. 回调结果成功的前提是 Intent 的extra 是 UserInfo
 */
public class AuthManager {

	/**
	 * REGISTER_KEY is set only by buildAutoLoginIntent and read again from the result intent by
	 * dispatchResult, where true means success is reported with a null user.
	 */
	static String REQUEST_CODE_KEY="_pptv_auth_requestCode";
	static String REGISTER_KEY="_pptv_auth_register";
	
	private static AuthManager instance = null;
	private AuthManager(){}
	/**
	 * Each login call appends one entry, and onActivityResult is the only place that removes one,
	 * when its code matches.
	 */
	private List<PendingAuthRequest> pendingRequests = new ArrayList<PendingAuthRequest>();
	/**
	 * Set by withExtras and copied into every intent that buildAuthIntent builds, so it must be
	 * set before loginWithRequestCode is called; nothing here clears it.
	 */
	private Bundle extras = null;
	
	public static AuthManager getInstance() {
		if(instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}
	
	

	/**
	 * 发起登陆请求
	 */
	public int login(Object objContext, IAuthUiListener authUiListener) {
		
		// The code is 1 to 100 plus the number of pending requests. For example, with 2 pending
		// and nextInt returning 41, the code is 44. Two requests can get the same code, and
		// onActivityResult then serves the later one.
		int requestCode = new Random().nextInt(100) + pendingRequests.size() + 1;
		//记录到请求队列
		pendingRequests.add(new PendingAuthRequest(this, requestCode, authUiListener));
		AuthAssitActivity.setAuthManager(this);
		
		if (objContext instanceof Activity) {
			Activity activityContext = (Activity)objContext;
			Intent intent = buildAutoLoginIntent(activityContext, requestCode);
			activityContext.startActivityForResult(intent, requestCode);
		} else if (objContext instanceof Fragment) {
			Fragment fragmentContext = (Fragment) objContext; 
			Context activityContext = fragmentContext.getActivity();
			
			// The request is already queued here, yet no activity starts and -1 is returned; the
			// same holds for a context that is neither an Activity nor a Fragment.
			if(activityContext == null) {
				return -1;
			}
			
			Intent intent = buildAutoLoginIntent(activityContext, requestCode);
			fragmentContext.startActivityForResult(intent, requestCode);
			
		} else {
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * 使用指定的request code发起登陆请求，request code为0时随机生成
	 */
	public int loginWithRequestCode(Object objContext, IAuthUiListener authUiListener, int requestCodeOutter) {
		
		// Unlike login, an unusable context is rejected before anything is queued.
		if(objContext == null) {
			return -1;
		} else if (!(objContext instanceof Activity) && !(objContext instanceof Fragment) ) {
			return -1;
		} else {
			
			int requestCode = requestCodeOutter;
			//记录到请求队列
			
			if(requestCode == 0) {
				requestCode = new Random().nextInt(100) + pendingRequests.size() + 1;
			}
			
			pendingRequests.add(new PendingAuthRequest(this, requestCode, authUiListener));
			AuthAssitActivity.setAuthManager(this);
			
			if (objContext instanceof Activity) {
				Activity activityContext = (Activity)objContext;
				Intent intent = buildAuthIntent(activityContext, requestCode);
				activityContext.startActivityForResult(intent, requestCode);
			} else if (objContext instanceof Fragment) {
				Fragment fragmentContext = (Fragment) objContext; 
				Context activityContext = fragmentContext.getActivity();
				
				if(activityContext == null) {
					return -1;
				}
				
				Intent intent = buildAuthIntent(activityContext, requestCode);
				fragmentContext.startActivityForResult(intent, requestCode);
				
			} else if(objContext instanceof Context) {
				
				Context context = (Context)objContext; 
				Intent intent = buildAuthIntent(context, requestCode);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			} else {
				return -1;
			}
			
			return 0;
		}
	}
	
	/**
	 * Adds REGISTER_KEY so that a successful result completes with a null user; extras from
	 * withExtras are not added to this intent.
	 */
	private Intent buildAutoLoginIntent(Context context, int requestCode) {
		Intent intent = new Intent(context.getApplicationContext(), AuthAssitActivity.class);
		intent.putExtra(REQUEST_CODE_KEY, requestCode);
		intent.putExtra(REGISTER_KEY, true);
		return intent;
	}
	
	private Intent buildAuthIntent(Context context, int requestCodeInner) {
		Intent intent = new Intent(context.getApplicationContext(), AuthAssitActivity.class);
		intent.putExtra(REQUEST_CODE_KEY, requestCodeInner);
		
		if(extras!=null) {
			intent.putExtras(extras);
		}
		
		return intent;
	}
	
	/**
	 * Chooses a login path from stored preferences: a third-party token, the MvipLoginTask when
	 * isImeiLogin holds, or username and password. Returns -1 if the context, username, token or
	 * password is missing. Otherwise it returns 0 once the task is queued, and the outcome arrives
	 * later through AutoLoginResultListener.
	 */
	public int autoLogin(final Context context, final String deviceType, final String deviceCode, final IAuthUiListener listener) {
		if (context == null) {
			return -1;
		}
		
		String username = AccountPreferences.getUsername(context);
		if (TextUtils.isEmpty(username)) {
			return -1;
		}
		
		LoginCallback loginCallback = new AutoLoginResultListener(this, context, deviceCode, deviceType, listener);
			
		if (AccountPreferences.isThirdPartLogin(context)) {
			String loginToken = AccountPreferences.getLoginToken(context);
			if (TextUtils.isEmpty(loginToken)) {
				return -1;
			}
			new ThirdPartyLoginTask(context, username, loginToken, loginCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else if (AccountPreferences.isImeiLogin(context)) {
			new MvipLoginTask(context, loginCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			String password = AccountPreferences.getPassword(context);
			if (TextUtils.isEmpty(password)) {
				return -1;
			}
			
			new PassportExLoginTask(context, username, password, loginCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
		
		return 0;
	}
	
	/**
	 * An exception in any step skips the remaining steps and yields -1.
	 */
	public int postLoginSetup(Context context) {
		try {
			AppHelper.sendLoginReport(context, "0");
			Account.refresh(context, (AccountListener) null);
			Intent intent = new Intent(context, SyncAdapterService.class);
			intent.putExtra("user", AccountPreferences.getUsername(context));
			context.startService(intent);
			intent = new Intent(context, WAYService.class);
			intent.putExtra("devicetype", "aphone");
			intent.setAction("get");
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * 登陆请求的回调
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		
		//判断请求队列是否是空的
		if (pendingRequests == null ||  pendingRequests.isEmpty()) {
			
			//请求队列是空的
			finishActivity(activity, resultCode, intent);
			return;
		}
		
		//判断是否存在request_code
		int select = -1;
		// Every entry is scanned, so the last entry with this code and a non-null listener is
		// chosen.
		for (int ix = 0 ; ix < pendingRequests.size(); ix++){
			PendingAuthRequest request = pendingRequests.get(ix);
			//获得指定request_code的listener
			if (request.getRequestCode() == requestCode && request.getListener() != null) {
				select = ix;				
			}
		}
		
		//获得对应的请求
		if (select >= 0 && select < pendingRequests.size()) {
			
			IAuthUiListener listener = pendingRequests.get(select).getListener();
			// The request is removed before its listener runs, so a listener that starts another
			// login sees the updated list.
			pendingRequests.remove(select);
			
			if (resultCode == Activity.RESULT_CANCELED) {
				// 用户取消
				listener.onCancel();
			} else {
				// 分发登录结果
				dispatchResult(intent, listener);
			}
		} else {
			
			//请求队列中没有找到指定的request_code
			
			finishActivity(activity, resultCode, intent);
			
			return;
		}
		
		// A matched request finishes the host activity without calling setResult, whereas the
		// unmatched path passes the result code and intent on.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
	
	private void dispatchResult(Intent intent, IAuthUiListener listener) {
		
		// A missing or 0 error code means success. With REGISTER_KEY true, success is reported
		// with a null user; otherwise a null user becomes onError.
		int errorCode = intent.getIntExtra("auth_result_error_code", 0);
		if(errorCode == 0){
			 UserInfo user = (UserInfo)intent.getSerializableExtra("auth_result_user_obj");
			 if(intent.getBooleanExtra(REGISTER_KEY, false)){
				 //默认转发登陆、注册成功
				 listener.onComplete(null);
			 }else{
				 if (user != null) {
					// 登录/注册成功
					listener.onComplete(user);
				 } else {
					listener.onError("返回的用户信息为null");
				 }
			}
		}else{
			String errorMsg = intent.getStringExtra("auth_result_error_msg");
			listener.onError(errorMsg);
		}
		
	}
	
	private void finishActivity(Activity activity, int resultCode, Intent intent) {
		if (activity != null && !activity.isFinishing()) {
			activity.setResult(resultCode, intent);
			activity.finish();
		}
	}
	
	/**
	 * Only the first bundle is kept; a later call replaces it, and a call with no bundles leaves
	 * it unchanged.
	 */
	public AuthManager withExtras(Bundle... bundles) {
	
		if(bundles != null && bundles.length > 0 ) {
			this.extras = bundles[0];
		}
		
		return this;
	}
}
