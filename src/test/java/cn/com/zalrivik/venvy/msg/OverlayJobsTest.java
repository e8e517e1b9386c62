/*
 * Drives the video overlay under Robolectric through the helpers of OverlayTestSupport. Each test
 * fills the fake video's tags, theme or statuses through video and calls setVideoPath. It then
 * polls with waitFor until the overlay's state matches, and checks what the overlay sent by
 * reading requests(path) back as maps of fields. Advance moves time past throttles and retry
 * waits, and position sets the playback time that decides which tags are shown. Card tests build
 * an IvaView directly with clickableTag and click one of its tips, then look in the layer's open
 * card for labelled views with find.
 */
package cn.com.zalrivik.venvy.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.iva.AnimatedIconView;
import cn.com.zalrivik.venvy.iva.CollectCardView;
import cn.com.zalrivik.venvy.iva.IconTitleView;
import cn.com.zalrivik.venvy.iva.ImageTitleView;
import cn.com.zalrivik.venvy.iva.IvaBreathView;
import cn.com.zalrivik.venvy.iva.IvaMultiLineTagView;
import cn.com.zalrivik.venvy.iva.IvaSimpleView;
import cn.com.zalrivik.venvy.iva.IvaTagView;
import cn.com.zalrivik.venvy.iva.IvaView;
import cn.com.zalrivik.venvy.iva.IvaView2;
import cn.com.zalrivik.venvy.iva.KnifeLightTitleView;
import cn.com.zalrivik.venvy.iva.PointTagView;
import cn.com.zalrivik.venvy.iva.RedPacketView;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.view.AdCardView;
import cn.com.zalrivik.venvy.view.ChainHideLayout;
import cn.com.zalrivik.venvy.view.ChainShowLayout;
import cn.com.zalrivik.venvy.view.GalleryCardView;
import cn.com.zalrivik.venvy.view.IvaCardView;
import cn.com.zalrivik.venvy.view.LikeButton;
import cn.com.zalrivik.venvy.view.RedPacketCardView;
import cn.com.zalrivik.venvy.view.VenvyCardView;

@RunWith(RobolectricTestRunner.class)
public class OverlayJobsTest extends OverlayTestSupport {

