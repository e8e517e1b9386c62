package com.zalnera.androidphone.ui.live;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.ui.live.sportlivedetail.SportsLiveDetailFragment;
import com.zalnera.androidphone.ui.live.stub.SportsLiveServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The content and sports stand-ins on this machine. Channel 301's guide: "Early" (today, over),
 * "Late Show" (today, last two seconds), "Morning" (tomorrow 08:00); channel 100 has two recorded
 * videos (the gallery).
 */
public class LiveTestSupport {
    public final ContentServer content;
    public final SportsLiveServer sports;
    /**
     * Dates use the device's default zone and are computed once when the object is built, so the
     * guide and the tests' date strings agree.
     */
    public final String today = day(0);
    public final String tomorrow = day(1);

    public LiveTestSupport() throws Exception {
        content = new ContentServer(0);
        // The guide is loaded before start, so the very first request already sees it.
        content.load(new JSONObject()
                .put("channels", new JSONArray()
                        .put(new JSONObject("{\"vid\":301,\"title\":\"Channel Five\",\"imgurl\":\"http://img/301.jpg\",\"play\":{\"channel\":{\"id\":\"301\",\"title\":\"Channel Five\"},\"streams\":[{\"ft\":1,\"url\":\"http://cdn/301\"}]}}"))
                        .put(new JSONObject("{\"vid\":100,\"title\":\"Cup\",\"videos\":[{\"vid\":101,\"title\":\"Goal\"},{\"vid\":102,\"title\":\"Save\"}]}")))
                .put("programs", new JSONArray()
                        .put(program(today, "Early", "00:00:00", "00:00:01"))
                        .put(program(today, "Late Show", "23:59:58", "23:59:59"))
                        .put(program(tomorrow, "Morning", "08:00:00", "09:00:00"))).toString());
        content.start();
        sports = new SportsLiveServer(0);
        sports.start();
        Context context = RuntimeEnvironment.getApplication();
        // Shares the application context through ContextHolder before any screen is opened.
        ContextHolder.appContext = context;
        context.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + content.port())
                .putString("sports.live.example", "http://127.0.0.1:" + sports.port()).commit();
    }

    public void stop() {
        content.stop();
        sports.stop();
    }

    private static String day(int offset) {
        // The offset is multiplied as a long, so whole days in milliseconds cannot overflow an
        // int; offset 1 adds 86400000 ms.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private static JSONObject program(String day, String title, String start, String end) throws Exception {
        // Every programme belongs to channel 301, and its times are prefixed with the day, so
        // tomorrow's Morning starts at that date followed by 08:00:00.
        return new JSONObject().put("day", day).put("channelId", "301").put("title", title)
                .put("startTime", day + " " + start).put("endTime", day + " " + end);
    }

    /** Logs the user in, as the sign-in answer is kept. */
    public static void logIn(Context context, String username) {
        // The canned answer has error code 0 and token t.
        Account.saveUserInfo(context, Account.parseLoginResult(context,
                "{\"errorCode\":0,\"result\":{\"username\":\"" + username + "\",\"token\":\"t\"}}"));
    }

    /** The live detail of channel 301 (gallery of channel 100 when withGallery), as its alarm opens it. */
    public static LiveDetailActivity openChannel(boolean withGallery) {
        LiveProgram video = new LiveProgram();
        video.setId(301);
        if (withGallery) {
            // Video id 100 links the detail to channel 100's recorded videos, the gallery.
            video.setVideoId(100);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("cid", "301");
        intent.putExtra("view_from", 2);
        // setup() runs create, start and resume before the activity is returned.
        return Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
    }

    /** The sports page of competition 42, as ActivityRouter opens it. */
    public static SportsLiveDetailFragment openCompetition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class);
        intent.putExtra("version", 1);
        intent.putExtra("competitionid", 42);
        // Returns the activity's sportFragment for competition 42, opened with version 1.
        return Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get().sportFragment;
    }
}
