/*
 * Runs one GET for a user's records of a given kind on its own thread. start launches run, which
 * parses the answer into VideoRecords and then calls the listener from that thread. getRecords
 * returns the latest list, which stays empty until a fetch succeeds.
 */
package com.zalnera.androidphone.ui.history;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.model.VideoRecord;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches a user's records of one kind ("Favorites") from the sync server in the background:
 * {"items":[{id,vid,subVid,title,subTitle,imageUrl,type,time,updateFlag}]}; the listener hears
 * whether it worked, and getRecords gives what came.
 */
public class FavoriteFetcher implements Runnable {

	static final String URL = "http://sync.video.example/records";

	/** Hears that the fetch ended. */
	public interface FetchListener {
		void onFetchFinished(boolean success);
	}

	private final Context context;
	private final String username;
	private final String kind;
	private final FetchListener listener;
	/**
	 * Volatile so the UI thread sees the list that run assigns; this class replaces it whole and
	 * never changes it in place.
	 */
	private volatile ArrayList<VideoRecord> records = new ArrayList<VideoRecord>();

	public FavoriteFetcher(Context context, String username, String kind, FetchListener listener) {
		this.context = context.getApplicationContext();
		this.username = username;
		this.kind = kind;
		this.listener = listener;
	}

	public void start() {
		new Thread(this, "favorite-fetch").start();
	}

	public ArrayList<VideoRecord> getRecords() {
		return records;
	}

	@Override
	public void run() {
		boolean ok = false;
		// Without a username no request is made, and the listener hears false.
		if (!TextUtils.isEmpty(username)) {
			try {
				Bundle params = new Bundle();
				params.putString("username", username);
				params.putString("kind", kind);
				params.putString("appid", context.getPackageName());
				// The parameters are sent as a query string; parse throws if the answer lacks
				// "items", which leaves ok false.
				String answer = HttpUtils.httpGet(URL, HttpUtils.generateQuery(params), 10000).getData();
				// records changes only after a full parse, so a failed fetch keeps the previous
				// list.
				records = parse(answer);
				ok = true;
			} catch (Exception e) {
				LogUtils.error("favorites not fetched: " + e);
			}
		}
		if (listener != null) {
			listener.onFetchFinished(ok);
		}
	}

	static ArrayList<VideoRecord> parse(String answer) throws Exception {
		ArrayList<VideoRecord> list = new ArrayList<VideoRecord>();
		JSONArray items = new JSONObject(answer).getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			VideoRecord record = new VideoRecord();
			// Missing fields fall back to the opt defaults: empty strings, and 0 for time and
			// updateFlag.
			record.id = item.optString("id");
			record.vid = item.optString("vid");
			record.subVid = item.optString("subVid");
			record.title = item.optString("title");
			record.subTitle = item.optString("subTitle");
			record.imageUrl = item.optString("imageUrl");
			record.type = item.optString("type");
			record.time = item.optLong("time");
			record.updateFlag = item.optInt("updateFlag");
			list.add(record);
		}
		return list;
	}
}
