/*
 * Drives ShareDialog.share end to end for a video item on channel 300. WeChat shares go through
 * WXAPIFactory: each test sets its installed flag, and tearDown clears it. Weibo shares go over
 * HTTP to a local WeiboServer, because the host table points api.weibo.com at it. Each share
 * resets a shared result slot and waits for the callback to fill it, so shares run one at a time.
 * The Weibo test reads its access token from the sina_token2 preferences and ends by completing
 * the sign-in page's redirect by hand.
 */
package com.zalnera.androidphone.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.androidphone.App18TestSupport;
import com.zalnera.androidphone.ui.share.oauth.ShareOAuthDialog;
import com.zalnera.androidphone.ui.share.stub.WeiboServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Sharing a video to WeChat (through its SDK stand-in) and to Weibo (through its API stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    private WeiboServer weibo;
    private Activity activity;
    /**
     * Holds the last share result code. Integer.MIN_VALUE means no answer yet, so a channel that
     * reported exactly that value would never end the wait in share.
     */
    private final int[] result = {Integer.MIN_VALUE};
    /**
     * Set only by onOAuthResult, as the result code and message joined by a space, for example
     * "200 writer". It stays null until a sign-in finishes.
     */
    private String signedIn;

    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void onShareResult(int channelType, int resultCode, String message) {
            result[0] = resultCode;
        }

        @Override
        public void onOAuthResult(int resultCode, String message) {
            signedIn = resultCode + " " + message;
        }
    };

    @Before
    public void setUp() throws Exception {
        weibo = new WeiboServer();
        // The server accepts token "tok" for uid 42 with the name "reader". The Weibo test later
        // gives it a second token.
        weibo.giveToken("tok", "42", "reader");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        App18TestSupport.host("api.weibo.com", weibo.base());
        // Every other host is pointed at port 1 on the loopback address. The specific Weibo
        // mapping is made first.
        App18TestSupport.host("*", "http://127.0.0.1:1");
    }

    @After
    public void tearDown() {
        weibo.stop();
        // Clearing the flag means a later test starts with WeChat absent unless it sets the flag
        // itself.
        WXAPIFactory.setInstalled(false);
    }

    /**
     * Runs one share and blocks until onShareResult has stored a code, then returns that code. The
     * reset comes first so that a code left by an earlier share cannot end the wait at once.
     */
    private int share(int channel, ShareParams params) throws InterruptedException {
        result[0] = Integer.MIN_VALUE;
        ShareDialog.share(activity, channel, params, callback);
        App18TestSupport.await(() -> result[0] != Integer.MIN_VALUE);
        return result[0];
    }

    private ShareParams video() {
        RelatedItem item = new RelatedItem();
        // The Weibo post link carries this channel id as cid=300.
        item.setChannelId(300);
        item.title = "River Town";
        return new ShareParams(activity, item);
    }

    @Test
    public void videoGoesToWeChatMomentsAsACard() throws Exception {
        WXAPIFactory.setInstalled(true);
        assertEquals(11, share(ShareDialog.CHANNEL_WEIXIN_TIMELINE, video()));
        List<SendMessageToWX.Req> sent = WXAPIFactory.sentRequests();
        SendMessageToWX.Req req = sent.get(sent.size() - 1);
        // The last request sent is the one this share made, and it must carry scene 1 and the
        // item's title.
        assertEquals(1, req.scene);
        assertEquals("River Town", req.message.title);

        // With WeChat marked absent, the plain WeChat channel reports 12.
        WXAPIFactory.setInstalled(false);
        assertEquals(12, share(ShareDialog.CHANNEL_WEIXIN, video()));
    }

    @Test
    public void weiboPostsWithItsSignInAndAsksAgainWhenItExpired() throws Exception {
        activity.getSharedPreferences("sina_token2", Context.MODE_PRIVATE).edit().putString("access_token", "tok").commit();
        assertEquals(200, share(ShareDialog.CHANNEL_SINA, video()));
        assertTrue(weibo.posts().get(0).startsWith("River Town"));
        assertTrue(weibo.posts().get(0).contains("http://m.video.example/share/vod?cid=300"));
        // Sharing the same item again with the same token gets 4 rather than 200.
        assertEquals(4, share(ShareDialog.CHANNEL_SINA, video()));

        // A stored token the server was never given makes the share report 3. The next share then
        // opens the sign-in dialog instead of reporting, so it is not awaited.
        activity.getSharedPreferences("sina_token2", Context.MODE_PRIVATE).edit().putString("access_token", "old").commit();
        assertEquals(3, share(ShareDialog.CHANNEL_SINA, video()));
        ShareDialog.share(activity, ShareDialog.CHANNEL_SINA, video(), callback);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareOAuthDialog);

        // another user signs in on the page: Weibo sends the page to the redirect with that user's token
        weibo.giveToken("tok2", "43", "writer");
        // The sign-in page is the WebView at child 0 of the dialog's content frame.
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Passing the redirect URL straight to the page's WebViewClient plays out the sign-in. The
        // URL fragment carries the new token and uid 43, and the result message is the name the
        // server holds for that token.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://api.weibo.com/oauth2/default.html#access_token=tok2&expires_in=3600&uid=43");
        App18TestSupport.await(() -> signedIn != null);
        assertEquals("200 writer", signedIn);
    }
}