    @Test
    public void connectsAndReceivesTheTagListAndTheme() throws Exception {
        // The last tag() argument differs between the two tags so that they land on separate
        // layers, as the count at the end checks; the theme colour is given as "0x12AB34" and read
        // back as "#12AB34".
        video.tag(tag("a", 1, "", 0, 1)).tag(tag("b", 2, "", 0, 2))
                .theme(new JSONObject().put("themeColor", "0x12AB34").put("windmill", true).put("tagText", "Look"));
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.mTagMsgs.size() == 2);
        assertEquals("v1", overlay.getVideoId());
        // The connect request must carry the SDK key exactly as encoded here.
        assertEquals("dGVzdC1rZXk=", requests("/api/connect").get(0).get("venvy_key"));
        assertEquals("v1", requests("/api/tags").get(0).get("video"));
        waitFor(() -> "#12AB34".equals(ThemeColor.getColor()));
        assertTrue(overlay.mWindmill);
        // the clock started by the list shows both tags, one per layer
        waitFor(() -> overlay.getTagLayout().getTagCount() == 2);
    }

    @Test
    public void unknownVideoRetriesThreeTimesThenGivesUp() throws Exception {
        overlay.setVideoPath("http://video.example/unknown.mp4");
        // Four connect requests are the first attempt plus three retries.
        waitFor(() -> requests("/api/connect").size() == 4);
        // Time is advanced twice, with a real sleep in between so the worker threads can run, so
        // that a fifth retry would have reached the server before the count is checked.
        advance(1000);
        Thread.sleep(200);
        advance(1000);
        assertEquals(4, requests("/api/connect").size());
        assertEquals(null, overlay.getVideoId());
    }

    @Test
    public void showsEachKindOfTagWhileItsTimeLasts() throws Exception {
        // Each row gives the card type, the tip style, the fourth tag() argument and the view
        // class expected as the tag's first child; the same card type maps to different views
        // depending on style and that flag (type 1 gives IconTitleView, IvaSimpleView,
        // PointTagView or ChainHideLayout).
        Object[][] kinds = {
                {1, "iva-tip-rollover", 0, IconTitleView.class}, {2, "iva-tip-swing", 0, IvaView2.class},
                {8, "iva-tip-blade", 0, KnifeLightTitleView.class}, {9, "iva-tip-breathe", 0, IvaBreathView.class},
                {1, "", 0, IvaSimpleView.class}, {9, "", 0, IvaTagView.class},
                {101, "", 0, IvaMultiLineTagView.class}, {1, "", 1, PointTagView.class},
                {1, "iva-tip-sound", 0, ChainHideLayout.class}, {102, "iva-tip-wave", 0, ChainShowLayout.class},
                {3, "iva-img-zoomIn", 0, AnimatedIconView.class}, {4, "", 0, CollectCardView.class},
                {5, "", 0, ImageTitleView.class}, {104, "", 0, RedPacketView.class}};
        for (int i = 0; i < kinds.length; i++) {
            // Tag ids are "k" plus the row index, so "k8" is the iva-tip-sound row; the last
            // argument alternates between 1 and 2.
            video.tag(tag("k" + i, (Integer) kinds[i][0], (String) kinds[i][1], (Integer) kinds[i][2], 1 + i % 2));
        }
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.getTagLayout().getTagCount() == kinds.length);
        for (int i = 0; i < kinds.length; i++) {
            IvaView view = overlay.mShowTagViews.get("k" + i);
            assertEquals(kinds[i][3], view.getChildAt(0).getClass());
        }
        // The ChainHideLayout tip opens its panel as soon as it shows.
        assertTrue(((ChainHideLayout) overlay.mShowTagViews.get("k8").getTipView()).isPanelShown());
        assertEquals(2, requests("/api/stats").stream().filter(r -> "tag_show".equals(r.get("event"))
                && "k8".equals(r.get("show")) || "k9".equals(r.get("show"))).count());
        // A playback time of 20000 ms is past the time of every tag here, so the clock removes
        // them all and empties mShowTagViews.
        position = 20000;
        waitFor(() -> overlay.getTagLayout().getTagCount() == 0);
        assertTrue(overlay.mShowTagViews.isEmpty());
    }

    /** A tag to click, past the click throttle of any earlier click. */
    private IvaView clickableTag(String id, int cardType) throws Exception {
        // Time moves 1000 ms first so that this click is not swallowed by the throttle of the one
        // before; the view is built at 1280 by 720 straight from the tag's JSON, bypassing the tag
        // list.
        advance(1000);
        return new IvaView(activity, IvaInfo.fromJson(tag(id, cardType, "", 0, 1)), overlay, 1280, 720);
    }

    @Test
    public void opensEachCardAndRunsItsActions() throws Exception {
        List<String> opened = new ArrayList<>();
        // Every link a card opens is recorded here in order, so each block below can wait for its
        // own address.
        overlay.setOutsideLinkClickClickListener(new cn.com.zalrivik.venvy.param.onOutsideLinkClickClickListener() {
            public void onLinkClick(String url) {
                opened.add(url);
            }

            public void onLinkClose() {
            }
        });
        overlay.setVideoPath(URL);
        // Cards can only be opened once the connection exists.
        waitFor(() -> overlay.mConnectUtils != null);
        ShowTagLayout layer = overlay.getTagLayout();

        // sliding pager card (type 1): like and "more"
        clickableTag("p", 1).getRollTip().performClick();
        waitFor(() -> layer.getCard() instanceof VenvyCardView);
        find(layer.getCard(), TextView.class, "查看更多").performClick();
        waitFor(() -> opened.contains("http://shop.example/p/0"));
        find(layer.getCard(), LikeButton.class, null).performClick();
        waitFor(() -> !requests("/api/like").isEmpty());

        // ad card (type 8): its cover link and its like of the item
        clickableTag("ad", 8).getRollTip().performClick();
        waitFor(() -> layer.getCard() instanceof AdCardView);
        find(layer.getCard(), TextView.class, "查看更多").performClick();
        waitFor(() -> opened.contains("http://ad.example/ad"));
        find(layer.getCard(), LikeButton.class, null).performClick();
        waitFor(() -> requests("/api/stats").stream().anyMatch(r -> "xad".equals(r.get("item"))));

        // gallery card (type 101): "more" opens the first picture's link
        clickableTag("g", 101).getRollTip().performClick();
        waitFor(() -> layer.getCard() instanceof GalleryCardView);
        find(layer.getCard(), TextView.class, "查看更多").performClick();
        waitFor(() -> opened.contains("http://shop.example/g/0"));

        // red packet card (type 104): the claim button copies the code
        clickableTag("r", 104).getFrameTip().performClick();
        waitFor(() -> layer.getCard() instanceof RedPacketCardView);
        find(layer.getCard(), TextView.class, "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied code is "CODE-" plus the tag id.
        assertEquals("CODE-r", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // collect card (type 4): the picked picture counts, two are still missing
        clickableTag("c", 4).getPictureTip().performClick();
        waitFor(() -> layer.getCard() instanceof IvaCardView);
        assertNotNull(find(layer.getCard(), TextView.class, "还差两张哦"));
    }

    @Test
    public void cloudWindowTellsTheHostWhenItOpensAndCloses() throws Exception {
        List<String> events = new ArrayList<>();
        overlay.setOpenCloudWindowListener(() -> events.add("open"));
        overlay.setCloseCloudWindowListener(() -> events.add("close"));
        // The status given here is later looked up by card type 2 and the key "v1w", which is the
        // video id joined to the tag id.
        video.tagStatus("w", "2 left");
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.mConnectUtils != null);
        clickableTag("w", 2).getRollTip().performClick();
        waitFor(overlay::isOpenCloudWindow);
        assertEquals("2 left", overlay.getTagLayout().getTagStatus(2, "v1w"));
        overlay.onCloseCloudWindow();
        assertFalse(overlay.isOpenCloudWindow());
        assertEquals(List.of("open", "close"), events);
        // Closing the window sends a window_close event for the tag that carries how long it
        // stayed open.
        waitFor(() -> requests("/api/stats").stream().anyMatch(r -> "window_close".equals(r.get("event"))
                && "w".equals(r.get("tag")) && r.get("duration") != null));
    }

    @Test
    public void hostTakingTheTagClickKeepsTheCardClosed() throws Exception {
        // A listener returning true takes the click, so no card opens and the overlay does not ask
        // the server for the tag.
        overlay.setTagClickListener(() -> true);
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.mConnectUtils != null);
        clickableTag("h", 1).getRollTip().performClick();
        // The real sleep lets any worker run and the advance lets any delayed open fire, so the
        // checks below would see a card that opened late.
        Thread.sleep(200);
        advance(100);
        assertFalse(overlay.isOpenCloudWindow());
        assertTrue(requests("/api/tag").isEmpty());
    }

    @Test
    public void sendsAChatLineAndShowsIt() throws Exception {
        List<String> sent = new ArrayList<>();
        // A one-element array lets the lambda change the flag.
        boolean[] keyboard = {false};
        overlay.setSendChatListener(sent::add);
        overlay.setShowKeyboardListener(() -> keyboard[0] = true);
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.mConnectUtils != null);
        overlay.openChatInput();
        assertTrue(keyboard[0]);
        // The chat field is the EditText whose text is still empty.
        find(overlay, EditText.class, "").setText("hello");
        find(overlay, TextView.class, "发送").performClick();
        assertEquals(List.of("hello"), sent);
        waitFor(() -> overlay.mChatItemLayouts.size() == 1);
        Map<String, String> post = requests("/api/bubbles").stream().filter(r -> "POST".equals(r.get("method")))
                .findFirst().get();
        assertEquals("hello", post.get("title"));
        // The posted bubble is stamped with the current playback position as its time.
        assertEquals(String.valueOf(position), post.get("time"));
        waitFor(() -> overlay.getTagLayout().getBubbleCount() == 1);
        assertEquals("hello", overlay.mChatItemLayouts.get(0).getCard().getTitle());
    }

    @Test
    public void tagsWithoutATitleShow() throws Exception {
        JSONObject simple = tag("n9", 9, "", 0, 1);
        JSONObject multiLine = tag("n101", 101, "", 0, 2);
        // With the title key removed, type 9 must still give IvaTagView and type 101
        // IvaMultiLineTagView.
        simple.remove("title");
        multiLine.remove("title");
        video.tag(simple).tag(multiLine);
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.getTagLayout().getTagCount() == 2);
        assertEquals(IvaTagView.class, overlay.mShowTagViews.get("n9").getChildAt(0).getClass());
        assertEquals(IvaMultiLineTagView.class, overlay.mShowTagViews.get("n101").getChildAt(0).getClass());
    }

    @Test
    public void aListedRedPacketWithoutLayoutOrCouponOpensAndCopiesItsWholeCode() throws Exception {
        JSONObject packet = tag("rp", 104, "", 0, 1);
        packet.remove("layout");
        // The card gets content but no coupon, and the tag loses its layout; the whole copyText
        // must reach the clipboard unshortened.
        packet.getJSONObject("card").put("extra", new JSONObject().put("content", "gift"))
                .getJSONObject("detail").put("copyText", "GIFT-2024-ABCDEF");
        video.tag(tag("a", 1, "", 0, 1)).tag(packet);
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.getTagLayout().getTagCount() == 2);
        // This moves past the click throttle, since the tip comes from the list and not from
        // clickableTag.
        advance(1000);
        overlay.mShowTagViews.get("rp").getFrameTip().performClick();
        ShowTagLayout layer = overlay.getTagLayout();
        waitFor(() -> layer.getCard() instanceof RedPacketCardView);
        find(layer.getCard(), TextView.class, "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024-ABCDEF", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGalleryCardLikedBeforeShowsWhenItsItemsAreGone() throws Exception {
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.mConnectUtils != null);
        ShowTagLayout layer = overlay.getTagLayout();
        clickableTag("gx", 101).getRollTip().performClick();
        waitFor(() -> layer.getCard() instanceof GalleryCardView);
        find(layer.getCard(), LikeButton.class, null).performClick();
        overlay.onCloseCloudWindow();
        JSONObject later = tag("gx", 101, "", 0, 1);
        // The second open of "gx" has no items in its card; because the first open liked it, the
        // card must still open and show its "About gx" text.
        later.getJSONObject("card").remove("extras");
        advance(1000);
        new IvaView(activity, IvaInfo.fromJson(later), overlay, 1280, 720).getRollTip().performClick();
        waitFor(() -> layer.getCard() instanceof GalleryCardView);
        assertTrue(find(layer.getCard(), TextView.class, "About gx").isShown());
    }

    @Test
    public void openingTheChatInputShowsTheKeyboard() throws Exception {
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.mConnectUtils != null);
        overlay.openChatInput();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shadow of the input method manager records whether the soft keyboard was asked to
        // show.
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void aPointTagNearTheRightEdgeShowsItsWholeTitle() throws Exception {
        JSONObject edge = tag("edge", 1, "", 1, 1);
        // An x of 0.97 places the point tag close to the right edge of the video.
        edge.getJSONObject("location").put("x", 0.97);
        video.tag(edge);
        overlay.setVideoPath(URL);
        waitFor(() -> overlay.getTagLayout().getTagCount() == 1);
        View decor = activity.getWindow().getDecorView();
        // The decor view is measured, laid out and drawn at 1280 by 720 so the title's TextView
        // has a width and a text layout to compare.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 720);
        decor.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
        TextView title = find(overlay.mShowTagViews.get("edge").getPlainTip(), TextView.class, "Tag edge");
        // The title fits when its first line is no wider than the view's content width, that is
        // its width less the padding on both sides.
        assertTrue(title.getLayout().getLineWidth(0)
                <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight());
    }
}
