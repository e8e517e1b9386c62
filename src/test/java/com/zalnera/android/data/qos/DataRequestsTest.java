/*
 * Runs the app's data requests end to end against the ContentServer that DataTestSupport starts
 * for each test. Each test checks what a request sent, read back through lastRequest, and how the
 * answer was parsed into models. Some tests change server state partway through with setPaid,
 * signIn or load, to show that a later request reflects the change. Comment callbacks arrive
 * asynchronously, so the Result helper pumps the main looper until one lands. The last test feeds
 * JsonRequest.read and ModuleDataParser bad answers directly, with no server involved.
 */
package com.zalnera.android.data.qos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.zalnera.android.data.DataTestSupport;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.CommentSender;
import com.zalnera.android.data.commentsv3.model.CommentPageResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.LiveList;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.StarDetail;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.model.VideoList;
import com.zalnera.android.data.model.module.ModuleDataParser;
import com.zalnera.android.data.model.param.LiveParams;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.model.section.SectionListResult;
import com.zalnera.android.data.model.section.SectionParams;
import com.zalnera.android.data.qos.api.DipChannelDetailRequest;
import com.zalnera.android.data.request.ModifyUserInfoParam;
import com.zalnera.android.data.request.ModifyUserInfoRequest;
import com.zalnera.android.data.request.PrivilegeListParams;
import com.zalnera.android.data.request.PrivilegeListRequest;
import com.zalnera.android.data.request.PrivilegeListResult;
import com.zalnera.android.data.request.RegisterRequest;
import com.zalnera.android.data.request.SendCodeParam;
import com.zalnera.android.data.request.SendCodeRequest;
import com.zalnera.android.data.request.UploadAvatarParam;
import com.zalnera.android.data.request.UploadAvatarRequest;
import com.zalnera.android.data.request.UserInfoFetcher;
import com.zalnera.android.data.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataRequestsTest {
    /**
     * Started in setUp and stopped in tearDown, so every test gets its own server instance.
     */
    private ContentServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The application context is fetched first because DataTestSupport.start needs it.
        context = RuntimeEnvironment.getApplication();
        server = DataTestSupport.start(context);
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the server is always stopped.
        server.stop();
    }

    @Test
    public void channelDetailByVideoIdComesBackFilled() throws Exception {
        // The request names video 102, yet the detail reports vid 100 and three videos. The answer
        // therefore describes the whole channel holding that video: video 101 is marked as the
        // beginning and 102 is not.
        ChannelDetail detail = new ChannelDetailRequest(context, "102", true).execute();
        Map<String, String> sent = server.lastRequest("/detail.api");
        assertEquals("102", sent.get("vid"));
        assertEquals("vid", sent.get("type"));
        assertTrue(detail.isSuccessful());
        assertEquals(100, detail.getVid());
        assertEquals("River Town", detail.getTitle());
        assertEquals(3, detail.getRawCategories().get(0).id);
        assertEquals(3, detail.getVideoList().size());
        assertTrue(detail.isEpisodeStyle());
        assertEquals(40, detail.findVideo(101).pv);
        assertTrue(detail.findVideo(101).isVideoBegin());
        assertFalse(detail.findVideo(102).isVideoBegin());
    }

    @Test
    public void playInfoHasItsStreamsByFormat() throws Exception {
        Bundle b = new Bundle();
        b.putString("id", "200");
        PlayInfo info = new PlayInfoRequestLegacy(context, b, "play.api.video.example", null, 5).execute();
        assertEquals("200", server.lastRequest("/boxplay.api").get("id"));
        assertEquals("4", info.data.dataType);
        assertEquals("http://cdn/200-hd", info.getStream(1).url);
        // Format 2 has no primary stream but does have a secondary one with vipType 1, so the two
        // lookups are answered separately.
        assertNull(info.getPrimaryStream(2));
        assertEquals(1, info.getSecondaryStream(2).vipType);
        assertEquals(800, info.getBitrate(1).bitrate);
        assertEquals(30, info.getTailTime());
        // Reusing the bundle works because putString replaces the earlier "id". Unlike
        // ChannelDetailRequest below, an unknown id here is reported in the returned errorCode
        // rather than thrown.
        b.putString("id", "300");
        assertEquals("404", new PlayInfoRequestLegacy(context, b, "play.api.video.example", null, 5).execute().errorCode);
    }

    @Test
    public void unknownChannelIsTheServersError() throws Exception {
        // The server's 404 is expected as a ServerException carrying that code; fail() catches the
        // case where execute returns normally.
        try {
            new ChannelDetailRequest(context, "999", false).execute();
            fail();
        } catch (JsonRequest.ServerException e) {
            assertEquals(404, e.code);
        }
    }

    @Test
    public void videoListPagesACategory() throws Exception {
        Bundle b = new Bundle();
        b.putString("c", "1");
        b.putString("page", "2");
        b.putString("pagesize", "1");
        // With pagesize 1, page 2 holds the second of the category's two items. count reports the
        // total (2), while items holds only that page (1).
        VideoList list = new VideoListRequest(context, b).execute();
        assertEquals("2", server.lastRequest("/list.api").get("page"));
        assertEquals(2, list.count);
        assertEquals(1, list.items.size());
        assertEquals("Mountain Song", list.items.get(0).getTitle());
    }

    @Test
    public void liveListFiltersByCategoryAndStatus() throws Exception {
        // The two-argument LiveParams sends no status, so both lives come back. The three-argument
        // form with 1 sends status=1 and narrows the list to one live.
        LiveList all = new LiveListRequest(context, new LiveParams(5, 1)).execute();
        assertEquals(2, all.lives.size());
        LiveList on = new LiveListRequest(context, new LiveParams(5, 1, 1)).execute();
        assertEquals("1", server.lastRequest("/live/list.api").get("status"));
        assertEquals(1, on.lives.size());
        assertEquals("Final", on.lives.get(0).getTitle());
        assertEquals("20:00:00", on.lives.get(0).startTime);
    }

    @Test
    public void sectionsAndStreamsOfAChannel() throws Exception {
        // The third SectionParams argument is the one sent as channelid.
        SectionListResult r = new SectionRequest(new SectionParams("44", "aphone", "300")).execute();
        assertEquals("300", server.lastRequest("/section/list.api").get("channelid"));
        assertEquals("Kick-off", r.getSections().get(0).title);
        assertEquals("http://live/300", r.getStreams().get(0).url);
    }

    @Test
    public void starDetailCountsItsVideos() throws Exception {
        StarDetail star = new StarDetailRequest(context, "st1", 0, "epg.api.video.example").execute();
        assertEquals("Lan", star.getName());
        assertEquals(1, star.getStarVideoCount());
        assertEquals(0, star.getDramaCount());
    }

    @Test
    public void payIsUnpaidUntilTheTestSetsIt() throws Exception {
        Bundle b = new Bundle();
        b.putString("channelid", "300");
        b.putString("username", "ann");
        // Each check builds a new request, so the second fetch sees the state changed by setPaid.
        // The price is compared with delta 0, that is exactly.
        CommentInfo before = new DipChannelDetailRequest(context, b).fetch();
        assertTrue(before.isPay());
        assertFalse(before.isBought());
        assertEquals(3.0, before.getPriceInfo().getVipPrice(), 0);
        server.setPaid("ann", "300");
        assertTrue(new DipChannelDetailRequest(context, b).fetch().isBought());
    }

    @Test
    public void postedCommentIsListedBackOnlyWhenSignedIn() throws Exception {
        CommentSender sender = new CommentSender();
        Result refused = new Result();
        // The token "bad" is refused and reported through onError as 401. take returns the boxed
        // Integer, hence the comparison with Integer.valueOf.
        sender.sendComment(context, "zalnera", "vod_100", "bad", "ann", "hello", refused);
        assertEquals(Integer.valueOf(401), refused.take());

        // signIn returns a token the server accepts, and the same sender then posts successfully
        // with error code 0.
        String token = DataTestSupport.signIn(server, "ann", "pw");
        Result sent = new Result();
        sender.sendComment(context, "zalnera", "vod_100", token, "ann", "hello", sent);
        assertEquals(0, ((CommentResult) sent.take()).getErrorCode());

        Result page = new Result();
        // The fetch lists the comment just posted, with its content and author, while the hot list
        // stays empty with total 0.
        sender.fetchComments(context, "vod_100", "", "10", "zalnera", "101", page);
        CommentPageResult r = (CommentPageResult) page.take();
        assertEquals(1, r.getCommentResult().getTotal());
        assertEquals("hello", r.getCommentResult().getComments().get(0).getContent());
        assertEquals("ann", r.getCommentResult().getComments().get(0).getUser().getUsername());
        assertEquals(0, r.getHotResult().getTotal());
    }

    @Test
    public void signUpNeedsTheSentCodeThenTheProfileChangesWithTheToken() throws Exception {
        SendCodeParam code = new SendCodeParam(context, "13800000001");
        code.codeType = "pptvzc";
        assertEquals("0", new SendCodeRequest(code).execute().errorCode);
        String sent = server.codeSentTo("13800000001");
        Bundle app = new Bundle();
        app.putString("from", "aph");
        // Picks a code sure to differ from the one sent: if the server sent "000000" the wrong
        // guess is "111111", otherwise it is "000000".
        assertTrue(new RegisterRequest("13800000001", "pw", "000000".equals(sent) ? "111111" : "000000", app)
                .execute().getData().contains("wrong code"));
        assertTrue(new RegisterRequest("13800000001", "pw", sent, app).execute().getData().contains("\"errorCode\":0"));
        // A successful registration stores the password and forwards the app bundle's "from" value
        // as a request parameter.
        assertEquals("pw", server.passwordOf("13800000001"));
        assertEquals("aph", server.lastRequest("/v3/register/phone.do").get("from"));

        ModifyUserInfoParam change = new ModifyUserInfoParam(context);
        change.username = "13800000001";
        change.nickname = "Ann";
        // Without a token the profile change is refused with 401. Once a signed-in token is set on
        // the same param object, it is accepted.
        assertEquals("401", new ModifyUserInfoRequest(change).execute().errorCode);
        change.token = DataTestSupport.signIn(server, "13800000001", "pw");
        assertEquals("0", new ModifyUserInfoRequest(change).execute().errorCode);
        UploadAvatarParam avatar = new UploadAvatarParam(context);
        avatar.username = change.username;
        avatar.token = change.token;
        File picture = File.createTempFile("face", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        assertEquals("0", new UploadAvatarRequest(avatar, picture).upload(context, 0).errorCode);
        UserInfo signedIn = new UserInfo();
        signedIn.username = change.username;
        signedIn.token = change.token;
        // UserInfoFetcher takes only the context, so the user it reads is the one saved here
        // through Account.saveUserInfo.
        Account.saveUserInfo(context, signedIn);
        UserInfo profile = new UserInfoFetcher(context).fetch();
        assertEquals("Ann", profile.nickname);
        assertEquals("http://img.passport.video.example/13800000001/3.jpg", profile.avatarUrl);
        // loginType was never set anywhere in this flow, and the fetched profile leaves it null.
        assertNull(profile.loginType);
    }

    @Test
    public void privilegesAreTheServersAndNoneMeansNotVip() throws Exception {
        // load seeds the server's VIP data from JSON: one user with vipFlag "1" and a single "hd"
        // privilege.
        server.load("{\"vip\":{\"ann\":{\"vipFlag\":\"1\",\"level\":\"3\",\"privileges\":[{\"id\":\"hd\",\"title\":\"HD\"}]}}}");
        PrivilegeListResult ann = new PrivilegeListRequest(new PrivilegeListParams("ann")).fetch();
        assertEquals("1", ann.vipFlag);
        assertEquals("hd", ann.privileges.get(0).id);
        // A user missing from that data gets vipFlag "0", rather than an error or a null result.
        assertEquals("0", new PrivilegeListRequest(new PrivilegeListParams("bob")).fetch().vipFlag);
    }

    @Test
    public void answersThatCannotBeReadFail() {
        // JsonRequest.read is expected to throw IOException for a null answer, a non-200 status,
        // an empty body and unparseable JSON.
        assertReadFails(null);
        assertReadFails(answer(500, "{\"errorCode\":500}"));
        assertReadFails(answer(200, ""));
        assertReadFails(answer(200, "{not json"));
        try {
            // A readable 200 body with a nonzero errorCode is a different case: it must throw
            // ServerException carrying that code (7), and an IOException here fails the test.
            JsonRequest.read(answer(200, "{\"errorCode\":7,\"message\":\"busy\"}"));
            fail();
        } catch (JsonRequest.ServerException e) {
            assertEquals(7, e.code);
        } catch (IOException e) {
            fail();
        }
        // ModuleDataParser returns null on empty or truncated input instead of throwing, and reads
        // templateId from the first module of a valid document.
        assertNull(new ModuleDataParser().parse(""));
        assertNull(new ModuleDataParser().parse("[1,"));
        assertEquals("t_activity_banner_1", new ModuleDataParser()
                .parse("{\"modules\":[{\"templateId\":\"t_activity_banner_1\"}]}").modules.get(0).templateId);
    }

    /**
     * Builds the model the HTTP helpers return, with errorCode holding the HTTP status and data
     * holding the raw body, as HttpJobsTest also shows.
     */
    private static BaseLocalModel answer(int status, String body) {
        BaseLocalModel m = new BaseLocalModel();
        m.setErrorCode(status);
        m.setData(body);
        return m;
    }

    /**
     * Only IOException counts as the expected failure. A normal return reaches fail(), and any
     * other exception propagates and fails the test.
     */
    private static void assertReadFails(BaseLocalModel m) {
        try {
            JsonRequest.read(m);
            fail();
        } catch (IOException expected) {
        }
    }

    /** A callback whose outcome the test waits for on the main looper: the result, or the error code. */
    static class Result implements CommentCallback {
        /**
         * Capacity one: each Result expects a single callback, and ArrayBlockingQueue.add throws
         * IllegalStateException if a second one arrives before take empties the queue.
         */
        final BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(1);

        @Override
        public void onSuccess(CommentResult result) {
            queue.add(onMainThread(result));
        }

        @Override
        public void onError(int errorCode) {
            queue.add(onMainThread(errorCode));
        }

        /**
         * Returns a marker string instead of the answer when called off the main thread, so a
         * wrong-thread callback makes the test's later cast or equality check fail.
         */
        private static Object onMainThread(Object answer) {
            return Looper.myLooper() == Looper.getMainLooper() ? answer : "told off the main thread";
        }

        Object take() throws InterruptedException {
            // Each round first runs the main looper's queued tasks, which is where callbacks
            // posted to the main thread are delivered, then waits up to 20 ms. 500 rounds bound
            // the wait at about 10 seconds plus idle time.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Object o = queue.poll(20, TimeUnit.MILLISECONDS);
                if (o != null) {
                    return o;
                }
            }
            throw new AssertionError("no answer");
        }
    }
}
