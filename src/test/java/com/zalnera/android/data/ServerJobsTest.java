package com.zalnera.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountListener;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.database.WayDatabaseHelper;
import com.zalnera.android.data.handler.UserProfileHandler;
import com.zalnera.android.data.model.UserProfile;
import com.zalnera.android.data.mvip.MvipStatusService;
import com.zalnera.android.data.report.DeviceProfile;
import com.zalnera.android.data.report.LocationReport;
import com.zalnera.android.data.way.WAYService;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.android.util.FileUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The data jobs that ask servers (profile refresh, MVIP status, WAY, reports), against a small
 * server on 127.0.0.1 that the hosts settings point every host at.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The handler adds entries on server threads while the test thread reads them, so the list
     * must tolerate concurrent access.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private HttpServer server;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String query = ex.getRequestURI().getRawQuery();
                // Each entry is the path, "?", the raw query and then the body after a space. The
                // contains checks below therefore match values sent in either the query or a form
                // body.
                requests.add(path + "?" + query + " " + FileUtil.readStream(ex.getRequestBody()));
                // The default is a failure answer, so a job that calls an unexpected path sees
                // errorCode 5 rather than a missing response.
                String body = "{\"errorCode\":5,\"message\":\"no\"}";
                if (path.endsWith("/userprofile.do") && query.contains("token=t1")) {
                    body = "{\"errorCode\":0,\"result\":{\"nickname\":\"Fresh\",\"level\":\"4\",\"levelName\":\"Gold\","
                            + "\"isVip\":\"1\",\"vipValidDate\":\"2999-01-01\"}}";
                } else if (path.endsWith("/mvip_status.do")) {
                    body = "{\"errorCode\":0,\"result\":{\"status\":1}}";
                } else if (path.equals("/way/get")) {
                    body = "{\"errorCode\":0,\"result\":{\"fb\":2,\"userLevel\":\"3\"}}";
                }
                byte[] out = body.getBytes("UTF-8");
                // The length is the UTF-8 byte count of the body, not its character count. Closing
                // the body stream ends the exchange.
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        context.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        // Each class must declare a static field named exactly "instance", otherwise
        // getDeclaredField throws and the teardown fails.
        for (Class<?> c : new Class<?>[] {DatabaseHelper.class, WayDatabaseHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * The saved login has token t1 and nickname "Old". A successful refresh should replace the
     * nickname with "Fresh".
     */
    private void signIn() {
        Account.saveUserInfo(context, Account.parseLoginResult(context,
                "{\"errorCode\":0,\"result\":{\"username\":\"ann\",\"token\":\"t1\",\"nickname\":\"Old\"}}"));
    }

    @Test
    public void refreshStoresTheFreshProfileAndTheUserCentreReadsIt() throws Exception {
        // The one-slot array lets the anonymous listener write the outcome. null means the
        // callback has not run yet.
        final Boolean[] result = {null};
        Account.refresh(context, new AccountListener() {
            @Override
            public void onRefreshed(boolean success) {
                result[0] = success;
            }
        });
        // Polls up to 100 times 50 ms, about five seconds, idling the main looper each round so a
        // callback posted there gets to run.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // With no one signed in, the refresh reports false and no profile is stored.
        assertEquals(Boolean.FALSE, result[0]);
        assertNull(new UserProfileHandler(context).getProfile());

        signIn();
        result[0] = null;
        Account.refresh(context, new AccountListener() {
            @Override
            public void onRefreshed(boolean success) {
                result[0] = success;
            }
        });
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // After sign-in the refresh succeeds. The nickname comes from the server, the token stays
        // t1, and the vip flag is set from isVip "1".
        assertEquals(Boolean.TRUE, result[0]);
        assertEquals("Fresh", AccountPreferences.getNickName(context));
        assertEquals("t1", AccountPreferences.getLoginToken(context));
        assertTrue(AccountPreferences.isTrueVip(context));

        UserProfile profile = new UserProfileHandler(context).getProfile();
        assertEquals("Gold", profile.levelName);
        assertEquals("4", profile.level);
        // The last logged request is checked to carry the signed-in user name.
        assertTrue(requests.get(requests.size() - 1).contains("username=ann"));
    }

    @Test
    public void mvipStatusAndWayInfoAreFetched() {
        // The status 1 comes straight from the handler's mvip_status.do answer.
        assertEquals(1, new MvipStatusService().queryStatus(context).status);
        assertNull(WayDatabaseHelper.getInstance(context).getLatest());
        Intent intent = new Intent(context, WAYService.class).setAction("get").putExtra("devicetype", "aphone");
        // handleIntent runs the service's work on the test thread, so the answer is already stored
        // when the next line reads it.
        Robolectric.buildIntentService(WAYService.class, intent).handleIntent();
        assertEquals(2, WayDatabaseHelper.getInstance(context).getLatest().fb);
        assertEquals("3", WayDatabaseHelper.getInstance(context).getLatest().userLevel);
        assertTrue(requests.get(requests.size() - 1).contains("devicetype=aphone"));
    }

    @Test
    public void aReportIsPostedAsAForm() throws Exception {
        LocationReport rep = new LocationReport(new DeviceProfile());
        rep.setReportType(0);
        rep.setDuration(12);
        ReportSender.getInstance(context).send(rep);
        // The report is sent off the test thread, so the loop waits up to about five seconds for
        // the first request to be logged.
        for (int i = 0; i < 100 && requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The log line shows the report's type and duration sent to /report, in the query or the
        // form body.
        String request = requests.get(0);
        assertTrue(request, request.startsWith("/report?"));
        assertTrue(request, request.contains("type=location"));
        assertTrue(request, request.contains("duration=12"));
    }
}
