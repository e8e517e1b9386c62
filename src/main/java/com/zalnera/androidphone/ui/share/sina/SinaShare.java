/*
 * Shares text and images to Sina Weibo through its HTTP API and handles the OAuth token login.
 * handleAuthCallback parses the redirect URL, looks up the user's screen name with the new token,
 * and only then stores the token and its expiry in the preferences opened by the constructor;
 * later requests send the token from the inherited getAccessToken. The text-sharing entry points
 * each build one status string and go through shareText, while shareImage posts a multipart
 * upload. Both paths turn the JSON reply into a small code through parseResultCode. Friend listing
 * and search return a ShareFriendList, or null when the reply is empty or cannot be used.
 */
package com.zalnera.androidphone.ui.share.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.share.ShareParams;
import com.zalnera.androidphone.ui.share.oauth.OAuthResultParser;
import com.zalnera.androidphone.ui.share.ShareFriendList;
import com.zalnera.androidphone.ui.share.ShareUser;
import com.zalnera.androidphone.ui.share.ShareProvider;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 分享新浪微博
 */
public class SinaShare extends ShareProvider {

	public SinaShare(Context context) {
		this.ctx = context;
		// Preferences file that handleAuthCallback writes the access token and expires_in value
		// into.
		preferences = context.getSharedPreferences("sina_token2", Context.MODE_PRIVATE);
	}


	@Override
	public String getRedirectUrl() {
		return "https://api.weibo.com/oauth2/default.html";
	}

	@Override
	public int getSuccessCode() {
		return 200;
	}

	@Override
	public int getMaxLength() {
		return 140;
	}

