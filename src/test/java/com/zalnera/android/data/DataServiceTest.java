/*
 * Drives DataService calls against a ContentServer on a free local port, loaded with the catalogue
 * resource, and checks two things: the parameters the server recorded for a path, and the model
 * objects parsed from its answers. setUp starts the server and points every host at it. It then
 * stores the site ids "3,4" in the config preferences and only after that obtains the DataService,
 * so every call sees both settings. tearDown stops the server after each test. Each check on
 * server.lastRequest must follow the call that made that request, since it reads only the latest
 * one.
 */
package com.zalnera.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.DetailFeatureRequest;
import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.Playlist;
import com.zalnera.android.data.model.TVProgramList;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.model.VirtualChannel;
import com.zalnera.android.data.model.dailycard.DailyCardDate;
import com.zalnera.android.data.model.episode.EpisodeIntroRequest;
import com.zalnera.android.data.model.module.ModuleData;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.util.ConfigUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.Map;

/** The DataService calls that screens make, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {
    /**
     * A new server is started for each test by DataTestSupport.start, so one test's recorded
     * requests never carry into the next.
     */
    private ContentServer server;
    private Context context;
    private DataService data;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = DataTestSupport.start(context);
        // commit writes synchronously, so the site list is already stored when DataService.get and
        // the first request run.
        context.getSharedPreferences(ConfigUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ConfigUtil.KEY_SITE_IDS, "3,4").commit();
        data = DataService.get(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelDetailKeepsOnlyTheAvailableSites() throws Exception {
        // The detail is filtered against the site ids "3,4" from setUp. One category survives and
        // categoryId becomes 3. An unknown vid such as 999 makes getChannelDetailByVid return null
        // rather than throw.
        ChannelDetail detail = data.getChannelDetailByVid(100);
        assertEquals("100", server.lastRequest("/detail.api").get("vid"));
        assertEquals("River Town", detail.getTitle());
        assertEquals(1, detail.categories.size());
        assertEquals(3, detail.categoryId);
        assertNull(data.getChannelDetailByVid(999));
    }

    @Test
    public void virtualChannelPagesTheEpisodesOfASite() {
        // The request asks for page "2" of info id "100". The server reports totalCount 3, and
        // that page holds a single video, vid 103.
        VirtualChannel page = DataService.getVirtualChannel(context, "100", "2", "2", "aphone", "0");
        Map<String, String> sent = server.lastRequest("/virtual/detail.api");
        assertEquals("2", sent.get("nowpage"));
        assertEquals("100", sent.get("infoid"));
        assertEquals(3, page.totalCount);
        assertEquals(103, page.getVideos(0).get(0).vid);
        assertEquals(1, page.getVideos(0).size());
    }

    @Test
    public void detailFeatureFillsTheListsTheServerHas() {
        DetailFeatureRequest r = new DetailFeatureRequest();
        r.videoId = "100";
        // Only videoId is set on the request. A list the server has nothing for comes back empty
        // rather than null, so getSecondList().size() is 0 and does not throw.
        Playlist p = data.getDetailFeature(r);
        assertEquals(101, p.getFirstList().get(0).vid);
        assertEquals(0, p.getSecondList().size());
        assertEquals("3", p.getThirdList().get(0).title);
    }

    @Test
    public void catalogueListIsTheCategorysChannels() {
        // The catalogue request for category 1 is sent with size "1", and its first channel is the
        // one titled in the catalogue.
        assertEquals("River Town", data.getCatalogListById(1).get(0).title);
        assertEquals("1", server.lastRequest("/catalog/list.api").get("size"));
    }

    @Test
    public void episodeIntroIsFoundByTitle() {
        // The intro is fetched for episode "2". findEpisode finds that title, selectByTitle gives
        // null for title "1", and an episode with no intro makes findEpisode return null instead
        // of failing.
        EpisodeIntro intro = data.getDetailEpisodeIntro(new EpisodeIntroRequest("100", "2"));
        assertEquals("The town rebuilds.", intro.findEpisode("2"));
        assertNull(intro.selectByTitle("1"));
        assertNull(data.getDetailEpisodeIntro(new EpisodeIntroRequest("100", "3")).findEpisode("3"));
    }

    @Test
    public void takenUserNameComesBackWithTheServersCode() {
        // A registered name answers with the server's code "5" and a free one with "0". Once the
        // server is stopped, a result object still comes back, but its error code is null.
        server.register("13800000000", "pw");
        assertEquals("5", data.getUsernameExistResult("13800000000").getErrorCode());
        assertEquals("0", data.getUsernameExistResult("13900000000").getErrorCode());
        server.stop();
        assertNull(data.getUsernameExistResult("13900000000").getErrorCode());
    }

    @Test
    public void tvProgrammesOfADay() {
        // The day is sent under the parameter name "id", and the programmes come back in the order
        // the assertion on index 0 expects.
        TVProgramList day = data.getMtbuTVList("2024-05-02", "aphone");
        assertEquals("2024-05-02", server.lastRequest("/tv/programs.api").get("id"));
        assertEquals("Late Film", day.getPrograms().get(0).getTitle());
    }

    @Test
    public void modulePageIsFetchedThenKeptForTheLocalRead() {
        // The order is part of the rule. The local read is null before the fetch, and after
        // getModuleLists(location, true, true) the same location reads back locally with module
        // "m1".
        String location = "app://aph.videosite.example/v4/activity";
        assertNull(data.getLocalData(location));
        ModuleData page = data.getModuleLists(location, true, true);
        assertEquals(location, server.lastRequest("/api/modules").get("location"));
        assertEquals("Summer", page.modules.get(0).title);
        assertEquals("m1", data.getLocalData(location).modules.get(0).moduleId);
    }

    @Test
    public void mustHaveAppsOfAList() {
        assertEquals("Notes", data.getAppMustRecomList(context, "ch1", "aphone", "10").apps.get(0).getName());
        assertEquals("ch1", server.lastRequest("/applist").get("channel"));
    }

    @Test
    public void dailySignInShowsInTheMonthsRecordOnce() throws Exception {
        UserInfo ann = new UserInfo();
        ann.username = "ann";
        // The token comes from a real login at the local server, and saveUserInfo stores it so the
        // sign-in calls below run as this user.
        ann.token = DataTestSupport.signIn(server, "ann", "pw");
        Account.saveUserInfo(context, ann);
        // The first sign-in of the day earns 7 points. A second one the same day is refused with
        // errorCode "1".
        assertEquals("the catalogue's points", 7, data.doDailyPcard().points);
        assertEquals("1", data.doDailyPcard().errorCode);
        String records = data.getDailyCardRecords(DailyCardDate.getCurrentMonth()).getRecords();
        // Date.getDate is 1-based, so today's mark sits at index day minus one. For example, on
        // the 5th it is character 4.
        assertEquals('1', records.charAt(new Date().getDate() - 1));
        assertEquals(1, data.getContinueCardRecords().continueDays);
    }

    @Test
    public void operatorPayNeedsTheCodeSentToTheOrdersPhoneAndStaysUnpaid() {
        // The order carries the phone number that the verification code is later sent to. The id
        // comes from the order call.
        Bundle order = new Bundle();
        order.putString("phone", "13800000003");
        String id = data.createChinaMobileOreder(order).orderId;
        Bundle ask = new Bundle();
        ask.putString("orderid", id);
        assertEquals("0", data.sendUnicomVerifyCode(ask).resultCode);
        String code = server.codeSentTo("13800000003");
        // The wrong code is picked so it always differs from the real one. Even with the right
        // code, the pay call reports "unpaid".
        assertEquals("wrong code", data.unicomSubstitutionPay(id, "w1", "000000".equals(code) ? "111111" : "000000").get("message"));
        assertEquals("unpaid", data.unicomSubstitutionPay(id, "w1", code).get("message"));
    }

    @Test
    public void recommendationsComeBySource() {
        // Long-video recommendations are requested with src "126" and return 2 items. The short
        // list's second item has vid 300.
        DetailDataResult longOnes = data.getRecommendCateLongVideoItems(context);
        assertEquals("126", server.lastRequest("/recommend").get("src"));
        assertEquals(2, longOnes.getCount());
        DetailDataResult shortOnes = data.getRecommendCateShortVideoItems(context);
        assertEquals(300, shortOnes.getItems().get(1).getVid());
    }
}