	/**
	 * Calls users/show with the token and uid, saves screen_name, and returns 200. It returns -1
	 * on an empty reply or when getString throws because screen_name is missing.
	 */
	private int fetchUserInfo(String accessToken,String uid){
		Bundle bundle = new Bundle();
		bundle.putString("access_token", accessToken);
		bundle.putString("uid",uid);
		// The isEmpty check below treats both null and "" from getData as a failed request.
		String response = HttpUtils.httpGets("https://api.weibo.com/2/users/show.json", bundle).getData();
		LogUtils.error("response:" + response);
		int ret = -1;
		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				String name = json.getString("screen_name");				
				saveScreenName(name);
				ret = 200;
			}
		} catch (JSONException e) {
			LogUtils.error(e.toString());
		}
		return ret;
	}

	@Override
	public String getName() {
		return ctx.getString(R.string.share_sina);
	}

	@Override
	public int shareImageUrl(String comment, String title) {
		// No image is uploaded here; title and comment are posted as plain text joined by a space.
		String txt = title + " " + comment;
		return shareText(txt);
	}

	@Override
	public int shareWebpageWithoutTitle(String reply, String title) {
		String txt = title + " " + reply;
		return shareText(txt);
	}

	@Override
	public int shareWebpage(String link, String title) {
		// Title T and link L become the status "T，观看地址:L".
		String txt = title + "，观看地址:" + link;
		return shareText(txt);
	}
	
	@Override
	public String getUserName(ShareUser user) {
		return user.name;
	}

	/**
	 * Lists friends of the saved screen name, one page per cursor. Returns null on an empty reply
	 * or a reply without "users". If an entry lacks id, screen_name or profile_image_url, the
	 * JSONException stops parsing, and the list already built is returned without cursor or page
	 * set.
	 */
	@Override
	public ShareFriendList getFriends(int count, int cursor, int page) {
		ShareFriendList fl = null;		
		Bundle bundle = new Bundle();
		bundle.putString("access_token", getAccessToken());
		bundle.putString("screen_name", getScreenName());
		bundle.putString("count", "" + count);
		bundle.putString("cursor", "" + cursor);
		String response = HttpUtils.httpGets("https://api.weibo.com/2/friendships/friends.json", bundle).getData();
		LogUtils.error("response:" + response);
		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				if (json.has("users")) {
					fl = new ShareFriendList();									
					JSONArray jsonArray = json.getJSONArray("users");
					int len = jsonArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						String id = obj.getString("id");
						String name = obj.getString("screen_name");
						String iamgeUrl = obj.getString("profile_image_url");
						fl.users.add(new ShareUser(id, name,iamgeUrl));
					}					
					if (json.has("next_cursor")) {
						fl.nextCursor = json.getInt("next_cursor");
						// A next_cursor of 0 ends paging (hasMore false); a positive value is the
						// cursor for the next call.
						fl.hasMore = fl.nextCursor > 0 ? true : false;
					}
					fl.page = page;
				}
			}
		} catch (JSONException e) {
			LogUtils.error(e.toString());
		}
		return fl;
	}

	@Override
	public ShareFriendList searchFriends(String key, int count, int cursor,
			int page) {
		ShareFriendList fl = null;		
		// An empty key falls back to normal cursor paging. A non-empty key queries at_users
		// suggestions, which ignore cursor and return a single page.
		if(TextUtils.isEmpty(key)){
			fl = getFriends(count, cursor, page);
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("access_token", getAccessToken());
			bundle.putString("q", key);
			bundle.putString("count", "" + count);
			bundle.putString("type", "0");
			String response = HttpUtils.httpGets("https://api.weibo.com/2/search/suggestions/at_users.json", bundle).getData();
			LogUtils.error("response:" + response);
			try {
				if (!TextUtils.isEmpty(response)) {
					// The suggestions reply is a top-level JSON array; any other shape throws and
					// leaves fl null.
					JSONArray jsonArray = new JSONArray(response);
					fl = new ShareFriendList();
					int len = jsonArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						String name = obj.getString("nickname");
						// Suggestions carry only a nickname, so users get an empty id and no
						// image.
						fl.users.add(new ShareUser("", name));
					}
					fl.hasMore = false;
					fl.page = page;
				}
			} catch (JSONException e) {
				LogUtils.error(e.toString());
			}
		}										
		return fl;
	}
	@Override
	public String formatText(String text) {		
		return text;
	}

	/**
	 * Maps a reply to a code: "id" present gives 200; error_code 20019 gives 4; 21314 to 21317
	 * give 3. Anything else, including text that is not a JSON object, gives -1. Example:
	 * {"error_code":21315} returns 3.
	 */
	private int parseResultCode(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("id")) {
				return 200;
			} else if (json.has("error_code")) {
				int errorCode = json.getInt("error_code");
				
				if(errorCode == 20019){
					return 4;  
				}
				
				if (errorCode == 21314 || errorCode == 21315
						|| errorCode == 21316 || errorCode == 21317) {
					return 3;
				}
			}
		} catch (Exception e) {

		}
		return -1;
	}
	@Override
	public int shareItem(ShareParams item) {
		// Does nothing for this channel and returns 0.
		return 0;
	}

	@Override
	public int shareText(String status) {			
		Bundle bundle = new Bundle();
		bundle.putString("access_token", getAccessToken());
		bundle.putString("status", status);		
		return parseResultCode(HttpUtils.httpPost(
				"https://api.weibo.com/2/statuses/update.json", bundle).getData());
	}


	
	@Override
	public int shareImage(String iamgePath, String status) {		
		int ret = -1;
		// A new client is built per upload, with 30-second connect and read timeouts.
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
		HttpPost httpPost = null;
		try {		
			httpPost = new HttpPost("https://upload.api.weibo.com/2/statuses/upload.json");
			org.apache.http.entity.mime.MultipartEntity mpEntity = new org.apache.http.entity.mime.MultipartEntity();  
	        StringBody accessTokenBody = new StringBody(getAccessToken());  
	        mpEntity.addPart("access_token", accessTokenBody);  
	        // The status is URL-encoded before going into the multipart body; the token is sent
	        // as-is.
	        StringBody statusBody = new StringBody(URLEncoder.encode(status));  
	        mpEntity.addPart("status", statusBody);  
	        FileBody fileBody = new FileBody(new File(iamgePath));  
	        mpEntity.addPart("pic", fileBody);  	       
	        httpPost.setEntity(mpEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int status1 = response.getStatusLine().getStatusCode();
			
			// Only a 200 response body is parsed; any other status or an exception leaves ret at
			// -1.
			if (status1 == 200) {
				ret = parseResultCode(EntityUtils.toString(response.getEntity()));
			} else {
				LogUtils.error("HttpPost Method failed: " + response.getStatusLine());
			}
		} catch (Exception e) {
			LogUtils.error("upload image error!", e);
		}
		return ret;
	}

	@Override
	public String getAuthorizeUrl() {
		// response_type=token makes the token arrive in the redirect URL itself. redirect_uri must
		// match the prefix isRedirectUrl checks.
		return "https://api.weibo.com/oauth2/authorize?client_id=YOUR_SINA_APP_KEY&response_type=token&redirect_uri="+URLEncoder.encode(getRedirectUrl())+"&display=mobile";
	}

	@Override
	public boolean isRedirectUrl(String url) {
		return url.startsWith("https://api.weibo.com/oauth2/default.html");
	}

	@Override
	public boolean handleAuthCallback(String url) {
		// the callback url carries the access token, so it is not logged
		LogUtils.error("oauth callback received");
		// The bundle holds the key/value pairs carried by the callback URL.
		Bundle bundle = OAuthResultParser.parseUrl(url);
		String uid = bundle.getString("uid");
		String token = bundle.getString("access_token");		
		// Both uid and token are required; without either, nothing is stored and false is
		// returned.
		if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)){
			int ret = fetchUserInfo(token,uid);
			// The token is persisted only after the profile lookup has saved the screen name, so
			// getFriends has a name to query with.
			if(ret == 200){					
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("access_token", token);			
				edit.putString("expires_in", bundle.getString("expires_in"));
				edit.commit();
				return true;
			}
		}				
		return false;
	}
	
	
}
